/*
 * Shows a terminal node's pins as one labelled column, headed "Inputs" for a source node and
 * "Outputs" otherwise. makePins passes every terminal of the CompTerminalNode to scene.addPin,
 * while PinsCorrect passes only the terminals the scene does not yet list as pins. createSinkPin,
 * createSourcePin and addPin build and attach pin widgets for their callers. The popup menu's
 * single item creates a new terminal named pin_new whose direction follows the node's.
 */
package org.netbeans.org.verthip.compNode;

import DataStructure.Node.CompNode.CompTerminalNode;
import DataStructure.Terminal;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.ArchScene.SinkPinWidget;
import org.netbeans.org.verthip.ArchScene.SourcePinWidget;
import org.netbeans.org.verthip.util.colours;
import org.netbeans.org.verthip.util.pinscorrectInterface;

public class CompIOWidget extends Widget implements ActionListener,
        pinscorrectInterface {

    CompScene scene;
    /**
     * Node whose terminals this column shows; isIsSource fixes both the heading and the kind of
     * any added terminal.
     */
    CompTerminalNode model;
    //popup menu stuff
    private JPopupMenu popupMenu = new JPopupMenu();
    private Point popupMenuPosition = new Point(0, 0);
    private WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction(
            new widgetPopupMenuProvider());

    /** Creates a new instance of CompIOWidget */
    public CompIOWidget(CompScene scene, CompTerminalNode model) {
        super(scene);

        this.scene = scene;
        this.model = model;

        setLayout(LayoutFactory.createVerticalFlowLayout());

        setBackground(colours.lightBlue);
        setOpaque(true);

        setCheckClipping(true);

        //label tells which way the terminals point
        if (model.isIsSource()) {
            addChild(new LabelWidget(scene, "Inputs"));
        } else {
            addChild(new LabelWidget(scene, "Outputs"));
        }

        setupPopupMenu();

    }

    /**
     * Passes every terminal in list order, with no check for pins the scene already has.
     */
    public void makePins() {
        Iterator<Terminal> terminals = model.getTerminals().iterator();
        while (terminals.hasNext()) {
            Terminal term = terminals.next();
            scene.addPin(model, term);
        }

    }

    public Widget createSinkPin(Terminal member) {
        SinkPinWidget pinWidget = new SinkPinWidget(scene, member);
        return pinWidget;
    }

    public Widget createSourcePin(Terminal member) {
        SourcePinWidget pinWidget = new SourcePinWidget(scene, member);
        return pinWidget;
    }

    public void addPin(Widget memberWidget) {
        addChild(memberWidget);
    }

    /**
     * Handles the "newterm" item. The terminal is registered with the scene, then added to the
     * model, then bound to the node's junction box; its kind is "source" or "sink" to match the
     * node.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("newterm")) {
            if (model.isIsSource()) {
                Terminal term = new Terminal(model, "pin_new", "source");
                scene.addTerminal(model, term);
                model.addtoTerminals(term);
                term.setContainerJunctionBox(model.getJunctionBox());
            } else {
                Terminal term = new Terminal(model, "pin_new", "sink");
                scene.addTerminal(model, term);
                model.addtoTerminals(term);
                term.setContainerJunctionBox(model.getJunctionBox());
            }
        }
    }

    /**
     * Adds pins only for the missing terminals. With terminals a, b, c and scene pins a, b and c
     * are passed to addPin. Nothing happens if the terminals or the scene's pin list are null.
     */
    public void PinsCorrect() {
        if (model.getTerminals() != null) {
            if (scene.getNodePins(model) != null) {
                if (!scene.getNodePins(model).containsAll(model.getTerminals())){
                    // A copy is needed because removeAll would otherwise strip terminals from the
                    // model's own list.
                    ArrayList<Terminal> terms = new ArrayList<Terminal>(model.getTerminals());
                    terms.removeAll(scene.getNodePins(model));
                    Iterator<Terminal> terminals = terms.iterator();
                    while (terminals.hasNext()) {
                        Terminal term = terminals.next();
                        scene.addPin(model, term);
                    }
                }
            }
        }
    }

    /**
     * Runs once from the constructor; the item's action command routes clicks to actionPerformed.
     */
    private void setupPopupMenu() {

        // Setup popup menu.
        JMenuItem menuItem1 = new JMenuItem("add new terminal ...");
        menuItem1.addActionListener(this);
        menuItem1.setActionCommand("newterm");

        popupMenu.add(menuItem1);
        // Add top level popup menu
        getActions().addAction(popupMenuAction);
    }

    private class widgetPopupMenuProvider implements PopupMenuProvider {

        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {

            // Keeps the click location and hands back the one menu built in setupPopupMenu.
            popupMenuPosition = localLocation;
            return popupMenu;

        }
    }
}
