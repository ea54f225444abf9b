/*
 * One callback that reports only whether the reward request succeeded.
 */
package com.gd.sdk.listener;

public interface ValvivikInvitationRewardsListener {
    void onRewardResult(boolean isSuccess);
}
