/*
 * Shows one architecture container as an editable NetBeans Visual Library graph: ArchNode objects
 * are nodes, Terminal objects are pins and Link objects are edges. The constructor builds the
 * layers and scene actions, then createSceneObjects adds the junction nodes, child nodes, pins and
 * links through the GraphPinScene calls, which call back into the attach methods below to make
 * widgets and anchors. Drags from pins go through SceneConnectProvider and SceneReconnectProvider.
 * Both check direction, data type and sink occupancy, show notices in one shared label, and on
 * success change the Link objects held by the container. Hover changes write widget positions back
 * into the nodes, and a double-click on a node opens its child view in a top component.
 */
package org.netbeans.org.verthip.ArchScene;

import DataStructure.Link;
import DataStructure.Node.ArchNode.ArchCont;
import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Node.ArchNode.TerminalNode;
import DataStructure.Node.Node;
import DataStructure.Project;
import DataStructure.Terminal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.ConnectProvider;
import org.netbeans.api.visual.action.ConnectorState;
import org.netbeans.api.visual.action.EditProvider;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.ReconnectProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.anchor.AnchorShape;
import org.netbeans.api.visual.anchor.PointShape;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.graph.GraphPinScene;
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
import org.netbeans.org.verthip.ArchSceneTopComponent;
import org.netbeans.org.verthip.CompNodesSceneTopComponent;
import org.netbeans.org.verthip.myanchor.myAnchorFactory;
import org.openide.windows.TopComponent;

public class ConnectScene extends GraphPinScene<ArchNode, Link, Terminal> implements PopupMenuListener, ActionListener {

    /**
     * One label shared by the connect and reconnect providers, kept on the interaction layer and
     * hidden until a check shows a notice. It is red when the drop is refused and black when it is
     * accepted but a data type will be copied.
     */
    protected LabelWidget labelWidgetForErrors = new LabelWidget(this, "error ");
    
    /**
     * The order in which the constructor adds these layers sets the paint order: background, then
     * nodes, then connections, then the interaction layer on top.
     */
    private LayerWidget backgroundLayer = new LayerWidget(this);
    private LayerWidget mainLayer = new LayerWidget(this);
    private LayerWidget connectionLayer = new LayerWidget(this);
    private LayerWidget interactionLayer = new LayerWidget(this);
    /**
     * First action on the scene. It consumes single clicks, so later actions in the chain never
     * see them as clicks.
     */
    private WidgetAction createAction = new NodeCreateAction();
    /**
     * Draws the temporary line in the interaction layer while dragging. attachPinWidget adds it to
     * every pin widget, so a connection can only start from a pin.
     */
    private WidgetAction connectAction = ActionFactory.createConnectAction(interactionLayer, new SceneConnectProvider());
    private WidgetAction reconnectAction = ActionFactory.createReconnectAction(new SceneReconnectProvider());
    /**
     * Lets node widgets be dragged within the main layer while aligning with the other widgets
     * there. Alignment guides are drawn in the interaction layer.
     */
    private WidgetAction moveAction = ActionFactory.createAlignWithMoveAction(mainLayer, interactionLayer, null);
    /**
     * Shows the shared popupMenu. The provider first records where the click landed, so Insert
     * Node can place the new node there.
     */
    private WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction(new MyPopupMenuProvider());
    /**
     * Attached only to ArchWidget nodes, so a double-click opens a child view and junction nodes
     * ignore it.
     */
    private WidgetAction doubleClick = ActionFactory.createEditAction(new myEditProvider());
    /**
     * The three counters feed generated names and are post-incremented on each use. For example,
     * nodeCounter 3 yields "node3" and leaves 4. The setters let callers move a counter past names
     * already in use.
     */
    private long nodeCounter = 0;
    private long edgeCounter = 0;
    private long pinCounter = 0;
    private JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Local location of the last popup request. addNode(String) converts it to scene coordinates
     * to place a new node.
     */
    private Point popupMenuPosition = new Point(0, 0);
    /**
     * Container that this scene edits. New child nodes and links are added to it, and deleted
     * links are removed from it.
     */
    private ArchCont this_ArchCont;
    /**
     * Alias of this that the inner provider classes use to reach the scene.
     */
    protected ConnectScene thisConnectScene = this;
    /**
     * Widgets for the two junction terminal nodes. createSceneObjects sets them, and setIOpos
     * positions them.
     */
    protected IOWidget sinkWidget;
    protected IOWidget sourceWidget;

