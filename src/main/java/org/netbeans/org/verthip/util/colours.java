package org.netbeans.org.verthip.util;

import java.awt.Color;

/**
 * The light pastel shades the widgets are painted with.
 */
public class colours {

    //blues for the IO widgets and the pipelines
    public static final Color lightBlue = new Color(204, 224, 255);
    /**
     * A paler partner of lightBlue, about halfway between it and white.
     */
    public static final Color lighterBlue = new Color(228, 238, 255);
    public static final Color myBlue = new Color(153, 187, 238);
    //greens for the if else groups
    public static final Color myGreen = new Color(196, 236, 196);
    /**
     * A paler partner of myGreen, about halfway between it and white.
     */
    public static final Color lightgreen = new Color(226, 247, 226);
    //yellow for the nodes
    public static final Color myYellow = new Color(255, 255, 204);
    //lilac for the while loops
    public static final Color whileColour = new Color(228, 208, 244);
    /**
     * Halfway between whileColour and white, channel by channel: (228 + 255) / 2 rounds to 242.
     */
    public static final Color lightwhileColour = new Color(242, 232, 250);
}
