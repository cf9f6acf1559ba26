package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.CompNode.Expression;
import DataStructure.Terminal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.laf.LookFeel;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * this class represents and expressions in the node editor
 *
 *
 *
 */
public class expressionWidget extends Widget implements ActionListener, expressionSceneWidget
{
    
    private WidgetAction editorAction;
    private Widget containerWidget;
    private Widget sourcePins;
    private Widget sinkPins;
    private Widget PinsWidget;
    /**
     * The inner editor class uses this to update the tooltip on the outer widget.
     */
    protected expressionWidget theExpWidget=this;
    private static final Border BORDER_4 = BorderFactory.createEmptyBorder(4);
    
    
    
    private JPopupMenu popupMenu = new JPopupMenu();
    private Point popupMenuPosition = new Point(0, 0);
    /**
     * The provider records where the menu was opened before returning the shared menu.
     */
    private WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction(new nodePopupMenuProvider());
    private CompExpScene theScene;
    private Expression expression;
    
    
    
    public expressionWidget(CompExpScene scene)
    {
        super(scene);
        
        // A fresh Expression is made here, with no parent and no clock cycle set.
        init(scene,new Expression());
        
    }
    
    
    
    public expressionWidget(CompExpScene scene,Expression exp)
    {
        super(scene);
        init(scene,exp);
        
    }
    
    private void init(CompExpScene scene, Expression exp)
    {
        theScene=scene;
        
        expression=exp;
        
        String text=exp.getStringRepresentation();
        setToolTipText(text);
        setBackground(new Color(255,255,153));
        setOpaque(true);
        setCheckClipping(true);
        
        
        //contains name of expression and in/out list of pins for edge connections
        //should allow things to be added to pins list
        containerWidget= new Widget(scene);
        containerWidget.setLayout(LayoutFactory.createVerticalFlowLayout());
        containerWidget.setBorder(BORDER_4);
        addChild(containerWidget);
        
        //creates a name in a box for the expression
        LabelTextFieldEditor editor = new LabelTextFieldEditor();
        editorAction= ActionFactory.createInplaceEditorAction(editor);
        LabelWidget labelWidget=new LabelWidget(scene, text);
        labelWidget.getActions().addAction(editorAction);
        
        
        //BUT do want a limited minimum size
        //should I even do a max size
        //only if it is over the minimum size
        setMaximumSize(new Dimension(145,Integer.MAX_VALUE));
        // The width is fixed at 145, since the minimum and the maximum width are equal.
        setMinimumSize(new Dimension(145,10));
        
        containerWidget.addChild(labelWidget);
        
        
        
        //adds source and sink pins as horizontal flow layout
        
        PinsWidget=new Widget(scene);
        PinsWidget.setLayout(LayoutFactory.createHorizontalFlowLayout());
        PinsWidget.setBorder(BORDER_4);
        
        sourcePins=new Widget(scene);
        sourcePins.setLayout(LayoutFactory.createVerticalFlowLayout());
        
        sinkPins=new Widget(scene);
        sinkPins.setLayout(LayoutFactory.createVerticalFlowLayout());
        
        //NEED TO ADD THE MINIMUM SIZE TO TAKE INTO ACCOUNT THE GAP BETWEEN
        //WHICH BEHAVES AS IF IS BORDER
        Dimension size=new Dimension((getMinimumSize().width-10)/2,getMinimumSize().height);
        sinkPins.setMinimumSize(size);
        sourcePins.setMinimumSize(size);
        
        PinsWidget.addChild(sinkPins);
        PinsWidget.addChild(sourcePins);
        
        
        containerWidget.addChild(PinsWidget);
        
        setupPopupMenu();
    }
    
    
    public Expression getExpression()
    {
        return expression;
    }
    
    public void setExpression(Expression expression)
    {
        this.expression = expression;
    }
    
     // popup menu stuff
    private void setupPopupMenu() {
        
        JMenuItem menuItem3;
        menuItem3 = new JMenuItem("Edit Expression");
        menuItem3.setEnabled(false);
        menuItem3.addActionListener(this);
        menuItem3.setActionCommand("editExpression");
        popupMenu.add(menuItem3);
        popupMenu.addSeparator();
        
        JMenuItem menuItem2;
        menuItem2 = new JMenuItem("add new input terminal...");
        menuItem2.addActionListener(this);
        menuItem2.setActionCommand("newsink");
        popupMenu.add(menuItem2);
        
        
        JMenuItem menuItem1;
        
        menuItem1 = new JMenuItem("add new output terminal...");
        menuItem1.addActionListener(this);
        menuItem1.setActionCommand("newsource");
        popupMenu.add(menuItem1);
        popupMenu.addSeparator();
        
        JMenuItem menuItem4;
        menuItem4 = new JMenuItem("delete");
        menuItem4.addActionListener(this);
        menuItem4.setActionCommand("delete");
        popupMenu.add(menuItem4);
        
        JMenuItem menuItem5;
        
        menuItem5 = new JMenuItem("copy");
        menuItem5.addActionListener(this);
        menuItem5.setActionCommand("copy");
        menuItem5.setEnabled(false);
        popupMenu.add(menuItem5);
        
        
        getActions().addAction(popupMenuAction);
        
    }
    
