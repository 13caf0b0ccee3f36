/*
 * Finds the close and share buttons and the WebView by id. The buttons are kept as plain View, so
 * without a cast only View methods, such as click listeners, can be reached.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.webkit.WebView;

import com.jalnero.conseilbienetre.R;

public abstract class ActivityWebviewBinding extends BaseBinding {
    public final View buttonClose;
    public final View buttonShare;
    public final WebView webview;

    protected ActivityWebviewBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        buttonClose = root.findViewById(R.id.buttonClose);
        buttonShare = root.findViewById(R.id.buttonShare);
        webview = root.findViewById(R.id.webview);
    }
}