    public ConnectScene(ArchCont its_ArchCont) {

        // Registered for every event type. Only objectRemoved and hoverChanged do anything,
        // keeping the container and node positions in step with the view.
        addObjectSceneListener(new myObjectSceneListener(), ObjectSceneEventType.values());

        addChild(backgroundLayer);
        addChild(mainLayer);
        addChild(connectionLayer);
        addChild(interactionLayer);

        labelWidgetForErrors.setVisible(false);
        // The error label lives on the top layer, so notices are painted over nodes and
        // connections.
        thisConnectScene.interactionLayer.addChild(labelWidgetForErrors);
        
        getActions().addAction(createAction);
        getActions().addAction(ActionFactory.createRectangularSelectAction(this, backgroundLayer));
        getActions().addAction(ActionFactory.createZoomAction());
        // The single menu item sends action command "1" to actionPerformed, which builds a new
        // node with pins.
        JMenuItem menuItem1 = new JMenuItem("Insert Node");
        menuItem1.addActionListener(this);
        menuItem1.setActionCommand("1");
        popupMenu.add(menuItem1);
        getActions().addAction(popupMenuAction);
        popupMenu.addPopupMenuListener(this);

        // Must be set before createSceneObjects, because that method and attachNodeWidget read the
        // container.
        this_ArchCont = its_ArchCont;

        createSceneObjects();
    }


    /**
     * Rebuilds the scene from the container: the two junction terminal nodes first, then child
     * nodes with their pins, then links. Pins must exist before a link names them as ends, and
     * validate() runs before links so pin widgets have bounds for anchors and routing. An empty
     * container gets the two junction nodes and any links straight between them.
     */
    public void createSceneObjects() {

        // The isSource flag, false for the input junction and true for the output junction,
        // decides in attachPinWidget whether every pin on that node becomes a sink or a source.
        TerminalNode SinkNode = new TerminalNode(this_ArchCont.getInputJunctionBox(), false);
        TerminalNode SourceNode = new TerminalNode(this_ArchCont.getOutputJunctionBox(), true);

        // addNode routes a TerminalNode to attachNodeWidget, which returns an IOWidget, so the
        // cast holds.
        sinkWidget = (IOWidget) this.addNode(SinkNode);
	sinkWidget.setPreferredLocation(SinkNode.getPos());
	sinkWidget.makePins();
        sourceWidget = (IOWidget) this.addNode(SourceNode);
	sourceWidget.setPreferredLocation(SourceNode.getPos());
	sourceWidget.makePins();

        if (!this_ArchCont.isListOfChildrenEmpty()) {
            Iterator<Node> children = this_ArchCont.getListOfChildren().iterator();
            while (children.hasNext()) {
                Node child = children.next();
                // Only ArchNode children get widgets, and any other Node kind in the list is
                // skipped. attachNodeWidget finds each of these already in the container, so it
                // adds none a second time.
                if (child instanceof ArchNode) {
                    ArchNode node = (ArchNode) child;
                    ArchWidget nodeWidget = (ArchWidget) this.addNode(node);
                    nodeWidget.setPreferredLocation(node.getPos());
                    Iterator<Terminal> terminals = node.getListOfTerminal().iterator();
                    while (terminals.hasNext()) {
                        Terminal term = terminals.next();
                        // addNode must come first: attachPinWidget looks up the node's ArchWidget
                        // to hang the pin on.
                        this.addPin(node, term);
                    }
                }
            }
        }
        this.getScene().validate();
        Iterator<Link> links = this_ArchCont.getListoflinks().iterator();
        while (links.hasNext()) {
            Link alink = links.next();
            // These links already belong to the container. makeConnection only shows them and does
            // not add them to the container again.
            makeConnection(alink);
        }
    }

    public long getEdgeCounter() {
        return edgeCounter;
    }

    public void setEdgeCounter(long edgeCounter) {
        this.edgeCounter = edgeCounter;
    }

    public long getNodeCounter() {
        return nodeCounter;
    }

    public void setNodeCounter(long nodeCounter) {
        this.nodeCounter = nodeCounter;
    }

    public long getPinCounter() {
        return pinCounter;
    }

    public void setPinCounter(long pinCounter) {
        this.pinCounter = pinCounter;
    }

    /**
     * Runs only when both junction widgets are at (0,0), meaning no position was stored. The
     * source is placed at the left and the sink at the right, both a third of the way down, and
     * the positions are written back to the models. For example, size 900x600 with a sink 100 wide
     * gives source (20,200) and sink (770,200). The sink's width comes from bounds set by the
     * validate in createSceneObjects.
     */
    public void setIOpos(Dimension size) {
	
        if(sourceWidget.getPreferredLocation().x == 0 && sourceWidget.getPreferredLocation().y == 0 && sinkWidget.getPreferredLocation().x == 0 && sinkWidget.getPreferredLocation().y == 0 ) {
            sourceWidget.setPreferredLocation(new Point(20, size.height / 3));
            sinkWidget.setPreferredLocation(new Point( size.width - sinkWidget.getBounds().width - 30, size.height / 3));
            sourceWidget.model.setPos(sourceWidget.getPreferredLocation());
            sinkWidget.model.setPos(sinkWidget.getPreferredLocation());
        }
    }

