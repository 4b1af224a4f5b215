/*
 * Drives the home screen against a backend that BackendTest starts for each test with ad type
 * StartApp, unless a test replaces it. The tests expect the fetched ad type to be saved under
 * AD_TYPE and the banner to match that type. They expect each button to start its screen with the
 * right extras, and share, rate and privacy to start store or policy intents. When the device is
 * offline, every network button must show the no-internet toast instead of acting.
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
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.norvilia.BackendTest;
import com.norvilia.R;
import com.norvilia.backend.Backend;
import com.norvilia.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DashboardActivityTest extends BackendTest {

    /**
     * setupActivity runs create, start and resume, so the screen is on view when it returns.
     */
    private DashboardActivity launch() {
        return Robolectric.setupActivity(DashboardActivity.class);
    }

    private static boolean shown(DashboardActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void launchStoresFacebookTypeAndFallsBackToStartAppBannerOnItsError() throws Exception {
        // The default backend is stopped first because its replacement uses the same port.
        backend.stop();
        backend = new Backend(port, "Facebook");
        final DashboardActivity activity = launch();
        assertEquals(activity.getString(R.string.app_title), activity.getSupportActionBar().getTitle());
        // Waiting on the preference shows that the ad type request was answered before the banner
        // is checked.
        waitFor(() -> "Facebook".equals(SharedPreferenceUtil.getString("AD_TYPE", "")));
        waitFor(() -> shown(activity, R.id.adViewstartAppBanner));
        // The Facebook banner is expected inside banner_container, but the container itself is
        // gone and the StartApp banner shows instead.
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
        // In the saved StartApp case the first log entry under this tag is splash; here nothing is
        // expected under it.
        assertTrue(ShadowLog.getLogsForTag("StartApp").isEmpty());
    }

    @Test
    public void missingTypeKeepsFacebookType() throws Exception {
        backend.stop();
        // With no type in the answer, Facebook is still expected in AD_TYPE.
        backend = new Backend(port, null);
        final DashboardActivity activity = launch();
        waitFor(() -> "Facebook".equals(SharedPreferenceUtil.getString("AD_TYPE", "")));
        waitFor(() -> shown(activity, R.id.adViewstartAppBanner));
    }

    @Test
    public void savedStartAppTypeShowsSplashAndItsBanner() throws Exception {
        // The value is saved before launch so the screen reads it while it is created. The splash
        // entry is checked without waiting because it must already be logged.
        SharedPreferenceUtil.putValue("AD_TYPE", "StartApp");
        final DashboardActivity activity = launch();
        assertEquals("splash", ShadowLog.getLogsForTag("StartApp").get(0).msg);
        waitFor(() -> shown(activity, R.id.adViewstartAppBanner));
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        DashboardActivity activity = launch();
        // The adType extra is checked below, so the stored type must exist before the button is
        // pressed.
        waitFor(() -> SharedPreferenceUtil.contains("AD_TYPE"));
        activity.findViewById(R.id.btnSpins).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeLinksActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("spin", intent.getStringExtra("category"));
        assertEquals("StartApp", intent.getStringExtra("adType"));
        activity.findViewById(R.id.btnPostLink).performClick();
        assertEquals(AddLinksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnManageCoinLink).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageLinkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("coins", intent.getStringExtra("category"));
    }

    @Test
    public void shareSendsStoreLink() {
        DashboardActivity activity = launch();
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must begin with the store address for this package, followed by a
        // newline.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id=com.norvilia\n"));
    }

    @Test
    public void rateOpensStorePage() {
        DashboardActivity activity = launch();
        activity.findViewById(R.id.btnRateApp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norvilia", intent.getDataString());
    }

    @Test
    public void howToUseShowsPopup() {
        DashboardActivity activity = launch();
        activity.findViewById(R.id.btnHowToUse).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.how_to_use_text), shadowOf(dialog).getMessage());
    }

    @Test
    public void privacyAsksThenOpensPolicy() {
        DashboardActivity activity = launch();
        activity.findViewById(R.id.btnPrivacy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.privacy_policy), shadowOf(dialog).getTitle());
        // The dialog delivers its button click through a handler, so the main looper is idled
        // before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy-policy.example/home", intent.getDataString());
    }

    @Test
    public void offlineButtonsShowNetworkError() {
        DashboardActivity activity = launch();
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is removed after launch, so only the button presses see the device offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.btnCoins, R.id.btnSpins, R.id.btnPostLink, R.id.btnManageCoinLink,
                R.id.btnManageSpinLink, R.id.btnRateApp, R.id.btnPrivacy}) {
            // Resetting first ensures each button raised its own toast rather than leaving an
            // earlier one as the latest.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        }
        // No button may have started a screen or opened a dialog, and that includes the privacy
        // confirmation.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
