package org.netbeans.org.verthip.compExp;

import DataStructure.Terminal;

/**
 * Input pin of the expression scene: the arrow icon first, then the label.
 */
public class SinkPinExpWidget extends PinExpWidget {

    public SinkPinExpWidget(CompExpScene scene, Terminal pin) {
        super(scene, pin);
        // Screen order follows child order: the icon, then the label.
        addChild(icon);
        addChild(label);
    }
}
