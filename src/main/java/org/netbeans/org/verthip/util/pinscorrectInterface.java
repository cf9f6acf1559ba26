package org.netbeans.org.verthip.util;

/**
 * A widget that draws a pin for each terminal of its model that it does not show yet.
 */
public interface pinscorrectInterface {

    /**
     * Adds only the missing pins, so pins already drawn stay as they are.
     */
    void PinsCorrect();
}
