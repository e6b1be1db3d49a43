/*
 * Stand-in for the ad service, which is not rebuilt: shows no ads and lets every flow go on.
 */
package ads;

public interface AdCloseListener {
    void onAdClosed();
}
