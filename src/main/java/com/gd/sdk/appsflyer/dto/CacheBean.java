/*
 * Holds one locally stored invite record: a callback bean, a reward bean and two flags showing
 * whether the callback and the reward have completed. Equality and hashing use only mEventKey, so
 * two records with the same key count as one.
 */
package com.gd.sdk.appsflyer.dto;

/**
 * 本地数据存储类
 *
 */

public class CacheBean {
    public boolean isCallback = false;
    public boolean isReward = false;
    public String mEventKey;

    public ActiveInviteCallbackBean mCallbackBean;
    public ActiveInviteRewardBean mRewardBean;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CacheBean cacheBean = (CacheBean) o;
        return mEventKey.equals(cacheBean.mEventKey);
    }

    @Override
    public int hashCode() {
        return mEventKey.hashCode();
    }

    @Override
    public String toString() {
        return "CacheBean{" +
                "mEventKey='" + mEventKey + '\'' +
                ", isCallback=" + isCallback +
                ", isReward=" + isReward +
                '}';
    }
}
