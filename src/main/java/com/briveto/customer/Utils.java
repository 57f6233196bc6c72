package com.briveto.customer;

import android.content.Context;
import android.content.Intent;

public class Utils {

    /**
     * Starts the launch activity of the given package; false when the package has none.
     */
    public static boolean openInstalledApp(Context context, String packageName) {
        // Null when the package is absent or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
