package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A state (location group) where a merchant has outlets.
 */
public class State {

    /**
     * The JSON key is group_name, but the field is called name.
     */
    @SerializedName(value = "group_name")
    public String name;
}
