/*
 * Draws a pipeline as a widget: a caption with rows of arrow cells, a phase slider, and a layered
 * area whose editor row holds one pipelineClockWidget per clock cycle. The constructor caps the
 * slider range at the clock divider or the cycle count. It then adds scene clock nodes until they
 * cover the pipeline's last cycle, and builds the clock widgets and arrow rows. Moving the slider
 * writes the phase into the PipelineCont and rebuilds the arrow rows. setCalculateWidth supplies
 * the pixel width of one column; until it is called that width is 0, and setMinMaxSize and
 * createPipelineIcons size the pad, slider and cells from it.
 */
package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.CompNode.CompGroup.PipelineCont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.ComponentWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.util.colours;

public class pipelineWidget extends controlgroupWidget implements
        ChangeListener, ActionListener, PropertyChangeListener {

    //this is how much other stuff is taking up in pixels;
    final int hack = 7;
    //this is the size in pixels of the left offset of the pipeline cells
    public static final int offset = 20;

    /**
     * Model shared with each pipelineClockWidget through its ClockCycle; every size and phase
     * query reads it live.
     */
    protected PipelineCont pipeline;
    protected ComponentWidget componentWidget;
    private pipelineWidget widget = this;
    private Widget top;
    private Widget control;
    private Widget editor;
    private Widget pad;
    private Widget container;
    private JSlider slider;
    /**
     * Slider maximum. The constructor takes the clock divider capped at the cycle count;
     * setNumberOfClockCycles later resets it to the plain cycle count.
     */
    private int maxPhase = 0;
    //value for the calculated size in pixels of one column
    private int width = 0;
    //popup menu stuff
    protected JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Overwritten with the click location each time the popup provider is asked for the menu.
     */
    protected Point popupMenuPosition = new Point(0, 0);
    protected WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction(
            new nodePopupMenuProvider());

    /** Creates a new instance of pipelineWidget */
    public pipelineWidget(CompExpScene scene, PipelineCont pipeline) {
        super(scene);

        theScene = scene;
        this.pipeline = pipeline;

        setOpaque(true);

        setBackground(colours.lightBlue);
        setLayout(LayoutFactory.createVerticalFlowLayout());

        setBorder(BorderFactory.createLineBorder(1, colours.lightBlue));

        //check the number of phases wanted
        if (pipeline.getClockDomain() != null) {
            //we have a clock domain so use the divider unless the pipeline is too short
            maxPhase = (pipeline.getClockDomain().getClockDivider() <= pipeline.getNumberOfClockCycles()) ? pipeline.getClockDomain().getClockDivider() : pipeline.getNumberOfClockCycles();
        } else {
            //just use the lenght of the pipeline
            maxPhase = pipeline.getNumberOfClockCycles();
        }

        // The caption is top's first child; createPipelineIcons keeps that child and replaces
        // everything after it.
        top = new Widget(scene);
        top.setLayout(LayoutFactory.createVerticalFlowLayout());
        top.addChild(new LabelWidget (scene, "Pipeline test " + maxPhase + " phase " + pipeline.getPhase()));
        // JSlider rejects a start value outside 1..maxPhase. With divider 4 and 6 cycles, maxPhase
        // is 4 and the slider runs 1 to 4.
        slider = new JSlider(1, maxPhase, pipeline.getPhase());
        // The listener goes on the model, not the slider, so stateChanged receives a
        // BoundedRangeModel as its source.
        slider.getModel().addChangeListener(this);
        slider.addPropertyChangeListener(this);
        slider.setMinorTickSpacing(1);
        slider.setPaintLabels(true);
        slider.setPaintTicks(true);
        slider.setPaintTrack(false);
        slider.setSnapToTicks(true);
        // A label at every step, with snapping, so the phase written back is always a whole tick.
        slider.setLabelTable(slider.createStandardLabels(1));
        slider.setBackground(colours.lightBlue);

        componentWidget = new ComponentWidget (scene, slider);

        // The pad sits left of the slider in the control row; setMinMaxSize widens it so the first
        // tick lines up with the first column.
        pad = new Widget(scene);
        control = new Widget(scene);
        control.setLayout(LayoutFactory.createHorizontalFlowLayout());

        control.addChild(pad);
        control.addChild(componentWidget);

        container = new Widget(scene);
        editor = new Widget(scene);
        editor.setLayout(LayoutFactory.createHorizontalFlowLayout());

        // Child order sets the vertical order: caption and arrow rows, then slider, then the clock
        // area.
        addChild(top);
        addChild(control);
        addChild(container);

        // The three layers overlap inside container; the clock widgets live in editor on
        // bottomLayer.
        container.addChild(bottomLayer);
        container.addChild(midLayer);
        container.addChild(topLayer);

        bottomLayer.addChild(editor);

        //constrain this widget
        setMinimumSize(new Dimension(165, 10));
        //code to create all of the pipelines clock widgets
        
        //check how many more clock domains i need
        //makeClockNode based upon the size of the list required
        while (pipeline.getEndClockCycle()-1 > theScene.num_clocks) {
            // Adds scene clock nodes while num_clocks is below getEndClockCycle() - 1, the last
            // cycle the loop below draws.
            theScene.makeClockNode();
        }
        
        // Start inclusive, end exclusive: start 2 and end 5 give cycles 2, 3 and 4. Each widget is
        // also registered in the scene collection, and the last one becomes lastCCWidget.
        for (int i = pipeline.getStartClockCycle(); i < pipeline.getEndClockCycle(); i++) {
            pipelineClockWidget ccwidget = new pipelineClockWidget(scene, this, new ClockCycle(i, this.pipeline));
            editor.addChild(ccwidget);
            theScene.collection.add(ccwidget);
            lastCCWidget = ccwidget;
        }

        createPipelineIcons();

        setPadWidth(0);

    }

    /**
     * Appends a widget for cycle cc, adding at most one scene clock node first. Bumping the cycle
     * count then resets the slider maximum and rebuilds sizes and arrow rows.
     */
    @Override
    public void addNewCCWidget(int cc) {

        if (cc > theScene.num_clocks) {
            theScene.makeClockNode();
            System.out.println("add a new cc need to make biger");
        }
        
        pipelineClockWidget ccwidget = new pipelineClockWidget(theScene, this, new ClockCycle(cc, pipeline));
        editor.addChild(ccwidget);
        
        theScene.collection.add(ccwidget);

        setNumberOfClockCycles(getNumberOfClockCycles() + 1);

        lastCCWidget = ccwidget;
        theScene.validate();
    }

    @Override
    public Widget getEditor() {
        return editor;
    }

    public ComponentWidget getComponentWidget() {
        return componentWidget;
    }

    public void setComponentWidget(ComponentWidget componentWidget) {
        this.componentWidget = componentWidget;
    }

    public PipelineCont getPipeline() {
        return pipeline;
    }

    public void setPipeline(PipelineCont pipeline) {
        this.pipeline = pipeline;
    }

    /**
     * Column width comes from the given clock widget's client area; every later size is a multiple
     * of it.
     */
    public void setCalculateWidth(clockWidget cWidget) {
        width = cWidget.getClientArea().width;
        setMinMaxSize();

    }

    private void setMinMaxSize() {
        System.out.println("pipeline min max");

        // Pad width is the column width less offset, hack and the left border inset; with width 50
        // and inset 1 that is 50 - 20 - 7 - 1 = 22.
        pad.setMinimumSize(new Dimension(width - offset - hack - getBorder().getInsets().left, 10));

        // The ticks 1..maxPhase are maxPhase - 1 gaps apart, one column each; width 50 and
        // maxPhase 4 give 150, plus 14 for the slider's own margins.
        int thewidth = width * (maxPhase - 1);

        componentWidget.setMinimumSize(new Dimension(thewidth + 14, 10));
        componentWidget.setMaximumSize(new Dimension(thewidth + 14, slider.getPreferredSize().height + 10));
        thewidth = width * pipeline.getNumberOfClockCycles();

        setMinimumSize(new Dimension(thewidth, 10));
        // Cell widths depend on width, so the rows are rebuilt after every size change.
        createPipelineIcons();
    }

    /**
     * get the start clock cycle
     */
    public int getStartClockCycle() {

        return pipeline.getStartClockCycle();
    }

    /**
     * move the pipeline to start at the given clock cycle, shifting its clock widgets
     */
    public void setStartClockCycle(ClockCycle clockCC) {

        // The difference is taken before the pipeline's start is overwritten. Moving the start
        // from 3 to 5 gives 2, so the cycle 4 widget becomes cycle 6; only clockWidget children
        // are shifted.
        int difference = clockCC.getClockCycle() - pipeline.getStartClockCycle();

        pipeline.setTheParent(clockCC);
        pipeline.setStartClockCycle(clockCC.getClockCycle());
        Iterator<Widget> clocks = editor.getChildren().iterator();
        while (clocks.hasNext()) {
            Widget awidget = clocks.next();
            if (awidget instanceof clockWidget) {
                clockWidget clock = (clockWidget) awidget;
                clock.setClock_num(clock.getClock_num() + difference);
            }

        }

    }

    public void setNumberOfClockCycles(int number) {

        pipeline.setNumberOfClockCycles(number);
        // The clock divider is not applied here. If the slider value exceeds the new maximum, the
        // model lowers it and fires a change, which stateChanged writes back as the phase.
        maxPhase = pipeline.getNumberOfClockCycles();
        slider.getModel().setMaximum(maxPhase);

        setMinMaxSize();

    }

    @Override
    public void resize() {
        super.resize();
        System.out.println("pipeline resize");

        // Min, preferred and max are set to one size, fixing the widget at one column per cycle.
        int thewidth = width * pipeline.getNumberOfClockCycles();

        // Heights are the rows' client areas from the last layout, so validate runs afterwards to
        // apply the new bounds.
        int height = top.getClientArea().height + control.getClientArea().height + container.getClientArea().height;

        setMaximumSize(new Dimension(thewidth, height));
        setPreferredSize(new Dimension(thewidth, height));
        setMinimumSize(new Dimension(thewidth, height));

        getScene().validate();

    }

    /**
     * rebuild the rows of arrow cells, shading the cells covered by the current phase
     */
    private void createPipelineIcons() {

        // Floats keep num / phase from truncating: 6 cycles at phase 4 give 1.5, which rounds to 2
        // rows. Each row has num cells; the first is offset narrower and the last offset wider,
        // both less the border inset.
        float num = (pipeline.getNumberOfClockCycles());
        float phase = pipeline.getPhase();

        //each column is equal to width.
        int rows = Math.round(num / phase);

        int inset = getBorder().getInsets().left;

        // Clears the old rows, all but the caption label, before rebuilding. Without this, each
        // call to setMinMaxSize or each slider move would stack another set of rows.
        while (top.getChildren().size() > 1) {
            top.removeChild(top.getChildren().get(1));
        }

        for (int y = 0; y < rows; y++) {
            Widget container = new Widget(theScene);
            container.setLayout(LayoutFactory.createHorizontalFlowLayout(LayoutFactory.SerialAlignment.JUSTIFY, 0));
            for (int x = 0; x < num; x++) {
                pipelineArrowWidget item = new pipelineArrowWidget(theScene);

                //set each cells size
                if (x == 0) {
                    //if the very first cell
                    item.setMinimumSize(new Dimension(width - offset - inset, 10));

                } else if (x == (num - 1)) {
                    //if end cell
                    item.setMinimumSize(new Dimension(width + offset - inset, 10));

                } else {
                    //its just a normal cell
                    item.setMinimumSize(new Dimension(width, 10));
                }

                item.setOpaque(true);
                item.setBorder(BorderFactory.createLineBorder(2, Color.white));

                // The cell at column (rows - y) * phase - 1 holds the slider position for row y.
                // With num 6 and phase 2, rows is 3, so row 0 marks column 5, row 1 column 3 and
                // row 2 column 1.
                if (((rows - y) * phase) - 1 == x) {
                    //this needs to be coloured differently as the slider is sat here
                    item.setBackground(colours.myBlue);
                } else if ((((rows - y) * phase) - 1 <= x + phase - 1) && (x < ((rows - y) * phase) - 1)) {
                    //this needs to be coloured in
                    item.setBackground(colours.myBlue);

                    // The filled cells are the phase - 1 columns left of the marker. In row 0 of
                    // the 6-and-2 case that is column 4; their foreground matches the fill except
                    // in the final column.
                    if (x + 1 != num) {
                        item.setForeground(colours.myBlue);
                    }
                } else if (x < (num - 1) - y) {
                    item.setBackground(colours.lightBlue);
                    if (((x + 1) % phase == 0) || (phase == 1)) {
                        item.setForeground(Color.lightGray);
                    } else {
                        item.setForeground(colours.lightBlue);
                    }
                } else {
                    // Cells on or right of the diagonal get a dark gray mark at phase boundaries
                    // and always in the last column.
                    item.setBackground(colours.lightBlue);
                    if (((x + 1) % phase == 0) || (phase == 1) || (x + 1 == num)) {
                        item.setForeground(Color.darkGray);
                    } else {
                        item.setForeground(colours.lightBlue);
                    }
                }

                container.addChild(item);

            }
            top.addChild(container);

        }

        // Rows were replaced wholesale, so the scene must lay out again before they show.
        theScene.validate();

    }

    public int getNumberOfClockCycles() {
        return pipeline.getNumberOfClockCycles();
    }

    public int getEndClockCycle() {

        return pipeline.getEndClockCycle();
    }

    /**
     * The phase is stored before the rebuild because createPipelineIcons reads it back from the
     * pipeline.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() instanceof BoundedRangeModel) {
            BoundedRangeModel model = (BoundedRangeModel) e.getSource();

            pipeline.setPhase(model.getValue());
            createPipelineIcons();

        }
    }

    public void extendPad() {
    }

    /**
     * Writes only the model; the slider and arrow rows stay as they are until the next rebuild.
     */
    public void setPhase(int phase) {
        pipeline.setPhase(phase);
    }

    public int getPhase() {
        return pipeline.getPhase();
    }

    private void setupPopupMenu() {
        // Setup popup menu.
        JMenuItem menuItem3 = new JMenuItem("set pipeline length");
        menuItem3.setEnabled(false);
        menuItem3.addActionListener(this);
        menuItem3.setActionCommand("length");
        popupMenu.add(menuItem3);
        // Add top level popup menu
        getActions().addAction(popupMenuAction);
    }

    private class nodePopupMenuProvider implements PopupMenuProvider {

        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {

            // Records where the click landed and returns the single shared menu.
            popupMenuPosition = localLocation;
            return popupMenu;

        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("length")) {
        }
    }

    /**
     * Children of the editor row, which include the clock widgets added by the constructor and
     * addNewCCWidget.
     */
    public List<Widget> getPipelineClockWidgets() {
        return editor.getChildren();
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }
}
