/*
 * Holds the outcome of fetching app requests: a numeric code, a message, a user id and the senders
 * as a set of DataBean.FromBean. It is a plain mutable holder, and the full constructor and the
 * setters store the given references as they are, with no checks or copies.
 */
package com.gd.sdk.invite;

import com.gd.sdk.dto.DataBean;

import java.util.Set;

public class GDFaceBookGetAppRequestsResult {

    private int code;
    private String message;
    private String fbUserId;
    /**
     * Because this is a Set, entries that FromBean's own equality treats as equal are kept only
     * once.
     */
    private Set<DataBean.FromBean> fromBeanSet;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public void setFromBeanSet(Set<DataBean.FromBean> fromBeanSet) {
        this.fromBeanSet = fromBeanSet;
    }

    public int getCode() {
        return code;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public Set<DataBean.FromBean> getFromBeanSet() {
        return fromBeanSet;
    }


    public String getMessage() {
        return message;
    }

    public GDFaceBookGetAppRequestsResult() {
    }

    public GDFaceBookGetAppRequestsResult(int code, String message, String fbUserId, Set<DataBean.FromBean> fromBeanSet) {
        this.code = code;
        this.message = message;
        this.fbUserId = fbUserId;
        this.fromBeanSet = fromBeanSet;
    }
}
