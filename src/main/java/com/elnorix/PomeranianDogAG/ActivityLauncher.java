/*
 * Starts an activity for the given intent from the given activity.
 */
package com.elnorix.PomeranianDogAG;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
