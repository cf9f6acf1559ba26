package org.netbeans.org.verthip.ArchScene;

/**
 * Asks whether the node's child view is to be replaced with a new empty one.
 */
public class ChildAlreadySetDialog extends javax.swing.JDialog {

    /** A return status code - returned if No button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if Yes button has been pressed */
    public static final int RET_OK = 1;

    /** Creates new form ChildAlreadySetDialog */
    public ChildAlreadySetDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        pack();
    }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        // RET_CANCEL unless Yes was pressed; closing from the window frame also counts as No.
        return returnStatus;
    }

    private void initComponents() {
        messageLabel = new javax.swing.JLabel();
        yesButton = new javax.swing.JButton();
        noButton = new javax.swing.JButton();

        // Closing the window counts as No, so the child view is kept.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        messageLabel.setText("Replace the child view with a new empty one? The current child view will be lost.");
        // Leaves a 12-pixel margin on every side of the message.
        messageLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));

        yesButton.setText("Yes");
        yesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yesButtonActionPerformed(evt);
            }
        });

        noButton.setText("No");
        noButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noButtonActionPerformed(evt);
            }
        });

        javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        // Yes sits first and No to its right.
        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);

        getContentPane().add(messageLabel, java.awt.BorderLayout.CENTER);
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Yes tells the caller it may replace the child view.
     */
    private void yesButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_OK);
    }

    private void noButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void doClose(int retStatus) {
        // The status is set before hiding, so a modal caller sees it once its setVisible call
        // returns.
        returnStatus = retStatus;
        setVisible(false);
        // dispose releases the window; the status field stays readable afterwards.
        dispose();
    }

    // Variables declaration
    private javax.swing.JLabel messageLabel;
    private javax.swing.JButton noButton;
    private javax.swing.JButton yesButton;
    // End of variables declaration

    private int returnStatus = RET_CANCEL;
}
