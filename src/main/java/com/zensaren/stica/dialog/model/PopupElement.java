package com.zensaren.stica.dialog.model;

import java.io.Serializable;

/**
 * Carries an icon resource id and a label resource id for one entry in a popup list.
 */
public class PopupElement implements Serializable {
    public int iconResource;
    public int labelResource;

    public PopupElement(int iconResource, int labelResource) {
        this.iconResource = iconResource;
        this.labelResource = labelResource;
    }

}
