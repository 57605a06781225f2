/*
 * A callback that lets an implementer switch to a given HuntMode.
 */
package com.zensaren.stica.utils.mode;

public interface HuntModeChangeable {
    public void changeHuntMode(HuntMode mode);
}
