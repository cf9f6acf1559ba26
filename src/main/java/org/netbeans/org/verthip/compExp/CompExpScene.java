/*
 * Draws a container node's expressions, pipelines, loops and if-then-else groups over a row of
 * clock-cycle columns, and lets the user wire their pins together. The constructor builds the
 * layers, then makes one column per stored cycle through makeClockNode, which keeps the input and
 * output end markers at the two edges of a horizontal flow on the guide layer. A drag from a pin
 * goes through SceneConnectProvider, which checks direction, data type and whether the sink is
 * free before createConnection adds a Link to both the container and the scene.
 * SceneReconnectProvider applies the same checks when an edge end is moved. checkConnection
 * colours each edge by comparing the cycle where its source ends with the cycle where its sink
 * starts, and resizing a control group adds cycles to it and then rechecks every link.
 */
package org.netbeans.org.verthip.compExp;

import DataStructure.Link;
import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.CompNode.CompGroup.Control.IfThenElse;
import DataStructure.Node.CompNode.CompGroup.Control.Loop.Loop;
import DataStructure.Node.CompNode.CompGroup.PipelineCont;
import DataStructure.Node.CompNode.CompNode;
import DataStructure.Node.CompNode.CompNodeContExp;
import DataStructure.Node.CompNode.CompTerminalNode;
import DataStructure.Node.CompNode.Expression;
import DataStructure.Terminal;
import DataStructure.TerminalMultiClock;

import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.ConnectProvider;
import org.netbeans.api.visual.action.ConnectorState;
import org.netbeans.api.visual.action.ReconnectProvider;
import org.netbeans.api.visual.action.ResizeControlPointResolver;
import org.netbeans.api.visual.action.ResizeProvider;
import org.netbeans.api.visual.action.ResizeStrategy;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.anchor.AnchorShape;
import org.netbeans.api.visual.anchor.PointShape;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.layout.SceneLayout;
import org.netbeans.api.visual.model.ObjectSceneEvent;
import org.netbeans.api.visual.model.ObjectSceneEventType;
import org.netbeans.api.visual.model.ObjectSceneListener;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.router.RouterFactory;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.compNode.CompIOWidget;
import org.netbeans.org.verthip.compNode.CompScene;
import org.netbeans.org.verthip.myanchor.myAnchorFactory;
import org.openide.util.Utilities;

/**
 * the scene shows the expressions and control groups of a container node
 * laid out over its clock cycles
 */
public class CompExpScene extends CompScene implements Scene.SceneListener {
    
    private static final Image IMAGE = Utilities.loadImage("test/resources/displayable_64.png");
    /**
     * One notice label is shared by both connect providers and sits on the interaction layer. It
     * stays hidden until a pin check has something to report, and each check hides it again before
     * it runs.
     */
    protected LabelWidget labelWidgetForErrors = new LabelWidget(this, "error ");
    protected LayerWidget mainLayer = new LayerWidget(this);
    /**
     * Holds the clock-cycle column widgets. makeClockNode adds each new column, and both
     * align-with-move actions take this list as the widgets to snap against.
     */
    protected List<Widget> collection = new ArrayList<Widget>();
    private LayerWidget guideLayer = new LayerWidget(this);
    private LayerWidget connectionLayer = new LayerWidget(this);
    private LayerWidget interactionLayer = new LayerWidget(this);
    /**
     * The input marker, output marker and their spacers frame the clock columns on the guide
     * layer. makeClockNode keeps the input pair first and the output pair last.
     */
    private Widget inWidget = new endsWidget(this);
    private Widget inSpacer = new spacerWidget(this);
    private Widget outWidget = new endsWidget(this);
    private Widget outSpacer = new spacerWidget(this);
    /**
     * The flow layout is applied only when invokeLayout is called. That happens after each new
     * column, on non-primary clicks and on every hover change.
     */
    private SceneLayout devolveLayout;
    private MyAction action = new MyAction();
    /**
     * The two move actions differ only in their last flag. Expression widgets get moveAction,
     * while pipeline, loop and if-then-else widgets get leftmoveAction.
     */
    private WidgetAction moveAction = myActionFactory.createAlignWithMoveAction(guideLayer, collection, interactionLayer, null, false);
    private WidgetAction leftmoveAction = myActionFactory.createAlignWithMoveAction(guideLayer, collection, interactionLayer, null, true);
    private WidgetAction connectAction = ActionFactory.createConnectAction(interactionLayer, new SceneConnectProvider());
    private WidgetAction reconnectAction = ActionFactory.createReconnectAction(new SceneReconnectProvider());
    /**
     * The inner provider and listener classes reach the enclosing scene through this field.
     */
    protected CompExpScene theScene = this;
    CompNodeContExp theCompNode;
    /**
     * Counts the columns made so far and also numbers each new ClockCycle, so the first column is
     * cycle 1. The value is written back to the container node after every column.
     */
    public int num_clocks = 0;
    /**
     * Post-incremented for each new connection, so the first edge is named "edge0" and the next
     * "edge1".
     */
    protected int edgeCounter = 0;
    private double oldZoom = getZoomFactor();
    
