/*
 * Implemented by the game and registered through U8Platform.init. U8SDK passes it the init, login,
 * account switch, logout, pay and callFunc results, with its CODE_SUCCESS (1) or CODE_FAIL (0) as
 * code.
 */
package com.raldeto.sdk.platform;

import com.raldeto.sdk.ProductQueryResult;
import com.raldeto.sdk.verify.UToken;

import java.util.List;

/**
 * The game's listener for the results of the U8 SDK.
 */
public interface U8InitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken data);

    void onSwitchAccount(UToken data);

    void onLogout();

    void onForceRelogin();

    void onPayResult(int code, String msg);

    void onProductQueryResult(List<ProductQueryResult> result);

    void onCallFuncResult(int code, String msg);
}
