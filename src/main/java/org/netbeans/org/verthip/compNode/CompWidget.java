/*
 * Draws a computational node as a yellow box: its name in bold, editable in place, sits above a
 * row holding a column of input pins on the left and a column of output pins on the right.
 * createSinkPin and createSourcePin build the pin widgets, and addPin places each one and records
 * its terminal on the CompNode model as a sink or source terminal. PinsCorrect brings the drawing
 * up to date by asking the CompConnectScene for pins for terminals that have none. The popup menu
 * adds input or output terminals through the scene's addTerminal.
 */
package org.netbeans.org.verthip.compNode;

import DataStructure.Node.CompNode.CompNode;
import DataStructure.Terminal;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.ArchScene.SinkPinWidget;
import org.netbeans.org.verthip.ArchScene.SourcePinWidget;
import org.netbeans.org.verthip.util.colours;
import org.netbeans.org.verthip.util.pinscorrectInterface;

/**
 * A node of the computational view, the twin of ArchWidget: the bold name on top and the input
 * and output pin columns below it.
 */
public class CompWidget extends Widget implements ActionListener, pinscorrectInterface {

    private LabelWidget nodeName;
    private Widget sourcePins;
    private Widget sinkPins;
    /**
     * A single uniform 4-pixel empty border, shared by the name label and the three pin
     * containers.
     */
    private static final Border BORDER_4 = BorderFactory.createEmptyBorder(4);
    private JPopupMenu popupMenu = new JPopupMenu();
    private Point popupMenuPosition = new Point(0, 0);
    /**
     * Built during field initialisation around a provider that returns the one shared popupMenu;
     * the constructor attaches it after both menu items are added.
     */
    private WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction(new nodePopupMenuProvider());
    protected CompNode model;
    protected CompConnectScene Scene;

    public CompWidget(CompConnectScene scene, CompNode model) {
        super(scene);
        Scene = scene;
        this.model = model;

        setLayout(LayoutFactory.createVerticalFlowLayout());
        setBackground(colours.myYellow);
        setOpaque(true);
        setCheckClipping(true);

        //the node name, edited in place
        nodeName = new LabelWidget(scene, model.getTheName());
        nodeName.setFont(scene.getDefaultFont().deriveFont(Font.BOLD));
        nodeName.setBorder(BORDER_4);
        // Lets the name be edited in a text field; LabelTextFieldEditor writes the result back to
        // both the label and the model.
        nodeName.getActions().addAction(ActionFactory.createInplaceEditorAction(new LabelTextFieldEditor()));
        addChild(nodeName);

        //inputs on the left, outputs on the right
        Widget pinsWidget = new Widget(scene);
        pinsWidget.setLayout(LayoutFactory.createHorizontalFlowLayout());
        pinsWidget.setBorder(BORDER_4);
        sinkPins = new Widget(scene);
        sinkPins.setLayout(LayoutFactory.createVerticalFlowLayout());
        sinkPins.setBorder(BORDER_4);
        pinsWidget.addChild(sinkPins);
        sourcePins = new Widget(scene);
        sourcePins.setLayout(LayoutFactory.createVerticalFlowLayout());
        sourcePins.setBorder(BORDER_4);
        pinsWidget.addChild(sourcePins);
        addChild(pinsWidget);

        JMenuItem menuItem2 = new JMenuItem("add new input terminal...");
        menuItem2.addActionListener(this);
        menuItem2.setActionCommand("newsink");
        popupMenu.add(menuItem2);
        JMenuItem menuItem1 = new JMenuItem("add new output terminal...");
        menuItem1.addActionListener(this);
        menuItem1.setActionCommand("newsource");
        popupMenu.add(menuItem1);
        getActions().addAction(popupMenuAction);
    }

    private class LabelTextFieldEditor implements TextFieldInplaceEditor {

        public boolean isEnabled(Widget widget) {
            return true;
        }

        public String getText(Widget widget) {
            return ((LabelWidget) widget).getLabel();
        }

        public void setText(Widget widget, String text) {
            ((LabelWidget) widget).setLabel(text);
            // The model's name follows each edit, and validate lays the scene out again because
            // the label's width may have changed.
            model.setTheName(text);
            getScene().validate();
        }
    }

    public Widget createSinkPin(Terminal member) {
        return new SinkPinWidget(Scene, member);
    }

    public Widget createSourcePin(Terminal member) {
        return new SourcePinWidget(Scene, member);
    }

    /**
     * Adding a pin also registers its terminal with the model, as ArchWidget does.
     */
    public void addPin(Widget memberWidget) {
        // Pins are told apart by widget class rather than by terminal direction: sink widgets go
        // to the left column and source widgets to the right.
        if (memberWidget instanceof SinkPinWidget) {
            sinkPins.addChild(memberWidget);
            model.addSinkTerminals(((SinkPinWidget) memberWidget).getPin());
        } else if (memberWidget instanceof SourcePinWidget) {
            sourcePins.addChild(memberWidget);
            model.addSourceTerminals(((SourcePinWidget) memberWidget).getPin());
        } else {
            // Any other widget type is only reported on standard error; it is neither drawn nor
            // registered with the model.
            System.err.println(" >> trying to add a pin that is not of correct widget type");
        }
    }

    /**
     * Draws a pin for each terminal the model holds and the scene does not show yet.
     */
    public void PinsCorrect() {
        // Returns at once when the scene has no pin collection for the node, or when every sink
        // and source terminal is already in it.
        if (Scene.getNodePins(model) != null && !Scene.getNodePins(model).containsAll(model.getSourceAndSinkTerminals())) {
            // Example: terminals in and out with a pin for in only; removing the pinned ones from
            // this copy leaves out, so exactly one pin is requested.
            ArrayList<Terminal> terms = new ArrayList<Terminal>(model.getSourceAndSinkTerminals());
            terms.removeAll(Scene.getNodePins(model));
            for (Iterator<Terminal> terminals = terms.iterator(); terminals.hasNext();) {
                Scene.addPin(model, terminals.next());
            }
        }
    }

    private class nodePopupMenuProvider implements PopupMenuProvider {

        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
            popupMenuPosition = localLocation;
            return popupMenu;
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Commands are compared case-sensitively with those set in the constructor; both kinds of
        // new terminal are named pin_new and differ only in direction.
        if (e.getActionCommand().equals("newsource")) {
            Scene.addTerminal(model, "pin_new", "source");
        } else if (e.getActionCommand().equals("newsink")) {
            Scene.addTerminal(model, "pin_new", "sink");
        }
        // Runs after any command, so the scene is laid out again once a terminal has been added.
        getScene().validate();
    }
}