    public CompExpScene(CompNodeContExp compNode) {
        super();
        init();
        // theCompNode must be set before the loop below, because every ClockCycle is built with it
        // and makeClockNode writes the cycle count back to it.
        theCompNode = compNode;
        // makeClockNode sets the node's count to the columns made so far, so the stored count is
        // read once before the loop.
        int cycles = compNode.getNumberOfClockCycles();
        for (int i = 0; i < cycles; i++) {
            makeClockNode();
        }
        
        // A final layout pass and validation place all columns before the scene is first shown.
        devolveLayout.invokeLayout();
        validate();
    }
    
    /**
     * The order of the addChild calls sets the paint order, since later layers draw over earlier
     * ones. Connections therefore draw over the expressions, and the drag line and notice label
     * draw over everything else.
     */
    private void init() {
        theScene = this;
        addSceneListener(this);
        addObjectSceneListener(new myObjectSceneListener(),
                ObjectSceneEventType.values());
        LayerWidget backgroundLayer = new LayerWidget(this);
        
        addChild(backgroundLayer);
        addChild(guideLayer);
        addChild(mainLayer);
        addChild(connectionLayer);
        addChild(interactionLayer);
        
        labelWidgetForErrors.setVisible(false);
        interactionLayer.addChild(labelWidgetForErrors);
        
        // The devolve layout applies the horizontal flow to the guide layer only when invoked, not
        // continuously. The false flag turns off animation.
        devolveLayout = LayoutFactory.createDevolveWidgetLayout(guideLayer,
                LayoutFactory.createHorizontalFlowLayout(), false);
        
        getActions().addAction(ActionFactory.createZoomAction());
        getActions().addAction(ActionFactory.createPanAction());
        // MyAction comes after zoom and pan. It only consumes non-primary clicks.
        getActions().addAction(action);
        
        
    }
    
    /**
     * The first call inserts the end markers. Every call then appends a column and moves the
     * output spacer and marker back to the end. Trace: after call 1 the guide order is in,
     * inSpacer, clock1, outSpacer, out. After call 2 it is in, inSpacer, clock1, clock2,
     * outSpacer, out. The new widget is returned so callers can place more on it.
     */
    public clockWidget makeClockNode() {
        if (num_clocks == 0) {
            guideLayer.addChild(inWidget);
            guideLayer.addChild(inSpacer);
            guideLayer.addChild(outSpacer);
            guideLayer.addChild(outWidget);
        }
        num_clocks++;
        
        // addNode reaches attachNodeWidget, which builds a clockWidget for a ClockCycle but puts
        // it on no layer, so it is added to the guide layer here.
        clockWidget widget = (clockWidget) addNode(new ClockCycle(num_clocks, theCompNode));
        guideLayer.addChild(widget);
        collection.add(widget);
        
        //put the out spacer widget after the last clock cycle
        guideLayer.removeChild(outWidget);
        guideLayer.removeChild(outSpacer);
        guideLayer.addChild(outSpacer);
        guideLayer.addChild(outWidget);
        // Keeps the container's stored cycle count equal to the number of columns drawn.
        theCompNode.setNumberOfClockCycles(num_clocks);
        devolveLayout.invokeLayout();
        return widget;
    }
    
    /**
     * A click with any button other than the primary one re-runs the column layout and is
     * consumed. A primary click is rejected so the other actions can act on it.
     */
    public class MyAction extends WidgetAction.Adapter {
        
        
        public State mouseClicked(Widget widget, WidgetMouseEvent event) {
            
            if (event.getButton() != MouseEvent.BUTTON1) {
                theScene.devolveLayout.invokeLayout();
                return State.CONSUMED;
            }
            
            return State.REJECTED;
        }
        
    }
    
    
    /**
     * Of these callbacks, only object removal and hover changes do anything.
     */
    private class myObjectSceneListener implements ObjectSceneListener {
        
        
        public void objectAdded(ObjectSceneEvent event, Object addedObject) {
            
        }
        
        public void objectRemoved(ObjectSceneEvent event, Object removedObject) {
            // An edge leaving the view (its expression or pin deleted) leaves the container too,
            // so later timing checks only meet edges that are drawn.
            if (removedObject instanceof Link) theCompNode.removeLink((Link) removedObject);
        }
        
        public void objectStateChanged(ObjectSceneEvent event, Object changedObject, ObjectState previousState, ObjectState newState) {
        }
        
        public void selectionChanged(ObjectSceneEvent event, Set<Object> previousSelection, Set<Object> newSelection) {
            
        }
        
        public void highlightingChanged(ObjectSceneEvent event, Set<Object> previousHighlighting, Set<Object> newHighlighting) {
        }
        
        /**
         * Every hover change re-flows the guide layer, so columns move back into line after
         * widgets resize or shift under the pointer.
         */
        public void hoverChanged(ObjectSceneEvent event, Object previousHoveredObject, Object newHoveredObject) {
            theScene.devolveLayout.invokeLayout();
        }
        
        public void focusChanged(ObjectSceneEvent event, Object previousFocusedObject, Object newFocusedObject) {
            
        }
        
    }
    
    @Override
    public  void createSceneObjects()
    {
           throw new UnsupportedOperationException("Not supported yet."); 
    }
    
