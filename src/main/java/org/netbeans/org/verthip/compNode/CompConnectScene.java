/*
 * Edits the inside of one composite node as a pin graph. The container's input and output junction
 * boxes become two I/O widgets, its child nodes become boxed widgets with pins, and its links
 * become routed connection widgets. createSceneObjects rebuilds this view from the container
 * during construction. Later edits in the scene, such as inserting a node from the popup menu,
 * dragging a new connection, reconnecting or removing an edge, are written back into the same
 * CompNodeCont. Connect and reconnect checks share one notice label placed next to the pin under
 * the cursor, and an untyped pin takes the type of the pin it is joined to.
 */
package org.netbeans.org.verthip.compNode;

import DataStructure.Link;
import DataStructure.Node.CompNode.CompNode;
import DataStructure.Node.CompNode.CompNodeCont;
import DataStructure.Node.CompNode.CompTerminalNode;
import DataStructure.Node.Node;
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
import org.netbeans.org.verthip.ArchScene.PinWidget;
import org.netbeans.org.verthip.CompNodesSceneTopComponent;
import org.netbeans.org.verthip.myanchor.myAnchorFactory;
import org.openide.windows.TopComponent;

/**
 * The scene is also the listener for its own popup menu and for the menu's single item.
 */
public class CompConnectScene extends CompScene implements PopupMenuListener , ActionListener{

    /**
     * Shared notice for the connect and reconnect providers. It lives in the interaction layer,
     * starts hidden, and is moved next to the pin under the cursor whenever a check has something
     * to report.
     */
    protected  LabelWidget labelWidgetForErrors = new LabelWidget(this,"error ");
    private LayerWidget backgroundLayer = new LayerWidget (this);
    private LayerWidget mainLayer = new LayerWidget (this);
    private LayerWidget connectionLayer = new LayerWidget (this);
    private LayerWidget interactionLayer = new LayerWidget (this);
     private WidgetAction createAction = new NodeCreateAction ();
    /**
     * Drag-to-connect from a pin. The temporary line is drawn in the interaction layer, and
     * SceneConnectProvider decides which pins may start and end it.
     */
    private WidgetAction connectAction = ActionFactory.createConnectAction (interactionLayer, new SceneConnectProvider ());
    private WidgetAction reconnectAction = ActionFactory.createReconnectAction (new SceneReconnectProvider ());
    /**
     * Moves node widgets while snapping them to other main-layer widgets, with alignment guides
     * drawn in the interaction layer.
     */
    private WidgetAction moveAction = ActionFactory.createAlignWithMoveAction (mainLayer, interactionLayer, null);
    private WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction(new MyPopupMenuProvider());
    private WidgetAction doubleClick = ActionFactory.createEditAction(new myEditProvider());
    /**
     * These counters feed generated names: node, edge or pin followed by the number. They only
     * grow inside this class, and the setters let a caller resume numbering from a stored value.
     */
    private long nodeCounter = 0;
    private long edgeCounter = 0;
    private long pinCounter = 0;
    private JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Where the popup was opened, in the scene's local coordinates. MyPopupMenuProvider writes it,
     * and addNode(String) places the new node there.
     */
    private Point popupMenuPosition = new Point (0, 0);
    /**
     * The composite being edited. It must be set before createSceneObjects runs, because that
     * method and attachNodeWidget read its children and links.
     */
    private CompNodeCont this_CompCont;
    /**
     * This object typed as CompScene, so the inner provider classes can reach scene methods such
     * as findPinEdges and findObject through one name.
     */
    protected CompScene thisConnectScene = this;
    /**
     * Widgets for the container's two junction boxes. createSceneObjects sets them and setIOpos
     * positions them.
     */
    protected CompIOWidget sinkWidget;
    protected CompIOWidget sourceWidget;

