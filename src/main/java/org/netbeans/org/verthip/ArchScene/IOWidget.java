/*
 * Shows the terminals of a TerminalNode as a light-blue vertical column headed by "Inputs" or
 * "Outputs", with one pin widget per terminal. Pins are requested from the ConnectScene through
 * scene.addPin. makePins asks for a pin for every terminal, while PinsCorrect asks only for
 * terminals that still lack one. The popup menu adds a terminal whose direction comes from the
 * same isIsSource flag that picked the heading, so the heading and the new pins agree.
 */
package org.netbeans.org.verthip.ArchScene;

import DataStructure.Node.ArchNode.TerminalNode;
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
import org.netbeans.org.verthip.util.colours;
import org.netbeans.org.verthip.util.pinscorrectInterface;

/**
 * Column of the terminals of an architecture view's container, the twin of CompIOWidget. The label
 * and the direction of new pins follow isIsSource.
 */
public class IOWidget extends Widget implements ActionListener,
        pinscorrectInterface {

    ConnectScene scene;
    TerminalNode model;
    //popup menu stuff
    private JPopupMenu popupMenu = new JPopupMenu();
    private Point popupMenuPosition = new Point(0, 0);
    /**
     * Built during field initialisation around one provider that returns the shared popupMenu on
     * every call; setupPopupMenu attaches it once the menu item exists.
     */
    private WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction(
            new widgetPopupMenuProvider());

    public IOWidget(ConnectScene scene, TerminalNode model) {
        super(scene);

        this.scene = scene;
        this.model = model;

        setLayout(LayoutFactory.createVerticalFlowLayout());
        setBackground(colours.lightBlue);
        setOpaque(true);
        setCheckClipping(true);

        //label tells which way the terminals point
        if (model.isIsSource()) {
            // Added before any pin, so in the vertical flow the heading stays above every pin
            // added later.
            addChild(new LabelWidget(scene, "Inputs"));
        } else {
            addChild(new LabelWidget(scene, "Outputs"));
        }

        setupPopupMenu();
    }

    public void makePins() {
        // Asks for a pin for every terminal, whether or not it is already drawn; PinsCorrect is
        // the variant that skips terminals that have a pin.
        Iterator<Terminal> terminals = model.getTerminals().iterator();
        while (terminals.hasNext()) {
            scene.addPin(model, terminals.next());
        }
    }

    public Widget createSinkPin(Terminal member) {
        return new SinkPinWidget(scene, member);
    }

    public Widget createSourcePin(Terminal member) {
        return new SourcePinWidget(scene, member);
    }

    public void addPin(Widget memberWidget) {
        addChild(memberWidget);
    }

    public void actionPerformed(ActionEvent e) {
        // Matched case-insensitively against the command set in setupPopupMenu.
        if (e.getActionCommand().equalsIgnoreCase("newterm")) {
            // A source node gets a "source" terminal and any other node gets a "sink" one; each
            // new terminal starts with the name pin_new.
            Terminal term = new Terminal(model, "pin_new", model.isIsSource() ? "source" : "sink");
            scene.addTerminal(model, term);
            model.addtoTerminals(term);
        }
    }

    /**
     * Adds pins only for terminals that have no pin yet; existing pins are kept.
     */
    public void PinsCorrect() {
        // Nothing happens unless both collections exist and containsAll, which compares with
        // equals, finds some terminal without a pin.
        if (model.getTerminals() != null && scene.getNodePins(model) != null
                && !scene.getNodePins(model).containsAll(model.getTerminals())) {
            // Example: terminals a, b and c with a pin for a only; removing the pinned ones from
            // this copy leaves b and c, which get pins, while a keeps its widget. Removing from
            // the copy leaves the collection the model returned untouched.
            ArrayList<Terminal> terms = new ArrayList<Terminal>(model.getTerminals());
            terms.removeAll(scene.getNodePins(model));
            Iterator<Terminal> terminals = terms.iterator();
            while (terminals.hasNext()) {
                scene.addPin(model, terminals.next());
            }
        }
    }

    private void setupPopupMenu() {
        JMenuItem menuItem1 = new JMenuItem("add new terminal ...");
        menuItem1.addActionListener(this);
        menuItem1.setActionCommand("newterm");
        popupMenu.add(menuItem1);
        getActions().addAction(popupMenuAction);
    }

    private class widgetPopupMenuProvider implements PopupMenuProvider {

        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
            popupMenuPosition = localLocation;
            return popupMenu;
        }
    }
}
