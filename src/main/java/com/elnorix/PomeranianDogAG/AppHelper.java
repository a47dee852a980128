package com.elnorix.PomeranianDogAG;

import android.content.Context;

public final class AppHelper {
    /**
     * The index of the app's theme; this app has a single theme, index 0.
     */
    public static int getThemeIndex(Context context) {
        return 0;
    }
}
