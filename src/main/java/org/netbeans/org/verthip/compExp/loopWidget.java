/*
 * Draws a loop node as a vertical stack: a control row holding an editable condition label and the
 * outer sink and source pins, and below it a layered area whose bottom layer lays out one
 * containerClockWidget per clock cycle of the loop. Each outer pin made by makeSinkPin or
 * makeSourcePin is paired with an inner pin of the opposite direction on a glass layer, placed at
 * the left or right edge of the clock row. Moving the loop to a new start cycle shifts the number
 * of each clockWidget in the row by the same difference, and adding a cycle grows the loop's cycle
 * count to match. resize sets the widget's size from the clock row and mid layer, then extendPad
 * sizes the pad from the enclosing control group's pad, and relocate puts the inner pins back on
 * the row edges once the scene is validated.
 */
package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.CompNode.CompGroup.Control.Loop.Loop;
import DataStructure.Terminal;
import DataStructure.TerminalMultiClock;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Iterator;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.layout.SceneLayout;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.util.colours;

public class loopWidget extends controlgroupWidget {

    /**
     * Model node drawn here; its cycle range, parent and condition text are read from and written
     * to it.
     */
    private Loop loop;
    private Widget layercont;
    private Widget container;
    private Widget clockContainer;
    private Widget pad;
    private Widget control_cont;
    private Widget controlpader,controlCont;
    /**
     * Holders on the glass layer for inner pins: theEnd takes the inner sinks paired with outer
     * sources and sits at the right edge of the clock row, theStart takes the inner sources paired
     * with outer sinks and sits at its left edge.
     */
    protected Widget theEnd;
    protected Widget theStart;
    
    private LabelWidget control;
    /**
     * A devolve layout arranges the container's children once each time it is invoked rather than
     * acting as a permanent layout, so it has to be invoked again after clock widgets are added,
     * as addNewCCWidget does.
     */
    private SceneLayout devolveLayout;
    private LayerWidget glassLayer;

    public loopWidget(CompExpScene scene,Loop theloop) {
        super(scene);

        this.theScene = scene;
         loop=theloop;

        setOpaque(true);
        setBackground(colours.whileColour);
        setMinimumSize(new Dimension(200, 100));
        setLayout(LayoutFactory.createVerticalFlowLayout());

        theEnd=new Widget(scene);
        theEnd.setLayout(LayoutFactory.createVerticalFlowLayout());
        theStart=new Widget(scene);
        theStart.setLayout(LayoutFactory.createVerticalFlowLayout());
        // The glass layer is added last to layercont, so the inner pin holders are painted above
        // the clocks and the mid and top layers.
        glassLayer=new LayerWidget(scene);
        glassLayer.addChild(theEnd);
        glassLayer.addChild(theStart);

        // control widgets
        controlCont=new Widget(scene);
        controlCont.setLayout(LayoutFactory.createHorizontalFlowLayout());
        controlpader = new Widget(scene);
        controlpader.setMinimumSize(new Dimension(10,10 ));
        Widget controlcontenclose=new Widget(scene);
        controlcontenclose.setLayout(LayoutFactory.createVerticalFlowLayout());

        Widget controlcontBot=new Widget(scene);
        // The bottom row spreads the sink cell and the source cell apart with justify alignment
        // and a 40 pixel gap.
        controlcontBot.setLayout(LayoutFactory.createHorizontalFlowLayout(LayoutFactory.SerialAlignment.JUSTIFY,40));
        Widget controlcontTop=new Widget(scene);
        controlcontTop.setLayout(LayoutFactory.createHorizontalFlowLayout());
        controlCont.addChild(controlpader);
        controlCont.addChild(controlcontenclose);
        controlcontenclose.addChild(controlcontTop);
        controlcontenclose.addChild(controlcontBot);
        control_cont = new Widget(scene);
        control = new LabelWidget(scene, "control of the loop");
        controlcontTop.addChild(control);
        controlcontBot.addChild(controlpad);
        controlcontBot.addChild(controlend);

         // Editing the control label in place stores the text as the loop's conditional expression
         // through LabelTextFieldEditor.
         LabelTextFieldEditor editor =new LabelTextFieldEditor() ;
        WidgetAction editorAction = ActionFactory.createInplaceEditorAction(editor);
        control.getActions().addAction(editorAction);
        addChild(controlCont);
        layercont=new Widget(scene);
        addChild(layercont);
        // The order of these children sets paint order: bottom holds the clock row, mid holds
        // widgets placed into the loop's cycles, top holds the pad, and the glass layer comes
        // last.
        layercont.addChild(bottomLayer);
        layercont.addChild(midLayer);
        layercont.addChild(topLayer);
         layercont.addChild(glassLayer);

        container = new Widget(scene);
        devolveLayout=LayoutFactory.createDevolveWidgetLayout(container,
                LayoutFactory.createHorizontalFlowLayout(), false);
        bottomLayer.addChild(container);

        pad = new Widget(scene);
        pad.setBackground(colours.whileColour);
        pad.setOpaque(true);
        pad.setMinimumSize(new Dimension(10, 100));

        // The top layer puts the pad to the left of a bevelled border widget.
        topLayer.setLayout(LayoutFactory.createHorizontalFlowLayout());
        topLayer.addChild(pad);
        Widget fourboader = new Widget(scene);
        fourboader.setBorder(BorderFactory.createBevelBorder(false, colours.lightwhileColour));
        topLayer.addChild(fourboader);
        clockContainer = new Widget(scene);
        clockContainer.setLayout(LayoutFactory.createHorizontalFlowLayout());
        container.addChild(clockContainer);
       
       // One cycle widget per cycle in the half-open range from start to end: start 3 and end 6
       // give cycles 3, 4 and 5. Each is registered in the scene's collection and the last becomes
       // lastCCWidget; when start is not below end none is made.
       for (int i = loop.getStartClockCycle(); i <loop.getEndClockCycle(); i++) {
           containerClockWidget ccwidget = new containerClockWidget(scene, this, new ClockCycle(i,loop));
            clockContainer.addChild(ccwidget);
            theScene.collection.add(ccwidget);
            lastCCWidget = ccwidget;
            
        }
        

           // Arrange the clocks in a row now that all of them are present.
           devolveLayout.invokeLayout();
      
        // Store the pad width, 10 from the minimum size set above, so groups nested in this loop
        // can read it through getPadWidth in their own extendPad.
        setPadWidth(pad.getMinimumSize().width);
    }