    @Override
    public void setIOpos(java.awt.Dimension size) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
/**
 * addPin registers the terminal with the scene and takes its widget from attachPinWidget. The
 * scene is then validated so the new pin is laid out right away.
 */
@Override
    public Widget addTerminal(CompNode node, Terminal terminal) {
    
        if (node instanceof IfThenElse){
            System.out.println("add terminal "+terminal);
        }
        Widget pin = addPin(node, terminal);
        getScene().validate();
        return pin;
    }
    
    
    /**
     * Builds a Terminal owned by the node from the given name and direction, then adds it through
     * the overload above.
     */
    public Widget addTerminal(CompNode node, String terminalName,String terminalDirection) {
        Terminal term= new Terminal(node,terminalName,terminalDirection);
        if (node instanceof IfThenElse){
            System.out.println("add terminal "+term);
        }
        return addTerminal(node, term);
    }
    
    /**
     * Picks a widget class by node type. Clock widgets are returned without a layer, because
     * makeClockNode places them on the guide layer. Every other handled type goes onto the main
     * layer with select and hover actions. A node of any other type gets null and only a console
     * message.
     */
    @Override
    protected Widget attachNodeWidget(CompNode node) {
        
        
        if (node instanceof ClockCycle) {
            ClockCycle clock = (ClockCycle) node;
            clockWidget widget = new clockWidget(this, clock);
            return widget;
        } else if (node instanceof Expression) {
            //main layer
            Expression expr = (Expression) node;
            expressionWidget widget = new expressionWidget(this, expr);
            widget.getActions().addAction(createSelectAction());
            widget.getActions().addAction(createObjectHoverAction());
            widget.getActions().addAction(moveAction);
            
            mainLayer.addChild(widget);
            
            return widget;
        } else if (node instanceof PipelineCont) {
            PipelineCont pipe = (PipelineCont) node;
            pipelineWidget widget = new pipelineWidget(this, pipe);
            widget.getActions().addAction(createSelectAction());
            widget.getActions().addAction(createObjectHoverAction());
            
            // The resize action works in three parts. The strategy previews whole extra cycles
            // while dragging, the resolver limits the handle to the right edge, and the provider
            // commits the cycles when the mouse is released.
            widget.getActions().addAction(ActionFactory.createResizeAction(new PipelineResizeStrategy(), new PipelineControlPointResolver(), new PipelineResizeProvider()));
            widget.getActions().addAction(leftmoveAction);
            
            mainLayer.addChild(widget);
            
            return widget;
        } else if (node instanceof Loop) {
            System.out.println("adding a loop ");
            Loop loop = (Loop) node;
            loopWidget widget = new loopWidget(this, loop);
            widget.getActions().addAction(createSelectAction());
            widget.getActions().addAction(createObjectHoverAction());
            
            widget.getActions().addAction(ActionFactory.createResizeAction(new PipelineResizeStrategy(), new PipelineControlPointResolver(), new PipelineResizeProvider()));
            widget.getActions().addAction(leftmoveAction);
            
            mainLayer.addChild(widget);
            
            return widget;
        }else if (node instanceof IfThenElse) {
            System.out.println("adding a If Then Else ");
            IfThenElse ifthen = (IfThenElse) node;
            IfThenElseWidget widget = new IfThenElseWidget(this, ifthen);
            widget.getActions().addAction(createSelectAction());
            widget.getActions().addAction(createObjectHoverAction());
            
            widget.getActions().addAction(ActionFactory.createResizeAction(new PipelineResizeStrategy(), new PipelineControlPointResolver(), new PipelineResizeProvider()));
            widget.getActions().addAction(leftmoveAction);
            
            mainLayer.addChild(widget);
            
            return widget;
        }
        else {
            System.err.println("should not be returning a null widget");
        }
        return null;
        
    }
    
