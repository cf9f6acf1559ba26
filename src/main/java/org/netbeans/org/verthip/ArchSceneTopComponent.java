package org.netbeans.org.verthip;

import DataStructure.Node.ArchNode.ArchCont;
import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Node.Node;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

import org.netbeans.org.verthip.ArchScene.ConnectScene;
import org.openide.windows.TopComponent;

/**
 * Window with the architecture view of a node's child: a ConnectScene over the node's ArchCont.
 */
public class ArchSceneTopComponent extends TopComponent {

    private Node node;

    /**
     * A new view, or a node without a child yet, gets a new empty ArchCont as the node's child.
     * The IO widgets are placed by setIOpos once the window has a size.
     */
    public ArchSceneTopComponent(String name, ArchNode node, boolean isNew) {
        this.node = node;
        // A child of another kind, such as a CompNodeContExp or CompNodeCont, is also replaced.
        // The old child is then no longer the node's child.
        if (isNew || !(node.getChild() instanceof ArchCont)) {
            ArchCont cont = new ArchCont();
            // The back link to the node is set before the container becomes its child.
            cont.setTheParent(node);
            node.setChild(cont);
        }
        // This cast holds because the branch above ensured an ArchCont.
        final ConnectScene scene = new ConnectScene((ArchCont) node.getChild());
        setName(name);
        setDisplayName(name);
        setLayout(new BorderLayout());
        add(new JScrollPane(scene.createView()), BorderLayout.CENTER);
        setPreferredSize(new Dimension(900, 600));
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Validates first so setIOpos sees current bounds, then validates again so the new
                // IO positions are laid out.
                scene.validate();
                scene.setIOpos(getSize());
                scene.validate();
            }
        });
    }

    /**
     * Identity, not equals: true only for this very node object.
     */
    public boolean isSameNode(Node node) {
        return this.node == node;
    }
}
