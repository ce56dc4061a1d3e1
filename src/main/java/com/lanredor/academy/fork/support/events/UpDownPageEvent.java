/*
 * Carries one group index, set once by the constructor and without a setter.
 */
package com.lanredor.academy.fork.support.events;

public class UpDownPageEvent {

    private int groupIndex;

    public UpDownPageEvent(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }
}
