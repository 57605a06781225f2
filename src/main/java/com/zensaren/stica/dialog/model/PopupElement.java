package com.zensaren.stica.dialog.model;

import java.io.Serializable;

/**
 * Carries a label resource id and an icon resource id for one entry in a popup list.
 */
public class PopupElement implements Serializable {
    public int labelResource;
    public int iconResource;

    public PopupElement(int labelResource, int iconResource) {
        this.labelResource = labelResource;
        this.iconResource = iconResource;
    }

}
