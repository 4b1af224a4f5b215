/*
 * Tests the link list screen, launched each time with a category and ad type StartApp. The tests
 * expect the list to hold only that category's links, the banner and an interstitial to show, and
 * the up arrow to finish the screen. An error status must open a retry dialog, and a transport
 * failure or an offline launch must toast and finish. A link must open only when its game is
 * installed, and only after a confirmation.
 */
package com.norvilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.norvilia.BackendTest;
import com.norvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class FreeLinksActivityTest extends BackendTest {

    /**
     * buildActivity with this intent lets the extras reach onCreate; setup then creates, starts
     * and resumes the screen.
     */
    private FreeLinksActivity launch(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeLinksActivity.class)
                .putExtra("category", category).putExtra("adType", "StartApp");
        return Robolectric.buildActivity(FreeLinksActivity.class, intent).setup().get();
    }

    private static int count(FreeLinksActivity activity) {
        // links() also measures and lays out the list, which the tap test needs so that
        // findViewHolderForAdapterPosition can find a row.
        return links(activity).getAdapter().getItemCount();
    }

    @Test
    public void listsCategoryLinksThenShowsAdsAndGoesBackUp() throws Exception {
        // One link per category, so a count of 1 shows that only coins links were kept.
        backend.add("coins", "https://coins.example/1");
        backend.add("spin", "https://spins.example/1");
        final FreeLinksActivity activity = launch("coins");
        waitFor(() -> count(activity) == 1);
        assertEquals("Links", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewstartAppBanner).getVisibility());
        assertEquals("interstitial", ShadowLog.getLogsForTag("StartApp").get(0).msg);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorStatusShowsMessageAndTryAgainReloads() throws Exception {
        final FreeLinksActivity activity = launch("spin");
        // With no spin links added, the answer is expected to open a dialog. ShadowDialog finds it
        // because it is the support AlertDialog, not the framework class that ShadowAlertDialog
        // returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Adding the link before pressing try again makes the reload return one row.
        backend.add("spin", "https://spins.example/1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> count(activity) == 1);
    }

    @Test
    public void transportFailureShowsServerErrorAndCloses() throws Exception {
        // With the backend stopped the connection fails, which takes the request's failure path.
        backend.stop();
        final FreeLinksActivity activity = launch("coins");
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkOpensOnlyWhenGameIsInstalled() throws Exception {
        backend.add("coins", "https://coins.example/1");
        final FreeLinksActivity activity = launch("coins");
        waitFor(() -> count(activity) == 1);
        links(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Without the game installed, the tap is expected to do nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Installs the package that the coins screen checks for, so the next tap opens the
        // confirmation.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.moonactive.coinmaster";
        shadowOf(activity.getPackageManager()).installPackage(game);
        links(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Coins Link", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://coins.example/1", intent.getDataString());

        // With activity checking on, starting an intent that no installed activity handles throws,
        // so the screen is expected to catch it and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        links(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Oops! Link Can't open.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsNetworkErrorAndCloses() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is removed before launch, so the screen is expected to close during setup
        // without any wait.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        FreeLinksActivity activity = launch("coins");
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