    public Widget createSinkPin(Terminal member) {
        loopSinkPinWidget pinWidget =
                new loopSinkPinWidget(theScene, member);
        return pinWidget;
    }

    public Widget createSourcePin(Terminal member) {
        loopSourcePinWidget pinWidget =
                new loopSourcePinWidget(theScene, member);
        return pinWidget;
    }

    /**
     * Marks member as a source and shows it in the control row's right cell, then makes a sink
     * terminal with the same parent node and name whose pin goes into theEnd; the two pins are
     * linked both ways through setAssociatedPins. The casts need addTerminal to return the loop
     * pin types built by createSourcePin and createSinkPin.
     */
    public void makeSourcePin(TerminalMultiClock member) {
        member.setSourceOrSink("source");
        loopSourcePinWidget source = (loopSourcePinWidget) theScene.addTerminal(loop, member);
        TerminalMultiClock tem=new TerminalMultiClock(member.getParentNode(), member.getName(),"sink",false);
        loopSinkPinWidget loopin=(loopSinkPinWidget)theScene.addTerminal(loop,tem);
        controlend.addChild(source);
        theEnd.addChild(loopin);
         // Ten pixels in from the right edge of the clock row's bounds, at its top.
         theEnd.setPreferredLocation(new Point(clockContainer.getBounds().x+clockContainer.getBounds().width-10,clockContainer.getBounds().y));
        source.setAssociatedPins(loopin);
         loopin.setAssociatedPins(source);

    }

    /**
     * Mirror of makeSourcePin: the outer sink goes in the control row and the inner source is
     * placed at the left edge of the clock row.
     */
    public void makeSinkPin(TerminalMultiClock member) {
        member.setSourceOrSink("sink");
        loopSinkPinWidget sink = (loopSinkPinWidget) theScene.addTerminal(loop, member);
        TerminalMultiClock tem=new TerminalMultiClock(member.getParentNode(), member.getName(),"source",true);
        loopSourcePinWidget loopout=(loopSourcePinWidget)theScene.addTerminal(loop,tem);
       controlpad.addChild(sink);
       theStart.addChild(loopout);
     theStart.setPreferredLocation(new Point(clockContainer.getLocation().x,clockContainer.getLocation().y));
      sink.setAssociatedPins(loopout);
         loopout.setAssociatedPins(sink);

    }

    /**
     * In-place editor for the control label; it is always enabled and on commit copies the new
     * text to the tooltip and into the loop as its conditional expression.
     */
    private class LabelTextFieldEditor implements TextFieldInplaceEditor {

        public boolean isEnabled(Widget widget) {
            return true;
        }

        public String getText(Widget widget) {
            return ((LabelWidget) widget).getLabel();
        }

