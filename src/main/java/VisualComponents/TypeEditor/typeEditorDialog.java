/*
 * Shows the project's types in a single-selection list, lets the user build a fixed-point type
 * from two spinners, and records the picked type on OK. The constructor fills the list model from
 * the passed list and preselects the pin's current type when the pin has a valid one; a null pin
 * is accepted. The caller shows the dialog, then reads getReturnStatus and, on RET_OK,
 * getSelected_type. Cancel or closing the window leaves the status RET_CANCEL and the selected
 * type null.
 */
package VisualComponents.TypeEditor;

import DataStructure.Terminal;
import DataStructure.Type.BasicType;

import java.util.ArrayList;

/**
 * Picks the type of a terminal from the project's types, or makes a new fixed-point type and
 * adds it to the project's list.
 */
public class typeEditorDialog extends javax.swing.JDialog {

    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;

    //the project's own list, so a new type is kept
    private ArrayList<DataStructure.Type.Type> types;

    /**
     * Stays null until OK is pressed with a row selected.
     */
    private DataStructure.Type.Type selected_type;

    /** Creates new form typeEditorDialog */
    public typeEditorDialog(java.awt.Frame parent, boolean modal,
            ArrayList<DataStructure.Type.Type> types, Terminal pin) {
        super(parent, modal);
        this.types = types;
        initComponents();
        for (DataStructure.Type.Type type : types) {
            listModel.addElement(type);
        }
        // setSelectedValue finds the row by equals, so a BasicType matches an equal entry in the
        // list. The isTypeValid check keeps an unset Type, which could only match itself, from
        // being looked up.
        if (pin != null && pin.isTypeValid()) {
            typeList.setSelectedValue(pin.getDataType(), true);
        }
        pack();
    }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }

    public DataStructure.Type.Type getSelected_type() {
        return selected_type;
    }

    private void initComponents() {
        listModel = new javax.swing.DefaultListModel<DataStructure.Type.Type>();
        typeList = new javax.swing.JList<DataStructure.Type.Type>(listModel);
        widthLabel = new javax.swing.JLabel();
        // The width starts at 16 and cannot go below 1. The spinner holds Integer values, which
        // the new-type handler casts.
        widthSpinner = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(16, 1, Integer.MAX_VALUE, 1));
        fractionLabel = new javax.swing.JLabel();
        // The fraction starts at 0 and is bounded only by this spinner, from 0 upward.
        fractionSpinner = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        newTypeButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle("Type");
        // Closing the window goes through closeDialog, so it reports RET_CANCEL just like the
        // Cancel button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        typeList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        javax.swing.JScrollPane listScrollPane = new javax.swing.JScrollPane(typeList);
        listScrollPane.setPreferredSize(new java.awt.Dimension(250, 150));
        listScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Project types"));

        widthLabel.setText("Width:");
        fractionLabel.setText("Fraction:");

        newTypeButton.setText("New type");
        newTypeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newTypeButtonActionPerformed(evt);
            }
        });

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

        javax.swing.JPanel newPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        newPanel.add(widthLabel);
        newPanel.add(widthSpinner);
        newPanel.add(fractionLabel);
        newPanel.add(fractionSpinner);
        newPanel.add(newTypeButton);
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        javax.swing.JPanel southPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        southPanel.add(newPanel, java.awt.BorderLayout.NORTH);
        southPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(listScrollPane, java.awt.BorderLayout.CENTER);
        getContentPane().add(southPanel, java.awt.BorderLayout.SOUTH);
    }

    /**
     * An equal type already in the list is selected instead of being added twice.
     */
    private void newTypeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        DataStructure.Type.Type type = new BasicType((Integer) widthSpinner.getValue(),
                (Integer) fractionSpinner.getValue());
        // contains relies on BasicType.equals, which compares width and fraction. For example,
        // choosing width 16 and fraction 4 a second time matches the earlier fixed(16,4) even
        // though it is a different object.
        if (!types.contains(type)) {
            // The add happens at once, before OK, so Cancel or closing the window does not undo
            // it. The model receives the same object, which keeps the list and the model in step.
            types.add(type);
            listModel.addElement(type);
        }
        typeList.setSelectedValue(type, true);
    }

    //with nothing selected the dialog stays open
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (typeList.getSelectedValue() == null) {
            return;
        }
        selected_type = typeList.getSelectedValue();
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
        // The status is set before dispose, so a caller blocked on a modal setVisible(true) reads
        // the final value once that call returns.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel fractionLabel;
    private javax.swing.JSpinner fractionSpinner;
    private javax.swing.DefaultListModel<DataStructure.Type.Type> listModel;
    private javax.swing.JButton newTypeButton;
    private javax.swing.JButton okButton;
    private javax.swing.JList<DataStructure.Type.Type> typeList;
    private javax.swing.JLabel widthLabel;
    private javax.swing.JSpinner widthSpinner;
    // End of variables declaration

    private int returnStatus = RET_CANCEL;
}
