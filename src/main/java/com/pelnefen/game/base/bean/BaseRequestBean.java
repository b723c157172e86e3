/*
 * Base of request bodies; it holds the app id that subclasses share, which can only be set.
 */
package com.pelnefen.game.base.bean;

public class BaseRequestBean {
    private String app_id;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
