/*
 * Builds the visual body of one branch of an if/else block in the expression scene and keeps its
 * clock-cycle bookkeeping in step with the owning IfThenElseWidget. The constructor puts a header
 * row that shows the condition above a layered area. In that area, bottomLayer holds the
 * clock-cycle widgets, topLayer holds a left padder and a bevelled border, and midLayer is
 * measured when sizing. Start, end and cycle counts are read from and written to ifwidget, while
 * numberofCC keeps a local copy so the two can be compared. When children change, resize sizes the
 * body, extendPad aligns the padder with the enclosing control group, and ifwidget.setMinMax is
 * called last.
 */
package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;

import java.awt.Dimension;
import java.util.Iterator;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.layout.SceneLayout;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.util.colours;

public class IfcontWidget extends controlgroupWidget {
    IfThenElseWidget ifwidget;
     /**
      * Shows the condition text; only in the true branch can it be edited in place.
      */
     private LabelWidget control; //  condition in code format
    private LabelWidget cond;
    private LabelWidget condend;
    private Widget controlCont;//contains control and startcommandwidget etc..

    private Widget layercont; 
    private Widget container;
    private Widget clockContainer;
    private Widget controlpader;
    protected Widget pad; //padder
    protected Widget outcont;
    
    /**
     * Lays out container's children in a horizontal flow only when invoked, so invokeLayout has to
     * be called again after clock widgets are added.
     */
    private SceneLayout devolveLayout;
    
    /**
     * Local copy of the cycle count, taken at construction and updated by setNumberOfClockCycles;
     * diffbetweenNumberofClockCycle compares it with ifwidget's count.
     */
    private int numberofCC=0;
   
    
    public IfcontWidget(CompExpScene scene, IfThenElseWidget theifThenWidget, boolean trueCond) {
        super(scene);
        theScene = scene;
        ifwidget=theifThenWidget;
        
        //the main body
        setOpaque(true);
        setBackground(colours.myGreen);
        setMinimumSize(new Dimension(200,100));
        setLayout(LayoutFactory.createVerticalFlowLayout());
        
        //the control group to show users the condition  
        //if (condition){//
        controlCont = new Widget(scene);
        controlCont.setLayout(LayoutFactory.createHorizontalFlowLayout());
        
        // Only the true branch reads the condition from the model and gets an in-place editor; the
        // else branch shows the fixed text "condition" and cannot be edited.
        if(trueCond){
            cond =new LabelWidget(scene,"if ( ");
            condend=new  LabelWidget(scene," )");
            control=new  LabelWidget(scene,ifwidget.IFcondition.getTheConditionalExpression());
            LabelTextFieldEditor editor = new LabelTextFieldEditor();
            WidgetAction editorAction = ActionFactory.createInplaceEditorAction(editor);//conver to  a WidgetAction for labelwidget to use
            control.getActions().addAction (editorAction);
        }
        else{
            cond =new LabelWidget(scene,"else  !( ");
            condend=new  LabelWidget(scene," )");
            control=new  LabelWidget(scene,"condition");
        }
        
        // Indents the header row; extendPad widens it to match the padder of the enclosing control
        // group.
        controlpader=new Widget(scene);
        controlpader.setMinimumSize(new Dimension(10,10));
        Widget controlcontenclose =new Widget(scene);
        controlcontenclose.setLayout(LayoutFactory.createVerticalFlowLayout());
        Widget controlcontBot =new Widget(scene); controlcontBot.setLayout(LayoutFactory.createHorizontalFlowLayout(LayoutFactory.SerialAlignment.JUSTIFY,40));
        Widget controlcontTop =new Widget(scene); controlcontTop.setLayout(LayoutFactory.createHorizontalFlowLayout());
        controlCont.addChild(controlpader);
        controlCont.addChild(controlcontenclose);   controlcontenclose.addChild(controlcontTop); controlcontenclose.addChild(controlcontBot);
        // Spacers at least 80 wide, placed in the lower header row, which is justified with a
        // 40-pixel gap.
        controlpad.setMinimumSize(new Dimension(80,0));controlend.setMinimumSize(new Dimension(80,0));//border
        controlcontBot.addChild(controlpad);controlcontBot.addChild(controlend);
        controlcontTop.addChild(cond);controlcontTop.addChild(control); controlcontTop.addChild(condend);
        
        addChild(controlCont);
        
        layercont=new Widget(scene);
            
        addChild(layercont);
        // The three layers share one container; clock widgets go into bottomLayer through
        // container, and the padder and border go into topLayer.
        layercont.addChild(bottomLayer);
        layercont.addChild(midLayer);
        layercont.addChild(topLayer);
        
        container=new Widget(scene);
        devolveLayout=LayoutFactory.createDevolveWidgetLayout(container,  LayoutFactory.createHorizontalFlowLayout(),false);
        bottomLayer.addChild(container);
        pad=new Widget(scene);
        // Default padder size is 10x100; extendPad restores it when there is no enclosing control
        // group.
        pad.setBackground(colours.myGreen);pad.setOpaque(true); pad.setMinimumSize(new Dimension(10,100));
        
        topLayer.setLayout(LayoutFactory.createHorizontalFlowLayout());
        topLayer.addChild(pad);
        Widget fourboader=new Widget(scene);
        fourboader.setBorder(BorderFactory.createBevelBorder(false, colours.lightgreen));
        topLayer.addChild(fourboader);
        
        
        //clock container
         clockContainer=new Widget(scene);clockContainer.setLayout(LayoutFactory.createHorizontalFlowLayout());
         container.addChild(clockContainer);//container of the  not yet alligned children components

         
        // One clock widget per cycle, from the start cycle up to but not including the end cycle,
        // e.g. start 3 and end 5 give cycles 3 and 4. Each one is also registered in the scene's
        // collection, and the last one becomes lastCCWidget.
        for(int i=ifwidget.getStartClockCycle();i<ifwidget.getEndClockCycle();i++){

            containerClockWidget ccwidget=new containerClockWidget(scene,this,new ClockCycle(i,ifwidget.IFcondition));
            ccwidget.setBackground(colours.lightgreen);
            clockContainer.addChild(ccwidget);
            theScene.collection.add(ccwidget);
            lastCCWidget=ccwidget;
            
        }
        // Snapshot of the model's count, so later model changes show up in
        // diffbetweenNumberofClockCycle.
        numberofCC=ifwidget.getNumberOfClockCycles();
        
        //layout
        devolveLayout.invokeLayout(); 
        
    }
    
