/*
 * Carries one analytics event from the game to the user plugin's trackEvent through
 * U8Platform.trackEvent. Only the event type and the map can be read back.
 */
package com.raldeto.sdk;

import java.util.Map;

/**
 * An event the game reports; its values are in paramMap.
 */
public class ReportParams {

    private String eventType;
    private String orderId;
    private String currency;
    private String price;
    /**
     * The caller's map is stored by reference, not copied, so later changes to it show through
     * getParamMap; null until setParamMap runs.
     */
    private Map<String, Object> paramMap;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }
}
