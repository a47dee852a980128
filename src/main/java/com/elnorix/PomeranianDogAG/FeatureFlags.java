package com.elnorix.PomeranianDogAG;

/**
 * Build-time switches. The one flag, when enabled, turns the wallpaper option off; this app
 * offers it.
 */
public final class FeatureFlags {
    public static boolean isEnabled() {
        return false;
    }
}
