/*
 * Displays an if-then-else block inside a clock-cycle expression scene as two stacked branch
 * widgets, one for the true path and one for the false path, with columns of pins placed over
 * them. Each terminal added from the popup menu becomes three linked pins: the outer pin, placed
 * in the false branch's start or end area, and a twin of the opposite direction for each branch.
 * Clock-cycle changes are passed to both branches. resize recomputes the block's size from the two
 * branches and then moves the pin columns to the branches' new edges. When the IfThenElse model
 * reports a new condition expression, it becomes the label of both branches.
 */
package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.CompNode.CompGroup.Control.IfThenElse;
import DataStructure.Terminal;
import DataStructure.TerminalMultiClock;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.util.colours;

public class IfThenElseWidget extends controlgroupWidget implements PropertyChangeListener, ActionListener {

    protected IfThenElse IFcondition;
    protected Widget container;
    protected Widget end;
    protected Widget trueend;
    protected Widget falseend;
    protected Widget endpad;
    protected Widget trueStart;
    protected Widget falseStart;
    private IfcontWidget true_control;
    private IfcontWidget false_control;
    /**
     * True only while addNewCCWidget is extending both branches; while it is set,
     * setNumberOfClockCycles skips its padding loops.
     */
    private boolean addingnewCCtoboth;
    private JPopupMenu popupMenu = new JPopupMenu();
    private Point popupMenuPosition = new Point(0, 0);
    private WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction(new nodePopupMenuProvider());

    public IfThenElseWidget(CompExpScene scene, IfThenElse theIFcondition) {
        super(scene);
        theScene = scene;
        this.IFcondition = theIFcondition;
        IFcondition.addPropertyChangeListener(this);
        // The layers are added bottom, middle, top, so later ones are drawn above earlier ones;
        // the branches go in the bottom layer and the pin columns in the middle layer.
        this.addChild(bottomLayer);
        this.addChild(midLayer);
        this.addChild(topLayer);
        setOpaque(true);
        setBackground(colours.myGreen);
        setMinimumSize(new Dimension(200, 100));
        //create the space to add the if control
        container = new Widget(scene);
        bottomLayer.setLayout(LayoutFactory.createHorizontalFlowLayout());
        bottomLayer.addChild(container);
        container.setLayout(LayoutFactory.createVerticalFlowLayout());


        // The boolean marks which branch each control represents; the true branch is added first,
        // so it sits above the false branch in the vertical layout.
        true_control = new IfcontWidget(scene, this, true);
        false_control = new IfcontWidget(scene, this, false);
        container.addChild(true_control);
        container.addChild(false_control);

        // The block's last cycle widget and its pad width are both taken from the true branch.
        lastCCWidget = true_control.getLastCCWidget();
        setPadWidth((true_control.pad.getMinimumSize().width));


        // These four columns sit in the middle layer: trueStart and falseStart hold the source
        // twins of outer sinks, and trueend and falseend hold the sink twins of outer sources.
        // Their positions are set explicitly, both by the pin methods and by relocate.
        trueend = new Widget(scene);
        trueend.setLayout(LayoutFactory.createVerticalFlowLayout());
        falseend = new Widget(scene);
        falseend.setLayout(LayoutFactory.createVerticalFlowLayout());
        trueStart = new Widget(scene);
        trueStart.setLayout(LayoutFactory.createVerticalFlowLayout());
        falseStart = new Widget(scene);
        falseStart.setLayout(LayoutFactory.createVerticalFlowLayout());
        midLayer.addChild(trueStart);
        midLayer.addChild(falseStart);
        midLayer.addChild(trueend);
        midLayer.addChild(falseend);

        topLayer.setLayout(LayoutFactory.createVerticalFlowLayout());

        setupPopupMenu();
    }

    /**
     * Sink terminals of this block get the if-else specific sink pin widget; createSourcePin does
     * the same for sources.
     */
    public Widget createSinkPin(Terminal member) {
        ifelseSinkPinWidget pinWidget = new ifelseSinkPinWidget(theScene, member);

        return pinWidget;
    }

    public Widget createSourcePin(Terminal member) {
        ifelseSourcePinWidget pinWidget = new ifelseSourcePinWidget(theScene, member);

        return pinWidget;
    }

