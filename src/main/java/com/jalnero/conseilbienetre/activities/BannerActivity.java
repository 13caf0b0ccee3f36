/*
 * Shows the first banner of the shared banner list before moving on to the tabs screen. The banner
 * is shown either as an AdMob interstitial, as a muted-control video, or as an image. An image
 * moves on AD_STAY_DELAY after it has loaded. A video moves on when it completes or fails. The
 * close button or a tap on the banner can move on sooner. mTimerStopped and mIsAdmobAd let
 * onResume decide whether to leave when the user comes back from another screen.
 */
package com.jalnero.conseilbienetre.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdListener;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.app.AdManager;
import com.jalnero.conseilbienetre.databinding.ActivityBannerBinding;
import com.jalnero.conseilbienetre.listener.ImageLoadedListener;
import com.jalnero.conseilbienetre.objects.banner.Banner;
import com.jalnero.conseilbienetre.objects.banner.BannerList;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.Const;
import com.jalnero.conseilbienetre.utils.NetworkingHandler;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class BannerActivity extends AppCompatActivity implements View.OnClickListener, ImageLoadedListener {

    /*
     * Constants
     */

    public static final long AD_STAY_DELAY = 2000;

    ActivityBannerBinding binding;

    /*
     * Data
     */

    private Timer mTimer;
    /**
     * Set by stopTimer when the user leaves through the close button or an external url. It blocks
     * the pending timer task and makes onResume advance on return.
     */
    private boolean mTimerStopped = false;
    /**
     * True once an AdMob interstitial has been shown from this screen.
     */
    private boolean mIsAdmobAd = false;
    /**
     * Current sound state of the video. It starts on and flips with each tap on either volume
     * icon.
     */
    private boolean isVolumeOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_banner);
        binding.bannerImageId.setmImageLoaderListener(this);
        binding.bannerImageId.setOnClickListener(this);
        binding.closeButtonId.setOnClickListener(this);

        // With no connection no banner is attempted, and the tabs screen opens at once.
        if (NetworkingHandler.isConnected(this)) {
            updateBanner();
        } else {
            startTabActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTimerStopped) {
            // coming back after the banner was left: proceed next,
            // unless an AdMob interstitial is still available
            if (!mIsAdmobAd || !AdManager.instance().hasInterstitialAd()) {
                startTabActivity();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bannerImage_id:
                onBannerClicked();
                break;
            case R.id.closeButton_id:
                onCloseButtonClicked();
                break;
        }

    }


    /*
     * Utils
     */

    private void onCloseButtonClicked() {
        // Keeps the tabs screen from being started twice, for example when the interstitial close
        // callback fires after the activity has already finished.
        if (!isFinishing()) {
            stopTimer();
            startTabActivity();
        }
    }

    private boolean onBannerClicked() {
        // The tag is set only when a video or image banner is displayed. With no tag (AdMob
        // banner, or nothing shown) a tap does nothing and returns false.
        Banner banner = (Banner) binding.bannerImageId.getTag();
        if (banner != null) {
            GATracker.trackBannerClick(this, banner);
            String url = banner.getUrl();
            String inAppUrl = banner.getInAppUrl();
            // An in-app url wins over the external one. It is stored as REDIRECT_TO in this
            // activity's own intent, and startTabActivity then copies it into the tabs intent. The
            // timer is not stopped here, but finish() makes the task's isFinishing check skip a
            // second launch.
            if (!TextUtils.isEmpty(inAppUrl)) {
                getIntent().putExtra(TabsFragmentActivity.REDIRECT_TO, inAppUrl);
                startTabActivity();
                return true;
            } else if (!TextUtils.isEmpty(url)) {
                // Stopping the timer keeps the tabs screen from opening over the external page.
                // When the user returns, onResume sees mTimerStopped and moves on.
                stopTimer();
                if (ConstFlavors.hasShareAdBeforeWebviewFeature()) {
                    Utils.shareApp(this);
                } else {
                    Intent intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra(WebviewActivity.EXTRA_URL, url);
                    startActivity(intent);
                }
                // The return value tells the video click listener whether the tap led anywhere.
                return true;
            }
        }
        return false;
    }

    private void stopTimer() {
        mTimerStopped = true;
        // mTimer stays null until an image has loaded, so for a video or a not-yet-loaded image
        // only the flag is set.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void updateBanner() {
        BannerList bannerList = BannerList.getInstance();
        if (bannerList.getBanners() != null && !bannerList.getBanners().isEmpty()) {

            Banner banner = bannerList.getBanners().get(0);
            if (banner != null) {
                String videoUrl;
                // A remote video url is preferred over a file name. An empty string means no video
                // and selects the image branch.
                if (banner.getVideoUrl() != null) {
                    videoUrl = banner.getVideoUrl();
                } else if (banner.getVideoFileName() != null) {
                    videoUrl = banner.getVideoFileName();
                } else {
                    videoUrl = "";
                }

                // campaign 383 is served as an AdMob interstitial
                boolean isAdMobBanner = banner.getCampaignId() == Const.ADMOB_CAMPAIGN_ID;
                if (isAdMobBanner) {
                    // When no interstitial is ready, nothing is shown and the tabs screen opens
                    // directly.
                    if (AdManager.instance().hasInterstitialAd()) {
                        initializeAdMobInterstitialAd();
                    } else {
                        startTabActivity();
                    }
                } else {
                    if (!videoUrl.isEmpty()) {
                        // The banner is still tagged on the hidden image view, because
                        // onBannerClicked reads it from there. Controls are disabled so that a tap
                        // reaches betterVideoClickListener and counts as a banner click.
                        binding.bannerImageId.setTag(banner);

                        binding.videoPlayer.setCallback(betterVideoCallback);
                        binding.videoPlayer.setSource(Uri.parse(videoUrl));
                        binding.videoPlayer.setAutoPlay(true);
                        binding.videoPlayer.disableControls();
                        binding.videoPlayer.setOnClickListener(betterVideoClickListener);
                        binding.videoPlayerVolumeOn.setOnClickListener(betterVideoVolumeClickListener);
                        binding.videoPlayerVolumeOff.setOnClickListener(betterVideoVolumeClickListener);
                        binding.bannerImageId.setVisibility(View.GONE);
                        binding.videoPlayerParent.setVisibility(View.VISIBLE);
                    } else {
                        String imageUrl = banner.getiPhoneImage();

                        // With an empty image url nothing is displayed and no timer starts, so the
                        // screen stays until the close button is used.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            binding.bannerImageId.setTag(banner);
                            binding.bannerImageId.loadUrl(imageUrl);
                            binding.bannerImageId.setVisibility(View.VISIBLE);
                            binding.videoPlayerParent.setVisibility(View.GONE);
                        }
                    }
                }
                GATracker.trackBannerShow(this, banner);
            }

        } else {
            startTabActivity();
        }
    }

    private void scheduleNextScreen() {
        TimerTask task = new TimerTask() {
            public void run() {
                // Cancelling inside the task ends the timer's thread after its single run.
                mTimer.cancel();
                // The task runs on the timer's own thread. These checks skip the launch when the
                // user already left through close or a url, or when the activity is finishing.
                if (!mTimerStopped && !isFinishing()) {
                    startTabActivity();
                }
            }
        };
        mTimer = new Timer();
        mTimer.schedule(task, AD_STAY_DELAY);
    }

    @Override
    public void notifyImageLoaded() {
        // The image view calls this once its image has loaded, so the two-second countdown starts
        // when the banner is visible, not when the activity is created.
        scheduleNextScreen();
    }

    /*
     * Ads
     */

    private void startTabActivity() {
        Intent intent = new Intent(this, TabsFragmentActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task, so going back from the tabs screen
        // does not return to the banner.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (getIntent() != null) {
            // Forwards every extra this activity was started with, including a REDIRECT_TO added
            // by onBannerClicked.
            intent.putExtras(getIntent());
        }

        startActivity(intent);
        finish();
    }

    private void initializeAdMobInterstitialAd() {
        mIsAdmobAd = true;
        AdManager.instance().getInterstitialAd().show();
        // The listener is attached right after show(). Closing the ad goes through
        // onCloseButtonClicked, which stops the timer and opens the tabs screen.
        addInterstitialListeners();
    }

    private void addInterstitialListeners() {
        AdManager.instance().getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                BannerActivity.this.onCloseButtonClicked();
            }
        });
    }

    /*
     * Better Video Player
     */

    View.OnClickListener betterVideoVolumeClickListener = view -> {
        isVolumeOn = !isVolumeOn;
        binding.videoPlayerVolumeOn.setVisibility(isVolumeOn ? View.VISIBLE : View.GONE);
        binding.videoPlayerVolumeOff.setVisibility(isVolumeOn ? View.GONE : View.VISIBLE);
        // Both channels get 1 when the sound is on and 0 when it is off, and only the matching
        // icon stays visible.
        binding.videoPlayer.setVolume(isVolumeOn ? 1f : 0, !isVolumeOn ? 0 : 1f);
    };

    View.OnClickListener betterVideoClickListener = view -> {
        // Playback stops only when the tap led to an in-app or external url.
        if (onBannerClicked()) {
            binding.videoPlayer.stop();
        }
    };

    BetterVideoCallback betterVideoCallback = new BetterVideoCallback() {
        @Override
        public void onStarted(BetterVideoPlayer player) {

        }

        @Override
        public void onPaused(BetterVideoPlayer player) {
            BannerActivity.super.onPause();
            binding.videoPlayer.pause();
        }

        @Override
        public void onPreparing(BetterVideoPlayer player) {

        }

        @Override
        public void onPrepared(BetterVideoPlayer player) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onError(BetterVideoPlayer player, Exception e) {
            // A video that fails or finishes leaves straight for the tabs screen.
            startTabActivity();
        }

        @Override
        public void onCompletion(BetterVideoPlayer player) {
            startTabActivity();
        }

        @Override
        public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {

        }
    };


}