    /**
     * Every edge widget gets a filled triangle at its target end and the reconnect action, so
     * either end can be dragged. It lives on the connection layer with an orthogonal search
     * router.
     */
    @Override
    protected Widget attachEdgeWidget(Link edge) {
        
        ConnectionWidget connection = new ConnectionWidget(this);
        
        connection.setTargetAnchorShape(AnchorShape.TRIANGLE_FILLED);
        connection.setEndPointShape(PointShape.SQUARE_FILLED_BIG);
        connection.getActions().addAction(createObjectHoverAction());
        connection.getActions().addAction(createSelectAction());
        connection.getActions().addAction(reconnectAction);
        connectionLayer.addChild(connection);
        connection.setRouter(RouterFactory.createOrthogonalSearchRouter(connectionLayer));
        return connection;
        
    }
    /**
     * Pin widgets are made by the widget that owns the node, so that node widget must already
     * exist, with addNode called before addPin. Only the terminal-node and expression branches
     * also pass the pin to an addPin call.
     */
    @Override
    protected Widget attachPinWidget(CompNode node, Terminal pin) {
        
        if (node instanceof CompTerminalNode) {
            CompTerminalNode termNode = (CompTerminalNode) node;
            
            CompIOWidget ioWidget = (CompIOWidget) findWidget(node);
            Widget pinWidget = null;
            // A terminal node's pin direction comes from the node itself. It is written into the
            // terminal as "source" or "sink" before the widget is built, so the later isSource and
            // isSink checks agree with it.
            if (termNode.isIsSource()) {
                pin.setSourceOrSink("source");
                pinWidget = ioWidget.createSourcePin(pin);
            } else {
                pin.setSourceOrSink("sink");
                pinWidget = ioWidget.createSinkPin(pin);
            }
            pinWidget.getActions().addAction(connectAction);
            ioWidget.addPin(pinWidget);
            return pinWidget;
        } else if (node instanceof IfThenElse) {
            IfThenElseWidget widget = (IfThenElseWidget) findWidget(node);
            System.out.println("ifthenelse " + widget);
            Widget pinWidget = null;
            if (pin.isSource()) {
                pinWidget = widget.createSourcePin(pin);
            } else {
                pinWidget = widget.createSinkPin(pin);
            }
            pinWidget.getActions().addAction(connectAction);
            return pinWidget;
        }else if (node instanceof Loop) {
            loopWidget widget = (loopWidget) findWidget(node);
            System.out.println("loop new pin " + widget);
            Widget pinWidget = null;
            if (pin.isSource()) {
                pinWidget = widget.createSourcePin(pin);
            } else {
                pinWidget = widget.createSinkPin(pin);
            }
            pinWidget.getActions().addAction(connectAction);
            return pinWidget;
        } else if (node instanceof Expression) {
            expressionWidget exprWidget = (expressionWidget) findWidget(node);
            return attachPinWidget(exprWidget, pin);
        }
        return null;
    }
    
    
    /**
     * The sink test comes first, so a terminal that reports both directions is drawn as a sink
     * pin. The connect action is then attached, so a drag can start from the new pin.
     */
    protected Widget attachPinWidget(expressionWidget exprWidget, Terminal pin) {
        Widget pinWidget = null;
        if (pin.isSink()) {
            pinWidget = exprWidget.createSinkPin(pin);                     
        } else if (pin.isSource()) {
            pinWidget = exprWidget.createSourcePin(pin);                                        
        }
        pinWidget.getActions().addAction(connectAction);
        exprWidget.addPin(pinWidget);
        return pinWidget;
    }
    
    /**
     * Hooks the edge's start to the right side of the source pin's widget. A pin that is not a
     * source passes a null widget to the anchor. In every case the Link's own source terminal is
     * updated to match the scene.
     */
    @Override
    protected void attachEdgeSourceAnchor(Link edge, Terminal oldSourcePin, Terminal sourcePin) {
        Widget w = sourcePin != null  ?  findWidget(sourcePin) : null; 

        if (sourcePin != null && sourcePin.isSource()==false){
            w=null;
        }
        edge.setSourceTerminal(sourcePin);
        ((ConnectionWidget) findWidget(edge)).setSourceAnchor(myAnchorFactory.createDirectionalAnchor(w,myAnchorFactory.myDirectionalAnchorKind.RIGHT));
    }
  
   
    /**
     * The target anchor, on the pin's left side, is set only when three things hold. The pin is a
     * sink, no other edge touches it, and its data type equals the edge's. Otherwise the previous
     * anchor stays. findPinEdges already counts this edge, so a free sink gives 1 and a second
     * edge makes it 2.
     */
    protected void attachEdgeTargetAnchor(Link edge,Terminal oldTargetPin, Terminal targetPin) 
    {
        Widget w = targetPin != null ? findWidget(targetPin) : null;
        if (targetPin != null && targetPin.isSink()==false){
            w=null;
        }
        if (targetPin != null && findPinEdges(targetPin, true,true).size()>1){
         w=null;
        }
        if (targetPin != null && targetPin.getDataType().equals(edge.getDataType())==false){
            w=null;
        }
        if (w != null) {
           ((ConnectionWidget) findWidget(edge)).setTargetAnchor(myAnchorFactory.createDirectionalAnchor(w,myAnchorFactory.myDirectionalAnchorKind.LEFT));
        }
    }
    
    /**
     * source and target keep the pins found by the last check between the provider callbacks.
     * createConnection reads them from the widgets again.
     */
    private class SceneConnectProvider implements ConnectProvider {
        
        private Terminal source = null;
        private Terminal target = null;
        
        /**
         * Only a pin that is not a sink can start a new connection.
         */
        public boolean isSourceWidget(Widget sourceWidget) {
            Object object = findObject(sourceWidget);
            source = isPin(object) ? (Terminal) object : null;
            if (source.isSink())
                {return false;}
            return source != null;
        }
        
