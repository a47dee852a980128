package com.elnorix.PomeranianDogAG;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What this Android version offers for setting a wallpaper.
 */
public final class WallpaperHelper {
    /**
     * Whether a photo is handed to the system's "set as" chooser rather than set directly
     * (Gingerbread on).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether the system's wallpaper picker can be opened (API 16 on).
     */
    public static boolean hasPicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static void openPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
