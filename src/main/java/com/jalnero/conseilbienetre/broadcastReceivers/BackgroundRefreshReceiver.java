/*
 * Whenever a broadcast reaches this receiver, starts the app's background requests through
 * TabsFragmentActivity using the receiver's context.
 */
package com.jalnero.conseilbienetre.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;

public class BackgroundRefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TabsFragmentActivity.startBackgroundRequests(context);
    }
}
