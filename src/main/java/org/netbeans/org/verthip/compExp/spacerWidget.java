package org.netbeans.org.verthip.compExp;

import java.awt.Dimension;

import org.netbeans.api.visual.widget.Scene;

/*
 *  narrow empty column between an end widget and the clock cycles; its height follows the scene
 *  as an end widget's does
 */
public class spacerWidget extends endsWidget
{
    public spacerWidget(Scene scene)
    {
        super(scene);
        // Width 20 keeps the column narrow; 150 is only a minimum height.
        setMinimumSize(new Dimension(20,150));
        setOpaque(false);
    }
}
