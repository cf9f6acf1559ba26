package org.netbeans.org.verthip.compNode;

import DataStructure.Link;
import DataStructure.Node.CompNode.CompNode;
import DataStructure.Terminal;

import java.awt.Dimension;

import org.netbeans.api.visual.graph.GraphPinScene;
import org.netbeans.api.visual.widget.Widget;

/**
 * The scenes over computational nodes: the node view and the expression view.
 */
public abstract class CompScene extends GraphPinScene<CompNode, Link, Terminal> {

    public abstract void createSceneObjects();

    /**
     * Takes the window size, passed on every resize, to place the IO widgets.
     */
    public abstract void setIOpos(Dimension size);

    /**
     * Returns the widget made for the new terminal.
     */
    public abstract Widget addTerminal(CompNode node, Terminal terminal);
}
