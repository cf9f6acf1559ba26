package org.netbeans.org.verthip.ArchScene;

import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Terminal;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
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
import org.netbeans.org.verthip.ArchSceneTopComponent;
import org.netbeans.org.verthip.CompNodesSceneTopComponent;
import org.netbeans.org.verthip.util.ChangeNameDialog;
import org.netbeans.org.verthip.util.colours;
import org.netbeans.org.verthip.util.pinscorrectInterface;
import org.openide.windows.TopComponent;

public class ArchWidget extends Widget implements ActionListener, pinscorrectInterface {

    protected WidgetAction editorAction;
    private LabelWidget nodeName;
    private LabelWidget clockName;
    private Widget namecontainerWidget;
    private Widget sourcePins;
    private Widget sinkPins;
    private Widget PinsWidget;
    private static final Border BORDER_4 = BorderFactory.createEmptyBorder(4);
    private JPopupMenu popupMenu = new JPopupMenu();
    private Point popupMenuPosition = new Point(0,0);
    private WidgetAction  popupMenuAction = ActionFactory.createPopupMenuAction (new nodePopupMenuProvider());
    protected ArchNode model;


    protected ConnectScene scene;

    /**
     * This builds a vertical stack with a name box on top, holding the bold name and the clock
     * label, and the pin columns below it. The label text is taken from the model.
     */
    public ArchWidget(ConnectScene scene,ArchNode model) {
        super(scene);
        this.scene=scene;
        this.model = model;

        setLayout(LayoutFactory.createVerticalFlowLayout());
        setBackground(colours.myYellow);
        setOpaque(true);
        this.setCheckClipping(true);

        //make a new widget to contain and pack all the name components in
        namecontainerWidget = new Widget(scene);
        namecontainerWidget.setLayout(LayoutFactory.createVerticalFlowLayout());
        namecontainerWidget.setBorder(BORDER_4);

        //create the node name widget
        nodeName = new LabelWidget (scene);
        nodeName.setFont(scene.getDefaultFont ().deriveFont(Font.BOLD));
          //define its inplace editor
        LabelTextFieldEditor editor = new LabelTextFieldEditor();
        // The in-place editor is attached only to the name label, so editing starts on the name
        // and not on the whole node.
        editorAction = ActionFactory.createInplaceEditorAction (editor);
        nodeName.getActions().addAction (editorAction);

        //place node name in the name widget
        namecontainerWidget.addChild(nodeName);


        //create the clock name widget
        if(model.getClockDomain()==null)
            clockName = new LabelWidget(scene);
        else
            clockName = new LabelWidget(scene,"Clock Domain: "+model.getClockDomain().getClockName() );

        //place the clock name in the name widget
        namecontainerWidget.addChild(clockName);


        //make the main widget contain the name widget
        addChild(namecontainerWidget);

        //set the name value in the widget
        setNodeName(model.getTheName());

        //create the source and sink pin widgets
        PinsWidget = new Widget(scene);
        PinsWidget.setLayout(LayoutFactory.createHorizontalFlowLayout());
        PinsWidget.setOpaque(false);
        PinsWidget.setBorder(BORDER_4);

        // sinkPins is added to PinsWidget before sourcePins, so with a horizontal flow layout the
        // inputs sit to the left of the outputs.
        sinkPins = new Widget(scene);
        sinkPins.setLayout(LayoutFactory.createVerticalFlowLayout());
        sinkPins.setOpaque(false);
        sinkPins.setBorder(BORDER_4);
        PinsWidget.addChild(sinkPins);

        sourcePins = new Widget(scene);
        sourcePins.setLayout(LayoutFactory.createVerticalFlowLayout());
        sourcePins.setOpaque(false);
        sourcePins.setBorder(BORDER_4);
        PinsWidget.addChild(sourcePins);

        //make the main widget contain the pins widget
        addChild(PinsWidget);
        
        //setup the right click popup menu
        setupPopupMenu();
    }


