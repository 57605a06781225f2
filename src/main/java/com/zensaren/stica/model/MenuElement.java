package com.zensaren.stica.model;

/**
 * One entry of the side menu or of the floating action menu: a string resource for its name and a
 * drawable resource for its icon. The name resource also identifies the entry.
 */
public class MenuElement {
    /**
     * This value is the entry's identity, so two entries must not share a name resource.
     */
    public int nameResource;
    public int iconResource;

    public MenuElement(int nameResource, int iconResource) {
        this.nameResource = nameResource;
        this.iconResource = iconResource;
    }
}
