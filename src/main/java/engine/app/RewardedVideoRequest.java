/*
 * Holds the RewardedUtils instance and continue callback that the listener uses on completion.
 */
package engine.app;

class RewardedVideoRequest implements RewardedUtils.InAppDialog {
    public RewardedUtils utils;

    public RewardedUtils.RewardedContinueCallback callback;
}
