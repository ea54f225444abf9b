/*
 * Two callbacks: a Server on success, or a failure message string.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface ValvivikCheckServerControlByGameListener {
    void onCheckServerSuccess(Server server);

    void onCheckServerFail(String failMsg);
}
