/*
 * Plays a video full screen from a URL passed in the TAG_VIDEO_URL extra, starting automatically
 * once the player has its source. The activity is its own player callback: it shows or hides the
 * back button together with the player controls and pauses playback in onPause. At the end of
 * playback it closes itself only when it was opened from a notification.
 */
package com.jalnero.conseilbienetre.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.broadcastReceivers.NotificationHandler;

public class VideoPlayerActivity extends AppCompatActivity implements BetterVideoCallback {

    /**
     * Intent extra key holding the video URL string.
     */
    public static final String TAG_VIDEO_URL = "tag_video_url";

    private String videoUrl;
    private boolean fromNotif;
    ImageView btn_back;
    BetterVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and fullscreen flags are set before setContentView, because window features must
        // be requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        if(getIntent().getExtras() != null){
            // Without extras, fromNotif stays false and videoUrl stays null.
            fromNotif = getIntent().getExtras().getBoolean(NotificationHandler.FROM_NOTIF);
            videoUrl = getIntent().getExtras().getString(TAG_VIDEO_URL);
        }

        btn_back = findViewById(R.id.btn_back);

        videoPlayer = findViewById(R.id.videoPlayer);

        initialize();
    }

    private void initialize() {

        videoPlayer.setCallback(this);
        videoPlayer.setSource(Uri.parse(videoUrl));
        videoPlayer.setAutoPlay(true);
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onStarted(BetterVideoPlayer player) {

    }

    @Override
    public void onPaused(BetterVideoPlayer player) {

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
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        videoPlayer.pause();
    }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(BetterVideoPlayer player) {
        // Videos opened any other way stay on screen after completion, and the user leaves with
        // the back button.
        if(fromNotif){
            finish();
        }
    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {
        // Keeps the back button in step with the player's controls overlay.
        btn_back.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }
}
