/*
 * Posts a link through the real screen against the test backend and checks both the request that
 * was sent and how the screen reacts. A second test checks that a blank field sends nothing.
 */
package com.norvilia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norvilia.BackendTest;
import com.norvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddLinksActivityTest extends BackendTest {

    @Test
    public void postsSpinsLinkAndClearsField() throws Exception {
        AddLinksActivity activity = Robolectric.setupActivity(AddLinksActivity.class);
        final EditText link = activity.findViewById(R.id.etLink);
        link.setText(" https://spins.example/1 ");
        activity.findViewById(R.id.rbSpins).performClick();
        activity.findViewById(R.id.btnPost).performClick();
        // The field clears only on status 1, so an empty field means the server's answer has been
        // handled.
        waitFor(() -> link.length() == 0);
        assertArrayEquals(new String[]{"spin", "https://spins.example/1"}, backend.links.get(1));
        assertEquals("Link posted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyLinkIsNotPosted() {
        AddLinksActivity activity = Robolectric.setupActivity(AddLinksActivity.class);
        activity.findViewById(R.id.btnPost).performClick();
        assertEquals(activity.getString(R.string.enter_link), ((EditText) activity.findViewById(R.id.etLink)).getError().toString());
        // Validation happens before any request, so the backend can be checked at once without
        // waiting.
        assertTrue(backend.links.isEmpty());
    }
}