    /**
     * Forces the member to be a source and adds it to the scene, then creates two sink twins with
     * the same name and parent for the branch ends. The casts require addTerminal to return the
     * if-else pin widgets for this block.
     */
    public void makeSourcePin(TerminalMultiClock member) {

        member.setSourceOrSink("source");
        ifelseSourcePinWidget source = (ifelseSourcePinWidget) theScene.addTerminal(IFcondition, member);
        TerminalMultiClock tem = new TerminalMultiClock(member.getParentNode(), member.getName(), "sink", false);
        ifelseSinkPinWidget truein = (ifelseSinkPinWidget) theScene.addTerminal(IFcondition, tem);
        TerminalMultiClock tem1 = new TerminalMultiClock(member.getParentNode(), member.getName(), "sink", false);
        ifelseSinkPinWidget falsein = (ifelseSinkPinWidget) theScene.addTerminal(IFcondition, tem1);

        // The outer source sits at the false branch's control end, and each sink twin goes into
        // its own end column.
        false_control.getControlend().addChild(source);
        trueend.addChild(truein);
        falseend.addChild(falsein);
        // Each end column sits 10 pixels left of the right edge of its branch's last cycle widget,
        // at the branch's mid height; e.g. a last widget at x 40 with width 120 puts the column at
        // x 150.
        trueend.setPreferredLocation(new Point(((true_control.lastCCWidget.getLocation().x + true_control.lastCCWidget.getBounds().width) - 10), true_control.getmid(this)));
        falseend.setPreferredLocation(new Point(((false_control.lastCCWidget.getLocation().x + false_control.lastCCWidget.getBounds().width) - 10), false_control.getmid(this)));

        //connect the pins together
        source.setAssociatedPins(truein, falsein);
        // Each pin is given the other two in rotation, so from any one of the three the remaining
        // pair can be reached.
        truein.setAssociatedPins(falsein, source);
        falsein.setAssociatedPins(source, truein);
    }

    /**
     * Mirror of makeSourcePin. The outer pin is a sink and the two source twins sit at the left x
     * of each branch's last cycle widget.
     */
    public void makeSinkPin(TerminalMultiClock member) {

        member.setSourceOrSink("sink");
        ifelseSinkPinWidget sink = (ifelseSinkPinWidget) theScene.addTerminal(IFcondition, member);
        TerminalMultiClock tem = new TerminalMultiClock(member.getParentNode(), member.getName(), "source", true);
        ifelseSourcePinWidget trueout = (ifelseSourcePinWidget) theScene.addTerminal(IFcondition, tem);
        TerminalMultiClock tem1 = new TerminalMultiClock(member.getParentNode(), member.getName(), "source", true);
        ifelseSourcePinWidget falseout = (ifelseSourcePinWidget) theScene.addTerminal(IFcondition, tem1);

        // The outer sink goes to the false branch's control start, and the source twins fill the
        // two start columns.
        false_control.getControlstart().addChild(sink);
        trueStart.addChild(trueout);
        falseStart.addChild(falseout);
        trueStart.setPreferredLocation(new Point(true_control.lastCCWidget.getLocation().x, true_control.getmid(this)));
        falseStart.setPreferredLocation(new Point(false_control.lastCCWidget.getLocation().x, false_control.getmid(this)));

        //connect the pins together
        sink.setAssociatedPins(trueout, falseout);
        trueout.setAssociatedPins(falseout, sink);
        falseout.setAssociatedPins(sink, trueout);
    }

    @Override
    public void addTempClock() {
        // Temporary clocks are added to and removed from both branches together, so the branches
        // stay aligned.
        true_control.addTempClock();
        false_control.addTempClock();
    }

    @Override
    public void RemoveTempClocks() {
        true_control.RemoveTempClocks();
        false_control.RemoveTempClocks();
    }

    @Override
    public Widget getEditor() {
        // This block offers no editor widget, and callers receive null.
        System.out.println("if then else widget get editior ");
        return null;



    }

    @Override
    public void addNewCCWidget(int cc) {
        // The flag brackets both branch calls, so that setNumberOfClockCycles, if it is reached
        // during them, does not pad the branches again.
        addingnewCCtoboth = true;

        true_control.addNewCCWidget(cc);
        false_control.addNewCCWidget(cc);
        addingnewCCtoboth = false;
    }

    public int getStartClockCycle() {
        return IFcondition.getStartClockCycle();
    }

    public void setStartClockCycle(ClockCycle clockCC) {
        // The shift is the new cycle minus the old start; e.g. moving from cycle 3 into cycle 7
        // gives 4. The model is reparented to the new cycle first, then both branches move their
        // clocks by that amount.
        int dif = clockCC.getClockCycle() - IFcondition.getStartClockCycle();
        System.out.println("difference " + dif);
        IFcondition.setTheParent(clockCC);
        IFcondition.setStartClockCycle(clockCC.getClockCycle());

        true_control.changeClocks(dif);
        false_control.changeClocks(dif);

    }

