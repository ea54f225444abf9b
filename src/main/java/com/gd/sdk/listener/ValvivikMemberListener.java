/*
 * One callback for logout; it carries no data.
 */
package com.gd.sdk.listener;

public interface ValvivikMemberListener {
    void onLogout();
}
