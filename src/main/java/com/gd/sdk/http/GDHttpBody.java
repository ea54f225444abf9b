/*
 * Holds the description of one HTTP request: request type, URL, body, header and combined data
 * maps, plus two flags. It has plain setters and getters and a toString that lists every field for
 * logging. GDDownload fills only the URL when it passes a failure to GDHttpError.
 */
package com.gd.sdk.http;

import java.util.Map;

public class GDHttpBody {

    private int requestType; //請求類型 Get/ Post
    private String url;
    private Map<String, String> bodyMap;    //BODY參數
    private Map<String, String> headerMap;  //頭部參數
    private Map<String, String> dataMap;  //儲存全部請求參數

    /**
     * False by default, so the retry option stays off unless setShowRetry(true) is called.
     */
    private boolean showRetry = false;  //是否顯示重試(顯示重試、隱藏重試) 默認關閉對話
    /**
     * Also false until set.
     */
    private boolean isHandlerService;    //是否需要處理業務

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBodyMap(Map<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public void setDataMap(Map<String, String> dataMap) {

        this.dataMap = dataMap;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    public void setHandlerService(boolean handlerService) {
        isHandlerService = handlerService;
    }

    public Map<String, String> getBodyMap() {
        return bodyMap;
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHandlerService() {
        return isHandlerService;
    }

    public boolean isShowRetry() {
        return showRetry;
    }

    @Override
    public String toString() {
        return "GDHttpBody [requestType=" + requestType + ", url=" + url + ", bodyMap=" + bodyMap + ", headerMap="
                + headerMap + ", dataMap=" + dataMap + ", showRetry=" + showRetry + ", isHandlerService="
                + isHandlerService + "]";
    }

}
