/*
 * Checks connectivity on every broadcast it receives, shows a toast and writes a log line, then
 * rebroadcasts the result inside the app through LocalBroadcastManager. The rebroadcast uses
 * CONNECTIVITY_ACTION with the boolean extra CONNECTIVITY_VALUE, which listeners read as true when
 * online and false when not.
 */
package com.norriza.lydiacaresgh.external.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final String CONNECTIVITY_ACTION = "com.digitcraft.external.receivers.CONNECTIVITY_ACTION";
    public static final String CONNECTIVITY_VALUE = "connectivity_value";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            if (isOnline(context)) {
                Toast.makeText(context, "Internet Connection Available!", Toast.LENGTH_LONG).show();
                Log.v(NetworkChangeReceiver.class.getSimpleName(), "Internet Connection Available!!!");

                Intent connectivity_action_intent = new Intent(CONNECTIVITY_ACTION);
                connectivity_action_intent.putExtra(CONNECTIVITY_VALUE, true);
                // Local broadcasts stay inside this process, so other apps never see the
                // connectivity result.
                LocalBroadcastManager.getInstance(context).sendBroadcast(connectivity_action_intent);
            } else {
                // Same action as the online branch, set here through setAction; only the extra
                // value differs.
                Intent connectivity_action_intent = new Intent();
                connectivity_action_intent.setAction(CONNECTIVITY_ACTION);
                connectivity_action_intent.putExtra(CONNECTIVITY_VALUE, false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(connectivity_action_intent);

                Toast.makeText(context, "Internet Connection Lost!!!", Toast.LENGTH_LONG).show();
                Log.v(NetworkChangeReceiver.class.getSimpleName(), "Internet Connection lost!!!");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or no active network counts as offline.
            NetworkInfo netInfo = (cm != null) ? cm.getActiveNetworkInfo() : null;

            // An active network that is not yet connected, for example one still connecting, also
            // yields false.
            return netInfo != null && netInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