     /**
      * Keeps the label, its tooltip and the model's conditional expression in step whenever an
      * inline edit is committed.
      */
     private class LabelTextFieldEditor implements TextFieldInplaceEditor {

        public boolean isEnabled (Widget widget) {
            return true;
        }

        public String getText (Widget widget) {
            return ((LabelWidget) widget).getLabel ();
        }

        public void setText (Widget widget, String text) {
            ((LabelWidget) widget).setLabel (text);
            
            widget.setToolTipText(text);
            ifwidget.IFcondition.setTheConditionalExpression(text);
            
        }
     }
     
      /**
       * Shifts each clock widget directly inside clockContainer by difference, e.g. -1 turns
       * cycles 4 and 5 into 3 and 4; other children are skipped. Tooltips follow because
       * setClock_num refreshes them.
       */
      public void changeClocks(int  difference){
          Iterator<Widget> clocks=clockContainer.getChildren().iterator();
          while(clocks.hasNext()){Widget widget=clocks.next();
            if(widget instanceof clockWidget){
                clockWidget clock=((clockWidget)widget);
                clock.setClock_num(clock.getClock_num()+difference);// move the clock up or down as the case maybe
            }
        }
         
     }
     public void setLabel(String label){
              control.setLabel(label);
     }

     /**
      * Clock widgets live in clockContainer, so callers asking for the editor get that container.
      */
     @Override
    public Widget getEditor(){return clockContainer;}
     
    @Override
      public void addNewCCWidget(int cc){
            if(cc>theScene.num_clocks)
               theScene.makeClockNode();
            containerClockWidget ccwidget=new containerClockWidget(theScene,this,new ClockCycle(cc,ifwidget.IFcondition));
            ccwidget.setBackground(colours.lightgreen);
            getEditor().addChild(ccwidget);
            theScene.collection.add(ccwidget);
            //update the clockCycle count: the branch now runs from its start up to and including cycle cc
            setNumberOfClockCycles(cc - getStartClockCycle() + 1);
            lastCCWidget=ccwidget;
            theScene.validate();
            devolveLayout.invokeLayout();//redo the layout
            //repositioning everything
            theScene.validate();
    }
     