        /**
         * The framework calls this repeatedly while the pointer moves, so the notice is hidden
         * first and then rebuilt for the pin under the pointer. If both types are unset, the pin
         * is refused in red. If only one side is set, a black notice says the type will be copied
         * and the pin is accepted. If both are set and differ, the pin is refused in red.
         */
        public ConnectorState isTargetWidget(Widget sourceWidget, Widget targetWidget) {
            Object object = findObject(targetWidget);
            target = isPin(object) ? (Terminal) object : null;
            Object sourceObject = findObject(sourceWidget);
            source = isPin(sourceObject) ? (Terminal) sourceObject : null;
            labelWidgetForErrors.setVisible(false);
            
            // A target that is not a sink is dropped before any type checks, so no notice is shown
            // for it.
            if (target != null && target.isSink() == false) {
                target = null;
            }
            //check data types
            if (target != null && target.getDataType().equals(source.getDataType())==false){
                if (target.isTypeValid()==false && source.isTypeValid()==false){
                    labelWidgetForErrors.setLabel("Source and Sink types are not set, set one before making connection");
                    labelWidgetForErrors.setPreferredLocation(
                            findWidget(target).convertLocalToScene(
                            findWidget(target).getLocation()));
                    labelWidgetForErrors.setVisible(true);
                    labelWidgetForErrors.setOpaque(true);
                    labelWidgetForErrors.setForeground(java.awt.Color.red);
                    target = null;
                }else if (target.isTypeValid()==false && source.isTypeValid()==true){
                    labelWidgetForErrors.setLabel("Sink type is not set, sink type will be set the source type");
                    labelWidgetForErrors.setPreferredLocation(findWidget(target).convertLocalToScene(findWidget(target).getLocation()));
                    labelWidgetForErrors.setVisible(true);
                    labelWidgetForErrors.setOpaque(true);
                    labelWidgetForErrors.setForeground(java.awt.Color.BLACK);
                    
                } else if(target.isTypeValid()==true && source.isTypeValid()==false){
                    labelWidgetForErrors.setLabel("Source type is not set, source type will be set the sink type");
                    labelWidgetForErrors.setPreferredLocation(findWidget(target).convertLocalToScene(findWidget(target).getLocation()));
                    labelWidgetForErrors.setVisible(true);
                    labelWidgetForErrors.setOpaque(true);
                    labelWidgetForErrors.setForeground(java.awt.Color.BLACK);
                }
                else{
                    labelWidgetForErrors.setLabel("Source and Sink types do not match");
                    labelWidgetForErrors.setPreferredLocation(findWidget(target).convertLocalToScene(findWidget(target).getLocation()));
                    labelWidgetForErrors.setVisible(true);
                    labelWidgetForErrors.setOpaque(true);
                    labelWidgetForErrors.setForeground(java.awt.Color.red);
                    target = null;
                }
            }
            //check if target is already connected
            if (target != null && theScene.findPinEdges(target, true,true).isEmpty()==false ){
                labelWidgetForErrors.setLabel("Sink is already connected");
                labelWidgetForErrors.setPreferredLocation(findWidget(target).convertLocalToScene(findWidget(target).getLocation()));
                labelWidgetForErrors.setVisible(true);
                labelWidgetForErrors.setOpaque(true);
                labelWidgetForErrors.setForeground(java.awt.Color.red);
                target = null;
            }
            if (target != null) {
                // A drop back onto the starting pin is refused and ends the search.
                return ! source.equals(target) ? ConnectorState.ACCEPT : ConnectorState.REJECT_AND_STOP;
            }
            // The pointer is over some scene object that was refused, such as a refused pin or a
            // node body. Returning here keeps any notice visible. Only empty space reaches the
            // lines that hide it.
            if (object != null) {
                return ConnectorState.REJECT_AND_STOP;
            }
            labelWidgetForErrors.setVisible(false);
            labelWidgetForErrors.setOpaque(false);
            theScene.validate();
            return ConnectorState.REJECT;
        }
        
        public boolean hasCustomTargetWidgetResolver(Scene scene) {
            return false;
        }
        
        public Widget resolveTargetWidget(Scene scene, Point sceneLocation) {
            return null;
        }
        
        /**
         * Any unset type is copied across before the Link is built. The sink is tried first, so
         * when only the sink is unset it takes the source's type, and vice versa. The Link joins
         * the container's list before the scene draws it.
         */
        public void createConnection(Widget sourceWidget, Widget targetWidget) {
            String edgeName = "edge" + edgeCounter++;
            source = (Terminal) theScene.findObject(sourceWidget);
            target = (Terminal) theScene.findObject(targetWidget);
            if (target.isTypeValid()==false){
                target.setDataType(source.getDataType());
                theScene.findWidget(target).setToolTipText("type: "+target.getDataType());    
                labelWidgetForErrors.setVisible(false);
                theScene.validate();
            } else if(source.isTypeValid()==false){
                source.setDataType(target.getDataType());
                theScene.findWidget(source).setToolTipText("type: "+source.getDataType());                
                labelWidgetForErrors.setVisible(false);
                theScene.validate();
            }
            Link edge = new Link(edgeName, source, target);
            theCompNode.addLink(edge);
            
            // addEdge creates the connection widget, which must happen before setEdgeSource and
            // setEdgeTarget, because the anchor methods cast findWidget(edge). checkConnection
            // runs last, once the widget and its terminals exist.
            addEdge(edge);
            setEdgeSource(edge, source);
            setEdgeTarget(edge, target);
            System.out.println("source "+source.getParentNode());
            checkConnection(edge);
        }
    }
        