    private void setupPopupMenu(){
        // The action command strings set here must match the strings compared in actionPerformed.
        JMenuItem menuItem3 = new JMenuItem("rename");
        menuItem3.addActionListener(this);
        menuItem3.setActionCommand("rename");
        popupMenu.add(menuItem3);

        JMenuItem menuItemarch = new JMenuItem("Define architecture...");
        menuItemarch.addActionListener(this);
        menuItemarch.setActionCommand("defarch");
        popupMenu.add(menuItemarch);

        JMenuItem menuItemcomp = new JMenuItem("Define computational...");
        menuItemcomp.addActionListener(this);
        menuItemcomp.setActionCommand("defcomp");
        popupMenu.add(menuItemcomp);

        popupMenu.addSeparator();

        JMenuItem menuItem2 = new JMenuItem("add new input terminal...");
        menuItem2.addActionListener(this);
        menuItem2.setActionCommand("newsink");
        popupMenu.add(menuItem2);

        JMenuItem menuItem1 = new JMenuItem("add new output terminal...");
        menuItem1.addActionListener(this);
        menuItem1.setActionCommand("newsource");
        popupMenu.add(menuItem1);

        popupMenu.addSeparator();

        JMenuItem menuItemClock = new JMenuItem("Set Clock...");
        menuItemClock.addActionListener(this);
        menuItemClock.setActionCommand("setclock");
        popupMenu.add(menuItemClock);

        popupMenu.addSeparator();
        
        JMenuItem menuItem4 = new JMenuItem("delete");
        menuItem4.addActionListener(this);
        menuItem4.setActionCommand("delete");
        popupMenu.add(menuItem4);

        //FIXME !! copy not implemented
        JMenuItem menuItem5 = new JMenuItem("copy");
        menuItem5.addActionListener(this);
        menuItem5.setActionCommand("copy");
        // The item is shown but disabled, so the "copy" command cannot be fired from this menu.
        menuItem5.setEnabled(false);
        popupMenu.add(menuItem5);

       
        // The popup action is attached to the whole widget, so a right click anywhere on the node
        // opens the menu.
        getActions().addAction (popupMenuAction);
    }


    //inner class to handle the name widgets
    //it dentes the main widget does have a label as a child
    //and the main widgets  represents ArchNode
    private class LabelTextFieldEditor implements TextFieldInplaceEditor {

        public boolean isEnabled (Widget widget) {
            return true;
        }

        public String getText (Widget widget) {
            return ((LabelWidget) widget).getLabel ();
        }

        public void setText (Widget widget, String text) {
            ((LabelWidget) widget).setLabel (text);
            // An in-place edit writes the new text to the model as well as the label, so the node
            // name and the displayed name match.
            model.setTheName(text);
            getScene().validate();
        }

    }

    //method to get the clock domain of the node
    //the name as contained with the label
    public String getClockName(){
        return clockName.getLabel();
    }

    //method to set the clock domain of the node
    //the name as contained with the label
    public void setClockName(String clockName){
        this.clockName.setLabel(clockName);
    }
    
    //method to get the node name
    //the name as contained with the label
    public String getNodeName(){
        return nodeName.getLabel();
    }

    //method to set the node name
    //the name as contained with the label
    public void setNodeName(String className){
        this.nodeName.setLabel(className);
    }

    //create an input pin widget for the given terminal
    public Widget createSinkPin(Terminal member){
        SinkPinWidget pinWidget = new SinkPinWidget(scene, member);
        return pinWidget;
    }
    
    //create an output pin widget for the given terminal
    public Widget createSourcePin(Terminal member){
        SourcePinWidget pinWidget = new SourcePinWidget(scene,member);
        return pinWidget;
    }

    //to add a pin to the correct side of the widget based on the pins
    //encapsulated data type
    public void addPin(Widget memberWidget){
        // Sink pins go into the left column and source pins into the right one. Any other widget
        // type is reported and not added.
        if(memberWidget instanceof SinkPinWidget)
            addPin((SinkPinWidget)memberWidget);
        else if(memberWidget instanceof SourcePinWidget)
            addPin((SourcePinWidget)memberWidget);
        else
            System.err.println(" >> trying to add a pin that is not of correct widget type");
    }

