package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;

/**
 * A widget of the expression scene that starts in one clock cycle and may span several.
 */
public interface expressionSceneWidget {

    void setStartClockCycle(ClockCycle clockCC);

    /**
     * The end is returned as an int, while the start is set as a ClockCycle.
     */
    int getEndClockCycle();

    void extendPad();
}