    /**
     * setEdgeSource and setEdgeTarget invoke attachEdgeSourceAnchor and attachEdgeTargetAnchor, so
     * both pins must already be registered with addPin.
     */
    protected void makeConnection(Link edge) {
        this.addEdge(edge);
        this.setEdgeSource(edge, edge.getSourceTerminal());
        this.setEdgeTarget(edge, edge.getSinkTerminal());
    }

    @SuppressWarnings("unchecked")
    protected Widget attachNodeWidget(ArchNode node) {
        if (node instanceof TerminalNode) {
            IOWidget widget = new IOWidget(this, (TerminalNode) node);
            widget.getActions().addAction(moveAction);
            widget.getActions().addAction(createObjectHoverAction());
            mainLayer.addChild(widget);
            return widget;
        } else {
            ArchWidget label = new ArchWidget(this, node);
            label.setBorder(BorderFactory.createLineBorder(4));
            label.getActions().addAction(createObjectHoverAction());
            label.getActions().addAction(createSelectAction());
            label.getActions().addAction(moveAction);
            label.getActions().addAction(doubleClick);
            mainLayer.addChild(label);
            System.out.println(this_ArchCont.getListOfChildren());
            if (!this_ArchCont.getListOfChildren().contains(node)) {
                this_ArchCont.addToListOfChildren(node);
            }
            return label;
        }
    }

    /**
     * Creates the connection widget and adds it to the connection layer.
     */
    protected Widget attachEdgeWidget(Link edge) {
        ConnectionWidget connection = new ConnectionWidget(this);

        // Filled triangle at the target end and filled squares at the end points, which are the
        // handles that reconnectAction drags.
        connection.setTargetAnchorShape(AnchorShape.TRIANGLE_FILLED);
        connection.setEndPointShape(PointShape.SQUARE_FILLED_BIG);

        connection.getActions().addAction(createObjectHoverAction());
        connection.getActions().addAction(createSelectAction());
        connection.getActions().addAction(reconnectAction);

        connectionLayer.addChild(connection);
        // The orthogonal search router routes each line around the widgets in both the main and
        // connection layers.
        connection.setRouter(RouterFactory.createOrthogonalSearchRouter(new LayerWidget[]{mainLayer, connectionLayer}));

        return connection;
    }

    /**
     * GraphPinScene calls this from addPin. For a junction node, the node's isIsSource flag
     * overwrites the terminal's direction with "source" or "sink" before the pin widget is built.
     * Other nodes defer to the overload, which keeps the terminal's own direction. The node's
     * widget must already exist, since findWidget supplies it.
     */
    protected Widget attachPinWidget(ArchNode node, Terminal pin) {

        if (node instanceof TerminalNode) {
	    TerminalNode termNode = (TerminalNode) node;	
            IOWidget ioWidget = (IOWidget) this.findWidget(node);
	    Widget pinWidget=null;
	    if ( termNode.isIsSource() ){
		pin.setSourceOrSink("source");
		pinWidget= ioWidget.createSourcePin(pin);
	    } else {
		pin.setSourceOrSink("sink");
		pinWidget= ioWidget.createSinkPin(pin);
	    }
            pinWidget.getActions().addAction(connectAction);
            ioWidget.addPin(pinWidget);
            return pinWidget;
        }
        else {	    
            ArchWidget archWidget = (ArchWidget) this.findWidget(node);
            return attachPinWidget(archWidget, pin);
        }
    }

    /**
     * The terminal's own direction picks the pin kind, with sink checked before source. The pin is
     * added to the ArchWidget and gets connectAction like the junction pins.
     */
    protected Widget attachPinWidget(Widget node, Terminal pin) {
        ArchWidget archWidget = (ArchWidget) node;
	Widget pinWidget=null;
	if ( pin.isSink()){
	    	    pinWidget = archWidget.createSinkPin(pin);
	}else if (pin.isSource()){
	    pinWidget = archWidget.createSourcePin(pin);
	}
	pinWidget.getActions().addAction(connectAction);
	archWidget.addPin(pinWidget);
	return pinWidget;
    }