    //add a input pin to the widget
    public void addPin(SinkPinWidget memberWidget){
        // Adding a pin also registers its terminal with the model, so pins should not be added to
        // sinkPins directly.
        sinkPins.addChild(memberWidget);
        model.addSinkTerminals(memberWidget.pin);
    }

    //add a output pin to the widget
    public void addPin(SourcePinWidget memberWidget){
        sourcePins.addChild(memberWidget);
        model.addSourceTerminals(memberWidget.pin);
    }

    //to remove a pin from the widget
    public void removePin(Widget memberWidget){
        if(memberWidget instanceof SinkPinWidget)
            removePin((SinkPinWidget)memberWidget);
        else if(memberWidget instanceof SourcePinWidget)
            removePin((SourcePinWidget)memberWidget);
    }
    
    /**
     * This detaches only the widget. The terminal stays in the model, so PinsCorrect would draw it
     * again.
     */
    public void removePin(SinkPinWidget memberWidget){
        //FIXME !! the terminal is not removed from the model
        sinkPins.removeChild(memberWidget);
    }
    
    /**
     * This detaches only the widget. The terminal stays in the model, so PinsCorrect would draw it
     * again.
     */
    public void removePin(SourcePinWidget memberWidget){
        //FIXME !! the terminal is not removed from the model
        sourcePins.removeChild(memberWidget);
    }
    


    // widget states handling
    @Override
    public void notifyStateChanged (ObjectState previousState, ObjectState state) {
        // The border and foreground follow the scene's look and feel for the new state, such as
        // selected or hovered.
        LookFeel lookFeel = getScene().getLookFeel();
        setBorder(lookFeel.getBorder(state));
        setForeground(lookFeel.getForeground(state));
    }

    //popup menu shown when right clicking the node
    private class nodePopupMenuProvider implements PopupMenuProvider {

        /**
         * The click location is recorded each time the menu is requested. The same popupMenu
         * instance is returned every time, so its items are built only once, in setupPopupMenu.
         */
        public JPopupMenu getPopupMenu (Widget widget, Point localLocation) {
            popupMenuPosition =  localLocation;
            return popupMenu;
        }
    }
    
