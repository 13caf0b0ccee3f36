/*
 * Keeps one shared store of AdMob ads. It holds an interstitial ad set from outside and a capped
 * queue of unified native ads filled by requestNativeAds. Loaded native ads are appended to the
 * singleton's queue. consumeNextAd hands them out oldest first and requests one more whenever the
 * queue drops below Const.ADMOB_COUNT_NATIVE_ADS, and destroyAds releases them all. Both
 * has-methods return false whenever the flavor flag for news-feed native ads is off.
 */
package com.jalnero.conseilbienetre.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    private static AdManager instance;

    /**
     * Created on the first call; every later call returns the same object, so all callers share
     * one ad queue.
     */
    public static AdManager instance(){
        if (instance == null){
            instance = new AdManager();
        }
        return instance;
    }

    private InterstitialAd interstitialAd;

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Gated by the same flavor flag as native ads, then true only for a set interstitial that has
     * finished loading.
     */
    public boolean hasInterstitialAd(){
        if (!ConstFlavors.hasNativeAdFromAdMobInNewsFeed()){
            return false;
        }
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    //  NATIVE ADS

    private AdLoader adLoader = null;
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    /**
     * Once the queue already holds Const.ADMOB_COUNT_NATIVE_ADS ads, returns false and leaves the
     * queue unchanged.
     */
    public boolean addNativeAd(UnifiedNativeAd ad){
        if (countNativeAds() < Const.ADMOB_COUNT_NATIVE_ADS){
            return nativeAds.add(ad);
        }
        return false;
    }

    public int countNativeAds(){
        return nativeAds.size();
    }

    /**
     * Precondition: at least one ad is queued (check hasNativeAd first), since get(0) throws on an
     * empty list. The context must be an Activity, because the refill request casts it.
     */
    public UnifiedNativeAd consumeNextAd(Context context){
        UnifiedNativeAd ad = nativeAds.get(0);
        nativeAds.remove(0);
        if (shouldRequestNewAd()){
            requestNativeAds(context, 1, null);
        }
        return ad;
    }

    public boolean shouldRequestNewAd(){
        return countNativeAds() < Const.ADMOB_COUNT_NATIVE_ADS;
    }

    public boolean hasNativeAd(){
        if (!ConstFlavors.hasNativeAdFromAdMobInNewsFeed()){
            return false;
        }
        return countNativeAds() > 0;
    }

    public void destroyAds(){
        for (UnifiedNativeAd ad : nativeAds){
            ad.destroy();
        }
        nativeAds = new ArrayList<>();
        Log.e("Ads", "Ads destroyed");
    }

    public interface NativeAdListener {
        void onNativeAdLoaded();
        void onNativeAdError();
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException. Each call replaces
     * adLoader with a new loader.
     */
    public void requestNativeAds(Context context, int amount, final NativeAdListener nativeAdListener) {
        Activity activity = (Activity) context;
        adLoader = new AdLoader.Builder(context, context.getString(R.string.ad_mob_native_ad_id))
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    // An ad that arrives after the activity has started finishing is destroyed and
                    // not queued.
                    if (activity.isFinishing()){
                        unifiedNativeAd.destroy();
                        return;
                    }
                    Log.e("Ads", "Native ad loaded: '" + unifiedNativeAd.getHeadline() +"'");

                    AdManager.instance().addNativeAd(unifiedNativeAd);

                    // With an amount above one, the listener fires only for an ad that arrives
                    // after the loader has stopped loading, not once per ad.
                    if (!adLoader.isLoading() && nativeAdListener != null){
                        nativeAdListener.onNativeAdLoaded();
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (nativeAdListener != null) {
                            nativeAdListener.onNativeAdError();
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), amount);
    }
}