    public int getStartClockCycle() {
        return ifwidget.getStartClockCycle();
    }
    
    
    public void setStartClockCycle(ClockCycle clockCC) {
        this.ifwidget.setStartClockCycle(clockCC);
    }
     
    public int getEndClockCycle() {
        return ifwidget.getEndClockCycle();
    }
    
    public int getNumberOfClockCycles() {
        return ifwidget.getNumberOfClockCycles();
    }

    public void setNumberOfClockCycles(int number) {
        numberofCC= number;
        ifwidget.setNumberOfClockCycles(number);
    }
    
    /**
     * Positive when the model has gained cycles since the last local update, e.g. model 5 and
     * local 3 give 2.
     */
    public int  diffbetweenNumberofClockCycle(){
      return ifwidget.getNumberOfClockCycles()-numberofCC; 
    }
    
  /**
   * When the condition's grandparent in the model is shown by a controlgroupWidget, both padders
   * take that group's pad width plus 10 (20 gives a 30x20 padder and a 30x10 header padder);
   * otherwise both go back to their defaults. Validation comes before measuring so client areas
   * are current; the padder's preferred height then becomes the taller of midLayer and
   * clockContainer.
   */
  public void extendPad(){ //extends it to match with the control
      if(theScene.findWidget(ifwidget.IFcondition.getTheParent().getTheParent()) instanceof controlgroupWidget){
          controlgroupWidget control=(controlgroupWidget)theScene.findWidget(ifwidget.IFcondition.getTheParent().getTheParent()); // get the controlgroup of the childs parent
          int width=control.getPadWidth(); // get the width of the controlgroups padder
          pad.setMinimumSize(new Dimension(width+10,width));//add its width to the current padder
          controlpader.setMinimumSize(new Dimension(width+10,10));//add its width to the current padder
      }
      else{
        pad.setMinimumSize(new Dimension(10,100));//reset the padder to its default size
        pad.setPreferredSize(new Dimension(10,100));
        
            controlpader.setMinimumSize(new Dimension(10,10));
      }
          
        
        theScene.validate();
        
        if(midLayer.getClientArea().height>clockContainer.getClientArea().height)
        pad.setPreferredSize(new Dimension(pad.getClientArea().width, midLayer.getClientArea().height));
                
        else
                        pad.setPreferredSize(new Dimension(pad.getClientArea().width,clockContainer.getClientArea().height));
        // Recorded on this widget and on ifwidget after validation, so both report the padder's
        // laid-out width.
        setPadWidth(pad.getClientArea().width);
        ifwidget.setPadWidth(pad.getClientArea().width);
          
        theScene.validate();
      
     }
     /**
      * Converts controlCont's bounds, which are in this widget's coordinates, to scene coordinates
      * and then into withrespectto's coordinates, and returns top plus height, the header's bottom
      * edge there. This is only meaningful after the scene has been validated.
      */
     public int getmid(Widget withrespectto){ //bottom of the control group in the coordinates of the given widget
     int height=controlCont.getBounds().height;
     System.out.println("doing convertion " + withrespectto + " "+ this);
     int y=withrespectto.convertSceneToLocal(convertLocalToScene(controlCont.getBounds())).y;
     System.out.println(" after " + controlCont + " " +  controlCont.getBounds());
     return height+y;
     }
     
     /**
      * Width follows clockContainer. Height is the header plus the clock row, or the header plus
      * midLayer when midLayer has children and is taller than container, e.g. header 30 and clocks
      * 150 give 180. Equal minimum, preferred and maximum sizes fix the body at that size, and
      * ifwidget.setMinMax runs last so the owning widget sees the new size.
      */
     @Override
     public void resize(){
       super.resize();
       int width=clockContainer.getClientArea().width;
       int height=controlCont.getClientArea().height+clockContainer.getClientArea().height;
       
       if(!midLayer.getChildren().isEmpty()){
           if(midLayer.getClientArea().height>container.getClientArea().height){
           height=midLayer.getClientArea().height+(controlCont.getClientArea().height);}
       }
       
      //fix the size of the if container
       setMaximumSize(new Dimension(width,height));
       setPreferredSize(new Dimension(width, height)); 
       setMinimumSize(new Dimension(width,height));
       extendPad();
       getScene().validate();
              
       ifwidget.setMinMax();
     
     }
     
}
