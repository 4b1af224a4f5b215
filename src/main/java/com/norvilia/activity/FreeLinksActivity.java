/*
 * Lists free links for one category chosen on DashboardActivity and shows ads around that list.
 * onCreate reads the adType and category extras, finishes at once without a category or
 * connectivity, and otherwise calls getCatDetails, which fills linkDataArrayList, the list
 * LinksAdapter displays. A reply with status 1 triggers showAds; any other status opens a retry
 * dialog, and a network failure closes the screen with a toast. onLinkClick opens a chosen link in
 * an external browser after confirmation, but only when a fixed package is installed.
 */
package com.norvilia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.norvilia.R;
import com.norvilia.adapter.LinksAdapter;
import com.norvilia.enums.AdTypeEnum;
import com.norvilia.enums.CategoryEnum;
import com.norvilia.interfaces.ServiceApi;
import com.norvilia.model.LinkData;
import com.norvilia.model.LinkResponse;
import com.norvilia.utils.RetrofitConfig;
import com.norvilia.utils.Utility;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FreeLinksActivity extends AppCompatActivity {

    private String TAG = FreeLinksActivity.class.getSimpleName();
    private Activity mActivity = FreeLinksActivity.this;
    private ProgressBar mProgressBar;
    private LinksAdapter linksAdapter;
    /**
     * Given to LinksAdapter in initView; getCatDetails clears and refills this same instance
     * instead of replacing it.
     */
    private ArrayList<LinkData> linkDataArrayList = new ArrayList<>();

    /**
     * Both ad fields are kept so onDestroy can release them; they stay null unless the Facebook
     * path runs.
     */
    private InterstitialAd mFacebookInterstitialAd;
    private AdView mFacebookBannerAd;


    /**
     * Used when the intent carries no adType extra; the Amazon value gives only the StartApp
     * banner and no interstitial.
     */
    private String adType = AdTypeEnum.Amazon.value;

    /**
     * Log tag for Amazon
     **/
    private static final String LOG_TAG = "Amazon Ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_links);
        Utility.addTestDevice();
        // Must run before the network call so linksAdapter and mProgressBar exist when
        // getCatDetails and its callback use them.
        initView();
        if (getIntent().hasExtra("adType")) {
            adType = getIntent().getStringExtra("adType");
        }
        // A null category finishes the activity; reaching the inner test means the extra exists,
        // so hasExtra holds there.
        if (getIntent().getStringExtra("category") != null) {


            if (getIntent().hasExtra("category")) {

                // Both known categories set the same title; any other value keeps the default
                // title yet still loads.
                if ((getIntent().getStringExtra("category").equalsIgnoreCase(CategoryEnum.coins.value)))
                    getSupportActionBar().setTitle("Links");
                else if ((getIntent().getStringExtra("category").equalsIgnoreCase(CategoryEnum.spin.value)))
                    getSupportActionBar().setTitle("Links");

                // Offline, the screen shows the network error and closes instead of loading.
                if (Utility.isOnline(mActivity))
                    getCatDetails(getIntent().getStringExtra("category"));
                else {
                    Utility.showNetworkError();
                    finish();
                }
            }
        } else {
            finish();
        }
    }


    /**
     * Shows the progress bar, then fetches links asynchronously; each reply path hides the bar
     * first.
     */
    private void getCatDetails(String category) {

        showProgress();

        RetrofitConfig.getInstance().create(ServiceApi.class).getCategoryDetail(category).enqueue(new retrofit2.Callback<LinkResponse>() {
            @Override
            public void onResponse(@NonNull Call<LinkResponse> call, @NonNull Response<LinkResponse> response) {
                hideProgress();


                // Clearing happens before the success check, so even an HTTP error empties the
                // list and the adapter redraws it empty.
                linkDataArrayList.clear();
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    if (response.body().getStatus() == 1) {
                        linkDataArrayList.addAll(response.body().getLinkData());
                        // Ads start only after a load with status 1; a retried load that succeeds
                        // calls showAds at that point.
                        showAds();

                    } else {

                        // Any other status shows the server's message in a non-cancelable dialog,
                        // so the user must choose to retry or to leave.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                        dialogBuilder.setMessage(response.body().getMessage());
                        dialogBuilder.setCancelable(false)
                                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Retry reads the category from the intent again and calls
                                        // getCatDetails, passing through this same callback;
                                        // offline or on any exception the activity finishes.
                                        try {
                                            if (Utility.isOnline(mActivity)) {
                                                getCatDetails(getIntent().getStringExtra("category"));
                                            } else {
                                                Utility.showNetworkError();
                                                finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            finish();
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Cancel dismisses the dialog and goes back, leaving the
                                        // screen.
                                        onBackPressed();
                                    }
                                });
                        AlertDialog alert = dialogBuilder.create();
                        // show is guarded because the reply can arrive after the activity is gone,
                        // when showing a dialog can throw.
                        try {
                            alert.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }

                // Runs for every HTTP reply, successful or not, redrawing the cleared or refilled
                // list.
                linksAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(@NonNull Call<LinkResponse> call, @NonNull Throwable t) {
                // On a connection or parsing failure the bar is hidden, a server-error toast shows
                // and the screen is left.
                hideProgress();
                Utility.showToast(mActivity.getResources().getString(R.string.server_error));
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initView acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initView() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressBar = findViewById(R.id.mProgressBar);

        final RecyclerView mRecyclerView = findViewById(R.id.rvLinks);
        // Declares that the list's size may change with its contents.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        linksAdapter = new LinksAdapter(linkDataArrayList, mActivity);
        mRecyclerView.setAdapter(linksAdapter);
    }


    /**
     * Nothing at all happens when the fixed package is missing; errors from openLink become a
     * toast.
     */
    public void onLinkClick(LinkData linkData) {
        String packageName = "com.moonactive.coinmaster";


        // links are only offered when the game app is installed
        if (Utility.appInstalledOrNot(mActivity, packageName)) {
            try {
                openLink(linkData);
            } catch (Exception ex) {
                Utility.showToast("Oops! Link Can't open.");
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null linkData is ignored; the positive button opens getLink() through ACTION_VIEW, and a
     * missing handler or malformed link is caught and shown as a toast.
     */
    private void openLink(final LinkData linkData) {
        if (null != linkData) {
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(mActivity);
            alertDialogBuilder.setTitle(getDialogTitle());
            // set dialog message
            alertDialogBuilder
                    .setMessage("Would you like to open link in external browser?")
                    .setPositiveButton(mActivity.getString(R.string.open), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            try {
                                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkData.getLink())));
                            } catch (Exception ex) {
                                Utility.showToast("Oops! Link Can't open.");
                                ex.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // create alert dialog
            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();


        }

    }

    /**
     * Only the coins value yields Coins Link; every other category, spin included, yields Spins
     * Link. The extra is read without a null check, which onCreate guarantees before any list
     * loads.
     */
    private String getDialogTitle() {
        String title;
        if (getIntent().getStringExtra("category").equalsIgnoreCase(CategoryEnum.coins.value)) {
            title = "Coins Link";
        } else {
            title = "Spins Link";

        }
        return title;
    }

    /**
     * Posted to the UI thread because network and ad callbacks call it.
     */
    private void hideProgress() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posted to the UI thread like hideProgress, since ad loading also calls it.
     */
    private void showProgress() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    protected void onDestroy() {

        // Both Facebook ads are released before super.onDestroy; each is null unless the Facebook
        // path ran.
        if (mFacebookInterstitialAd != null)
            mFacebookInterstitialAd.destroy();
        if (mFacebookBannerAd != null)
            mFacebookBannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Create adview for Interstitial Ad
     **/

    private void loadFacebookInterstitial() {
        // The bar covers the wait; the displayed, dismissed, error and loaded callbacks each hide
        // it again.
        showProgress();
        // Built from the interstitial placement id resource and kept in the field so the delayed
        // show and onDestroy can reach it.
        mFacebookInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_placementid));
// Set listeners for the Interstitial Ad
        mFacebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
                hideProgress();

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                hideProgress();


                Log.e(TAG, "Interstitial ad dismissed.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());


                hideProgress();
                // On load error the StartApp interstitial is shown instead, through the Amazon
                // method, which only delegates.
                loadAmazonInterstialAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed


                Log.e(TAG, "Interstitial ad is loaded and ready to be displayed!");
                hideProgress();


                try {
                    // Shows the ad 200 ms after loading, and only if the field still holds a
                    // loaded ad at that moment; the Handler posts to the looper of the thread that
                    // calls it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mFacebookInterstitialAd != null
                                    && mFacebookInterstitialAd.isAdLoaded()) {
                                mFacebookInterstitialAd.show();
                                // Show the ad
                            }
                        }
                    }, 200);
                } catch (Exception ex) {

                    ex.printStackTrace();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(TAG, "Interstitial ad impression logged!");
            }
        });
        // The request starts once the listener is set, so every outcome reaches it.
        mFacebookInterstitialAd.loadAd();
    }


    /**
     * The Amazon type has no interstitial here; it goes straight to StartApp.
     */
    private void loadAmazonInterstialAd() {

        loadStartAppInterstialAd();
    }


    /**
     * Asks StartApp to show its interstitial at once, with no separate load step in this code.
     */
    private void loadStartAppInterstialAd() {
        // Show the Ad
        StartAppAd.showAd(this);

    }


    /**
     * Facebook gets a banner plus an interstitial, any unknown type gets the StartApp banner plus
     * interstitial, and Amazon gets only the StartApp banner. Comparison ignores case.
     */
    private void showAds() {

        if (adType.equalsIgnoreCase(AdTypeEnum.Facebook.value)) {
            showFacebookBannerAd();
            loadFacebookInterstitial();
        } else if (adType.equalsIgnoreCase(AdTypeEnum.Amazon.value)) {
            showAmazonBannerAd();

        } else {
            showStartAppBannerAd();
            loadStartAppInterstialAd();
        }
    }

    /*****
     * Facebook Banner ad
     **/
    private void showFacebookBannerAd() {
        // The Facebook container is shown and the StartApp view hidden until the outcome is known.
        findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
        findViewById(R.id.adViewstartAppBanner).setVisibility(View.GONE);
        final AdView adView = new AdView(this, getResources().getString(R.string.fb_banner_placementid), AdSize.BANNER_HEIGHT_50);
        mFacebookBannerAd = adView;

// Find the Ad Container

        LinearLayout adContainer = findViewById(R.id.banner_container);
// Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Unlike the dashboard, a failed banner here only hides the container and does not
                // fall back to StartApp, so no banner shows.
                findViewById(R.id.banner_container).setVisibility(View.GONE);

                adView.destroy();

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
        // Loading starts after the listener is attached.
        adView.loadAd();


    }

    /**
     * Show Amazon Banner Ad
     **/

    private void showAmazonBannerAd() {

        // The Amazon type maps to the StartApp banner view.
        showStartAppBannerAd();


    }

    /**
     * Show StartApp Banner Ad
     **/


    private void showStartAppBannerAd() {
        // Only toggles visibility; shared by the StartApp and Amazon paths.
        findViewById(R.id.banner_container).setVisibility(View.GONE);
        findViewById(R.id.adViewstartAppBanner).setVisibility(View.VISIBLE);
    }
}
