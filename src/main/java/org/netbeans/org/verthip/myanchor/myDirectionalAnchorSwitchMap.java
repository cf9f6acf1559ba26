/*
 * Builds a table, filled once when the class loads, that gives each directional anchor kind a case
 * number from 1 to 6.
 */
package org.netbeans.org.verthip.myanchor;

// Maps each directional anchor kind's ordinal to its switch case index.
class myDirectionalAnchorSwitchMap {
    /**
     * Sized from values(), so every kind has a slot; a kind not set below keeps 0, which matches
     * no case.
     */
    static final int[] KIND_SWITCH_MAP = new int[myAnchorFactory.myDirectionalAnchorKind.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant skips only that
        // slot.
        try {
            KIND_SWITCH_MAP[myAnchorFactory.myDirectionalAnchorKind.HORIZONTAL.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            KIND_SWITCH_MAP[myAnchorFactory.myDirectionalAnchorKind.VERTICAL.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            KIND_SWITCH_MAP[myAnchorFactory.myDirectionalAnchorKind.LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
        try {
            KIND_SWITCH_MAP[myAnchorFactory.myDirectionalAnchorKind.RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {}
        try {
            KIND_SWITCH_MAP[myAnchorFactory.myDirectionalAnchorKind.BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {}
        try {
            KIND_SWITCH_MAP[myAnchorFactory.myDirectionalAnchorKind.TOP.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {}
    }
}
