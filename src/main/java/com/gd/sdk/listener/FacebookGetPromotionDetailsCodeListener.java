/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.gd.sdk.listener;

public interface FacebookGetPromotionDetailsCodeListener {
}
