/*
 * A Swing dialog that shows a text field filled with a given name, plus OK and Cancel buttons. The
 * caller shows the dialog, then reads getReturnStatus and getNewName once it has closed. OK,
 * Cancel and the window's close box all end in doClose. doClose records the status, then hides and
 * disposes the window. returnStatus starts as RET_CANCEL, and Enter in the field presses OK
 * because OK is the root pane's default button.
 */
package org.netbeans.org.verthip.util;

/**
 * Asks for a new name, starting from the current one.
 */
public class ChangeNameDialog extends javax.swing.JDialog {

    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;

    /** Creates new form ChangeNameDialog */
    public ChangeNameDialog(java.awt.Frame parent, boolean modal, String name) {
        // With modal true, a later setVisible(true) blocks the caller until doClose hides the
        // dialog.
        super(parent, modal);
        initComponents();
        // This must come after initComponents, because that is where nameTextField is created;
        // before it the field is still null.
        nameTextField.setText(name);
        // Sizing happens last so the layout uses the components' preferred sizes, including the
        // 20-column text field.
        pack();
    }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }

    public String getNewName() {
        // Returns whatever is in the field, even after Cancel, so callers should check
        // getReturnStatus first.
        return nameTextField.getText();
    }

    private void initComponents() {
        nameLabel = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField(20);
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle("Name");
        // Closing the window by its frame is treated exactly like pressing Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        nameLabel.setText("Name:");

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        javax.swing.JPanel namePanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        namePanel.add(nameLabel);
        namePanel.add(nameTextField);
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(namePanel, java.awt.BorderLayout.CENTER);
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
        // Pressing Enter anywhere in the dialog, the text field included, acts as a click on OK.
        getRootPane().setDefaultButton(okButton);
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_OK);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void doClose(int retStatus) {
        // The status is stored before hiding, so a modal caller that resumes when
        // setVisible(false) runs already reads the final value.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameTextField;
    private javax.swing.JButton okButton;
    // End of variables declaration

    private int returnStatus = RET_CANCEL;
}
