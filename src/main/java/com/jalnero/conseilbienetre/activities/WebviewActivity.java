/*
 * Shows the URL from the EXTRA_URL intent extra in a WebView with a close button. For flavors with
 * the feature it also shows a share button, which shares the app rather than the page. Setup runs
 * in order: read the extra, configure the views, attach the listeners.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.ActivityWebviewBinding;
import com.jalnero.conseilbienetre.utils.Utils;

public class WebviewActivity extends AppCompatActivity {

    /**
     * Intent extra key for the page URL.
     */
    public static String EXTRA_URL = "extra_url";

    ActivityWebviewBinding binding;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_webview);

        initializeData();
        initializeView();
        initializeListeners();
    }

    private void initializeData() {
        if (getIntent().getExtras() != null) {
            url = getIntent().getStringExtra(EXTRA_URL);
        }
    }

    private void initializeView() {
        // With no URL nothing is loaded, and the share button stays hidden whatever the flavor.
        if (TextUtils.isEmpty(url)) {
            binding.buttonShare.setVisibility(View.GONE);
        } else {
            binding.webview.loadUrl(url);
            binding.buttonShare.setVisibility(ConstFlavors.hasShareAdInWebviewFeature() ? View.VISIBLE : View.GONE);
        }
    }

    private void initializeListeners() {
        binding.buttonShare.setOnClickListener(view -> onShareButtonClicked());
        binding.buttonClose.setOnClickListener(view -> onCloseButtonClicked());
    }

    private void onShareButtonClicked() {
        // Shares the app itself, not the loaded URL.
        Utils.shareApp(this);
    }

    private void onCloseButtonClicked() {
        finish();
    }
}
