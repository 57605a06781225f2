/*
 * Describes a fragment navigation request as four immutable values and converts it to and from
 * JSON through one shared Gson instance, so a request can be passed as a string and rebuilt later.
 */
package com.zensaren.stica.utils;

import com.google.gson.Gson;

public class PushNavigationFragmentDescription {

    private static final Gson gson = new Gson();

    public final String fragmentName;
    public final boolean addToBackStack;
    public final boolean animated;
    public final boolean clearStack;

    /**
     * The shorter constructors chain down to the full one, setting every omitted flag to false.
     */
    public PushNavigationFragmentDescription(String fragmentName) {
        this(fragmentName, false);
    }

    public PushNavigationFragmentDescription(String fragmentName, boolean addToBackStack) {
        this(fragmentName, addToBackStack, false);
    }

    public PushNavigationFragmentDescription(String fragmentName, boolean addToBackStack, boolean animated) {
        this(fragmentName, addToBackStack, animated, false);
    }

    public PushNavigationFragmentDescription(String fragmentName, boolean addToBackStack, boolean animated, boolean clearStack) {
        this.fragmentName = fragmentName;
        this.addToBackStack = addToBackStack;
        this.animated = animated;
        this.clearStack = clearStack;
    }

    /**
     * Gson fills the fields directly without calling these constructors, so flags absent from the
     * JSON stay false and a missing name stays null.
     */
    public static PushNavigationFragmentDescription fromJson(String json) {
        return gson.fromJson(json, PushNavigationFragmentDescription.class);
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
