/*
 * Carries how many fragments to pop; the no-argument constructor keeps the default of one.
 */
package com.zensaren.stica.event;

public class PopFragmentEvent {
    private int popCount = 1;

    public PopFragmentEvent() {
    }

    public PopFragmentEvent(int popCount) {
        this.popCount = popCount;
    }

    public int getPopCount() {
        return popCount;
    }
}
