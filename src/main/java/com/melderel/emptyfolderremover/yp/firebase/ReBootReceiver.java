/*
 * Starts both reminder services without an action after boot, so each works out its next trigger
 * and arms its daily alarm again; any other action is ignored.
 */
package com.melderel.emptyfolderremover.yp.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sets the daily reminders again after the phone restarts. */
public class ReBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, MorningNotifyService.class));
            context.startService(new Intent(context, EveningNotifyService.class));
        }
    }
}