    /**
     * GraphPinScene calls this from setEdgeSource. The Link's source terminal is always updated.
     * The pin's widget becomes the right-side anchor only when the pin is a source, and otherwise
     * a null widget is passed.
     */
    protected void attachEdgeSourceAnchor(Link edge, Terminal oldSourcePin, Terminal sourcePin) {
        Widget w = sourcePin != null ? this.findWidget(sourcePin) : null;
	
        if (sourcePin != null && !sourcePin.isSource()) {
            w = null;
        }
        edge.setSourceTerminal(sourcePin);
        ((ConnectionWidget) this.findWidget(edge)).setSourceAnchor(myAnchorFactory.createDirectionalAnchor(w, myAnchorFactory.myDirectionalAnchorKind.RIGHT));
    }

    /**
     * GraphPinScene calls this from setEdgeTarget. The left-side anchor is set only if the pin is
     * a sink, has at most one edge, and has the link's data type. If any check fails, no anchor is
     * set. findPinEdges counts the edge being attached too, so 1 passes and a sink that already
     * holds another link gives 2 and fails. Unlike the source side, the Link's sink terminal is
     * not written here, so reconnect sets it itself.
     */
    protected void attachEdgeTargetAnchor(Link edge, Terminal oldTargetPin, Terminal targetPin) {
        Widget w = targetPin != null ? this.findWidget(targetPin) : null;
        if (targetPin != null && !targetPin.isSink()) {
            w = null;
        }
        if (targetPin != null && this.findPinEdges(targetPin, true, true).size() > 1) {
            w = null;
        }
        if (targetPin != null && !targetPin.getDataType().equals(edge.getDataType())) {
            w = null;
        }
        if (w != null) {
            ((ConnectionWidget) this.findWidget(edge)).setTargetAnchor(myAnchorFactory.createDirectionalAnchor(w, myAnchorFactory.myDirectionalAnchorKind.LEFT));
        }
    }

    /**
     * Single clicks with buttons 1 or 2 are consumed with no other effect. A single right click
     * prints the hover and selection state of each main-layer widget to standard output and is
     * consumed. Anything else is rejected, so later actions still get it.
     */
    private class NodeCreateAction extends WidgetAction.Adapter {

        @Override
        public WidgetAction.State mouseClicked(Widget widget, WidgetAction.WidgetMouseEvent event) {
            if (event.getClickCount() == 1) {
                if (event.getButton() == MouseEvent.BUTTON1 || event.getButton() == MouseEvent.BUTTON2) {
		    
                    return WidgetAction.State.CONSUMED;
                }
		else if (event.getButton() == MouseEvent.BUTTON3) {
		    List<Widget> thelist = mainLayer.getChildren();
		    for (Widget child : thelist){
			 System.out.println("state "+child.getState().isHovered()+" "+child.getState().isSelected());
		    }
                    return WidgetAction.State.CONSUMED;
                }
            }
            return WidgetAction.State.REJECTED;
        }

    }


    // <editor-fold defaultstate="" desc=" scene connect and Reconnect">
    private class SceneConnectProvider implements ConnectProvider {

	/**
	 * The last pins resolved. Each callback overwrites them and createConnection looks them up
	 * again, so they carry nothing between drags.
	 */
	private Terminal source = null;
	private Terminal target = null;

	public SceneConnectProvider(){	
	}
	
        /**
         * A drag may start only from a pin that is not a sink.
         */
        public boolean isSourceWidget(Widget sourceWidget) {
            Object object = ConnectScene.this.findObject(sourceWidget);
            source = ConnectScene.this.isPin(object) ? (Terminal) object : null;	    
	    if (source.isSink())
		return false;
	    
	    return source != null;
        }

