package calneTix;

import DataStructure.JunctionBox;
import DataStructure.Node.Node;
import DataStructure.Terminal;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The type interface of a pin: a tree of the terminals on the pin's side with their types, and a
 * button that adds a terminal to that side. Outside, the side is the pin's node's terminals of the
 * pin's direction; inside (a pin of an IO widget), it is the list of the pin's junction box that
 * holds the pin.
 */
public class treeDialog extends JDialog {

    private Terminal pin;
    private boolean inside;
    private DefaultMutableTreeNode root;
    private DefaultTreeModel treeModel;
    private JTree tree;

    public treeDialog(Frame parent, boolean modal, Terminal pin, boolean inside) {
        super(parent, modal);
        this.pin = pin;
        this.inside = inside;

        // The root names the node of the pin's side and the pin's direction.
        root = new DefaultMutableTreeNode(getSideNode().getTheName() + " " + pin.getSourceOrSink() + " terminals");
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        // Filled only after the model exists, since fillTree reloads it.
        fillTree();

        JButton addButton = new JButton("add terminal");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addTerminal();
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(addButton);
        buttonPanel.add(closeButton);

        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    //the node the side's terminals belong to
    private Node getSideNode() {
        // Inside, the side is the box's node; throws if the pin has no container box.
        if (inside) {
            return pin.getContainerJunctionBox().getNode();
        }
        return pin.getParentNode();
    }

    //the terminals of the pin's side
    private ArrayList<Terminal> getSideTerminals() {
        if (inside) {
            JunctionBox box = pin.getContainerJunctionBox();
            // Whichever box list holds the pin decides the side; a pin in neither list falls to
            // the source list.
            if (box.getSinkTerminals().contains(pin)) {
                return box.getSinkTerminals();
            }
            return box.getSourceTerminals();
        }
        // Outside, a fresh filtered list is built, so changes to it do not reach the node.
        ArrayList<Terminal> side = new ArrayList<Terminal>();
        for (Terminal t : pin.getParentNode().getListOfTerminal()) {
            // A pin that is neither sink nor source takes the source branch and lists only
            // sources.
            if (pin.isSink() ? t.isSink() : t.isSource()) {
                side.add(t);
            }
        }
        return side;
    }

    private void fillTree() {
        // Rebuilt from scratch on every call, so repeated adds leave no stale rows.
        root.removeAllChildren();
        for (Terminal t : getSideTerminals()) {
            root.add(new DefaultMutableTreeNode(t.getName() + " : " + t.getDataType()));
        }
        // Without reload the tree does not learn of the changed children and shows the old rows.
        treeModel.reload();
        // Row 0 is the root; expanding it shows the terminals.
        tree.expandRow(0);
    }

    //the new terminal is drawn by the node widget's PinsCorrect once the dialog is closed
    private void addTerminal() {
        // Every new terminal gets this same name, with the pin's direction and parent node; the
        // name is not made unique.
        Terminal t = new Terminal(pin.getParentNode(), "pin_new", pin.getSourceOrSink());
        if (inside) {
            JunctionBox box = pin.getContainerJunctionBox();
            // This must pick the side the same way getSideTerminals does, or the refill will not
            // show the new terminal.
            if (box.getSinkTerminals().contains(pin)) {
                box.addSinkTerminals(t);
            } else {
                box.addSourceTerminals(t);
            }
        } else if (pin.isSink()) {
            pin.getParentNode().addSinkTerminals(t);
        } else {
            pin.getParentNode().addSourceTerminals(t);
        }
        fillTree();
    }
}
