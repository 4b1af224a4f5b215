/*
 * Home screen that sends button taps to link lists, link management, posting, sharing, rating and
 * a policy page, and chooses which banner network to show. onCreate reads the ad type saved on an
 * earlier run to decide on the StartApp splash, then inflates the layout, wires the buttons and
 * asks the server for the current ad type. That asynchronous reply updates the adType field, saves
 * it and calls showBannerAds, which toggles the two banner areas. adType is also handed to
 * FreeLinksActivity, so the list screen follows the same choice. Most buttons check connectivity
 * first and show a network error instead of acting.
 */
package com.norvilia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.norvilia.R;
import com.norvilia.enums.AdTypeEnum;
import com.norvilia.enums.CategoryEnum;
import com.norvilia.interfaces.ServiceApi;
import com.norvilia.model.AdTypeModel;
import com.norvilia.utils.RetrofitConfig;
import com.norvilia.utils.SharedPreferenceUtil;
import com.norvilia.utils.Utility;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import retrofit2.Call;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = DashboardActivity.class.getSimpleName();
    private Activity mActivity = DashboardActivity.this;
    /**
     * Defaults to the Facebook value, so when the server call fails or yields no usable type,
     * Facebook banners are shown and that value is what FreeLinksActivity receives.
     */
    private String adType = AdTypeEnum.Facebook.value;

    /**
     * Held so onDestroy can release the Facebook banner; it stays null when the StartApp path is
     * taken and is replaced each time showFacebookBannerAd runs.
     */
    private AdView mFacebookBannerAd;


    /**
     * Preference key for the last ad type worth keeping; read in startAppAdSplash before any reply
     * arrives and written in getAdTypes.
     */
    private static final String AD_TYPE = "AD_TYPE";

    /**
     * Log tag for Amazon
     **/
    private static final String LOG_TAG = "Amazon Ads";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and uses only the stored value, because the fresh ad type
        // arrives asynchronously later; a server change therefore affects the splash on the next
        // launch.
        startAppAdSplash(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        // Must come after setContentView and initView, since the reply's showBannerAds looks up
        // views in the inflated layout.
        getAdTypes();
    }

    /**
     * On a first launch nothing is stored, adTypeValue stays empty and no splash appears; a stored
     * value of a third type both initialises the SDK and shows the splash.
     */
    private void startAppAdSplash(Bundle savedInstanceState) {


        String adTypeValue = "";


        // The contains check keeps the empty default until a successful HTTP reply has written the
        // key.
        if (SharedPreferenceUtil.contains(AD_TYPE)) {
            adTypeValue = SharedPreferenceUtil.getString(AD_TYPE, "");
        }
        // StartApp splash only when a saved ad type is neither Facebook nor Amazon
        if (!TextUtils.isEmpty(adTypeValue) && !adTypeValue.equalsIgnoreCase(AdTypeEnum.Facebook.value)
                && !adTypeValue.equalsIgnoreCase(AdTypeEnum.Amazon.value)) {

            // Account and app ids come from string resources; the SDK is set up only inside this
            // branch.
            StartAppSDK.init(this, getString(R.string.startapp_accountid), getString(R.string.startapp_appid), true);
            // Records the consent with the current time as its timestamp and false as its flag.
            StartAppSDK.setUserConsent(this,
                    "pas",
                    System.currentTimeMillis(),
                    false);
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.OCEAN)
                            .setLogo(R.mipmap.ic_launcher)
                            .setAppName(getString(R.string.app_name)));
        }
    }

    /**
     * Requests the ad type with an empty argument; both the response and failure callbacks end in
     * showBannerAds, so a banner area is chosen whatever the outcome.
     */
    private void getAdTypes() {
        Call<AdTypeModel> call = RetrofitConfig.getInstance().create(ServiceApi.class).getAdTypes("");
        call.enqueue(new retrofit2.Callback<AdTypeModel>() {
            @Override
            public void onResponse(@NonNull Call<AdTypeModel> call, @NonNull final Response<AdTypeModel> response) {
                Utility.log("response>> " + response);

                // An unsuccessful HTTP status skips parsing and saving, leaving adType as it was.
                if (response.isSuccessful()) {

                    assert response.body() != null;
                    // Any status other than 1, or a missing type, keeps the current adType. That
                    // value is still written back below, so a failed lookup stores "Facebook".
                    if (response.body().getStatus() == 1 && response.body().getType() != null) {
                        adType = response.body().getType();

                    }
                    // An empty type from the server is not saved, but it stays in adType.
                    if (!TextUtils.isEmpty(adType)) {
                        SharedPreferenceUtil.putValue(AD_TYPE, adType);
                    }
                }

                // Sits outside the isSuccessful check so HTTP errors still get banners, chosen
                // from the unchanged adType.
                showBannerAds();
            }

            @Override
            public void onFailure(@NonNull Call<AdTypeModel> call, @NonNull Throwable t) {
                Utility.log("response>> " + t.getMessage());
                // A network or parsing failure keeps the default, so the Facebook banner is tried.
                showBannerAds();
            }
        });
    }

    /**
     * Opens the list for one category and passes the current adType; a tap before getAdTypes
     * replies sends the default Facebook value.
     */
    private void gotoCategoryDetail(String category) {
        if (Utility.isOnline(mActivity)) {
            Intent intent = new Intent(DashboardActivity.this, FreeLinksActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("adType", adType);
            startActivity(intent);
        } else {
            Utility.showNetworkError();
        }
    }

    /**
     * getSupportActionBar is used without a null check, so the theme must provide an action bar;
     * all nine buttons share this activity as listener and are told apart by id in onClick.
     */
    private void initView() {
        getSupportActionBar().setTitle(getString(R.string.app_title));
        findViewById(R.id.btnSpins).setOnClickListener(this);
        findViewById(R.id.btnCoins).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnRateApp).setOnClickListener(this);
        findViewById(R.id.btnPostLink).setOnClickListener(this);
        findViewById(R.id.btnManageCoinLink).setOnClickListener(this);
        findViewById(R.id.btnManageSpinLink).setOnClickListener(this);
        findViewById(R.id.btnHowToUse).setOnClickListener(this);
        findViewById(R.id.btnPrivacy).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {

        // Releases the Facebook banner if one was created, before the superclass tears the
        // activity down.
        if (mFacebookBannerAd != null)
            mFacebookBannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each case maps a button id to one action; an id not listed does nothing.
        switch (view.getId()) {
            case R.id.btnCoins:
                gotoCategoryDetail(CategoryEnum.coins.value);
                break;

            case R.id.btnPrivacy:
                // Goes through a confirmation dialog rather than opening the browser directly.
                openLinkInBrowser("https://privacy-policy.example/home");
                break;
            case R.id.btnHowToUse:
                Utility.showHowToUsePopup(mActivity);
                break;

            case R.id.btnManageCoinLink:
                gotoManageLink(CategoryEnum.coins.value);
                break;

            case R.id.btnManageSpinLink:
                gotoManageLink(CategoryEnum.spin.value);
                break;

            case R.id.btnPostLink:
                if (Utility.isOnline(mActivity))
                    startActivity(new Intent(mActivity, AddLinksActivity.class));
                else
                    Utility.showNetworkError();
                break;


            case R.id.btnRateApp:
                if (Utility.isOnline(mActivity)) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    // The store address is built from the running package name, so it follows the
                    // app id without hard-coding it.
                    rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                    startActivity(rateIntent);
                } else {
                    Utility.showNetworkError();
                }
                break;

            case R.id.btnShare:
                // Sharing makes no connectivity check: it only hands plain text to the system
                // chooser.
                String appLink = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                String message = appLink + "\n\nGet 100 Spin and 100 Billion Coins from above android app. Install app and get free links daily.";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;

            case R.id.btnSpins:
                gotoCategoryDetail(CategoryEnum.spin.value);
                break;
        }

    }

    /**
     * Offline, no dialog appears; otherwise the positive button dismisses and fires ACTION_VIEW
     * for link, while the negative button only dismisses.
     */
    private void openLinkInBrowser(final String link) {
        if (Utility.isOnline(mActivity)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            alertDialogBuilder.setTitle(getString(R.string.privacy_policy));
            // set dialog message
            alertDialogBuilder
                    .setMessage("Would you want to open link in external browser?")
                    .setPositiveButton(mActivity.getString(R.string.open), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(viewIntent);
                        }
                    })
                    .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            Utility.showNetworkError();
        }
    }

    /**
     * Unlike gotoCategoryDetail, no adType is passed to ManageLinkActivity.
     */
    private void gotoManageLink(String category) {
        if (Utility.isOnline(mActivity)) {
            Intent intent = new Intent(DashboardActivity.this, ManageLinkActivity.class);
            intent.putExtra("category", category);
            startActivity(intent);
        } else {
            Utility.showNetworkError();
        }
    }

    /**
     * Looks the view up on each call instead of caching it.
     */
    private ProgressBar getProgressBar() {
        return findViewById(R.id.mProgressBar);
    }

    /**
     * Posting to the UI thread lets callers on any thread use it; the coins and spins buttons are
     * re-enabled before the bar is hidden.
     */
    private void hideProgress() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setEnable(true);
                getProgressBar().setVisibility(View.GONE);
            }
        });
    }

    /**
     * Disables the coins and spins buttons while the bar is visible, so a list cannot be opened
     * mid-load.
     */
    private void showProgress() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setEnable(false);
                getProgressBar().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only the coins and spins buttons are toggled; every other button stays active.
     */
    private void setEnable(boolean isEnabled) {
        findViewById(R.id.btnCoins).setEnabled(isEnabled);
        findViewById(R.id.btnSpins).setEnabled(isEnabled);
        findViewById(R.id.btnCoins).setClickable(isEnabled);
        findViewById(R.id.btnSpins).setClickable(isEnabled);
    }


    /**
     * Comparison ignores case; any other value, including an empty type accepted from the server,
     * falls to StartApp.
     */
    private void showBannerAds() {
        if (adType.equalsIgnoreCase(AdTypeEnum.Facebook.value)) {
            showFacebookBannerAd();
        } else if (adType.equalsIgnoreCase(AdTypeEnum.Amazon.value)) {
            showAmazonBannerAd();
        } else {
            showStartAppBannerAd();
        }
    }


    /*****
     * Facebook Banner ad
     **/
    private void showFacebookBannerAd() {
        // The Facebook container is shown and the StartApp view hidden before loading, so the
        // space is reserved while the request runs.
        findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
        findViewById(R.id.adViewstartAppBanner).setVisibility(View.GONE);
        // Builds a new 50dp-high banner from the placement id resource each call.
        final AdView adView = new AdView(this, getResources().getString(R.string.fb_banner_placementid), AdSize.BANNER_HEIGHT_50);
        mFacebookBannerAd = adView;
// Find the Ad Container

        LinearLayout adContainer = findViewById(R.id.banner_container);
// Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On load error the view is destroyed and showAmazonBannerAd switches the layout
                // to the StartApp banner, so the area is not left blank.
                adView.destroy();

                showAmazonBannerAd();
                Utility.log("ADDD ERROR " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading starts only after the listener is attached, so an early error still reaches
        // onError.
        adView.loadAd();


    }

    /**
     * Show Amazon Banner Ad
     **/

    private void showAmazonBannerAd() {

        // The Amazon type has no banner of its own here; it uses the StartApp view.
        showStartAppBannerAd();


    }

    /**
     * Show StartApp Banner Ad
     **/


    private void showStartAppBannerAd() {
        // Only toggles visibility; the StartApp banner view comes from the layout and no request
        // is made here.
        findViewById(R.id.banner_container).setVisibility(View.GONE);
        findViewById(R.id.adViewstartAppBanner).setVisibility(View.VISIBLE);
    }
}
