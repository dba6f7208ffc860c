/*
 * Keeps the app's Facebook Audience Network ads in one lazily created instance, which loads and
 * shows an interstitial, a large native ad and a 50-high banner. loadFBInterstitial must run
 * before displayFBInterstitial can show anything. displayFBInterstitial takes the caller's next
 * action as a callback. It either runs the callback at once, or shows the ad and holds the
 * callback until onInterstitialDismissed. Dismissal and load errors start a cooldown through
 * setdelay. The native and banner loaders share linearLayoutLoader, and the load listeners hide
 * it.
 */
package com.myapplication.alldocumentreader;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class FbGeneral {

    /**
     * Created on the first getInstance call and reused after that, so the interstitial, flags and
     * pending callback are shared by every screen that uses ads.
     */
    private static FbGeneral mInstance;
    /**
     * Static flag: while true, displayFBInterstitial shows no interstitial and runs the callback
     * straight away.
     */
    public static boolean isPurchase = false;
    /**
     * Action waiting for the interstitial to close; it is set to null after it runs, so each
     * callback fires at most once.
     */
    FbCallback pendingCallback;
    /**
     * True from a loadAd call until onAdLoaded or onError, so displayFBInterstitial does not start
     * a second load while one is running.
     */
    boolean isloading = false;
    /**
     * Cleared by setdelay during the cooldown; while false, display calls skip the ad.
     */
    boolean isshow = true;
    /**
     * Loader view from the most recent *WithLoader call; native load callbacks hide whichever view
     * it holds when they fire.
     */
    LinearLayout linearLayoutLoader;

    public static FbGeneral getInstance() {
        if(mInstance == null)
            mInstance = new FbGeneral();
        return mInstance;
    }

    public void loadFBInterstitial(Activity activity) {
        // Each call replaces the interstitial with a new one, using the ad unit id from the Fb_int
        // string resource.
        interstitial = new InterstitialAd(activity, activity.getString(R.string.Fb_int));
        interstitial.loadAd();
        isloading = true;
        interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                try{
                    // The waiting action runs first, and then the next ad is preloaded, so a later
                    // display call can show it without waiting.
                    if (pendingCallback != null) {
                        pendingCallback.callbackCall();
                        pendingCallback = null;
                    }
                    interstitial.loadAd();
                    isloading = true;
                } catch (Exception e){
                    e.printStackTrace();
                }
                // The cooldown starts even if the reload above threw.
                setdelay();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Clearing isloading lets a later display call try the load again.
                isloading = false;
                setdelay();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isloading = false;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
    }

    public InterstitialAd interstitial;

    /**
     * Picks one of five paths. A purchase, an active cooldown, a missing interstitial or an
     * unready ad each run the callback now. Only a loaded ad delays it until the ad is dismissed.
     */
    public void displayFBInterstitial(Activity activity, FbCallback myCallback) {
        try {
            pendingCallback = myCallback;

            if (isPurchase) {
                if (pendingCallback != null) {
                    pendingCallback.callbackCall();
                    pendingCallback = null;
                }
                return;
            }

            if (!isshow) {
                if (pendingCallback != null) {
                    pendingCallback.callbackCall();
                    pendingCallback = null;
                }
                return;
            }

            if (interstitial != null) {
                // Shows the loader for 1000 ms and then the ad; the callback stays in
                // pendingCallback until onInterstitialDismissed runs it.
                if (interstitial.isAdLoaded()) {
                    AdLoaderUtils.getInstance().showLoader(activity);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdLoaderUtils.getInstance().dismissLoader();
                            interstitial.show();
                        }
                    }, 1000);
                } else if (!isloading) {
                    AdLoaderUtils.getInstance().showLoader(activity);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdLoaderUtils.getInstance().dismissLoader();
                        }
                    }, 4000);
                    interstitial.loadAd();
                    isloading = true;
                    if (pendingCallback != null) {
                        pendingCallback.callbackCall();
                        pendingCallback = null;
                    }
                } else {
                    // A load is already running, so the user is not held up waiting for it.
                    if (pendingCallback != null) {
                        pendingCallback.callbackCall();
                        pendingCallback = null;
                    }
                }

            } else {
                // loadFBInterstitial has not run, so no ad can be shown and the action goes ahead.
                if (myCallback != null) {
                    myCallback.callbackCall();
                    pendingCallback = null;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The action to run once the ad flow is over; depending on the path above, it runs before or
     * after the ad.
     */
    public interface FbCallback {
        void callbackCall();
    }

    // Suppresses interstitials for 15 seconds
    void setdelay() {
        // Each call posts its own reset, so overlapping windows end at the earliest one: calls at
        // 0 s and 10 s both set isshow false, but it becomes true again at 15 s.
        isshow = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isshow = true;
            }
        }, 15000);
    }




    /* ----------------------------------- Native Ads ------------------------ */
    private NativeAd fbnativeAd;
    /**
     * Row layout inflated by the most recent inflateAd call.
     */
    private LinearLayout adView;

    /**
     * The loader view is added after the load starts and is hidden in onAdLoaded or onError; the
     * container must actually be a NativeAdLayout or the cast throws.
     */
    public void loadFbAdNativeWithLoader(Activity activity, FrameLayout adsNativeContainerCall) {
        linearLayoutLoader = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.loadernative_dialog, adsNativeContainerCall, false);
        loadFbNativeLarge(activity, (NativeAdLayout) adsNativeContainerCall);
        adsNativeContainerCall.addView(linearLayoutLoader);
    }

    public void loadFbNativeLarge(Activity activity, NativeAdLayout blankLayout) {
        // A new NativeAd replaces the field on each call, which lets the check in onAdLoaded
        // ignore results from earlier loads.
        fbnativeAd = new NativeAd(activity , activity.getString(R.string.Fb_native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Needs linearLayoutLoader to have been set by a *WithLoader call before the load
                // finishes.
                linearLayoutLoader.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores an ad that is no longer the current one, for example an earlier load
                // that finishes after a newer loadFbNativeLarge call has replaced fbnativeAd.
                if (fbnativeAd == null || fbnativeAd != ad) {
                    return;
                }
                inflateAd(fbnativeAd, activity, blankLayout);


                linearLayoutLoader.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {


            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }

        };
        fbnativeAd.buildLoadAdConfig().withAdListener(nativeAdListener);
        fbnativeAd.loadAd();

    }

    private void inflateAd(NativeAd nativeAd, Activity activity, NativeAdLayout blankLayout) {
        // Drops any earlier binding of this ad before it is registered on freshly inflated views.
        nativeAd.unregisterView();

        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        adView = (LinearLayout) layoutInflater.inflate(R.layout.fbnativelarge, blankLayout, false);
        // Appends the row to blankLayout without removing its existing children.
        blankLayout.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Puts the AdChoices control first in its container, after clearing anything already
        // there.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, blankLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, not GONE, so the button keeps its space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button are passed as clickable; the media and icon views are
        // handed over separately below.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    // Banner
    public void loadFbbannerWithLoader(Activity context, LinearLayout adsBannerContainerCall) {

        // Inflated without attaching. It is added after loadFbBanner has added the banner, so it
        // sits below the banner in the LinearLayout.
        linearLayoutLoader = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loaderbanner_dialog, adsBannerContainerCall, false);
        loadFbBanner(context, adsBannerContainerCall);
        adsBannerContainerCall.addView(linearLayoutLoader);
    }

    public void loadFbBanner(Activity context, LinearLayout adsBannerContainerCall) {
        // Uses the Fb_banner string resource as the ad unit id, at the BANNER_HEIGHT_50 size.
        AdView banneradView = new AdView(context, context.getString(R.string.Fb_banner), AdSize.BANNER_HEIGHT_50);
        banneradView.loadAd();
        banneradView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {


            }

            @Override
            public void onError(Ad ad, AdError adError) {


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The banner view goes into the container at once, before its load completes.
        adsBannerContainerCall.addView(banneradView);

    }

}
