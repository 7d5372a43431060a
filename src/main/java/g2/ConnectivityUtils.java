/*
 * Reports whether the device has a usable network by asking ConnectivityManager for its active
 * network.
 */
package g2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {

    /** Whether there is an active, connected network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, so that case returns false instead of failing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
