/*
 * One callback with the logged-in User and a Server.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

public interface ValvivikLoginListener {
    void onLogin(User user, Server server);
}
