/*
 * Stand-in for the ad network's banner helper: there is no ad network here, so it shows no ad
 * and leaves the banner layout empty.
 */
package com.elnorix.PomeranianDogAG;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    public static void loadBannerAd(Activity activity, LinearLayout adLayout) {
    }
}
