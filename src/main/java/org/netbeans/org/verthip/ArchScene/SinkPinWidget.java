package org.netbeans.org.verthip.ArchScene;

import DataStructure.Terminal;

import org.netbeans.api.visual.graph.GraphPinScene;

/**
 * An input pin: the arrow icon, then the name.
 */
public class SinkPinWidget extends PinWidget {

    public SinkPinWidget(GraphPinScene scene, Terminal pin) {
        super(scene, pin);
        // Child order is screen order: the icon is added before the name.
        addChild(icon);
        addChild(label);
    }
}