     // creates a proper input pins
    public Widget createSinkPin(Terminal member) {
        SinkPinExpWidget pinWidget = new SinkPinExpWidget(theScene,member);
        return pinWidget;
    }
    
    
    //creates a proper output pin
    public Widget createSourcePin(Terminal member) {
        SourcePinExpWidget pinWidget = new SourcePinExpWidget(theScene,member);
        return pinWidget;
    }
    
    // adds a proper input or output pins
    public void addPin(Widget memberWidget) {
        // Overload dispatch needs the cast; any other widget type is only reported and not added.
        if (memberWidget instanceof SinkPinExpWidget) {
            addPin((SinkPinExpWidget)memberWidget);
        } else if (memberWidget instanceof SourcePinExpWidget) {
            addPin((SourcePinExpWidget)memberWidget);
        } else {
            System.err.println(" >> trying to add a pin that is not of correct widget type");
        }
    }
   
    // adds an input pins
    public void addPin(SinkPinExpWidget memberWidget) {
        
        // The pin is added both to the widget and to the expression, with no check for duplicates.
        sinkPins.addChild(memberWidget);
        
        //should check if only adding once?
        expression.addSinkTerminals(memberWidget.getPin());
    }
    
    //adds an output pin
    public void addPin(SourcePinExpWidget memberWidget) {
        sourcePins.addChild(memberWidget);
        
        //should check if only adding once?
        expression.addSourceTerminals(memberWidget.getPin());
    }
     
    //removes a input or output pins
    public void removePin(Widget memberWidget) {
        if (memberWidget instanceof SinkPinExpWidget) {
            removePin((SinkPinExpWidget)memberWidget);
        } else if (memberWidget instanceof SourcePinExpWidget) {
            removePin((SourcePinExpWidget)memberWidget);
        }
    }
    
    //removes an input   should check in add if should remove from expression
    public void removePin(SinkPinExpWidget memberWidget) {
        // This detaches only the widget; the terminal stays on the expression.
        sinkPins.removeChild(memberWidget);
    }
    
    //removes an output
    public void removePin(SourcePinExpWidget memberWidget) {
        sourcePins.removeChild(memberWidget);
    }
    
    //this method adds a visual hint to show the element is hovered
    @Override 
    protected void notifyStateChanged(ObjectState previousState, ObjectState state) {
        
        super.notifyStateChanged(previousState, state);
        LookFeel lookFeel = getScene().getLookFeel();
        
        if(getState().isHovered())
        {
            setBorder(lookFeel.getBorder(getState()));
            setForeground(lookFeel.getForeground(getState()));
            
        }
        else
        {
            setBorder(lookFeel.getBorder(ObjectState.createNormal()));
            
            setForeground(lookFeel.getForeground(ObjectState.createNormal()));
        }
        
        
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
            
            //this also changes the tooltip too
            //REALLY ONLY WANT TO CHANGE THE NAME OF THE EXPRESSION NO TOOLTIP
            
            theExpWidget.setToolTipText(text);
        }
    }
    
    private class nodePopupMenuProvider implements PopupMenuProvider
    {

        
        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
            // The location is in this widget's local coordinates.
            popupMenuPosition = localLocation;
            return popupMenu;
        }
    }
    
    
    public void actionPerformed(ActionEvent e)
    {
        //used default one as only one popup
        System.out.println("action performed for node "+e.getActionCommand());
        //TO DO:  ADD ALL THE EXPRESSION RELATED STUFF
        
        
        if(e.getActionCommand().equals("newsource"))
        {
            System.out.println("newsource");
            
            // New terminals all get the same name, so several pins can share "pin_new".
            theScene.addTerminal(expression,"pin_new","source");
            
        }
        else if(e.getActionCommand().equals("newsink"))
        {
            System.out.println("newsink");
            theScene.addTerminal(expression,"pin_new","sink");
            
        }
        else if(e.getActionCommand().equals("rename"))
        {
            System.out.println("rename");
        }
        else if(e.getActionCommand().equals("delete"))
        {
            System.out.println("delete");
            
            
            //need to remove it from expression list
            //and from the scene too
            //needs to be done like this as edges reference pins and not the expressions
            
             //remove from the list of children in the clockCycle.
            //remoce child and any attached edges to its pins
            
            expression.getTheParent().removeFromListOfChildren(expression);
            
             //removes from scene
            theScene.removeNodeWithEdges(expression);
            getScene().revalidate();
            
        }
        else if(e.getActionCommand().equals("copy"))
        {
            System.out.println("copy");
        }
        
        
        // This runs for every command, including the ones that do nothing.
        getScene().validate();
    }

    public int getStartClockCycle() {
        return expression.getStartClockCycle();
    }

    public void setStartClockCycle(ClockCycle clockCC) {
        // This sets the parent clock only and does not change the stored start cycle number.
        expression.setTheParent(clockCC);
    }
    
    public int getEndClockCycle() {
        return expression.getEndClockCycle();
    }
    
    public int getNumberOfClockCycles() {
        return expression.getNumberOfClockCycles();
    }

    public void setNumberOfClockCycles(int number) {
        expression.setNumberOfClockCycles(number);
    }

    
    //will need to define something for this
    // NO CHANGES IN THE CONTOL
    //NEED THE EXPRESSION TO COLLAPSE
    public void extendPad(){}
}
