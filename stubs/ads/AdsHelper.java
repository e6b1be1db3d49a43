/*
 * Stand-in for the ad service, which is not rebuilt: shows no ads and lets every flow go on.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

public class AdsHelper {
    public static String adInterval = "3";

    public static void loadBanner(Context context, RelativeLayout container) {
    }

    public static void loadInterstitial(Context context) {
    }

    public static void showInterstitial(Activity activity, AdCloseListener listener) {
        listener.onAdClosed();
    }
}