    public int getEndClockCycle() {

        return IFcondition.getEndClockCycle();
    }

    public int getNumberOfClockCycles() {
        return IFcondition.getNumberOfClockCycles();
    }

    /**
     * Each loop ends only when addNewCCWidget reduces that branch's difference to zero or below.
     * With number 6 and a difference of 2, the branch's fifth cycle (start + 4) is added first.
     */
    public void setNumberOfClockCycles(int number) {
        IFcondition.setNumberOfClockCycles(number);
        // Each branch is padded separately, because the two branches can lack different numbers of
        // cycles.
        if (!addingnewCCtoboth) {
            while (true_control.diffbetweenNumberofClockCycle() > 0) {
                true_control.addNewCCWidget(getStartClockCycle() + number - true_control.diffbetweenNumberofClockCycle());

            }
            while (false_control.diffbetweenNumberofClockCycle() > 0) {
                false_control.addNewCCWidget(getStartClockCycle() + number - false_control.diffbetweenNumberofClockCycle());

            }
        }
    }

    public void extendPad() {
        true_control.extendPad();
        false_control.extendPad();
        // Extending the pads changes the branch widths, so the pin columns must be moved to the
        // new edges.
        relocate();
    }

    private void relocate() {
        // Unlike the pin methods, these positions use the branch widgets' own bounds rather than
        // their last cycle widgets: end columns sit 10 pixels inside the right edge and start
        // columns at the left edge.
        trueend.setPreferredLocation(new Point(true_control.getLocation().x + true_control.getBounds().width - 10, true_control.getmid(this)));
        falseend.setPreferredLocation(new Point(false_control.getLocation().x + false_control.getBounds().width - 10, false_control.getmid(this)));
        trueStart.setPreferredLocation(new Point(true_control.getLocation().x, true_control.getmid(this)));
        falseStart.setPreferredLocation(new Point(false_control.getLocation().x, false_control.getmid(this)));
    }

    @Override
    public void resize() {
        // Order matters here: the branches resize and the scene validates so their bounds are
        // current before setMinMax and relocate read them, and the second validate lays out the
        // new size and positions.
        super.resize();
        true_control.resize();
        false_control.resize();
        theScene.validate();
        setMinMax();
        relocate();

        theScene.validate();

    }

    public void setMinMax() {
        // Width is taken from the wider branch, using preferred sizes when both branches have one
        // and client areas otherwise; height is the sum of the client heights because the branches
        // are stacked. E.g. branches of 120x40 and 150x60 give 150x100.
        int width = 0;
        if ((true_control.getPreferredSize() != null) && (false_control.getPreferredSize() != null)) {
            width = true_control.getPreferredSize().width > false_control.getPreferredSize().width ? true_control.getPreferredSize().width : false_control.getPreferredSize().width;
        } else {
            width = true_control.getClientArea().width > false_control.getClientArea().width ? true_control.getClientArea().width : false_control.getClientArea().width;
        }
        int height = true_control.getClientArea().height + false_control.getClientArea().height;

        // Setting the minimum, preferred and maximum to one size locks the block at exactly that
        // size.
        setMaximumSize(new Dimension(width, height));
        setPreferredSize(new Dimension(width, height));
        setMinimumSize(new Dimension(width, height));
    }

    public void propertyChange(final PropertyChangeEvent evt) {

        // Only the condition expression property is handled, matched without regard to case; its
        // new value is cast to String and shown on both branches.
        if (evt.getPropertyName().equalsIgnoreCase("theConditionalExpression")) {
            false_control.setLabel((String) evt.getNewValue());
            true_control.setLabel((String) evt.getNewValue());
        }

    }

    /**
     * The command strings set here are the ones matched in actionPerformed.
     */
    private void setupPopupMenu() {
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

    private class nodePopupMenuProvider implements PopupMenuProvider {

        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
            // Returns the same menu on every request and records the point where it was opened.
            popupMenuPosition = localLocation;
            return popupMenu;
        }
    }

    /**
     * Each new terminal gets a fixed default name and has this block as its parent; resize then
     * fits the block to the added pins. Any other command does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        TerminalMultiClock out = null;
        if (e.getActionCommand().equals("newsource")) {
            System.out.println("-> if newsource");
            out = new TerminalMultiClock(IFcondition, "new_out", "source", false);
            makeSourcePin(out);
            resize();
        } else if (e.getActionCommand().equals("newsink")) {
            System.out.println("-> if newsink");
            out = new TerminalMultiClock(IFcondition, "new_in", "sink", true);
            makeSinkPin(out);
            resize();
        }
    }
}
