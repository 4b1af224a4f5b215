// Stand-in for the StartApp SDK's banner, which no registry serves: a plain placeholder view.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed text only; the real Banner loads and shows ads.
        setText("StartApp banner");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
    }
}
