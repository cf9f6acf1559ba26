/*
 * Lists the clock domains passed in, takes a name and divider for a new domain, and reports one of
 * three outcomes through getReturnStatus. On OK it sets the public field selectedModel, either to
 * a newly built domain or to the selected list entry. Remove and Cancel close the dialog without
 * touching that field. The list given to the constructor is only read, and the dialog never writes
 * to it.
 */
package org.netbeans.org.verthip.ArchScene;

import DataStructure.Node.ClockDomain;

import java.util.ArrayList;

/**
 * Picks one of the project's clock domains or makes a new one from a name and a divider.
 * The caller adds the chosen domain to the project.
 */
public class ClockEditorDialog extends javax.swing.JDialog {

    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;
    /** A return status code - returned if Remove clock button has been pressed */
    public static final int RET_REMOVE = 2;

    /**
     * Public and null unless OK succeeds. On RET_REMOVE or RET_CANCEL it stays null, so the domain
     * to remove is not reported through it.
     */
    public ClockDomain selectedModel;

    /** Creates new form ClockEditorDialog */
    public ClockEditorDialog(java.awt.Frame parent, boolean modal,
            ArrayList<ClockDomain> domains, ClockDomain current) {
        super(parent, modal);
        initComponents();
        // A null list is allowed and leaves the list empty, so only a typed name can then satisfy
        // OK.
        if (domains != null) {
            for (ClockDomain domain : domains) {
                listModel.addElement(domain);
            }
        }
        // setSelectedValue looks the entry up with equals, which ClockDomain does not override.
        // Only the very same object as current is selected, and an equal-looking copy leaves
        // nothing selected.
        if (current != null) {
            clockList.setSelectedValue(current, true);
        }
        pack();
    }

    /** @return the return status of this dialog - one of RET_OK, RET_REMOVE or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }

    private void initComponents() {
        listModel = new javax.swing.DefaultListModel<ClockDomain>();
        clockList = new javax.swing.JList<ClockDomain>(listModel);
        nameLabel = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField(12);
        dividerLabel = new javax.swing.JLabel();
        // The divider starts at 1 and cannot go below it, so a new domain never gets a zero
        // divider.
        dividerSpinner = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
        okButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle("Clock Domain");
        // Closing the window goes through closeDialog, so it reports RET_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        clockList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        javax.swing.JScrollPane listScrollPane = new javax.swing.JScrollPane(clockList);
        listScrollPane.setPreferredSize(new java.awt.Dimension(250, 120));
        listScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Clock domains"));

        nameLabel.setText("New clock name:");
        dividerLabel.setText("Divider:");

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove clock");
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        javax.swing.JPanel newPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        newPanel.add(nameLabel);
        newPanel.add(nameTextField);
        newPanel.add(dividerLabel);
        newPanel.add(dividerSpinner);
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(cancelButton);
        javax.swing.JPanel southPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        southPanel.add(newPanel, java.awt.BorderLayout.NORTH);
        southPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(listScrollPane, java.awt.BorderLayout.CENTER);
        getContentPane().add(southPanel, java.awt.BorderLayout.SOUTH);
    }

    /**
     * A typed name makes a new domain; otherwise the selected one is taken. With neither the
     * dialog stays open.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // trim makes a name of only spaces count as empty, so OK falls back to the list selection.
        // A typed name is checked first: for example, "fast" with divider 4 builds
        // ClockDomain("fast", 4) even while a list row is selected.
        String name = nameTextField.getText().trim();
        if (name.length() > 0) {
            selectedModel = new ClockDomain(name, (Integer) dividerSpinner.getValue());
        } else if (clockList.getSelectedValue() != null) {
            selectedModel = clockList.getSelectedValue();
        } else {
            return;
        }
        doClose(RET_OK);
    }

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog removes nothing itself. It closes with RET_REMOVE whether or not a row is
        // selected.
        doClose(RET_REMOVE);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void doClose(int retStatus) {
        // The status is set before dispose, so a caller blocked on a modal setVisible(true) reads
        // the final value once that call returns.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton cancelButton;
    private javax.swing.JList<ClockDomain> clockList;
    private javax.swing.JLabel dividerLabel;
    private javax.swing.JSpinner dividerSpinner;
    private javax.swing.DefaultListModel<ClockDomain> listModel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameTextField;
    private javax.swing.JButton okButton;
    private javax.swing.JButton removeButton;
    // End of variables declaration

    private int returnStatus = RET_CANCEL;
}
