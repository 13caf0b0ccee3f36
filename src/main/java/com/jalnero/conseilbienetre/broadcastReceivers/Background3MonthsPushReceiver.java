/*
 * On any broadcast it receives, posts a French-language reminder notification urging the user to
 * book their quarterly meeting with their pharmacist.
 */
package com.jalnero.conseilbienetre.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnero.conseilbienetre.utils.Utils;

public class Background3MonthsPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.sendNotification(context, "Rappel", "N'oubliez pas votre entretien trimestriel avec votre pharmacien, prenez rendez-vous dès maintenant");
    }
}
