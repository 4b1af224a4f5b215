/*
 * Reads the link field and posts it to the server when the field is not blank and the device is
 * online. A blank field gets an inline error and an offline device gets a network toast, and
 * neither sends a request. The request runs asynchronously. Its callback hides the progress bar,
 * shows the server's message for any HTTP success and clears the field only on status 1. A
 * transport failure shows the server error toast instead.
 */
package com.norvilia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.norvilia.R;
import com.norvilia.enums.CategoryEnum;
import com.norvilia.interfaces.ServiceApi;
import com.norvilia.model.LinkResponse;
import com.norvilia.utils.RetrofitConfig;
import com.norvilia.utils.Utility;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts the link that the user enters to the coins or spins category.
 */
public class AddLinksActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity mActivity = AddLinksActivity.this;
    private ProgressBar mProgressBar;
    private EditText etLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_links);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressBar = findViewById(R.id.mProgressBar);
        etLink = findViewById(R.id.etLink);
        findViewById(R.id.btnPost).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimming means a padded entry such as " a " is posted as "a", and a field holding only
        // spaces counts as empty.
        String link = etLink.getText().toString().trim();
        if (TextUtils.isEmpty(link)) {
            etLink.setError(getString(R.string.enter_link));
        } else if (Utility.isOnline(mActivity)) {
            // Only a checked coins button sends coins; spins checked, or neither checked, sends
            // spin.
            String category = ((RadioButton) findViewById(R.id.rbCoins)).isChecked() ? CategoryEnum.coins.value : CategoryEnum.spin.value;
            mProgressBar.setVisibility(View.VISIBLE);
            RetrofitConfig.getInstance().create(ServiceApi.class).addLink(category, link).enqueue(new retrofit2.Callback<LinkResponse>() {
                @Override
                public void onResponse(@NonNull Call<LinkResponse> call, @NonNull Response<LinkResponse> response) {
                    mProgressBar.setVisibility(View.GONE);
                    // A non-2xx answer only hides the progress bar and shows no message.
                    if (response.isSuccessful()) {
                        Utility.showToast(response.body().getMessage());
                        // Status 1 marks an accepted post; any other status leaves the text in
                        // place so it can be corrected, though its message was still shown.
                        if (response.body().getStatus() == 1)
                            etLink.setText("");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LinkResponse> call, @NonNull Throwable t) {
                    mProgressBar.setVisibility(View.GONE);
                    Utility.showToast(getString(R.string.server_error));
                }
            });
        } else {
            Utility.showNetworkError();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
