package org.netbeans.org.verthip.ArchScene;

import DataStructure.Terminal;

import org.netbeans.api.visual.graph.GraphPinScene;

/**
 * An output pin: the name, then the arrow icon.
 */
public class SourcePinWidget extends PinWidget {

    public SourcePinWidget(GraphPinScene scene, Terminal pin) {
        super(scene, pin);
        // Name before icon, the reverse of SinkPinWidget.
        addChild(label);
        addChild(icon);
    }
}
