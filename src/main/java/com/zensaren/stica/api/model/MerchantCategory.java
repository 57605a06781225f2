package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A business category of the hunt, with its icons for the selected and unselected state.
 */
public class MerchantCategory {

    public String tid;

    public String name;

    @SerializedName(value = "stica_icon")
    public String sticaIcon;

    /**
     * Icon for the unselected state. Gson leaves it null when the reply omits it.
     */
    @SerializedName(value = "stica_icon_off")
    public String sticaIconOff;
}