        /**
         * Called repeatedly while the cursor moves. It first hides any notice left from an earlier
         * pin, then runs the checks below in order, each of which may clear target to refuse the
         * drop.
         */
        public ConnectorState isTargetWidget(Widget sourceWidget,
                Widget targetWidget) {

            Object object = ConnectScene.this.findObject(targetWidget);
            target = ConnectScene.this.isPin(object) ? (Terminal) object : null;
	    
	    Object sourceObject = ConnectScene.this.findObject(sourceWidget);
            source = ConnectScene.this.isPin(sourceObject) ? (Terminal) sourceObject : null;
	   
	    labelWidgetForErrors.setVisible(false);

            
            // Only a sink can end a connection. Other pins are refused without a notice.
            if (target != null && !target.isSink()) {
                target = null;
            }


            // When the types differ, the isTypeValid flags of the two pins pick one of four cases.
            // Two cases refuse the drop, and two accept it with a notice that createConnection
            // will copy the set type onto the unset pin.
            if (target != null && !target.getDataType().equals(source.getDataType())){

		// Neither pin has a type, so there is nothing to copy and the drop is refused.
		if ( !target.isTypeValid() && !source.isTypeValid() ){
		    labelWidgetForErrors.setLabel("Source and Sink types are not set, set one before making connection");
		    // Places the notice at the target pin widget's location converted to scene
		    // coordinates, so it appears next to that pin.
		    labelWidgetForErrors.setPreferredLocation(findWidget(target).convertLocalToScene(findWidget(target).getLocation()));
		    labelWidgetForErrors.setVisible(true);
		    labelWidgetForErrors.setOpaque(true);
		    labelWidgetForErrors.setForeground(Color.red);
		    target = null;
		}

		else if ( !target.isTypeValid() && source.isTypeValid() ){
		     labelWidgetForErrors.setLabel("Sink type is not set, sink type will be set the source type");
		     labelWidgetForErrors.setPreferredLocation(findWidget(target).convertLocalToScene(findWidget(target).getLocation()));
		     labelWidgetForErrors.setVisible(true);
		     labelWidgetForErrors.setOpaque(true);
		     labelWidgetForErrors.setForeground(Color.BLACK);
		 
		}

		else if ( target.isTypeValid() && !source.isTypeValid() ){
		    labelWidgetForErrors.setLabel("Source type is not set, source type will be set the sink type");
		    labelWidgetForErrors.setPreferredLocation(findWidget(target).convertLocalToScene(findWidget(target).getLocation()));
		    labelWidgetForErrors.setVisible(true);
		    labelWidgetForErrors.setOpaque(true);
		    labelWidgetForErrors.setForeground(Color.BLACK);
		    
		}

		else {
		    labelWidgetForErrors.setLabel("Source and Sink types do not match");
		    labelWidgetForErrors.setPreferredLocation(findWidget(target).convertLocalToScene(findWidget(target).getLocation()));
		    labelWidgetForErrors.setVisible(true);
		    labelWidgetForErrors.setOpaque(true);
		    labelWidgetForErrors.setForeground(Color.red);
		    
		    target = null;
		}
            }
            // A sink takes at most one link. Any existing edge, in either direction, refuses the
            // drop.
            if (target != null && !thisConnectScene.findPinEdges(target, true, true).isEmpty()) {
		labelWidgetForErrors.setLabel("Sink is already connected");
		labelWidgetForErrors.setPreferredLocation(findWidget(target).convertLocalToScene(findWidget(target).getLocation()));
		labelWidgetForErrors.setVisible(true);
		labelWidgetForErrors.setOpaque(true);
		labelWidgetForErrors.setForeground(Color.red);
                target = null;
            }

            if (target != null) {

                // Dropping back on the starting pin stops the search.
                return !source.equals(target) ? ConnectorState.ACCEPT : ConnectorState.REJECT_AND_STOP;
            }

            // The cursor is over a scene object that was refused. REJECT_AND_STOP ends the search
            // there, and the notice stays visible to explain why.
            if (object != null) {

                return ConnectorState.REJECT_AND_STOP;
            }
	    // Empty space: the notice is hidden and validate repaints, then REJECT lets the search go
	    // on.
	    labelWidgetForErrors.setVisible(false);
	    labelWidgetForErrors.setOpaque(false);
	    thisConnectScene.validate();
            return ConnectorState.REJECT;
        }

        public boolean hasCustomTargetWidgetResolver(Scene scene) {
            return false;
        }

        public Widget resolveTargetWidget(Scene scene, Point sceneLocation) {
            return null;
        }

        /**
         * Runs after isTargetWidget accepted. The name comes from edgeCounter, for example 5 gives
         * "edge5" and leaves 6. At most one pin has an unset type here, and it takes the other
         * pin's type and a new tooltip before the Link is built and its ends are set.
         */
        public void createConnection(Widget sourceWidget, Widget targetWidget) {
            String edgeName = "edge" + edgeCounter++;

            source = (Terminal) thisConnectScene.findObject(sourceWidget);
            target = (Terminal) thisConnectScene.findObject(targetWidget);

	    if ( !target.isTypeValid() ){
		target.setDataType(source.getDataType());
		((PinWidget) thisConnectScene.findWidget(target)).setToolTipText("type: "+target.getDataType());
		labelWidgetForErrors.setVisible(false);
		thisConnectScene.validate();
	    }else if ( !source.isTypeValid() ){
		source.setDataType(target.getDataType());
		((PinWidget) thisConnectScene.findWidget(source)).setToolTipText("type: "+source.getDataType());
		labelWidgetForErrors.setVisible(false);
		thisConnectScene.validate();
	    }
	    
            Link edge = new Link(edgeName,source,target);
	    // The Link goes into the container before it enters the scene, so the model holds it even
	    // before its widget exists.
	    this_ArchCont.addLink(edge);

            addEdge(edge);
	    setEdgeSource(edge, source);
            setEdgeTarget(edge, target);
        }
    }

