/*
 * Shared base for the app's screens. Each screen built on it starts Crashlytics through Fabric in
 * onCreate, closes itself on back, and can hide the status bar. It also passes network changes to
 * the NetworkConnectivity listener a subclass puts in connectivity. On Android M and later it uses
 * a context-registered receiver for the system connectivity broadcast. Below M it uses a
 * local-broadcast receiver for the app's own relayed action. Util and the two comparators sort a
 * String-to-Double map by value or by the first letter of its keys.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.norriza.lydiacaresgh.external.receivers.NetworkChangeReceiver;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseScreen extends DefaultScreen
{
    /**
     * Listener for every connectivity change. Both receivers check it for null, so a screen that
     * never sets it drops the events.
     */
    public NetworkConnectivity connectivity;
    /**
     * Holds the one receiver built by the register method. A non-null value is what makes a repeat
     * registration a no-op, and it is what unregisterNetworkChanges removes.
     */
    protected BroadcastReceiver mNetworkReceiver;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Starts Crashlytics through Fabric for each screen, with the activity as the context.
        Fabric.with( this, new Crashlytics() );
    }

    public void hideStatusBar()
    {
        if ( getWindow() != null )
        {
            // Below API 16, the window fullscreen flag hides the status bar. The system UI flags
            // below are set on every version.
            if ( Build.VERSION.SDK_INT < 16 )
            {
                getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN );
            }

            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            // LAYOUT_STABLE and LAYOUT_FULLSCREEN let the content lay out as if the status bar
            // were absent.
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility( uiOptions );

            // Only the framework action bar is hidden. If it returns null, this step is skipped.
            ActionBar actionBar = getActionBar();
            if ( actionBar != null )
            {
                actionBar.hide();
            }
        }
    }

    /**
     * Casts the given context to Lydia. Any other context type throws ClassCastException.
     */
    Lydia getLydiaInstanceFrom( Context context )
    {
        return ( Lydia ) context;
    }

    @Override
    public void onBackPressed()
    {
        // Back always finishes this screen instead of running the default back handling.
        finish();
    }

    protected void registerNetworkBroadcastForBelowNougatAndBeyond()
    {
        // The receiver is built and registered once; a second call while it is registered does
        // nothing.
        if ( mNetworkReceiver == null )
        {
            IntentFilter filters = new IntentFilter();
            filters.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
            // The API branch chosen here must match the one in unregisterNetworkChanges, which
            // removes the receiver from the same place it was registered.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
            {
                mNetworkReceiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive( Context context, Intent intent )
                    {
                        try
                        {
                            // The receiver ignores the broadcast's extras and asks
                            // ConnectivityManager for the current state. It repackages that state
                            // as the app's own action with a boolean extra, so listeners get the
                            // same intent shape on every API level.
                            if ( isOnline( context ) )
                            {
                                Log.v( "NetworkChangeReceiver", "Internet Connection Available!!!" );
                                Intent relayed = new Intent( NetworkChangeReceiver.CONNECTIVITY_ACTION );
                                relayed.putExtra( NetworkChangeReceiver.CONNECTIVITY_VALUE, true );
                                if ( BaseScreen.this.connectivity != null )
                                {
                                    BaseScreen.this.connectivity.onInternetConnectionChanged( relayed );
                                }
                            }
                            else
                            {
                                Log.v( "NetworkChangeReceiver", "Internet Connection lost!!!" );
                                Intent relayed = new Intent( NetworkChangeReceiver.CONNECTIVITY_ACTION );
                                relayed.putExtra( NetworkChangeReceiver.CONNECTIVITY_VALUE, false );
                                if ( BaseScreen.this.connectivity != null )
                                {
                                    BaseScreen.this.connectivity.onInternetConnectionChanged( relayed );
                                }
                            }
                        }
                        catch ( NullPointerException e )
                        {
                            // A NullPointerException during the check is only logged, and the
                            // listener gets no call for that broadcast.
                            e.printStackTrace();
                        }
                    }
                };
                // Registered on this activity's context, so the listener hears only the broadcasts
                // that arrive while the receiver stays registered.
                this.registerReceiver( mNetworkReceiver, filters );
            }
            else
            {
                IntentFilter filter = new IntentFilter();
                // The local broadcast manager never gets the system action, so this listens for
                // the app's own action that NetworkChangeReceiver relays.
                filter.addAction( NetworkChangeReceiver.CONNECTIVITY_ACTION );
                // Passes the relayed intent on unchanged. Its extras are whatever its sender put
                // there.
                mNetworkReceiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive( Context context, Intent intent )
                    {
                        if ( BaseScreen.this.connectivity != null )
                        {
                            BaseScreen.this.connectivity.onInternetConnectionChanged( intent );
                        }
                    }
                };
                LocalBroadcastManager.getInstance( this ).registerReceiver( mNetworkReceiver, filter );
            }
        }
    }

    protected void unregisterNetworkChanges()
    {
        if ( mNetworkReceiver != null )
        {
            // Unregistering a receiver that the chosen manager does not hold throws
            // IllegalArgumentException, which is only logged here.
            try
            {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                {
                    this.unregisterReceiver( mNetworkReceiver );
                }
                else
                {
                    LocalBroadcastManager.getInstance( this ).unregisterReceiver( mNetworkReceiver );
                }
            }
            catch ( IllegalArgumentException e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when there is an active network and it is connected. No active network
     * gives false. A NullPointerException, such as from a null ConnectivityManager, is logged and
     * also gives false.
     */
    private boolean isOnline( Context context )
    {
        try
        {
            ConnectivityManager cm = ( ConnectivityManager ) context
                    .getSystemService( Context.CONNECTIVITY_SERVICE );
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            return ( netInfo != null && netInfo.isConnected() );
        }
        catch ( NullPointerException e )
        {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Callback a screen puts in connectivity. Intents from the M-and-later receiver carry the
     * boolean extra NetworkChangeReceiver.CONNECTIVITY_VALUE.
     */
    public interface NetworkConnectivity
    {
        void onInternetConnectionChanged( Intent intent );
    }

    static class Util
    {

        /**
         * Returns a new LinkedHashMap ordered by descending value: entries are sorted ascending
         * with the comparator, then reversed. Example: {a=1.0, b=3.0, c=2.0} comes back as b, c,
         * a. The sort is stable and the reverse follows it, so entries with equal values end up in
         * the opposite of their input order.
         */
        public static Map<String, Double> sortByComparator( Map<String, Double> unsortMap,
                                                            final MyComparator comparator )
        {
            // Convert Map to List
            List<Map.Entry<String, Double>> list = new LinkedList<Map.Entry<String, Double>>( unsortMap.entrySet
                    () );

            // Sort list with comparator, to compare the Map values
            Collections.sort( list, comparator );
            Collections.reverse( list );

            // Convert sorted list back to a Map
            Map<String, Double> sortedMap = new LinkedHashMap<String, Double>();
            for ( Iterator<Map.Entry<String, Double>> it = list.iterator(); it.hasNext(); )
            {
                Map.Entry<String, Double> entry = it.next();
                // LinkedHashMap keeps insertion order, which is what carries the sorted order back
                // to the caller.
                sortedMap.put( entry.getKey(), entry.getValue() );
            }
            return sortedMap;
        }

        /**
         * Orders entries ascending by the first character of each key only, with no reversal. Keys
         * that share that character keep the order the input map iterates them in. Example:
         * "beta", "apple", "bravo" in that order gives apple, beta, bravo. An empty key makes
         * substring throw StringIndexOutOfBoundsException.
         */
        public static Map<String, Double> sortByKeyComparator( Map<String, Double> unsortMap,
                                                               final MyComparatorByKey comparator )
        {
            // Convert Map to List
            List<Map.Entry<String, Double>> list = new LinkedList<Map.Entry<String, Double>>( unsortMap.entrySet
                    () );

            // Sort list with comparator, to compare the first letter of the Map keys
            Collections.sort( list, comparator );

            // Convert sorted list back to a Map
            Map<String, Double> sortedMap = new LinkedHashMap<String, Double>();
            for ( Iterator<Map.Entry<String, Double>> it = list.iterator(); it.hasNext(); )
            {
                Map.Entry<String, Double> entry = it.next();
                sortedMap.put( entry.getKey(), entry.getValue() );
            }

            return sortedMap;
        }
    }

    /**
     * Compares entries by their Double values in natural ascending order, and a null value throws
     * NullPointerException. As a non-static inner class, it needs a BaseScreen instance to be
     * created.
     */
    class MyComparator implements Comparator<Map.Entry<String, Double>>
    {
        @Override
        public int compare( Map.Entry<String, Double> o1, Map.Entry<String, Double> o2 )
        {
            return o1.getValue().compareTo( o2.getValue() );
        }
    }

    class MyComparatorByKey implements Comparator<Map.Entry<String, Double>>
    {
        @Override
        public int compare( Map.Entry<String, Double> o1, Map.Entry<String, Double> o2 )
        {
            // The comparison is case-sensitive and goes by char value, so a key starting with "Z"
            // sorts before one starting with "a".
            return o1.getKey().substring( 0, 1 ).compareTo( o2.getKey().substring( 0, 1 ) );
        }
    }
}