    //handling right click popup menu events
    public void actionPerformed(ActionEvent e){
        System.out.println("action performed for node "+e.getActionCommand());

        // Both terminal commands pass the fixed name "pin_new", so every added terminal starts
        // with that name.
        if(e.getActionCommand().equals("newsource")){
            //FIXME !! need to define inputs and outputs types for each NODE
            scene.addTerminal(model, "pin_new", "source");
            
        }else if(e.getActionCommand().equals("newsink")){
            //FIXME !! need to define inputs and outputs types for each NODE
            scene.addTerminal(model, "pin_new", "sink");
        }else if(e.getActionCommand().equals("rename")){
            JFrame frame = new JFrame();
            ChangeNameDialog dialog = new ChangeNameDialog(frame,true,model.getTheName());
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            frame.dispose();

            // A return status of 1 means the dialog was accepted. Any other value leaves the name
            // unchanged.
            if(dialog.getReturnStatus()==ChangeNameDialog.RET_OK){
                model.setTheName(dialog.getNewName());
                setNodeName(model.getTheName());
                getScene().validate();
            }
        }else if(e.getActionCommand().equals("delete")){
            // The node is removed from its parent's child list before the scene drops it and its
            // edges, so the model and the drawing stay in step.
            model.getTheParent().removeFromListOfChildren(model);
            scene.removeNodeWithEdges(model);
            getScene().revalidate();
        }else if(e.getActionCommand().equals("copy")){
            System.out.println("copy");
        }else if(e.getActionCommand().equals("setclock")){
            System.out.println("setclock");
            JFrame frame = new JFrame();
            ClockEditorDialog dialog = new ClockEditorDialog(frame,true,model.getTheProject().getGlobalClockDomains(),model.getClockDomain());
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            frame.dispose();

            // Status 1 stores the chosen domain in the project list and on the node. Status 2
            // clears the node's domain and empties the label. Any other status changes nothing.
            if(dialog.getReturnStatus()==ClockEditorDialog.RET_OK){
                model.getTheProject().addToListofClockDomains(dialog.selectedModel);
                model.setClockDomain(dialog.selectedModel);
                // The label is rebuilt from the model with the same "Clock Domain: " prefix the
                // constructor uses, so both paths show the same text.
                setClockName("Clock Domain: "+model.getClockDomain().getClockName());
            }else if(dialog.getReturnStatus()==ClockEditorDialog.RET_REMOVE){
                model.setClockDomain(null);
                setClockName("");
            }
            getScene().validate();
        }else if(e.getActionCommand().equals("defcomp")){
           //now check if the node already has childrent set to archiecture
            if(model.isNodesChildrenSet()==false){
                //already have == null-- set to computational
                model.setNodesChildren(ArchNode.COMP);
                //call in a new empty window
                CompNodesSceneTopComponent tc = new CompNodesSceneTopComponent(model.getTheName(),model,true);
                tc.open();
                tc.requestActive();
            }else if(model.isCompChildren()){
                //already have computational children-- draw them
                //but first test that CompNodesSceneTopComponent is not already open for this node
                CompNodesSceneTopComponent top = new CompNodesSceneTopComponent(model.getTheName(),model,false);
                // The fresh component made above is only a fallback. If an opened
                // CompNodesSceneTopComponent already shows this node, that one is reused. If
                // several match, the last one found wins.
                for(Iterator<TopComponent> topcomps = CompNodesSceneTopComponent.getRegistry().getOpened().iterator();topcomps.hasNext();){
                    TopComponent topcomp=topcomps.next();
                    if(topcomp instanceof CompNodesSceneTopComponent){
                        CompNodesSceneTopComponent comptopcomp = (CompNodesSceneTopComponent)topcomp;
                        if(comptopcomp.isSameNode(model))
                            top=comptopcomp;
                    }
                }
                top.open();
                top.requestActive();
            }else if(model.isArchChildren()){
                //already have architectural children
                JFrame frame = new JFrame();
                ChildAlreadySetDialog dialog = new ChildAlreadySetDialog(frame,true);
                dialog.setLocationRelativeTo(null);
                dialog.setTitle("This node already has the Child view set as Architectural");
                dialog.setVisible(true);
                frame.dispose();
                if(dialog.getReturnStatus()==ChildAlreadySetDialog.RET_OK){
                    //first remove arch window if it's open already
                    System.err.println("!! need to remove child window if already open");
                    ArchSceneTopComponent toclose=null;
                    for(Iterator<TopComponent> topcomps = ArchSceneTopComponent.getRegistry().getOpened().iterator();topcomps.hasNext();){
                        TopComponent topcomp=topcomps.next();
                        if(topcomp instanceof ArchSceneTopComponent){
                            ArchSceneTopComponent archtopcomp = (ArchSceneTopComponent)topcomp;
                            if(archtopcomp.isSameNode(model))
                                toclose=archtopcomp;
                        }
                    }
                    // Any open architecture window for this node is closed before the child kind
                    // changes to COMP, so no window is left showing a view the node no longer has.
                    if(toclose!=null)   toclose.close();
                    //now can do real stuff for change child view 
                    model.setNodesChildren(ArchNode.COMP);
                    CompNodesSceneTopComponent tc = new CompNodesSceneTopComponent(model.getTheName(),model,true);
                    tc.open();
                    tc.requestActive();
                }
            }
        }else if(e.getActionCommand().equals("defarch")){
            // A node's child view is either unset, ARCH or COMP. Only the unset case sets the kind
            // without asking the user.
            if(model.isNodesChildrenSet()==false){
                //already have == null-- set to architecture
                model.setNodesChildren(ArchNode.ARCH);
                //call in a new empty window
                ArchSceneTopComponent tc = new ArchSceneTopComponent(model.getTheName(),model,true);
                tc.open();
                tc.requestActive();
            }else if(model.isArchChildren()){
                //already have archiecture children-- draw them
                //but first test that ArchSceneTopComponent is not already open for this node
                ArchSceneTopComponent top = new ArchSceneTopComponent(model.getTheName(),model,false);
                // This works the same way as the computational case. An already opened
                // ArchSceneTopComponent for this node replaces the new one, so the same node does
                // not open in a second window.
                for(Iterator<TopComponent> topcomps = ArchSceneTopComponent.getRegistry().getOpened().iterator();topcomps.hasNext();){
                    TopComponent topcomp=topcomps.next();
                    if(topcomp instanceof ArchSceneTopComponent){
                        ArchSceneTopComponent archtopcomp = (ArchSceneTopComponent)topcomp;
                        if(archtopcomp.isSameNode(model))
                            top=archtopcomp;
                    }
                }
                top.open();
                top.requestActive();
                
            }else if(model.isCompChildren()){
                //already have computational childred 
                JFrame frame = new JFrame();
                ChildAlreadySetDialog dialog = new ChildAlreadySetDialog(frame,true);
                dialog.setLocationRelativeTo(null);
                dialog.setTitle("This node already has the Child view set as Computational");
                dialog.setVisible(true);
                frame.dispose();
                if(dialog.getReturnStatus()==ChildAlreadySetDialog.RET_OK){
                    //first remove comp window if it's open already
                    System.err.println("!! need to remove child window if already open");
                    CompNodesSceneTopComponent toclose=null;
                    for(Iterator<TopComponent> topcomps = CompNodesSceneTopComponent.getRegistry().getOpened().iterator();topcomps.hasNext();){
                        TopComponent topcomp=topcomps.next();
                        if(topcomp instanceof CompNodesSceneTopComponent){
                            CompNodesSceneTopComponent comptopcomp = (CompNodesSceneTopComponent)topcomp;
                            if(comptopcomp.isSameNode(model))
                                toclose=comptopcomp;
                        }
                    }
                    // Any open computational window for this node is closed before the child kind
                    // changes to ARCH.
                    if(toclose!=null)   toclose.close();
                    //now can do real stuff for change child view 
                    model.setNodesChildren(ArchNode.ARCH);
                    ArchSceneTopComponent tc = new ArchSceneTopComponent(model.getTheName(),model,true);
                    tc.open();
                    tc.requestActive();
                }
            }
        }
        // The scene is validated after every command, including ones that already validated in
        // their own branch.
        getScene().validate();
    }

    public void PinsCorrect(){
        //test if the model has terminals that the current scene/user has not displayed
        if(model.getSourceAndSinkTerminals()!=null && scene.getNodePins(model)!=null){

            //test if they are equal  
            if(scene.getNodePins(model).containsAll(model.getSourceAndSinkTerminals())){
                System.err.println("equal termianl list");
            }else{
                //generate a new pin for each extra one in the model data set
                ArrayList<Terminal> terms = new ArrayList<Terminal>(model.getSourceAndSinkTerminals());
                
                // Whatever is left after removing the pins the scene already shows is a terminal
                // held by the model but not yet drawn. For example, model terminals {a,b,c} and
                // shown pins {a} leave {b,c}, and each of those gets a new pin.
                terms.removeAll(scene.getNodePins(model));
                
                //terms should contain and extra insus from the model that are not yet shown
                //so add them to the stage
                for(Iterator<Terminal> terminals=terms.iterator();terminals.hasNext();){
                    Terminal term=terminals.next();
                    // scene.addPin is given the model and the terminal, not this widget, so the
                    // scene decides which widget the new pin is placed on.
                    scene.addPin(model, term);
                }
            }
        }
    }
}
