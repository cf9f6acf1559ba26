package org.netbeans.org.verthip.compExp;

import DataStructure.Terminal;

/**
 * Output pin of the expression scene: the label first, then the arrow icon.
 */
public class SourcePinExpWidget extends PinExpWidget {

    public SourcePinExpWidget(CompExpScene scene, Terminal pin) {
        super(scene, pin);
        // The label, then the icon, the reverse of SinkPinExpWidget.
        addChild(label);
        addChild(icon);
    }
}
