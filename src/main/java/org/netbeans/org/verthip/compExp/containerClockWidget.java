package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.CompNode.CompGroup.Control.IfThenElse;
import DataStructure.Node.CompNode.CompGroup.Control.Loop.While;
import DataStructure.Node.CompNode.CompGroup.PipelineCont;
import DataStructure.Node.CompNode.Expression;
import DataStructure.TerminalMultiClock;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.util.colours;

/*
 * class for the clock cycle within a control group
 */
public class containerClockWidget extends clockWidget
{
    /**
     * The group is set after the super constructor, so anything the super constructor calls sees
     * it as null; actions here dereference it without a check.
     */
    protected controlgroupWidget group;
    
    public containerClockWidget(CompExpScene scene,controlgroupWidget g,ClockCycle ccClock)
    {
        super(scene,ccClock);
        
        setOpaque(true);
        setBackground(colours.lightwhileColour);
        setMinimumSize(new Dimension(200,100));
        setMaximumSize(new Dimension(200,Integer.MAX_VALUE));
        group=g;
        
    }
    
    public controlgroupWidget getGroup()
    {
        return group;
    }
    
    public void setGroup(controlgroupWidget g)
    {
        group=g;
    }
 
    
    //defining new layout for the clock cycle
    @Override
    protected java.awt.Rectangle calculateClientArea()
    {
        // With no children the area is exactly the minimum size, 200 by 100 as set in the
        // constructor.
        if(getChildren().isEmpty())
            return new Rectangle(getMinimumSize());
        else
        {
            Rectangle rect=new Rectangle(getMinimumSize());
            
            for(Widget widget:getChildren())
            {
                // Each child's rectangle is built from its preferred location plus its client
                // area, so children not yet laid out still count toward the height.
                rect.add(new Rectangle(widget.getPreferredLocation().x,widget.getPreferredLocation().y,widget.getClientArea().width,widget.getClientArea().height));
                
            }
            
            //should now basically just be taking a vertical thin slice
            
            //height of the clock cycle is the height covering all children
            //plus half of its minimum size (to help with new elements)
            
            rect=new Rectangle(0,0,getMinimumSize().width,rect.height+(getMinimumSize().height/2));
            
            // Only the union's height is kept; the width is always the minimum width. For example,
            // children reaching down to y=300 give a height of 300+50=350 at width 200.
            return rect;
        }
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        
        if (e.getActionCommand().equalsIgnoreCase("newExpression")) {
            System.out.println("-> new express - container clockWidget");
            
            
            // The expression is linked to the clock model before its widget exists, so the scene
            // node is created for an expression that already has a parent.
            Expression exp=new Expression();
            
            
            //these next two lines as these elements in the create method default to being at the first clock cycle
            // by setting so it is actually done at the right clock cycle
            exp.setStartClockCycle(clock.getClockCycle());
            // A plain expression occupies a single clock cycle.
            exp.setNumberOfClockCycles(1);
            
            
            //set the parent for the expression to the clock.
            exp.setTheParent(clock);
            //adds expression to list of children
            clock.addToListOfChildren(exp);
            
            // this adds a widget for the expression.
            expressionWidget widget=(expressionWidget)thescene.addNode(exp);
            
            
            // now resize or move the expression to where the popup menu was first called
            widget.setPreferredLocation(popupMenuPosition);
            
            //validate the size of component in the scene
            thescene.validate();
            
            
            
            // The x is computed from bounds, so it needs the validate call above; before
            // validation the bounds can be null.
            int y=popupMenuPosition.y;
            int x=this.getBounds().width;
            x-=widget.getBounds().width;
            x+=widget.getBorder().getInsets().left;
            
                if(widget.getParentWidget()!=null)
                    widget.getParentWidget().removeChild(widget);
            // The widget is reparented into this clock cycle, so its location becomes relative to
            // this widget rather than the scene.
            this.addChild(widget);
            widget.setPreferredLocation(new Point(x,y));
            
            // The model position is the placement just set; the widget's location only follows it
            // at the next layout.
            exp.setPos(widget.getPreferredLocation());
            
            //now get group to update widget layer
            //here should check that the expression actually expands the container clock cycle
            //and if not just a pad to the group with the size of the expression
            thescene.validate();
            
            // A group that has been resized before is resized again; otherwise only its pad is
            // extended.
            if(group.isResized())
                group.resize();
            else
                group.extendPad();
            
            
            //get the whole scene to resize widgets
            thescene.resizeWidgets();
            
            
            
            
        } else if (e.getActionCommand().equalsIgnoreCase("pipeline")) {
            System.out.println("-> pipeline - container clockWidget");
            
            
                PipelineCont pipe=new PipelineCont();
                
                
                //these next lines as these elements in the create method default to being at the first clock cycle
                // by setting so it is actually done at the right clock cycle
                
                
                pipe.setStartClockCycle(clock.getClockCycle());
                // A pipeline spans two clock cycles starting at this one, so its end cycle can lie
                // beyond the group's current end.
                pipe.setNumberOfClockCycles(2);
                pipe.setPhase(1);
                
                //set the parent for the pipeline to the clock.
                pipe.setTheParent(clock);
                //adds pipeline to list of children
                clock.addToListOfChildren(pipe);
                
                // The scene is validated before the temporary clock cycles are added and the
                // widget is built.
                thescene.validate();
                
                int y=popupMenuPosition.y;
                int x=getLocation().x;
                
                //adds temp clock cycle widgets
                int currentend=group.getEndClockCycle();
          
                // One temporary clock widget is added per cycle between the group's end and the
                // pipeline's end, always at the old end position, so each new one is inserted at
                // that same index.
                for(int i=currentend;i<pipe.getEndClockCycle();i++)
                    group.addNewCCWidget(currentend);
                
                
                // this adds a widget for the pipeline.
                pipelineWidget widget=(pipelineWidget)thescene.addNode(pipe);
                
                // now resize or move the pipeline to where the popup menu was first called
                widget.setPreferredLocation(popupMenuPosition);
                
                
                //now need to add it to the group Layer a sub covertWidget that would make it the correct hieght
                //actually add to the layer, so make sure is on top of temp clock widgets
                if(widget.getParentWidget()!=null)
                    widget.getParentWidget().removeChild(widget);
                // Pipeline, if-else and loop widgets go on the group's mid layer, not into this
                // clock cycle, so they can span several cycles and draw above the temporary clock
                // widgets.
                group.getMidLayer().addChild(widget);
                
                x+=widget.getBorder().getInsets().left;
                widget.setPreferredLocation(new Point(x,y));
                pipe.setPos(widget.getPreferredLocation());
                // The pipeline's width is derived from this clock cycle widget.
                widget.setCalculateWidth(this);
                
                
                
                
                
                //now get group to update widget layer
                //here should check that the pipeline actually expands the group
                if(group.isResized())
                    group.resize();
                else
                    group.extendPad();
                
                
                
                //validate the size of component in the scene
                thescene.validate();
                
                thescene.resizeWidgets();
            
            
        
        } else if (e.getActionCommand().equalsIgnoreCase("ifelse")) {
            System.out.println("-> if else clockWidget");
            
                IfThenElse ifthen=new IfThenElse();
                
                //set the parent for the control unit to the clock.
                ifthen.setTheParent(clock);
                //adds ifcontrol to list of children
                clock.addToListOfChildren(ifthen);
                
                //these elements in the create method default to being at the first clock cycle
                // by setting so it is actually done at the right clock cycle
                ifthen.setStartClockCycle(clock.getClockCycle());
                
                // this adds a widget for the control unit.
                IfThenElseWidget widget=(IfThenElseWidget)thescene.addNode(ifthen);
                // now resize or move the control unit to where the popup menu was first called
                widget.setPreferredLocation(popupMenuPosition);
                // The widget is given the clock before validation so its start cycle is known when
                // the end cycle is read below.
                widget.setStartClockCycle(clock);
                
                thescene.validate();
                // The group end is read after validation so that it reflects the just-added
                // control unit.
                int currentend=group.getEndClockCycle();
                
                //add temp extra clock cycles to group
                for(int i=currentend;i<ifthen.getEndClockCycle();i++)
                    group.addNewCCWidget(currentend);
                
                
                int y=popupMenuPosition.y;
                int x=this.getLocation().x;
                
                x+=widget.getBorder().getInsets().left;
                
                widget.setPreferredLocation(new Point(x,y));
                ifthen.setPos(widget.getPreferredLocation());
                
                
                //add in all the terminals
                TerminalMultiClock out;
                
                // The output terminal of the if-else is a source and the input is a sink; the
                // boolean flag differs between the two.
                out=new TerminalMultiClock(ifthen,"out","source",false);
                widget.makeSourcePin(out);
                
                
                TerminalMultiClock in;
                
                in=new TerminalMultiClock(ifthen,"in","sink",true);
                widget.makeSinkPin(in);
                
                
                // Min and max sizes are set after the pins exist so that they can be taken into
                // account.
                widget.setMinMax();
                //now need to add it to the group Layer a sub covertWidget that would make it the correct hieght
                //actually add to the layer, so make sure is on top of temp clock widgets
                if(widget.getParentWidget()!=null)
                    widget.getParentWidget().removeChild(widget);
                // After reparenting to the mid layer the left inset is added a second time, so the
                // final x is the clock x plus two inset widths.
                group.getMidLayer().addChild(widget);
                
                x+=widget.getBorder().getInsets().left;
                widget.setPreferredLocation(new Point(x,y));
                ifthen.setPos(widget.getPreferredLocation());
                
                //now get group to update widget layer
                //here should check that the control unit actually expands the group
                if(group.isResized())
                    group.resize();
                else
                    group.extendPad();
                
                thescene.validate();
                //get the whole scene to resize widgets
                thescene.resizeWidgets();
                
                
            
        } else if (e.getActionCommand().equalsIgnoreCase("whileloop")) {
            System.out.println("-> while loop clockWidget");
            
            
            While loop=new While();
            
            
            
            //set the parent for the loop to the clock.
            loop.setTheParent(clock);
            //adds loop to list of children
            clock.addToListOfChildren(loop);
            
            
            
            //these elements in the create method default to being at the first clock cycle
            // by setting so it is actually done at the right clock cycle
            loop.setStartClockCycle(clock.getClockCycle());
            
            
            
            // this adds a widget for the control unit.
            loopWidget widget=(loopWidget)thescene.addNode(loop);
            // now resize or move the loop to where the popup menu was first called
            widget.setPreferredLocation(popupMenuPosition);
            // Unlike if-else, no temporary clock cycles are added for a loop before it is
            // positioned.
            widget.setStartClockCycle(clock);
            
            thescene.validate();
            
            int y=popupMenuPosition.y;
            int x=this.getLocation().x;
            x+=widget.getBorder().getInsets().left;
            widget.setPreferredLocation(new Point(x,y));
            loop.setPos(widget.getPreferredLocation());
            
            //add in the terminals, as for a loop at the top level
            TerminalMultiClock out=new TerminalMultiClock(loop,"out","source",false);
            widget.makeSourcePin(out);
            TerminalMultiClock in=new TerminalMultiClock(loop,"in","sink",true);
            widget.makeSinkPin(in);
            
            
            
            //now need to add it to the group Layer a sub covertWidget that would make it the correct hieght
            //actually add to the layer, so make sure is on top of temp clock widgets
            if(widget.getParentWidget()!=null)
                widget.getParentWidget().removeChild(widget);
            group.getMidLayer().addChild(widget);
            
            
            // As with if-else, the inset is added again after the move to the mid layer.
            x+=widget.getBorder().getInsets().left;
            widget.setPreferredLocation(new Point(x,y));
            loop.setPos(widget.getPreferredLocation());
            
            
            //now get group to update widget layer
            if(group.isResized())
                group.resize();
            else
                group.extendPad();
            
            
            //validate the size of component in the scene
            thescene.validate();
            
            //get the whole scene to resize widgets
            thescene.resizeWidgets();
            
            
            
            
        } else {
            // Any command not handled here falls through to the plain clock cycle handling.
            super.actionPerformed(e);
        }
        
    }
}
