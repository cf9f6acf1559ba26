/*
 * Draws one clock-cycle column in the expression scene and offers a popup menu for adding nodes
 * that start in that cycle. The column has a dashed vertical line near its right edge, and its
 * client area stretches to the scene's height. A right-click records the click point.
 * actionPerformed then builds the model object (expression, pipeline, if/else or while loop), adds
 * it to the model tree, asks the scene for its widget, validates so the widget has bounds, sets
 * the final location and stores it in the model. Expressions are parented to this cycle; the other
 * three kinds are parented to the scene's root node.
 */
package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.CompNode.CompGroup.Control.IfThenElse;
import DataStructure.Node.CompNode.CompGroup.Control.Loop.While;
import DataStructure.Node.CompNode.CompGroup.PipelineCont;
import DataStructure.Node.CompNode.Expression;
import DataStructure.TerminalMultiClock;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SpinnerNumberModel;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

public class clockWidget extends Widget implements ActionListener {
     CompExpScene thescene;
    /**
     * The model cycle this column stands for; its number drives the tooltip and the start cycle of
     * nodes created here.
     */
    ClockCycle clock;
  
    
    //menu
    //the menu that used to alter the nodes
    protected JPopupMenu popupMenu = new JPopupMenu ();
    /**
     * Last point where the menu was opened, in this widget's coordinates; new nodes take their y
     * from it.
     */
    protected Point popupMenuPosition = new Point (0, 0);
    protected WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction (new nodePopupMenuProvider ());
    
    
    SpinnerNumberModel pipeModel = new SpinnerNumberModel(2, 2, Integer.MAX_VALUE, 1); 

    public clockWidget(CompExpScene scene, ClockCycle clock) {
        super(scene);
          setMinimumSize(new Dimension(200,150));
          thescene=scene;
          this.clock=clock;
          setupPopupMenu();
        
          setForeground(Color.gray);
          setToolTipText("clock cycle "+clock.getClockCycle());
    }

   
    public int getClock_num() {
        return clock.getClockCycle();
    }

    /**
     * Changes the shared ClockCycle object itself, so every holder of it sees the new number; the
     * tooltip is refreshed to match.
     */
    public void setClock_num(int clock_num) {
        this.clock.setClockCycle(clock_num);
        this.setToolTipText("clock cycle "+clock.getClockCycle());
    }
    
    public void setMinimumWidth(int width){
        this.setMinimumSize(new Dimension(width,this.getMinimumSize().height));
    }

    public ClockCycle getClock() {
        return clock;
    }

    public void setClock(ClockCycle clock) {
        this.clock = clock;
    }
    
    
    protected void setupPopupMenu(){
           JMenuItem menuItem3 = new JMenuItem ("add new expression");
            menuItem3.addActionListener(this);
            menuItem3.setActionCommand("newExpression");
            popupMenu.add (menuItem3);
            JMenuItem menuItempip = new JMenuItem ("add new pipeline");
            menuItempip.addActionListener(this);
            menuItempip.setActionCommand("pipeline");
            popupMenu.add (menuItempip);
            JMenuItem menuItemif = new JMenuItem ("add new if else");
            menuItemif.addActionListener(this);
            menuItemif.setActionCommand("ifelse");
            popupMenu.add (menuItemif);
            // The for and until entries are disabled, so only a while loop can be added from this
            // group.
            JMenuItem menuloopfor = new JMenuItem ("add new while");
            menuloopfor.addActionListener(this);
            menuloopfor.setActionCommand("whileloop");
            JMenuItem menuItemfor = new JMenuItem ("for");
            menuItemfor.setEnabled(false);
            menuItemfor.addActionListener(this);
            menuItemfor.setActionCommand("add new forloop");
            JMenuItem menuItemuntill = new JMenuItem ("until");
            menuItemuntill.setEnabled(false);
            menuItemuntill.addActionListener(this);
            menuItemuntill.setActionCommand("add new untilloop");
            popupMenu.add (menuloopfor);
            popupMenu.add (menuItemfor);
            popupMenu.add (menuItemuntill);
            popupMenu.addSeparator();
            // Disabled, so the delete command cannot be chosen here.
            JMenuItem menuItem4 = new JMenuItem ("remove clock");
            menuItem4.setEnabled(false);
            menuItem4.addActionListener(this);
            menuItem4.setActionCommand("delete");
            popupMenu.add (menuItem4);
            
        getActions ().addAction (popupMenuAction);

    }
    
