/*
 * Mutable holder for one permission row, read by GDPermissionAdapter on every bind; it keeps the
 * Drawable itself, not a resource id, so the image lives as long as the object.
 */
package com.gd.sdk.dto;

import android.graphics.drawable.Drawable;

/**
 * One row of the permission tips: the group's icon, title and description.
 */
public class GDPermissionInfo {

    private Drawable icon;
    private String title;
    private String description;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
