/*
 * Empties the notification list held statically on MainActivity whenever any broadcast arrives,
 * ignoring the intent's contents.
 */
package com.obriria.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class NotifyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local so the null check and the clear act on the same list.
        List<String> tmp = MainActivity.notifications;
        if (tmp != null) {
            tmp.clear();
        }
    }
}
