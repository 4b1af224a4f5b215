/*
 * Robolectric tests of the confirmation step before a link is deleted. Each test posts two coin
 * links to the backend, opens the screen for the coins category, and waits for both rows to load.
 * It then taps the first row and presses one button of the newest dialog. Confirming must leave
 * one row on screen and one link in the backend. Cancelling must leave both rows and both links,
 * with the progress bar gone.
 */
package com.norvilia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.norvilia.BackendTest;
import com.norvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ManageLinkActivityTest extends BackendTest {

    /**
     * The backend numbers links from 1, so these two posts get ids 1 and 2.
     */
    private ManageLinkActivity launchWithTwoCoinsLinks() throws Exception {
        backend.add("coins", "https://coins.example/1");
        backend.add("coins", "https://coins.example/2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageLinkActivity.class).putExtra("category", "coins");
        final ManageLinkActivity activity = Robolectric.buildActivity(ManageLinkActivity.class, intent).setup().get();
        // The rows fill in later, so the test waits for the count instead of reading the adapter
        // right after setup.
        waitFor(() -> links(activity).getAdapter().getItemCount() == 2);
        links(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        return activity;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work that the click posts, so the assertions see its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAfterConfirmationRemovesLinkThere() throws Exception {
        final ManageLinkActivity activity = launchWithTwoCoinsLinks();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> links(activity).getAdapter().getItemCount() == 1);
        // Only id 2 is left, which shows that the first row (id 1) was the one deleted.
        assertEquals("https://coins.example/2", backend.links.get(2)[1]);
        assertEquals(1, backend.links.size());
    }

    @Test
    public void cancelKeepsLink() throws Exception {
        ManageLinkActivity activity = launchWithTwoCoinsLinks();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, activity.findViewById(R.id.mProgressBar).getVisibility());
        assertEquals(2, links(activity).getAdapter().getItemCount());
        assertEquals(2, backend.links.size());
    }
}
