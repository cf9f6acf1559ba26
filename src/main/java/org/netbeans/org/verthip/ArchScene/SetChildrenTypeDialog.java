/*
 * Dialog that asks which kind of child view a node without one should get. Architecture or
 * Computational records that kind on the node and opens a fresh view window, while Cancel only
 * closes the dialog. Each button first hides and disposes the dialog through doClose and only then
 * acts on the node. Both views are opened with isNew set, so their windows install a new empty
 * container as the node's child.
 */
package org.netbeans.org.verthip.ArchScene;

import DataStructure.Node.ArchNode.ArchNode;

import org.netbeans.org.verthip.ArchSceneTopComponent;
import org.netbeans.org.verthip.CompNodesSceneTopComponent;

/**
 * Asks a node without a child view which kind it gets, sets it and opens the new empty view.
 */
public class SetChildrenTypeDialog extends javax.swing.JDialog {

    private ArchNode node;

    /** Creates new form SetChildrenTypeDialog */
    public SetChildrenTypeDialog(java.awt.Frame parent, boolean modal, ArchNode node) {
        super(parent, modal);
        // Must be set before initComponents, which reads the node's name for the message.
        this.node = node;
        initComponents();
        // Sizes the dialog to fit the label and the button row laid out by initComponents.
        pack();
    }

    private void initComponents() {
        messageLabel = new javax.swing.JLabel();
        archButton = new javax.swing.JButton();
        compButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window by its frame disposes it and leaves the node unchanged, the same
        // outcome as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        messageLabel.setText("The child view of " + node.getTheName() + " is not set yet. Define it as:");
        messageLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));

        archButton.setText("Architecture");
        archButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                archButtonActionPerformed(evt);
            }
        });

        compButton.setText("Computational");
        compButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                compButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        buttonPanel.add(archButton);
        buttonPanel.add(compButton);
        buttonPanel.add(cancelButton);

        // The message fills the centre of the content pane, and the right-aligned buttons sit
        // along its bottom edge.
        getContentPane().add(messageLabel, java.awt.BorderLayout.CENTER);
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
    }

    //as ArchWidget "defarch" does for a node whose children are not set
    private void archButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose();
        // Set before the window is built; the window's constructor, given isNew true, replaces any
        // existing child with a new empty ArchCont.
        node.setNodesChildren(ArchNode.ARCH);
        ArchSceneTopComponent tc = new ArchSceneTopComponent(node.getTheName(), node, true);
        tc.open();
        tc.requestActive();
    }

    //as ArchWidget "defcomp" does for a node whose children are not set
    private void compButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose();
        // Same order as for Architecture; with isNew true the window installs a new empty
        // CompNodeCont as the child.
        node.setNodesChildren(ArchNode.COMP);
        CompNodesSceneTopComponent tc = new CompNodesSceneTopComponent(node.getTheName(), node, true);
        tc.open();
        tc.requestActive();
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose();
    }

    private void doClose() {
        setVisible(false);
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton archButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton compButton;
    private javax.swing.JLabel messageLabel;
    // End of variables declaration
}
