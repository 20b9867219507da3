package engine.app;

/**
 * Holds the utils instance and continue callback used by the reward listener.
 */
class RewardedUtils$1 implements RewardedUtils.InAppDialog {
    public RewardedUtils utils;

    public RewardedUtils.RewardedContinueCallback callback;
}