    public CompConnectScene (CompNodeCont its_CompCont) {
        // Registers for every object-scene event type, though only removals and hover changes do
        // any work.
        addObjectSceneListener (new myObjectSceneListener (), ObjectSceneEventType.values ());
        // Layers are added in paint order. Background is at the bottom, then nodes, then
        // connections, and the interaction layer on top holds drag feedback and the notice label.
        addChild (backgroundLayer);



        addChild (mainLayer);
        addChild (connectionLayer);
        addChild (interactionLayer);



        labelWidgetForErrors.setVisible(false);
        interactionLayer.addChild(labelWidgetForErrors);

        // Scene-level actions are added in this order: the click filter, rubber-band selection
        // drawn in the background layer, wheel zoom, and the right-click popup.
        getActions().addAction (createAction);
        getActions().addAction (ActionFactory.createRectangularSelectAction (this, backgroundLayer));
        getActions().addAction (ActionFactory.createZoomAction ());

        // The only menu item. Its action command "1" is what actionPerformed tests for.
        JMenuItem menuItem1 = new JMenuItem ("Insert Node");
        menuItem1.addActionListener (CompConnectScene.this);
        menuItem1.setActionCommand ("1");
        popupMenu.add (menuItem1);
        getActions ().addAction (popupMenuAction);
        popupMenu.addPopupMenuListener (this);


        // Assigned after the layers exist and before the model is read, since building widgets
        // needs both.
        this_CompCont = its_CompCont;
        createSceneObjects();

        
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
     * Rebuilds the view from the container in three steps. First come the two junction-box
     * widgets, then one widget per CompNode child with each of its terminals as a pin, then one
     * connection per stored link. Links come last because anchoring an edge needs the pin widgets
     * of both ends to exist already.
     */
    public void createSceneObjects() {
        // The node built on the input junction box is passed false and the one on the output
        // junction box true. attachPinWidget uses this flag to give each box sink or source pins.
        CompTerminalNode SinkNode = new CompTerminalNode(this_CompCont.getInputJunctionBox(),false);
        CompTerminalNode SourceNode = new CompTerminalNode(this_CompCont.getOutputJunctionBox(),true);

         // The cast relies on attachNodeWidget returning a CompIOWidget for a CompTerminalNode.
         sinkWidget = (CompIOWidget)addNode(SinkNode);
        sinkWidget.setPreferredLocation(SinkNode.getPos());
        sinkWidget.makePins();
        sourceWidget = (CompIOWidget)addNode(SourceNode);
        sourceWidget.setPreferredLocation(SourceNode.getPos());
        sourceWidget.makePins();

        System.out.println("no children " + this_CompCont.getListOfChildren().size());
        // Child nodes are restored when the container has children. Links are restored in any
        // case, so a link straight from the input to the output box comes back too.
        if(!this_CompCont.isListOfChildrenEmpty()) {
            for (Iterator<Node> it = this_CompCont.getListOfChildren().iterator(); it.hasNext();) {
                Node child = it.next();
                // Children that are not CompNode are skipped and get no widget.
                if (child instanceof CompNode) {
                    CompNode node = (CompNode) child;
                    System.out.println("node : " + child);


                    // attachNodeWidget finds the restored node already in the children list, so it
                    // is not added a second time.
                    CompWidget nodeWidget = (CompWidget) addNode(node);
                    nodeWidget.setPreferredLocation(node.getPos());

                    // add Terminals
                    System.out.println("terminals : " + node.getListOfTerminal());
                    // Each stored terminal becomes a pin. The direction it already carries decides
                    // whether it is built as a sink or a source.
                    for (Iterator<Terminal> it3 = node.getListOfTerminal().iterator(); it3.hasNext();) {
                        Terminal term = it3.next();
                        System.out.println("term " + term);
                        addPin(node, term);
                    }
                }
            }
        }

        // Validating here lays out the node and pin widgets before the links below are anchored to
        // them.
        getScene().validate();

        //make the connections
        for (Iterator<Link> it = this_CompCont.getListoflinks().iterator(); it.hasNext();) {
            Link alink = it.next();
            // The stored Link itself becomes the scene edge. objectRemoved can therefore remove
            // that same object from the container's list later.
            makeConnection(alink);
        }
    }

    /**
     * Places the two I/O widgets at a default spot only when both are still at (0,0), which is
     * taken to mean they were never placed. Example with a 900 by 600 view and a sink widget 100
     * pixels wide: the source goes to (20, 200) and the sink to (900 - 100 - 30, 200) = (770,
     * 200).
     */
    public void setIOpos(Dimension size) {
        if(sourceWidget.getPreferredLocation().x == 0 && sourceWidget.getPreferredLocation().y == 0
                && sinkWidget.getPreferredLocation().x == 0 && sinkWidget.getPreferredLocation().y == 0) {
            sourceWidget.setPreferredLocation(new Point(20,size.height / 3));
            // The sink's own width is subtracted so that its right edge ends 30 pixels inside the
            // view.
            sinkWidget.setPreferredLocation(new Point(size.width - sinkWidget.getBounds().width-30,size.height / 3));

            // The positions are written into the models so a later call finds non-zero positions
            // and leaves the widgets where they are.
            sourceWidget.model.setPos(sourceWidget.getPreferredLocation());
            sinkWidget.model.setPos(sinkWidget.getPreferredLocation());
        }
    }
 

    /**
     * Shows a Link that is already in the container. Unlike createConnection, it adds nothing to
     * the container and copies no types. The terminals stored on the link must already be pins in
     * the scene.
     */
    protected void makeConnection(Link edge) {

        addEdge(edge);
        setEdgeSource(edge, edge.getSourceTerminal());
        setEdgeTarget(edge, edge.getSinkTerminal());

    }

    /**
     * Builds the widget for a node model. Junction-box nodes get a CompIOWidget that can only be
     * moved and hovered. Other nodes get a bordered CompWidget that can also be selected and
     * double-clicked to open it.
     */
    protected Widget attachNodeWidget (CompNode node) {
        if(node instanceof CompTerminalNode) {
            CompIOWidget widget = new CompIOWidget (this,(CompTerminalNode)node);
            widget.getActions ().addAction (moveAction);
            widget.getActions ().addAction( createObjectHoverAction());


            mainLayer.addChild (widget);
            return widget;
        } else {
            CompWidget label = new CompWidget( this,node );
            label.setBorder( BorderFactory.createLineBorder(4) );
            label.getActions ().addAction( createObjectHoverAction());
            label.getActions ().addAction( createSelectAction());
            label.getActions ().addAction( moveAction);
            label.getActions ().addAction( doubleClick);

            mainLayer.addChild( label );
            System.out.println(this_CompCont.getListOfChildren());
            // Nodes inserted from the menu enter the container's children here. Nodes being
            // restored are already listed and are not added again.
            if(!this_CompCont.getListOfChildren().contains(node))
                this_CompCont.addToListOfChildren(node);
            
            return label;
        }     
    }

    /**
     * Each edge is drawn with a filled triangle at its target and square end points. It can be
     * hovered, selected, and have either end dragged through reconnectAction.
     */
    protected Widget attachEdgeWidget (Link edge) {
        ConnectionWidget connection = new ConnectionWidget (this);
        connection.setTargetAnchorShape (AnchorShape.TRIANGLE_FILLED);
        connection.setEndPointShape(PointShape.SQUARE_FILLED_BIG);

        connection.getActions ().addAction( createObjectHoverAction());
        connection.getActions ().addAction (createSelectAction ());
        connection.getActions ().addAction( reconnectAction);
        // The orthogonal router takes obstacles from the main and connection layers, so lines bend
        // around node boxes and other connections.
        connectionLayer.addChild (connection);
        // Create and set a custom router
        connection.setRouter (RouterFactory.createOrthogonalSearchRouter (mainLayer, connectionLayer));
        return connection;
    }

      /**
       * Builds the pin widget for a terminal of a node. On a junction box, the box's flag
       * overrides the terminal's direction: a source box writes "source" into the terminal and
       * gets a source pin, and any other box writes "sink" and gets a sink pin. Every pin gets
       * connectAction, so a drag can start from it.
       */
      protected Widget attachPinWidget (CompNode node, Terminal pin) {

          if(node instanceof CompTerminalNode) {
              CompTerminalNode tnode = (CompTerminalNode)node;
              CompIOWidget ioWidget = (CompIOWidget)findWidget (node);
              Widget pinWidget = null;
              if(tnode.isIsSource()) {
                  pin.setSourceOrSink("source");
                  pinWidget = ioWidget.createSourcePin(pin);
              } else {
                  pin.setSourceOrSink("sink");
                  pinWidget = ioWidget.createSinkPin(pin);
              }
              
              pinWidget.getActions ().addAction (connectAction);
              ioWidget.addPin (pinWidget);
              return pinWidget;
          } else {
              // Ordinary nodes delegate to the overload below, which reads the direction the
              // terminal already carries.
              CompWidget compWidget = (CompWidget)findWidget (node);
              return attachPinWidget(compWidget,pin);
          }
    }
    /**
     * Chooses createSinkPin or createSourcePin from the terminal's own direction, then registers
     * the result with the node widget and gives it the connect action.
     */
    protected Widget attachPinWidget (Widget node, Terminal pin) {
        CompWidget compWidget = (CompWidget)node;
        Widget pinWidget = null;
        if (pin.isSink()) {
            pinWidget = compWidget.createSinkPin(pin);
        } else if (pin.isSource()){
            pinWidget = compWidget.createSourcePin(pin);
        }

        pinWidget.getActions ().addAction (connectAction);
        compWidget.addPin (pinWidget);
        return pinWidget;

    }


    /**
     * Anchors an edge's start on the right side of its source pin. A pin that is not a source
     * gives a null widget to the anchor. The terminal is written into the Link in either case.
     */
    protected void attachEdgeSourceAnchor(Link edge, Terminal oldSourcePin, Terminal sourcePin) {
        Widget w = sourcePin != null ? findWidget (sourcePin) : null;
        if (sourcePin != null && !(sourcePin.isSource())) {
            w = null;
        }


        edge.setSourceTerminal(sourcePin);
        ((ConnectionWidget) findWidget (edge)).setSourceAnchor (
                myAnchorFactory.createDirectionalAnchor (w,
                myAnchorFactory.myDirectionalAnchorKind.RIGHT));
    }

    /**
     * Anchors an edge's end on the left side of its sink pin, but only when three rules hold. The
     * pin must be a sink, findPinEdges must report at most one edge on it, and its data type must
     * equal the edge's. If any rule fails, w stays null and the target anchor is not touched.
     */
    protected void attachEdgeTargetAnchor (Link edge, Terminal oldTargetPin, Terminal targetPin) {
        Widget w = targetPin != null ? findWidget (targetPin) : null;
        if (targetPin != null && !(targetPin.isSink())) {
            w = null;
        }
        
        if (targetPin != null && findPinEdges (targetPin, true, true).size() > 1) {
            w = null;
        }

        if (targetPin != null && !(targetPin.getDataType().equals(edge.getDataType()))) {
            w = null;
        }
        
        if(w != null) {

            ((ConnectionWidget) findWidget (edge)).setTargetAnchor (
                myAnchorFactory.createDirectionalAnchor (w,
                myAnchorFactory.myDirectionalAnchorKind.LEFT));

        }

    }

 
    /**
     * Scene click filter. Single left or middle clicks are consumed. A single right click is
     * consumed after printing the hover and selection state of each main-layer widget. Double
     * clicks and other buttons are rejected, so later actions in the chain still see them.
     */
    private class NodeCreateAction extends WidgetAction.Adapter {


        public State mouseClicked(Widget widget, WidgetMouseEvent event) {
            if (event.getClickCount()==1) {
                if (event.getButton() == MouseEvent.BUTTON1 || event.getButton() == MouseEvent.BUTTON2) {
                    return State.CONSUMED;
                } else if (event.getButton() == MouseEvent.BUTTON3) {
                    System.out.println("right click ");
                    List<Widget> thelist = mainLayer.getChildren();
                    System.out.println(" " + thelist);
                    for(Widget child : thelist) {
                       
                        System.out.println("state " + child.getState().isHovered() + " " + child.getState().isSelected());
                        }
                    
                    
                    return State.CONSUMED;
                } else {
                    return State.REJECTED;
                }
            } else {
                return State.REJECTED;
            }
        }
       

    }

    /**
     * Decides which pins a drag may start from and end on. Both checks store their pins in source
     * and target, and createConnection reads the pins again from its widgets.
     */
    private class SceneConnectProvider implements ConnectProvider {

        private Terminal source = null;
        private Terminal target = null;

        /**
         * Only a pin that is not a sink can start a connection. A drag from a node body or from
         * empty space is refused.
         */
        public boolean isSourceWidget (Widget sourceWidget) {

            Object object = findObject (sourceWidget);
            source = isPin (object) ? (Terminal)object : null;
            if (source != null && source.isSink()) {
                return false;
            }

            return source != null;
        }

        /**
         * Runs for the widget under the cursor while the drag moves. The notice is hidden first,
         * then the checks run in order: the target must be a sink, the types must agree or be
         * fillable, and the sink must hold no edges. Example: a source typed int over a sink typed
         * float has both types set, so the last type branch shows the red mismatch notice, sets
         * target to null, and the pin, being a scene object, returns REJECT_AND_STOP.
         */
        public ConnectorState isTargetWidget (Widget sourceWidget, Widget targetWidget) {
            Object object = findObject (targetWidget);
            target = isPin (object) ? (Terminal)object : null;
            Object sourceObject = findObject (sourceWidget);
            source = isPin (sourceObject) ? (Terminal)sourceObject : null;
            labelWidgetForErrors.setVisible(false);
            if (target != null && !(target.isSink())) {
                target = null;
            }

            // If both types are unset, the target is refused. If one type is unset, the target is
            // kept with only a black warning, and createConnection later copies the set type
            // across. If both are set but differ, the target is refused.
            if (target != null && !(target.getDataType().equals(source.getDataType()))) {
                if( !target.isTypeValid() && !source.isTypeValid()) {
                    // types are invalid
                    labelWidgetForErrors.setLabel("Source and Sink types are not set, set one before making connection");
                    labelWidgetForErrors.setPreferredLocation(
                            findWidget(target).convertLocalToScene(findWidget(target).getLocation()));

                    labelWidgetForErrors.setVisible(true);
                    labelWidgetForErrors.setOpaque(true);
                    labelWidgetForErrors.setForeground(Color.red);
                    target = null;
                } else if(!target.isTypeValid() && source.isTypeValid()) {
                    labelWidgetForErrors.setLabel("Sink type is not set, sink type will be set the source type");
                    labelWidgetForErrors.setPreferredLocation(
                            findWidget(target).convertLocalToScene(findWidget(target).getLocation()));

                    labelWidgetForErrors.setVisible(true);
                    labelWidgetForErrors.setOpaque(true);
                    labelWidgetForErrors.setForeground(Color.BLACK);
                } else if(target.isTypeValid() && !source.isTypeValid()) {
                    labelWidgetForErrors.setLabel("Source type is not set, source type will be set the sink type");
                    labelWidgetForErrors.setPreferredLocation(
                            findWidget(target).convertLocalToScene(findWidget(target).getLocation()));

                    labelWidgetForErrors.setVisible(true);
                    labelWidgetForErrors.setOpaque(true);
                    labelWidgetForErrors.setForeground(Color.BLACK);
                } else {
                    labelWidgetForErrors.setLabel("Source and Sink types do not match");
                    labelWidgetForErrors.setPreferredLocation(
                            findWidget(target).convertLocalToScene(findWidget(target).getLocation()));

                    labelWidgetForErrors.setVisible(true);
                    labelWidgetForErrors.setOpaque(true);
                    labelWidgetForErrors.setForeground(Color.red);
                    target = null;
                }
            }

            // A sink that already holds any edge is refused, so a new connection never lands on a
            // used sink.
            if (target != null && !(thisConnectScene.findPinEdges(target, true, true).isEmpty())) {
                labelWidgetForErrors.setLabel("Sink is already connected");
                    labelWidgetForErrors.setPreferredLocation(
                            findWidget(target).convertLocalToScene(findWidget(target).getLocation()));

                    labelWidgetForErrors.setVisible(true);
                    labelWidgetForErrors.setOpaque(true);
                    labelWidgetForErrors.setForeground(Color.red);
                    target = null;
                }
            if (target != null) {
                    // A target equal to the source stops the search instead of accepting.
                    return ! source.equals(target) ? ConnectorState.ACCEPT : ConnectorState.REJECT_AND_STOP;

            }
            // A refused pin or any other scene object stops the search and keeps its notice. Only
            // empty space reaches REJECT, where the notice is cleared and the scene revalidated.
            if (object != null) {
                return ConnectorState.REJECT_AND_STOP;
            }
            
            labelWidgetForErrors.setVisible(false);
            labelWidgetForErrors.setOpaque(false);
            thisConnectScene.validate();
            
            return ConnectorState.REJECT;
        }

        public boolean hasCustomTargetWidgetResolver (Scene scene) {
            return false;
        }

        public Widget resolveTargetWidget (Scene scene, Point sceneLocation) {
            return null;
        }

        /**
         * Copies types before creating the link. An unset target takes the source's type;
         * otherwise an unset source takes the target's. The tooltip of the updated pin then shows
         * the new type. Example: edgeCounter 3 gives the name edge3 and leaves the counter at 4.
         * The Link is added to the container before it is added to the scene.
         */
        public void createConnection (Widget sourceWidget, Widget targetWidget) {

                String edgeName = "edge" + edgeCounter++;
              source = (Terminal)thisConnectScene.findObject(sourceWidget);
              target = (Terminal)thisConnectScene.findObject(targetWidget);
              if(!target.isTypeValid()) {
                  target.setDataType(source.getDataType());
                  
                  ((PinWidget)thisConnectScene.findWidget(target)).setToolTipText("type: " + target.getDataType());
                  labelWidgetForErrors.setVisible(false);
                  thisConnectScene.validate();
              } else if (!source.isTypeValid()) {
                  source.setDataType(target.getDataType());
                  
                  ((PinWidget)thisConnectScene.findWidget(source)).setToolTipText("type: " + source.getDataType());
                  labelWidgetForErrors.setVisible(false);
                  thisConnectScene.validate();
              }
              
            Link edge = new Link(edgeName,source,target);
            this_CompCont.addLink(edge);

            addEdge (edge);
            setEdgeSource (edge, source);
            setEdgeTarget (edge, target);

        }

    }

    /**
     * Handles dragging one end of an existing connection. The fields carry the edge and its pins
     * from isReplacementWidget into reconnect, so reconnect acts on whatever the latest check
     * stored.
     */
    private class SceneReconnectProvider implements ReconnectProvider {
        Link edge;
        Terminal originalNode;
        Terminal replacementNode;
        Terminal sinkNode;
        Terminal sourceNode;
        boolean refused; // the drag last stopped on a scene object, such as a refused pin

        public void reconnectingStarted (ConnectionWidget connectionWidget, boolean reconnectingSource) {
        // do nothing
        }

        public void reconnectingFinished (ConnectionWidget connectionWidget, boolean reconnectingSource) {
        // do nothing
        }

        /**
         * A connection can have its start dragged when its object is a Link with a source pin. The
         * target check below works the same way with the target pin.
         */
        public boolean isSourceReconnectable (ConnectionWidget connectionWidget) {
            Object object = findObject (connectionWidget);
            edge = isEdge (object) ? (Link)object : null;
            originalNode = edge != null ? getEdgeSource (edge) : null;
            return originalNode != null;
        }

        public boolean isTargetReconnectable (ConnectionWidget connectionWidget) {
            Object object = findObject (connectionWidget);
            edge = isEdge (object) ? (Link)object : null;
            originalNode = edge != null ? getEdgeTarget (edge) : null;
            
            
            
            return originalNode != null;
        }

        /**
         * Checks a candidate pin under the dragged end, with rules that mirror the connect checks.
         * When the start moves, the candidate must not be a sink and must match the current sink's
         * type; an unset candidate type only warns when the current source is typed. When the end
         * moves, the candidate must not be a source, must match the source type and must hold no
         * edges. The edge's own sink is accepted before those checks, since it would otherwise
         * fail the edges check because of its own connection.
         */
        public ConnectorState isReplacementWidget (ConnectionWidget connectionWidget, Widget replacementWidget, boolean reconnectingSource) {
            Object object = findObject (replacementWidget);
            refused = object != null;
            // A notice from a pin passed earlier in the drag is hidden; the checks below show it
            // again where this pin needs one.
            labelWidgetForErrors.setVisible(false);
            replacementNode = isPin (object) ? (Terminal)object : null;
            // The edge is read again from the connection widget rather than taken from the
            // reconnectable checks.
            edge = (Link)findObject (connectionWidget);
            
            sourceNode = getEdgeSource (edge);
            sinkNode = getEdgeTarget (edge);
            
            
            if (replacementNode != null) {
                if (reconnectingSource) {
                    
                    if(replacementNode.isSink()) {
                        replacementNode = null;
                    } else if(!replacementNode.isTypeValid() && sourceNode.isTypeValid()) {
                        labelWidgetForErrors.setLabel("Source type is not set, source type will be set the sink type");
                        labelWidgetForErrors.setPreferredLocation(
                                    findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));

                        labelWidgetForErrors.setVisible(true);
                        labelWidgetForErrors.setOpaque(true);
                        labelWidgetForErrors.setForeground(Color.BLACK);
                    } else if (!sinkNode.getDataType().equals( replacementNode.getDataType())) {
                        labelWidgetForErrors.setLabel("Source and Sink types do not match");
                        labelWidgetForErrors.setPreferredLocation(
                                    findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));

                        labelWidgetForErrors.setVisible(true);
                        labelWidgetForErrors.setOpaque(true);
                        labelWidgetForErrors.setForeground(Color.red);
                        replacementNode = null;
                    }
                } else {
                    // For target widget
                    
                    if(replacementNode.isSource()) {
                        replacementNode = null;
                    } else if (sinkNode.equals(replacementNode)) {
                    // is same sink node
                    } else if(!replacementNode.isTypeValid() && sourceNode.isTypeValid()) {
                        labelWidgetForErrors.setLabel("Sink type is not set, sink type will be set the source type");
                        labelWidgetForErrors.setPreferredLocation(
                                    findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));

                        labelWidgetForErrors.setVisible(true);
                        labelWidgetForErrors.setOpaque(true);
                        labelWidgetForErrors.setForeground(Color.BLACK);
                    } else if (!sourceNode.getDataType().equals(replacementNode.getDataType())) {
                        labelWidgetForErrors.setLabel("Source and Sink types do not match");
                        labelWidgetForErrors.setPreferredLocation(
                                    findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));

                        labelWidgetForErrors.setVisible(true);
                        labelWidgetForErrors.setOpaque(true);
                        labelWidgetForErrors.setForeground(Color.red);
                        replacementNode = null;
                        
                    } else if (!(thisConnectScene.findPinEdges(replacementNode, true, true).isEmpty())) {
                        labelWidgetForErrors.setLabel("Sink is already connected");
                        labelWidgetForErrors.setPreferredLocation(
                                    findWidget(replacementNode).convertLocalToScene(findWidget(replacementNode).getLocation()));

                        labelWidgetForErrors.setVisible(true);
                        labelWidgetForErrors.setOpaque(true);
                        labelWidgetForErrors.setForeground(Color.red);
                        replacementNode = null;
                    }
                }
            }
            // An accepted candidate returns ACCEPT. A refused pin or another object stops with
            // REJECT_AND_STOP and keeps its notice, while empty space clears the notice and
            // returns REJECT.
            if (replacementNode != null) {
                return ConnectorState.ACCEPT;
            }
            if (object != null) {
                return ConnectorState.REJECT_AND_STOP;
            }
            

            labelWidgetForErrors.setVisible(false);
            labelWidgetForErrors.setOpaque(false);
            thisConnectScene.validate();
            return ConnectorState.REJECT;
        }

        public boolean hasCustomReplacementWidgetResolver (Scene scene) {
            return false;
        }

        public Widget resolveReplacementWidget (Scene scene, Point sceneLocation) {
            return null;
        }

        public void reconnect (ConnectionWidget connectionWidget, Widget replacementWidget, boolean reconnectingSource) {
            // A null replacement after a refused pin or other scene object leaves the edge on its
            // pins; after empty space the edge is removed from both the scene and the container.
            if (replacementWidget == null && refused) return;
            if (replacementWidget == null) {
                removeEdge(edge);
                this_CompCont.removeLink(edge);
            } else if (reconnectingSource) {
                    // An untyped replacement takes the type of the edge's source before the move.
                    // The notice is then hidden because the drop is complete.
                    if(!replacementNode.isTypeValid()) {
                        replacementNode.setDataType(sourceNode.getDataType());
                        ((PinWidget)thisConnectScene.findWidget(replacementNode)).setToolTipText("type: " + replacementNode.getDataType());
                        labelWidgetForErrors.setVisible(false);
                        thisConnectScene.validate();
                    }

                // The Link's own terminal field is updated along with the scene mapping, and
                // createSceneObjects restores edges from these fields.
                setEdgeSource (edge, replacementNode);
                edge.setSourceTerminal(replacementNode);
            } else {
                    // Same type rule as for the start: an untyped new sink takes the current
                    // source's type.
                    if (!replacementNode.isTypeValid()) {
                        replacementNode.setDataType(sourceNode.getDataType());

                        ((PinWidget) thisConnectScene.findWidget(replacementNode)).setToolTipText("type: " + replacementNode.getDataType());
                        labelWidgetForErrors.setVisible(false);
                        thisConnectScene.validate();
                    }
                setEdgeTarget(edge, replacementNode);
                edge.setSinkTerminal(replacementNode);
                
            }
        }

    }

    /**
     * Menu handler. Command "1" inserts a node at the popup position with three pins: a sink, a
     * source and another sink, each named from pinCounter. Example: with nodeCounter 2 and
     * pinCounter 5, the node is node2 and the pins are pin5, pin6 and pin7, leaving the counters
     * at 3 and 8.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase ("1")) {
            
            CompNode model = addNode("node" + nodeCounter++);

            Terminal ps = new Terminal(model,"pin" + pinCounter++,"sink");
            addTerminal(model,ps);
            Terminal p = new Terminal(model,"pin" + pinCounter++,"source");
            addTerminal(model,p);

            Terminal ps1 = new Terminal(model,"pin" + pinCounter++,"sink");
            addTerminal(model,ps1);
        }
    }

    /**
     * Creates a CompNode parented to the container and places its widget where the popup was
     * opened, converted from scene-local to scene coordinates. attachNodeWidget adds the node to
     * the container's children, and the scene is then validated.
     */
    public CompNode addNode (String name) {
        CompNode model = new CompNode();
        model.setTheParent(this_CompCont);
        model.setTheName(name);
        addNode (model).setPreferredLocation (convertLocalToScene(popupMenuPosition));
        getScene().validate();
        return model;

 
    }

    /**
     * Builds the Terminal from a name and a direction string, as actionPerformed does with "sink"
     * and "source", then adds it as a pin.
     */
    public Widget addTerminal(CompNode node,String terminalName, String terminalDirection ) {
        Terminal term = new Terminal(node,terminalName,terminalDirection);
        return addTerminal (node,term);
    }

    /**
     * Adds the terminal as a pin of the node and validates so the new pin is laid out at once.
     */
    public Widget addTerminal(CompNode node,Terminal terminal) {
        
        Widget pin = addPin(node, terminal);
        getScene().validate();
        return pin;

    }
    /**
     * The scene registers itself with its popup menu, but none of these three events leads to any
     * action.
     */
    public void popupMenuWillBecomeVisible (PopupMenuEvent e) {
    // not implemented
    }

    public void popupMenuWillBecomeInvisible (PopupMenuEvent e) {
    // not implemented
    }

    public void popupMenuCanceled (PopupMenuEvent e) {
    // not implemented
    }



    private class MyPopupMenuProvider implements PopupMenuProvider{




            /**
             * Records the click location for addNode(String) and always returns the same menu.
             */
            public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {

                popupMenuPosition = localLocation;
                return popupMenu;
            }
    }


    /**
     * Double-click handler, given only to CompWidget nodes. It prints the scene's nodes, edges and
     * pins, then opens a CompNodesSceneTopComponent for the clicked node. An open component for
     * the same node is reused; otherwise a new one is created and named after the node.
     */
    private class myEditProvider implements EditProvider{

            public void edit(Widget widget) {
                
                System.out.println("nodes " + getNodes());
                System.out.println("edges " + getEdges());
                System.out.println("pins " + getPins());
                System.out.println("ArchNode " + thisConnectScene.findObject(widget));

                CompNode node = (CompNode)thisConnectScene.findObject (widget) ;

                // The node's expression view is reused when it is already open.
                CompNodesSceneTopComponent top = null;
                // If several open components match, the last one met in the iteration is used.
                for (TopComponent topcomp : TopComponent.getRegistry().getOpened()) {
                    if (topcomp instanceof CompNodesSceneTopComponent && ((CompNodesSceneTopComponent) topcomp).isSameNode(node))
                        top = (CompNodesSceneTopComponent) topcomp;
                }
                if (top == null)
                    top = new CompNodesSceneTopComponent(node.getTheName(), node);
                top.open();
                top.requestActive();
            }
    };

 
    /**
     * Keeps the container in step with the scene. Removed links leave the link list, and a node's
     * widget location is saved into its model when hover moves off it.
     */
    private class myObjectSceneListener implements ObjectSceneListener{
 
        public void objectAdded(ObjectSceneEvent event, Object addedObject) {
        }

        public void objectRemoved(ObjectSceneEvent event, Object removedObject) {
            // An edge leaving the view (its node or pin deleted) leaves the container too.
            if (removedObject instanceof Link) this_CompCont.removeLink((Link) removedObject);
        }

        public void objectStateChanged(ObjectSceneEvent event, Object changedObject, ObjectState previousState, ObjectState newState) {
        }

        public void selectionChanged(ObjectSceneEvent event, Set<Object> previousSelection, Set<Object> newSelection) {
        }

        public void highlightingChanged(ObjectSceneEvent event, Set<Object> previousHighlighting, Set<Object> newHighlighting) {
        }

        /**
         * A moved node's new location is stored once the pointer leaves it, not during the move
         * itself. The widget of the object just left is asked for its current location.
         */
        public void hoverChanged(ObjectSceneEvent event, Object previousHoveredObject, Object newHoveredObject) {

            if(previousHoveredObject instanceof CompNode) {

                ((CompNode)previousHoveredObject).setPos(findWidget(previousHoveredObject).getLocation());    
            } else if (previousHoveredObject instanceof CompTerminalNode) {
                ((CompTerminalNode)previousHoveredObject).setPos(findWidget(previousHoveredObject).getLocation());
            }
        }

        public void focusChanged(ObjectSceneEvent event, Object previousFocusedObject, Object newFocusedObject) {
        }

    }

}
