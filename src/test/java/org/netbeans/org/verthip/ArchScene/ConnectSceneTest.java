/*
 * Tests that drive a ConnectScene, the architecture view, through popups and drags. They check its
 * model, its widgets and the message label labelWidgetForErrors. Connections are refused in red
 * when neither end is typed, the types differ or the sink is taken. When one end is untyped it
 * takes the other end's type, with a black notice. Several tests open a new view over the same
 * ArchCont to check that positions, pins and links come back from the model.
 */
package org.netbeans.org.verthip.ArchScene;

import static org.junit.Assert.*;
import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Link;
import DataStructure.Node.ArchNode.ArchCont;
import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Project;
import DataStructure.Terminal;

import java.awt.Color;
import java.awt.Point;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

/** The architecture view's own moves. */
public class ConnectSceneTest extends ArchSceneFixture {

    @Test
    public void insertNodePlacesANumberedNodeWithSinkSourceSinkPinsAtTheClick() throws Exception {
        edt(() -> {
            newScene();
            // Names are numbered in insertion order starting at node0, and the widget is placed at
            // the click point.
            ArchNode a = insertNode(150, 100);
            ArchNode b = insertNode(400, 300);
            assertEquals(Arrays.asList("node0", "node1"), Arrays.asList(a.getTheName(), b.getTheName()));
            assertEquals(Arrays.asList(a, b), top.getListOfChildren());
            assertEquals(new Point(400, 300), scene.findWidget(b).getLocation());
            // Each inserted node starts with three pins, in the order sink, source, sink.
            assertEquals(Arrays.asList("sink", "source", "sink"),
                    b.getListOfTerminal().stream().map(Terminal::getSourceOrSink).collect(Collectors.toList()));
            assertTrue(scene.getNodePins(b).containsAll(b.getListOfTerminal()));
        });
    }

