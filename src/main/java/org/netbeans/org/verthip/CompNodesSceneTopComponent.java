package org.netbeans.org.verthip;

import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Node.CompNode.CompNode;
import DataStructure.Node.CompNode.CompNodeCont;
import DataStructure.Node.CompNode.CompNodeContExp;
import DataStructure.Node.Node;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.netbeans.org.verthip.compExp.CompExpScene;
import org.netbeans.org.verthip.compNode.CompConnectScene;
import org.openide.windows.TopComponent;

/**
 * Window with a computational view: the CompConnectScene of an architecture node's child, or the
 * expression view (CompExpScene) of a computational node.
 */
public class CompNodesSceneTopComponent extends TopComponent {

    private Node node;

    /**
     * A new view, or a node without a child yet, gets a new empty CompNodeCont as the node's child.
     * The IO widgets are placed by setIOpos once the window has a size.
     */
    public CompNodesSceneTopComponent(String name, ArchNode node, boolean isNew) {
        // As in ArchSceneTopComponent, isNew or a child of another kind means a fresh empty
        // container replaces the child.
        if (isNew || !(node.getChild() instanceof CompNodeCont)) {
            CompNodeCont cont = new CompNodeCont();
            cont.setTheParent(node);
            node.setChild(cont);
        }
        // This cast holds because of the branch above.
        final CompConnectScene scene = new CompConnectScene((CompNodeCont) node.getChild());
        show(name, node, scene.createView());
        // Only this constructor places the IO widgets on resize; the expression view gets no such
        // listener.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                scene.validate();
                scene.setIOpos(getSize());
                scene.validate();
            }
        });
    }

    /**
     * The expression view of a computational node, over its CompNodeContExp child, made on first
     * use.
     */
    public CompNodesSceneTopComponent(String name, CompNode node) {
        // There is no isNew flag here: an existing CompNodeContExp is reused, and one is created
        // only when missing.
        if (!(node.getChild() instanceof CompNodeContExp)) {
            CompNodeContExp cont = new CompNodeContExp();
            cont.setTheParent(node);
            node.setChild(cont);
        }
        show(name, node, new CompExpScene((CompNodeContExp) node.getChild()).createView());
    }

    /**
     * Shared by both constructors; this is where the node that isSameNode compares against gets
     * set.
     */
    private void show(String name, Node node, JComponent view) {
        this.node = node;
        setName(name);
        setDisplayName(name);
        setLayout(new BorderLayout());
        add(new JScrollPane(view), BorderLayout.CENTER);
        setPreferredSize(new Dimension(900, 600));
    }

    /**
     * Identity comparison, as in ArchSceneTopComponent.
     */
    public boolean isSameNode(Node node) {
        return this.node == node;
    }
}