    private class SceneReconnectProvider implements ReconnectProvider {

        /**
         * Shared drag state. The reconnectable checks set edge and originalNode.
         * isReplacementWidget sets sourceNode and sinkNode to the edge's current ends, and
         * replacementNode to the last pin it accepted or null, which reconnect then uses.
         */
        Link edge;
        Terminal originalNode;
        Terminal replacementNode;
	Terminal sinkNode;
	Terminal sourceNode;
	boolean refused; // the drag last stopped on a scene object, such as a refused pin

        public void reconnectingStarted(ConnectionWidget connectionWidget,
                boolean reconnectingSource) {
        }

        public void reconnectingFinished(ConnectionWidget connectionWidget,
                boolean reconnectingSource) {
        }

        /**
         * Either end can be dragged as long as the widget maps to a Link whose end at that side is
         * set.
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
         * Mirrors isTargetWidget for an existing edge. The pin under the cursor is checked against
         * the end that stays fixed. refused becomes true whenever any scene object is under the
         * cursor, and reconnect reads it to tell a refused drop from empty space.
         */
        public ConnectorState isReplacementWidget(ConnectionWidget connectionWidget, Widget replacementWidget, boolean reconnectingSource) {
            // retrieves the object found using current mouse location
            Object object = findObject(replacementWidget);
            refused = object != null;
            // A notice from a pin passed earlier in the drag is hidden; the checks below show it
            // again where this pin needs one.
            labelWidgetForErrors.setVisible(false);
            // sets the appropriate node type
            replacementNode = isPin(object) ? (Terminal) object : null;
	    

	    edge = (Link) findObject(connectionWidget);
	    sourceNode = getEdgeSource(edge);   
	    sinkNode = getEdgeTarget(edge);

	    if (replacementNode != null){
		// Moving the source end: sink pins are refused silently, an unset pin is accepted with a
		// notice, and otherwise the pin's type must equal the current sink's type.
		if ( reconnectingSource){
		    // when reconnecting source
		 
	
		  
		    if (replacementNode.isSink()){		
			
			replacementNode = null;
		    
		    }
		    else if (!replacementNode.isTypeValid() && sourceNode.isTypeValid() ){
			labelWidgetForErrors.setLabel("Source type is not set, source type will be set the sink type");
			labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
			labelWidgetForErrors.setVisible(true);
			labelWidgetForErrors.setOpaque(true);
			labelWidgetForErrors.setForeground(Color.BLACK);
		    }
		    else if ( !sinkNode.getDataType().equals(replacementNode.getDataType()) ){
		  
			labelWidgetForErrors.setLabel("Source and Sink types do not match");
			labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
			labelWidgetForErrors.setVisible(true);
			labelWidgetForErrors.setOpaque(true);
			labelWidgetForErrors.setForeground(Color.red);
			
		
			replacementNode=null;

		    }
		    

		}else{
		    // when reconnecting target

		    //target must be sink and not the same as the original sink
		    if  (replacementNode.isSource()){
			replacementNode=null;		     

		    }else if ( !sinkNode.equals(replacementNode) ){
			
			if (!replacementNode.isTypeValid() && sourceNode.isTypeValid() ){
			    labelWidgetForErrors.setLabel("Sink type is not set, sink type will be set the source type");
                                labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
                                labelWidgetForErrors.setVisible(true);
				labelWidgetForErrors.setOpaque(true);
				labelWidgetForErrors.setForeground(Color.BLACK);
                           
			}
			
			else if (!sourceNode.getDataType().equals(replacementNode.getDataType())  ){
			    labelWidgetForErrors.setLabel("Source and Sink types do not match");
			    labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
			    labelWidgetForErrors.setVisible(true);
			    labelWidgetForErrors.setOpaque(true);
			    labelWidgetForErrors.setForeground(Color.red);
			    
			    replacementNode=null;			
			}
			else if (!thisConnectScene.findPinEdges(replacementNode, true, true).isEmpty()){
			    labelWidgetForErrors.setLabel("Sink is already connected");
			    labelWidgetForErrors.setPreferredLocation(findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));
			    labelWidgetForErrors.setVisible(true);
			    labelWidgetForErrors.setOpaque(true);
			    labelWidgetForErrors.setForeground(Color.red);

			    replacementNode=null;

			}
		    }	
		}
	    }
               
	    
            // An accepted pin gives ACCEPT. A refused object gives REJECT_AND_STOP with its notice
            // left showing. Empty space hides the notice and gives REJECT.
            if (replacementNode != null) {
                return ConnectorState.ACCEPT;
            }else if (object != null) {
                return ConnectorState.REJECT_AND_STOP;
            }
	    labelWidgetForErrors.setVisible(false);
	    labelWidgetForErrors.setOpaque(false);
	    thisConnectScene.validate();
            return ConnectorState.REJECT;
        }

