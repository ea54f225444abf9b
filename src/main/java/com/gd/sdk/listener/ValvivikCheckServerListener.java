/*
 * One callback that hands over the checked Server.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface ValvivikCheckServerListener {
    void onCheckServer(Server server);
}