    /**
     * Rechecks the timing of every link held by the container. A resize uses this because changing
     * a group's span can change the cycles on either side of an edge.
     */
    public void checkAllConnections(){
        ArrayList<Link> Links= theScene.theCompNode.getListoflinks();
        Iterator<Link> it=Links.iterator();
        while (it.hasNext()){
            Link link=it.next();
            theScene.checkConnection(link);
        }
    }
    /**
     * Compares the cycle where the source's node ends with the cycle where the sink's node starts.
     * A multi-clock terminal overrides its node's cycle with its own. Equal cycles draw the line
     * black with a type tooltip. Otherwise the line turns orange and gets a bold "!" label.
     */
    public void checkConnection(Link edge)
    {
        //check times of source and sink
        Terminal source = edge.getSourceTerminal();
        Terminal sink=edge.getSinkTerminal();
        if (edge!= null && source!= null && sink!= null){
            if ((source.getParentNode() instanceof CompNode && sink.getParentNode() instanceof CompNode )){
                CompNode sourceComp=(CompNode) source.getParentNode();
                CompNode sinkComp=(CompNode) sink.getParentNode();
                ConnectionWidget connect=(ConnectionWidget) (theScene.findWidget(edge));
                // Clears any "!" label from an earlier check, so repeated checks do not stack
                // labels on the line.
                connect.removeChildren();
                //if start and end cycles are not matching set orange
                int endCC=sourceComp.getEndClockCycle();
                int startCC=sinkComp.getStartClockCycle();
                if (sink instanceof  TerminalMultiClock){
                    //get the specific time of multi clock cycles
                    TerminalMultiClock terminal=(TerminalMultiClock) sink;
                    startCC= terminal.getClockCycle();
                }
                if (source instanceof  TerminalMultiClock){
                    //get the specific time of multi clock cycles
                    TerminalMultiClock terminal=(TerminalMultiClock) source;
                    endCC= terminal.getClockCycle();
                }
                if (endCC!=startCC){
                    connect.setLineColor(java.awt.Color.ORANGE);
                    LabelWidget label=new LabelWidget(theScene," ! ");
                    label.setFont(theScene.getDefaultFont().deriveFont(Font.BOLD));
                    label.setForeground(java.awt.Color.ORANGE);
                    label.setOpaque(true);
                    // Example: a source ending in cycle 2 feeding a sink that starts in cycle 5
                    // gives diff 3, and the tooltip says the output is used 3 cycles later. A
                    // source ending in 4 feeding a sink starting in 1 gives -3, reported as a loop
                    // back by 3 cycles.
                    int diff=startCC-endCC;
                    if (diff>0){
                        connect.setToolTipText("The output is used "+diff+" clock cycles after the output is produced"+
                                " you may not want to do this"); 
                   }else{
                        connect.setToolTipText("The output loops back and is used "+Math.abs(diff)+" clock cycles before the output is produced"+
                                " you may not want to do this"); 
                   }
                    label.setToolTipText(connect.getToolTipText());
                    connect.addChild(label);
                    // Places the "!" label halfway along the line, to the right of its centre
                    // point.
                    connect.setConstraint(label,LayoutFactory.ConnectionWidgetLayoutAlignment.CENTER_RIGHT, 0.5f);
                }else{
                    connect.setLineColor(java.awt.Color.BLACK);
                    connect.setToolTipText("Type: "+source.getDataType());
                }            
            }
        }
    }
    
    /**
     * The handle is a 20-pixel strip along the widget's right edge, covering its full height. For
     * bounds with x 100 and width 300, points with x from 380 up to 400 hit it. Only control-group
     * widgets ever return CENTER_RIGHT, and any other point or widget gets null, so no resize
     * starts.
     */
    private static class PipelineControlPointResolver implements ResizeControlPointResolver {
        
        
        public ResizeProvider.ControlPoint resolveControlPoint(Widget widget, Point point) {
            Rectangle bounds = widget.getBounds();
            
            bounds.setBounds(bounds.x + bounds.width - 20, bounds.y, 20, bounds.height);
            if (widget instanceof controlgroupWidget){
            if (bounds.contains(point)) {
                return ResizeProvider.ControlPoint.CENTER_RIGHT;
            } }else
            { 
            return null;
        }return null;
        }
    }
    
    /**
     * attachNodeWidget creates a new provider for each widget. pipeCC and originalBounds therefore
     * carry one widget's end cycle and starting area from resizingStarted to resizingFinished.
     */
    private static class PipelineResizeProvider implements ResizeProvider {
        int pipeCC=0;
        Rectangle originalBounds= new Rectangle();
        public void resizingStarted(Widget widget) {
            System.out.println("resizing started");
            if (widget instanceof controlgroupWidget){
                controlgroupWidget thewidget=(controlgroupWidget) widget;
                pipeCC=thewidget.getEndClockCycle();
                originalBounds=thewidget.getClientArea();
                // Clearing the maximum size lets the widget grow past its former cap while it is
                // being dragged.
                thewidget.setMaximumSize(null);
                thewidget.getScene().validate();
                thewidget.getWidgets_toremove().clear();
            } else{
                System.err.println("resize start should not be here");
            }
            
        }
        