        public boolean hasCustomReplacementWidgetResolver(Scene scene) {
            return false;
        }

        public Widget resolveReplacementWidget(Scene scene, Point sceneLocation) {
            return null;
        }

        /**
         * A null replacement after a refused pin or other scene object leaves the edge on its pins;
         * after empty space the edge is removed from both the scene and the container. Either end
         * copies an unset type from the current source pin. The scene and the Link are both
         * updated, so the model follows the drag.
         */
        public void reconnect(ConnectionWidget connectionWidget, Widget replacementWidget, boolean reconnectingSource) {
	    
	    // refused comes from the last isReplacementWidget call, so a drop made while over a
	    // refused pin changes nothing.
	    if (replacementWidget == null && refused) return;
            if (replacementWidget == null) {

                removeEdge(edge);
		this_ArchCont.removeLink(edge);
            } else if (reconnectingSource) {

		// The unset type is filled from sourceNode, the edge's source when the drag was checked.
		if ( !replacementNode.isTypeValid() ){
		    replacementNode.setDataType(sourceNode.getDataType());
		    ((PinWidget) thisConnectScene.findWidget(replacementNode)).setToolTipText("type: "+replacementNode.getDataType());
		    labelWidgetForErrors.setVisible(false);
		    thisConnectScene.validate();		    
		}
                setEdgeSource(edge, replacementNode);
		edge.setSourceTerminal(replacementNode);

            } else {

		if ( !replacementNode.isTypeValid() ){
		    replacementNode.setDataType(sourceNode.getDataType());
		    ((PinWidget) thisConnectScene.findWidget(replacementNode)).setToolTipText("type: "+replacementNode.getDataType());
		    labelWidgetForErrors.setVisible(false);
		    thisConnectScene.validate();
		}
                // attachEdgeTargetAnchor does not write the sink onto the Link, so setSinkTerminal
                // keeps the model in step.
                setEdgeTarget(edge, replacementNode);
		edge.setSinkTerminal(replacementNode);

            }
        }
    }
    

    // </editor-fold>
    public static void main(String[] args) {
        ArchCont top = new ArchCont();
        top.setTheProject(new Project());
        ConnectScene scene = new ConnectScene(top);
        JFrame j = new JFrame();
        JComponent view = scene.createView();
        j.getContentPane().add(view);
        j.setSize(900, 600);
        j.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        j.setVisible(true);
        scene.setIOpos(view.getSize());
    }




    /**
     * Insert Node: builds a named node at the popup position with three pins in order: sink,
     * source and sink. For example, pinCounter 0 yields pin0, pin1 and pin2 and leaves 3.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("1")) {
	    ArchNode model = this.addNode("node" + nodeCounter++);
	    Terminal ps = new Terminal(model, "pin" + pinCounter++,"sink");
	    this.addTerminal(model, ps);
	    Terminal p = new Terminal(model, "pin" + pinCounter++,"source");
	    this.addTerminal(model, p);
	    Terminal ps1 = new Terminal(model, "pin" + pinCounter++,"sink");
	    this.addTerminal(model, ps1);	
        }
    }

    /**
     * Parent and name are set before addNode, because attachNodeWidget appends the node to the
     * container. validate gives the new widget bounds before pins are added to it.
     */
    public ArchNode addNode(String name) {
	
        ArchNode model = new ArchNode();
	model.setTheParent(this_ArchCont);
        model.setTheName(name);
        this.addNode(model).setPreferredLocation(convertLocalToScene(popupMenuPosition));
	getScene().validate();
	return model;
    }
    
    public void addTerminal(ArchNode node, String terminalName, String terminalDirection ) {
	Terminal term = new Terminal(node, terminalName, terminalDirection);
	addTerminal(node,term);
    }

    /**
     * addPin reaches attachPinWidget, and validate lays out the new pin so anchors and routing
     * have its bounds.
     */
    public void addTerminal(ArchNode node, Terminal terminal ) {     
	this.addPin(node, terminal);
	this.getScene().validate();
    }



    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    private class MyPopupMenuProvider implements PopupMenuProvider {

        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
            popupMenuPosition = localLocation;
	    
            return popupMenu;
        }
    }

    private class myEditProvider implements EditProvider {


        /**
         * Double-click on a node. If the node's child kind is not set, a modal dialog asks for it;
         * setVisible blocks until the dialog closes, then its throwaway owner frame is disposed,
         * and no view opens on that double-click. Otherwise arch children open an
         * ArchSceneTopComponent and others a CompNodesSceneTopComponent.
         */
        public void edit(Widget widget) {
	    ArchNode node = (ArchNode) thisConnectScene.findObject(widget);
	    
	    if (!node.isNodesChildrenSet( )){
		JFrame frame = new JFrame();
		SetChildrenTypeDialog dialog = new SetChildrenTypeDialog(frame, true, node );
		dialog.setLocationRelativeTo(null);
		dialog.setTitle("Open child view");
		dialog.setVisible(true);	    
		frame.dispose();
	    }else{
		

	    if (node.isArchChildren()) {

		openArchSceneTopComponent(node);

	    } else {

		openCompSceneTopComponent(node);
	    }
	    }
	}
        
    }
    /**
     * A new top component is built first, then replaced by any opened CompNodesSceneTopComponent
     * showing the same node, with the last match in registry order winning. open and requestActive
     * then bring the chosen one to the front.
     */
    public void openCompSceneTopComponent(ArchNode node) {
	CompNodesSceneTopComponent top = new CompNodesSceneTopComponent(node.getTheName() ,node, false);

	// if topComponent is already open dont create new one reopen it
	Iterator<TopComponent> topcomps = ArchSceneTopComponent.getRegistry().getOpened().iterator();
	while (topcomps.hasNext()){
	    TopComponent topcomp = topcomps.next();
	    if (topcomp instanceof  CompNodesSceneTopComponent){
		CompNodesSceneTopComponent comptopcomp = (CompNodesSceneTopComponent) topcomp;
		if ( comptopcomp.isSameNode(node) )
		    top = comptopcomp;

	    }

	}
	top.open();
	top.requestActive();
	
    }
    /**
     * Same lookup as openCompSceneTopComponent, but among opened ArchSceneTopComponent instances.
     */
    public void openArchSceneTopComponent(ArchNode node) {
	
	ArchSceneTopComponent top = new ArchSceneTopComponent(node.getTheName() ,node, false);

	// if topComponent is already open dont create new one reopen it

	Iterator<TopComponent> topcomps = ArchSceneTopComponent.getRegistry().getOpened().iterator();
	while (topcomps.hasNext()){
	    TopComponent topcomp = topcomps.next();
	    if (topcomp instanceof  ArchSceneTopComponent){
		ArchSceneTopComponent archtopcomp = (ArchSceneTopComponent) topcomp;
		if ( archtopcomp.isSameNode(node) )
		    top = archtopcomp;
	    }
	}
               
	top.open();
	top.requestActive();

    }




    private class myObjectSceneListener implements ObjectSceneListener {


        public void objectAdded(ObjectSceneEvent event, Object addedObject) {

        }


        public void objectRemoved(ObjectSceneEvent event, Object removedObject) {
            // An edge leaving the view (its node or pin deleted) leaves the container too.
            if (removedObject instanceof Link) this_ArchCont.removeLink((Link) removedObject);
        }


        public void objectStateChanged(ObjectSceneEvent event, Object changedObject, ObjectState previousState, ObjectState newState) {

        }


        public void selectionChanged(ObjectSceneEvent event, Set<Object> previousSelection, Set<Object> newSelection) {

        }


        public void highlightingChanged(ObjectSceneEvent event, Set<Object> previousHighlighting, Set<Object> newHighlighting) {

        }


        /**
         * When hover leaves a node, the widget's current location is stored as the node's
         * position. This is how moves made with moveAction reach the model, where
         * createSceneObjects reads them back.
         */
        public void hoverChanged(ObjectSceneEvent event, Object previousHoveredObject, Object newHoveredObject) {
	    if (previousHoveredObject instanceof ArchNode){
		((ArchNode)previousHoveredObject).setPos(ConnectScene.this.findWidget(previousHoveredObject).getLocation());
	    }
	    else if( previousHoveredObject instanceof TerminalNode){
		((TerminalNode)previousHoveredObject).setPos(ConnectScene.this.findWidget(previousHoveredObject).getLocation());
	    }
        }


        public void focusChanged(ObjectSceneEvent event, Object previousFocusedObject, Object newFocusedObject) {

        }
	

    }

}
