// Stand-in for the Fabric crash-reporting service, which no registry here serves: with() takes
// the kits and starts no reporting.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * This takes any objects, whereas the real method accepts only Kit instances.
     */
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