    @Override
    protected Rectangle calculateClientArea(){
        // Width is the minimum width and height is the scene's client height, falling back to the
        // minimum size when that rectangle is too small. For example, a 200x150 minimum with scene
        // height 600 gives 200x600, and with scene height 100 it gives 200x150.
        Rectangle rect=new Rectangle(); rect.setBounds(0, 0,  getMinimumSize().width, thescene.getClientArea().height);
        if(rect.contains(new Rectangle(getMinimumSize())))
        return rect;
        else
        return new Rectangle(getMinimumSize());
    }
    @Override
     protected void paintWidget() {
        super.paintWidget();
        Graphics2D gr = this.getGraphics();
        int max_y=getClientArea().height;
        int width=getClientArea().width;
       Stroke oldStroke = gr.getStroke();

        // Set style to dashed
        Stroke stroke = new BasicStroke(2.0f,
                BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND,
                0.0f,
                new float[]{12.0f, 12.0f},
                0.0f);
        gr.setStroke(stroke);
        gr.setColor(getForeground());
        // Dashed line, 12 on and 12 off, drawn 20 pixels inside the right edge over the full
        // client height; the old stroke is restored so later painting is not dashed.
        gr.drawLine(width-20, 0, width-20, max_y);
        gr.setStroke(oldStroke);

     }
    //node popup menu
    private class nodePopupMenuProvider implements PopupMenuProvider {

        /**
         * Stores the click point before the menu shows, so the chosen action can place the new
         * node there.
         */
        public JPopupMenu getPopupMenu (Widget widget, Point localLocation) {
            // remember where the menu was opened
            popupMenuPosition = localLocation;
            return popupMenu;
        }
    }
    