    @Test
    public void connectRefusesUntypedPairsOtherTypesAndConnectedSinksInRed() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            ArchNode b = insertNode(450, 80);
            ArchNode c = insertNode(150, 300);
            Terminal source = source(a);
            Terminal sink = sinks(b).get(0);
            // Neither end is typed yet, so the connection is refused and no link is made.
            connect(source, sink);
            assertRefused("Source and Sink types are not set", 0);
            source.setDataType(T8);
            sink.setDataType(T4);
            connect(source, sink);
            assertRefused("Source and Sink types do not match", 0);
            // This connection succeeds because only the sink is untyped; a second source dropped
            // on that sink is then refused.
            connect(source, sinks(b).get(1));
            source(c).setDataType(T8);
            connect(source(c), sinks(b).get(1));
            assertRefused("Sink is already connected", 1);
        });
    }

    /**
     * A refusal needs a visible red message starting with the given text, and the same link count
     * in the model and in the scene.
     */
    private void assertRefused(String message, int links) {
        assertTrue(scene.labelWidgetForErrors.getLabel(), scene.labelWidgetForErrors.getLabel().startsWith(message));
        assertTrue(scene.labelWidgetForErrors.isVisible());
        assertEquals(Color.red, scene.labelWidgetForErrors.getForeground());
        assertEquals(links, top.getListoflinks().size());
        assertEquals(links, scene.getEdges().size());
    }

    @Test
    public void connectWithOneUntypedEndGivesItTheOtherEndsTypeWithABlackNotice() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            ArchNode b = insertNode(450, 80);
            ArchNode c = insertNode(150, 300);
            source(a).setDataType(T8);
            // With only the source typed, the link is made, the sink takes T8, and the notice is
            // black.
            connect(source(a), sinks(b).get(0));
            assertNotice("Sink type is not set");
            assertEquals(T8, sinks(b).get(0).getDataType());
            sinks(b).get(1).setDataType(T4);
            // With only the sink typed, the source takes T4.
            connect(source(c), sinks(b).get(1));
            assertNotice("Source type is not set");
            assertEquals(T4, source(c).getDataType());
            Link second = top.getListoflinks().get(1);
            // Links are named edge0, edge1 and so on in the order they are created.
            assertEquals("[edge0, edge1]", top.getListoflinks().toString());
            assertSame(source(c), scene.getEdgeSource(second));
            assertSame(sinks(b).get(1), scene.getEdgeTarget(second));
        });
    }

    private void assertNotice(String message) {
        assertTrue(scene.labelWidgetForErrors.getLabel().startsWith(message));
        assertEquals(Color.BLACK, scene.labelWidgetForErrors.getForeground());
    }

    /**
     * The first control point is the source end and the last is the sink end; both are converted
     * to scene coordinates for dragging.
     */
    private Point end(Link edge, boolean source) {
        ConnectionWidget w = (ConnectionWidget) scene.findWidget(edge);
        return w.convertLocalToScene(source ? w.getFirstControlPoint() : w.getLastControlPoint());
    }

    @Test
    public void reconnectMovesEitherEndToAPinThatFits() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            ArchNode b = insertNode(450, 80);
            ArchNode c = insertNode(300, 300);
            source(a).setDataType(T8);
            connect(source(a), sinks(b).get(0));
            Link edge = top.getListoflinks().get(0);
            // Moving the sink end updates both the link and the scene, and the untyped new sink
            // takes the source's T8.
            drag(scene, end(edge, false), centre(scene.findWidget(sinks(c).get(0))));
            assertSame(sinks(c).get(0), edge.getSinkTerminal());
            assertSame(sinks(c).get(0), scene.getEdgeTarget(edge));
            assertEquals(T8, sinks(c).get(0).getDataType());
            // Moving the source end gives the untyped new source T8 from the sink that stays.
            drag(scene, end(edge, true), centre(scene.findWidget(source(b))));
            assertSame(source(b), edge.getSourceTerminal());
            assertSame(source(b), scene.getEdgeSource(edge));
            assertEquals(T8, source(b).getDataType());
        });
    }

    @Test
    public void reconnectRefusedInRedKeepsTheEdgeAndAnEndDroppedOnEmptySpaceRemovesIt() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            ArchNode b = insertNode(450, 80);
            source(a).setDataType(T8);
            connect(source(a), sinks(b).get(0));
            Link edge = top.getListoflinks().get(0);
            sinks(b).get(1).setDataType(T4);
            // Dropping on a sink of another type is refused in red; the edge keeps its old sink
            // and no edge touches the new pin.
            drag(scene, end(edge, false), centre(scene.findWidget(sinks(b).get(1))));
            assertEquals("Source and Sink types do not match", scene.labelWidgetForErrors.getLabel());
            assertEquals(Color.red, scene.labelWidgetForErrors.getForeground());
            assertTrue(scene.findPinEdges(sinks(b).get(1), true, true).isEmpty());
            assertSame(sinks(b).get(0), scene.getEdgeTarget(edge));
            assertSame(sinks(b).get(0), edge.getSinkTerminal());
            assertEquals(Arrays.asList(edge), top.getListoflinks());
            // Dropping an end on empty space at (300, 450) removes the edge from both the scene
            // and the model.
            drag(scene, end(edge, false), new Point(300, 450));
            assertFalse(scene.getEdges().contains(edge));
            assertFalse(top.getListoflinks().contains(edge));
        });
    }

    @Test
    public void deleteTakesTheNodeAndItsEdgesAway() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            ArchNode b = insertNode(450, 80);
            source(a).setDataType(T8);
            connect(source(a), sinks(b).get(0));
            // Deleting b removes its widget, its edge and the child from the container.
            menu(b, "delete");
            assertNull(scene.findWidget(b));
            assertTrue(scene.getEdges().isEmpty());
            assertEquals(Arrays.asList(a), top.getListOfChildren());
            // A view opened again builds no edge, and a still has its three pins.
            open(top);
            assertTrue(scene.getEdges().isEmpty());
            assertEquals(3, scene.getNodePins(a).size());
        });
    }

    @Test
    public void ioWidgetsShowTheContainersTerminalsTakeNewOnesAndSitLeftAndRight() throws Exception {
        edt(() -> {
            top = new ArchCont();
            top.setTheProject(new Project());
            // A terminal put into the input junction box as a sink is drawn by sinkWidget.
            Terminal out = new Terminal(top, "out0", "sink");
            top.getInputJunctionBox().addSinkTerminals(out);
            open(top);
            assertSame(scene.sinkWidget, scene.findWidget(scene.getPinNode(out)));
            // "add new terminal" on sourceWidget creates a source named pin_new in the output
            // junction box.
            popup(scene, centre(scene.sourceWidget), "add new terminal ...");
            Terminal in = scene.sourceWidget.model.getTerminals().get(0);
            assertEquals("pin_new", in.getName());
            assertTrue(in.isSource());
            assertSame(scene.sourceWidget, scene.findWidget(scene.getPinNode(in)));
            assertEquals(Arrays.asList(in), top.getOutputJunctionBox().getSourceTerminals());
            Widget left = scene.sourceWidget;
            Widget right = scene.sinkWidget;
            // The source widget sits 20 from the left and the sink widget ends 30 short of the
            // view's width, both at the same height. The positions are stored in the boxes: the
            // source widget in the output box and the sink widget in the input box.
            assertEquals(20, left.getLocation().x);
            assertEquals(scene.getView().getWidth() - 30, right.getLocation().x + right.getBounds().width);
            assertEquals(left.getLocation().y, right.getLocation().y);
            assertEquals(left.getLocation(), top.getOutputJunctionBox().getPos());
            assertEquals(right.getLocation(), top.getInputJunctionBox().getPos());
        });
    }

    @Test
    public void aLinkStraightAcrossAnEmptyContainerIsDrawnInAViewOpenedAgain() throws Exception {
        edt(() -> {
            newScene();
            popup(scene, centre(scene.sourceWidget), "add new terminal ...");
            popup(scene, centre(scene.sinkWidget), "add new terminal ...");
            Terminal in = top.getOutputJunctionBox().getSourceTerminals().get(0);
            Terminal out = top.getInputJunctionBox().getSinkTerminals().get(0);
            in.setDataType(T8);
            // The link runs straight from the container's source pin to its sink pin, with no node
            // between them.
            connect(in, out);
            Link edge = top.getListoflinks().get(0);
            open(top);
            assertSame(in, scene.getEdgeSource(edge));
            assertSame(out, scene.getEdgeTarget(edge));
        });
    }

    @Test
    public void movedNodesComeBackWhereTheyWereInAViewOpenedAgain() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            ArchNode b = insertNode(450, 80);
            source(a).setDataType(T8);
            connect(source(a), sinks(b).get(0));
            Point grip = centre(nameBox(b));
            // Node b is dragged by its name box by (70, 250), and the sink widget is dragged too.
            drag(scene, grip, new Point(grip.x + 70, grip.y + 250));
            Point io0 = scene.sinkWidget.getLocation();
            drag(scene, centre(scene.sinkWidget), new Point(centre(scene.sinkWidget).x - 40, 480));
            Point node = scene.findWidget(b).getLocation();
            Point io = scene.sinkWidget.getLocation();
            assertNotEquals(new Point(450, 80), node);
            assertNotEquals(io0, io);
            // The model positions are checked only after the pointer has passed over each moved
            // widget and then off them.
            hover(scene, centre(scene.findWidget(b)));
            hover(scene, centre(scene.sinkWidget));
            hover(scene, new Point(300, 20));
            assertEquals(node, b.getPos());
            assertEquals(io, top.getInputJunctionBox().getPos());
            // A view opened again puts the node and the IO widget back where they were, with b's
            // three pins and the edge between the same terminals.
            open(top);
            assertEquals(node, scene.findWidget(b).getLocation());
            assertEquals(io, scene.sinkWidget.getLocation());
            assertEquals(3, scene.getNodePins(b).size());
            Link edge = top.getListoflinks().get(0);
            assertSame(source(a), scene.getEdgeSource(edge));
            assertSame(sinks(b).get(0), scene.getEdgeTarget(edge));
        });
    }
}