        public void setText(Widget widget, String text) {
            ((LabelWidget) widget).setLabel(text);

              widget.setToolTipText(text);
              loop.setTheConditionalExpression(text);
           
        }
    }
    public int getStartClockCycle(){
        return loop.getStartClockCycle();
    }
    /**
     * Moves the loop to clockCC: the loop's parent becomes that cycle, its start cycle is updated,
     * and each clockWidget in the row is renumbered by the difference. E.g. start 2 moved to cycle
     * 5 gives a difference of 3, so clocks 2, 3, 4 become 5, 6, 7. The difference must be taken
     * before the start cycle is overwritten.
     */
    public void setStartClockCycle(ClockCycle clockCC){
        int difference = clockCC.getClockCycle() - loop.getStartClockCycle();
        loop.setTheParent(clockCC);
        loop.setStartClockCycle(clockCC.getClockCycle());
        Iterator<Widget>clocks=clockContainer.getChildren().iterator();
        while(clocks.hasNext()){
            Widget widget=clocks.next();
            if(widget instanceof clockWidget){
                clockWidget clock=(clockWidget)widget;
                clock.setClock_num(clock.getClock_num()+difference);
            }
        }
    }
    public int getEndClockCycle(){
        return loop.getEndClockCycle();
    }
    public int getNumberOfClockCycles() {
        return loop.getNumberOfClockCycles();
    }

    public void setNumberOfClockCycles(int number) {
        loop.setNumberOfClockCycles(number);
    }

    /**
     * The clock row is the container that new cycle widgets are added to.
     */
    @Override
    public Widget getEditor() {
        return clockContainer;
    }
    @Override
    public void addNewCCWidget(int cc){
        // Calls makeClockNode once when cc lies past the scene's num_clocks, so the scene has a
        // clock for the new cycle.
        if (cc > theScene.num_clocks) {
                                theScene.makeClockNode();
                            }
         containerClockWidget ccwidget = new containerClockWidget(theScene, this, new ClockCycle(cc, loop));
            getEditor().addChild(ccwidget);
            theScene.collection.add(ccwidget);
            // The loop now runs from its start cycle up to and including cycle cc.
            setNumberOfClockCycles(cc - loop.getStartClockCycle() + 1);
            lastCCWidget = ccwidget;
            // Validate so the new child gets bounds, invoke the one-shot horizontal layout again,
            // then validate so the new positions are applied.
            theScene.validate();
            devolveLayout.invokeLayout();
            theScene.validate();

    }
 /**
  * Looks up the widget of the loop's parent cycle's parent; when it is a controlgroupWidget, the
  * pad and the control row's left cell become 10 wider than that group's pad, so each level of
  * nesting indents 10 more, e.g. 10, then 20, then 30. Otherwise both fall back to 10 wide. After
  * validating, the pad's height is stretched to the taller of mid layer and clock row, and its
  * width is stored for groups nested inside.
  */
 public void extendPad(){
          if (theScene.findWidget(loop.getTheParent().getTheParent()) instanceof controlgroupWidget
                    && theScene.findWidget(loop.getTheParent().getTheParent())!=null) {
                int width = ((controlgroupWidget)(theScene.findWidget(loop.getTheParent().getTheParent()))).getPadWidth();
                pad.setMinimumSize(new Dimension(width + 10, width));
               controlpad.setMinimumSize(new Dimension(width + 10, 10));
            } 
          else {
                pad.setMinimumSize(new Dimension(10, 100));
                pad.setPreferredSize(new Dimension(10, 100));
               controlpad.setMinimumSize(new Dimension(10, 10));
            }
            theScene.validate();
             if (midLayer.getClientArea().height > clockContainer.getClientArea().height) {
                pad.setPreferredSize(new Dimension(pad.getClientArea().width, midLayer.getClientArea().height));

            } else {

                pad.setPreferredSize(new Dimension(pad.getClientArea().width, clockContainer.getClientArea().height));
            }
            setPadWidth(pad.getClientArea().width);
            theScene.validate();
     
 }
 /**
  * Puts the inner pin holders back at the clock row's right and left edges; the row's bounds are
  * only current after the scene is validated.
  */
 private void relocate(){
      theEnd.setPreferredLocation(new Point(clockContainer.getBounds().x+clockContainer.getBounds().width-10,clockContainer.getBounds().y));
        theStart.setPreferredLocation(new Point(clockContainer.getLocation().x,clockContainer.getLocation().y));

 }  
    /**
     * Height is the control label plus the clock row, or the label plus the mid layer when the mid
     * layer has children and is taller than the container. Minimum, preferred and maximum size are
     * set alike so layouts cannot stretch the widget; extendPad and relocate then run, each
     * followed by validation so the next step reads fresh bounds.
     */
    @Override
    public void resize() {

        super.resize();
        int width = clockContainer.getClientArea().width;
        int height = control.getClientArea().height + clockContainer.getClientArea().height;


       if (!midLayer.getChildren().isEmpty()) {
            if (midLayer.getClientArea().height > container.getClientArea().height) {
                height = midLayer.getClientArea().height + control.getClientArea().height;
            }
        }
        setMaximumSize(new Dimension(width, height));
        setPreferredSize(new Dimension(width, height));
        setMinimumSize(new Dimension(width, height));

         extendPad();
         this.getScene().validate();
              relocate();
      this.getScene().validate();
    }
}