        /**
         * Temporary cycles are removed and whole cycles are counted from the width gained,
         * measured by the last cycle widget. Example: original width 300, final 470 and cycle
         * width 80 gives 170/80 = 2. With pipeCC 3, cycles 3 and 4 are added. Any leftover part of
         * a cycle is dropped, and a shrink gives a count of 0 or less, so nothing is added.
         */
        public void resizingFinished(Widget widget) {
            //remove the added clockcycles and add 1 for every multiple over its original bounds of the width of the clock cycle
            System.out.println("resizing finished");
            if (widget instanceof controlgroupWidget){
                controlgroupWidget thewidget=(controlgroupWidget) widget;
                thewidget.RemoveTempClocks();
                int width=thewidget.getLastCCWidget().getClientArea().width;
                Rectangle currentBounds=thewidget.getClientArea();
                int addedClock=((currentBounds.width-originalBounds.width)/(width));
                for (int newCC = pipeCC; newCC < (addedClock+pipeCC); newCC ++) {
               thewidget.addNewCCWidget(newCC);
                }
                // Runs after the new cycles are added. The link recheck that follows sees the
                // group's new end cycle.
                thewidget.resize();
                //recheck the clock cycle timing of all links
                 if(thewidget.getScene() instanceof CompExpScene){
                    ((CompExpScene)thewidget.getScene()).checkAllConnections();
                }
                thewidget.getScene().validate();
            }else {System.err.println("resize fin should not be here");}
            
            
        }
    }
    
    /**
     * Each suggestion first removes the temporary cycles from the previous one, then adds one for
     * every full cycle width gained. The preview therefore matches what resizingFinished will
     * commit. Example: a gain of 170 with width 80 shows 2 temporary cycles. The suggested bounds
     * are returned unchanged.
     */
    private static class PipelineResizeStrategy implements ResizeStrategy{
        int addedClock=0;
        public Rectangle boundsSuggested(Widget widget, Rectangle originalBounds,
                Rectangle suggestedBounds, ResizeProvider.ControlPoint controlPoint) {
            //add temp clock and remove the ones that were added previously
            // one clock is added for every width plus
            if (widget instanceof controlgroupWidget){
                controlgroupWidget thewidget=(controlgroupWidget) widget;
                
                int width=thewidget.getLastCCWidget().getClientArea().width;
                thewidget.RemoveTempClocks();
                if (((suggestedBounds.width-originalBounds.width)/width)>=1){
                    addedClock=((suggestedBounds.width-originalBounds.width)/width);
                    for (int i=1;i<=addedClock;i++){
                        thewidget.addTempClock();
                    }
                }
                
            } else {System.err.println("strategy should not happen");}
            return suggestedBounds;
        }
    }
    
    /**
     * edge and the terminal fields are set during the check calls and read by reconnect.
     * sourceNode and sinkNode are the edge's ends as they were before the move.
     */
    private class SceneReconnectProvider implements ReconnectProvider {
        
        Link edge;
        Terminal originalNode;
        Terminal replacementNode;
        Terminal sinkNode;
        Terminal sourceNode;
        boolean refused; // the drag last stopped on a scene object, such as a refused pin
        
        public void reconnectingStarted(ConnectionWidget connectionWidget, boolean reconnectingSource) {
        }
        
        public void reconnectingFinished(ConnectionWidget connectionWidget, boolean reconnectingSource) {
        }
        
        /**
         * An end can be dragged only when the widget maps to an edge that the scene knows to have
         * a pin at that end.
         */
        public boolean isSourceReconnectable(ConnectionWidget connectionWidget) {
            Object object = findObject(connectionWidget);
            edge = isEdge(object) ? (Link) object : null;
            originalNode = edge != null ? getEdgeSource(edge) : null;
            return originalNode != null;
        }
        
        public boolean isTargetReconnectable(ConnectionWidget connectionWidget) {
            Object object = findObject(connectionWidget);
            edge = isEdge(object) ? (Link) object : null;
            originalNode = edge != null ? getEdgeTarget(edge) : null;
            return originalNode != null;
        }
        
