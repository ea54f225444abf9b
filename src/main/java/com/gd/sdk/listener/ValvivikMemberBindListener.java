/*
 * Two callbacks without data: one for closing, one for logout.
 */
package com.gd.sdk.listener;

public interface ValvivikMemberBindListener {
    void onClose();

    void onLogout();
}
