/*
 * Shows the splash layout for 2.5 seconds, then routes to login, banners or tabs according to the
 * static flags UserManager.IS_LOGGED and AppManager.HAS_BANNERS as they stand when the delay ends.
 */
package com.jalnero.conseilbienetre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.managers.AppManager;
import com.jalnero.conseilbienetre.managers.UserManager;

public class Splash2Activity extends AppCompatActivity {

    /**
     * Delay in milliseconds before routing.
     */
    private final static int SPLASH_STAY_DELAY = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        startApp();
    }

    private void startApp() {
        startTimer();
    }

    private void startTimer() {
        // The no-argument Handler uses the current thread's looper, so the callback runs on the UI
        // thread.
        new Handler().postDelayed(this::onRequestsFinished, SPLASH_STAY_DELAY);
    }

    private void onRequestsFinished() {
        // The user may have left during the delay, and then no screen is started.
        if (isFinishing()) {
            return;
        }
        if (!UserManager.IS_LOGGED) {
            goToLogin();
        } else if (AppManager.HAS_BANNERS) {
            goToBanners();
        } else {
            goToTabs();
        }
    }

    private void goToTabs() {
        Intent intent = new Intent(Splash2Activity.this, TabsFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Passing 0, 0 switches to the tabs screen with no transition animation.
        overridePendingTransition(0, 0);
        finish();
    }

    private void goToLogin() {
        Intent intent = new Intent(Splash2Activity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void goToBanners() {
        Intent intent = new Intent(Splash2Activity.this, BannerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Extras from the launching intent are forwarded to BannerActivity.
        if (getIntent() != null) {
            intent.putExtras(getIntent());
        }

        startActivity(intent);
        finish();
    }

}