        /**
         * When moving the source end, sinks are refused. An unset replacement type gets a black
         * notice, and a replacement whose type differs from the current sink is refused in red.
         * When moving the sink end, sources are refused and the edge's own sink is accepted
         * unchecked. Otherwise the type notices apply, and a sink already used by another edge is
         * refused.
         */
        public ConnectorState isReplacementWidget(ConnectionWidget connectionWidget, Widget replacementWidget, boolean reconnectingSource) {
            Object object = findObject(replacementWidget);
            refused = object != null;
            // A notice from a pin passed earlier in the drag is hidden; the checks below show it
            // again where this pin needs one.
            labelWidgetForErrors.setVisible(false);
            replacementNode = isPin(object) ? (Terminal) object : null;
            //set the types and also check types
            edge = (Link) findObject(connectionWidget);
            sourceNode=getEdgeSource(edge);
            sinkNode=getEdgeTarget(edge);
            
            if (replacementNode != null) {
                
                if (reconnectingSource == true) {
                    if (replacementNode.isSink()==true){
                        replacementNode=null;
                    }
                    else if (replacementNode.isTypeValid()==false && sourceNode.isTypeValid()==true){
                        labelWidgetForErrors.setLabel("Source type is not set, source type will be set the sink type");
                        labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
                        labelWidgetForErrors.setVisible(true);
                        labelWidgetForErrors.setOpaque(true);
                        labelWidgetForErrors.setForeground(java.awt.Color.BLACK);
                    }
                    else if (sinkNode.getDataType().equals(replacementNode.getDataType())==false){
                        labelWidgetForErrors.setLabel("Source and Sink types do not match");
                        labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
                        labelWidgetForErrors.setVisible(true);
                        labelWidgetForErrors.setOpaque(true);
                        labelWidgetForErrors.setForeground(java.awt.Color.red); 
                        replacementNode=null;
                    }
                } else {if (replacementNode.isSource()==true){
                        // Accepting the edge's own sink here avoids the already-connected test
                        // below, which would refuse it because this edge touches it.
                        replacementNode=null;} else if (sinkNode.equals(replacementNode)){
                        //if the sink that is being replaced and the replacement are the same.                    
                    }else{
                        if (replacementNode.isTypeValid()==false && sourceNode.isTypeValid()==true){
                            labelWidgetForErrors.setLabel("Sink type is not set, sink type will be set the source type");
                            labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
                            labelWidgetForErrors.setVisible(true);
                            labelWidgetForErrors.setOpaque(true);
                            labelWidgetForErrors.setForeground(java.awt.Color.BLACK);
                        } else if (sourceNode.getDataType().equals(replacementNode.getDataType())==false){
                            labelWidgetForErrors.setLabel("Source and Sink types do not match");
                            labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
                            labelWidgetForErrors.setVisible(true);
                            labelWidgetForErrors.setOpaque(true);
                            labelWidgetForErrors.setForeground(java.awt.Color.red); 
                            replacementNode=null;}
                        //check if target is already connected 
                        else if (theScene.findPinEdges(replacementNode, true,true).isEmpty()==false ){
                            labelWidgetForErrors.setLabel("Sink is already connected");
                            labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
                            labelWidgetForErrors.setVisible(true);
                            labelWidgetForErrors.setOpaque(true);
                            labelWidgetForErrors.setForeground(java.awt.Color.red);
                            replacementNode = null;
                        }
                    }}}
            if (replacementNode != null) {
                return ConnectorState.ACCEPT;
            }
            // Over a refused object the search stops and the notice stays. Only empty space hides
            // it and returns a plain reject.
            if (object != null) {
                return ConnectorState.REJECT_AND_STOP;
            }
            labelWidgetForErrors.setVisible(false);
            labelWidgetForErrors.setOpaque(false);
            theScene.validate();
            return ConnectorState.REJECT;
        }
        
        public boolean hasCustomReplacementWidgetResolver(Scene scene) {
            return false;
        }
        
        public Widget resolveReplacementWidget(Scene scene, Point sceneLocation) {
            return null;
        }
        
        public void reconnect(ConnectionWidget connectionWidget, Widget replacementWidget, boolean reconnectingSource) {
            // A refused pin or other scene object leaves the edge on its pins; dropping the end on
            // nothing deletes the edge from both the scene and the model.
            if (replacementWidget == null && refused) return;
            if (replacementWidget == null) {
                removeEdge(edge);
                 theCompNode.removeLink(edge);
            } else if (reconnectingSource == true) {
                // The new source takes the old source's type if its own is unset, and its tooltip
                // shows the new type.
                if(replacementNode.isTypeValid()==false){
                    replacementNode.setDataType(sourceNode.getDataType());
                    theScene.findWidget(replacementNode).setToolTipText(replacementNode.getName()+" type: "+replacementNode.getDataType());    
                    labelWidgetForErrors.setVisible(false);
                    theScene.validate();
                }
                // setEdgeSource leads to attachEdgeSourceAnchor, which also sets the Link's source
                // terminal.
                setEdgeSource(edge, replacementNode);
                edge.setSourceTerminal( replacementNode);
                
            } else {
                // An unset sink takes the source's type. Its widget is cast to PinExpWidget to
                // update the tooltip.
                if(replacementNode.isTypeValid()==false){
                    replacementNode.setDataType(sourceNode.getDataType());
                    ((PinExpWidget)theScene.findWidget(replacementNode)).setToolTipText(replacementNode.getName()+" type: "+replacementNode.getDataType());    
                    labelWidgetForErrors.setVisible(false);
                    theScene.validate();
                }
                setEdgeTarget(edge, replacementNode);
                // The Link's sink must be set here, because attachEdgeTargetAnchor only moves the
                // anchor and leaves the Link's sink as it was.
                edge.setSinkTerminal( replacementNode);
            }
            
            // The edge is recoloured for the timing of its new pin.
            checkConnection(edge);
        }
        
 
        
        
    }
    /**
     * The scene registers itself as its own listener in init, but these repaint and validation
     * callbacks do nothing.
     */
    @Override
    public void sceneRepaint() {
    }

    @Override
    public void sceneValidating() {
    }

    
    
    /**
     * Calls resize on every control-group widget found for one of the scene's nodes. Widgets of
     * other kinds are left alone.
     */
    public void resizeWidgets(){
        Iterator<CompNode> nodes=getNodes().iterator();
        while (nodes.hasNext()){
            Widget widget=findWidget(nodes.next());
            if (widget instanceof controlgroupWidget){
                controlgroupWidget cgwidget=(controlgroupWidget) widget;
                if (cgwidget.isResized()==true && cgwidget instanceof pipelineWidget){
                     cgwidget.resize();
                }else{
                     cgwidget.resize();}
            } 
        }
    }

    @Override
    public void sceneValidated() {
    }
    
    
}