    //node menu actions
    public void actionPerformed (ActionEvent e) {
        
        System.out.println("clock action "+e.getActionCommand());
        
         if (e.getActionCommand().equalsIgnoreCase("newExpression")){
                //add here expession
                Expression exp=new Expression();
                // A new expression lasts one cycle starting here and is a child of this cycle, not
                // of the root.
                exp.setStartClockCycle(clock.getClockCycle());exp.setNumberOfClockCycles(1);
                exp.setTheParent(clock);//set the parent as the clock cycle
                clock.addToListOfChildren(exp);//add this in
                
                expressionWidget widget=(expressionWidget)thescene.addNode(exp);
                widget.setPreferredLocation(popupMenuPosition);
                
                
                // Validation gives the new widget bounds, which the right-alignment below needs.
                thescene.validate();
                
                
                // Right-aligns the expression with this column: the column's left plus its width,
                // minus the widget width, plus its left inset, e.g. 100 + 200 - 80 + 4 = 224. The
                // y stays at the click.
                int y=popupMenuPosition.y;
                int x=getLocation().x;
                 x+=this.getBounds().width;  //get the end of this clock width
                 x-=widget.getBounds().width;//minus the widget width
                 x+=widget.getBorder().getInsets().left;
                widget.setPreferredLocation (new Point(x,y));



             
                // The position is written to the model only after the final placement.
                exp.setPos(widget.getPreferredLocation());// set position
                thescene.validate();
                     
         }
         else if (e.getActionCommand().equalsIgnoreCase("pipeline")){
                System.out.println("-> pipeline clockWidget");
                // Pipelines span two cycles from here, use phase 1, and hang off the root node.
                PipelineCont pipe=new PipelineCont(); pipe.setStartClockCycle(clock.getClockCycle());
                pipe.setNumberOfClockCycles(2);pipe.setPhase(1);pipe.setTheParent(thescene.theCompNode);//set the parent as the root
                thescene.theCompNode.addToListOfChildren(pipe); //root
                
                pipelineWidget widget=(pipelineWidget)thescene.addNode(pipe);
                widget.setPreferredLocation(popupMenuPosition);
                
                
                thescene.validate();
                
                // Pipelines are left-aligned with this column, offset by the widget's left inset.
                int y=popupMenuPosition.y;
                int x=getLocation().x;
                x+=widget.getBorder().getInsets().left;//add to the bounds
                widget.setPreferredLocation (new Point(x,y));

                pipe.setPos(widget.getPreferredLocation());// set position
                // The pipeline widget gets this column to base its width on.
                widget.setCalculateWidth(this);
                thescene.validate();
         }
         else if (e.getActionCommand().equalsIgnoreCase("ifelse")){
             System.out.println("-> if else clockWidget");
               // If/else blocks are parented to the root, start in this cycle, and get an "out"
               // source pin and an "in" sink pin once placed.
               IfThenElse ifthen=new IfThenElse();
               ifthen.setTheParent(thescene.theCompNode);//set the parent as the root
               thescene.theCompNode.addToListOfChildren(ifthen); //root
               ifthen.setStartClockCycle(clock.getClockCycle());
               
               IfThenElseWidget widget=(IfThenElseWidget)thescene.addNode(ifthen);
               widget.setPreferredLocation(popupMenuPosition);
               // The widget also receives the ClockCycle object, not only its number.
               widget.setStartClockCycle(clock);
               thescene.validate(); 
               
                int y=popupMenuPosition.y;
                int x=getLocation().x;
                x+=widget.getBorder().getInsets().left;//add to the bounds
                widget.setPreferredLocation (new Point(x,y));
                
                ifthen.setPos(widget.getPreferredLocation());// set position
                TerminalMultiClock out=new TerminalMultiClock(ifthen, "out","source",false);
                widget.makeSourcePin(out);
                
                TerminalMultiClock in=new TerminalMultiClock(ifthen, "in","sink",true);
                widget.makeSinkPin(in);
                // setMinMax runs before resize, with validations around resize so sizes come from
                // laid-out bounds.
                widget.setMinMax();
                
                thescene.validate();
                widget.resize();
                thescene.validate();
         }
          else if(e.getActionCommand().equalsIgnoreCase("whileloop")){
                 System.out.println("-> while loop clockWidget" + clock.getClockCycle());
                // While loops go through the same steps as if/else, but without setMinMax.
                While loop=new While();
               loop.setTheParent(thescene.theCompNode);//set the parent as the root
               thescene.theCompNode.addToListOfChildren(loop); //root
               
               loop.setStartClockCycle(clock.getClockCycle());
               
               loopWidget widget=(loopWidget)thescene.addNode(loop);
               widget.setPreferredLocation(popupMenuPosition);
               widget.setStartClockCycle(clock);
               thescene.validate(); 
               
                int y=popupMenuPosition.y;
                int x=getLocation().x;
                x+=widget.getBorder().getInsets().left;//add to the bounds
                widget.setPreferredLocation (new Point(x,y));
                
                loop.setPos(widget.getPreferredLocation());// set position
                TerminalMultiClock out=new TerminalMultiClock(loop, "out","source",false);
               widget.makeSourcePin(out);
                
               TerminalMultiClock in=new TerminalMultiClock(loop, "in","sink",true);
               widget.makeSinkPin(in);
                widget.resize();
                thescene.validate();
         }
          else if(e.getActionCommand().equalsIgnoreCase("untilloop")){
              System.out.print("-> until loop needs to be implemented");
              thescene.validate();
         }
         else if(e.getActionCommand().equalsIgnoreCase("forloop")){
              System.out.print("-> for loop needs to be implemented");
              thescene.validate();
         }
         else if (e.getActionCommand().equalsIgnoreCase("delete")){
              thescene.validate();
         }
          
        
        
    }
}
