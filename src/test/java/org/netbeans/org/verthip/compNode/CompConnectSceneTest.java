/*
 * Tests a scene that edits a container of nodes by sending it the action commands and mouse drags
 * a user would. Each test builds a fresh container with a project and its scene, adds nodes
 * through the scene's "1" command and places them, and links pins by dragging a source widget onto
 * the centre of a sink widget. The tests cover the pins a node starts with and gains from menus,
 * the type and one-link-per-sink rules, moving and dropping a link end, a link redrawn when a new
 * scene is built over the same container, and opening a node's expression view by double click.
 */
package org.netbeans.org.verthip.compNode;

import static org.junit.Assert.*;
import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Link;
import DataStructure.Node.CompNode.CompNode;
import DataStructure.Node.CompNode.CompNodeCont;
import DataStructure.Node.CompNode.CompNodeContExp;
import DataStructure.Project;
import DataStructure.Terminal;
import DataStructure.Type.BasicType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.CompNodesSceneTopComponent;
import org.openide.windows.TopComponent;

public class CompConnectSceneTest {

    /**
     * Both fields are replaced by newScene, which each test calls first; every helper below reads
     * them.
     */
    private CompConnectScene scene;
    private CompNodeCont cont;

    private void newScene() {
        cont = new CompNodeCont();
        cont.setTheProject(new Project());
        scene = new CompConnectScene(cont);
        show(scene);
        scene.setIOpos(new Dimension(900, 600));
        scene.validate();
    }

    private CompNode insertNode(int x, int y) {
        // Command "1" makes the scene add a node; the new node is taken as the last entry in the
        // child list, so this depends on new children being appended.
        scene.actionPerformed(new ActionEvent(scene, 0, "1"));
        CompNode node = (CompNode) cont.getListOfChildren().get(cont.getListOfChildren().size() - 1);
        // Moving the widget and validating places the pins where later drags will look for them.
        scene.findWidget(node).setPreferredLocation(new Point(x, y));
        scene.validate();
        return node;
    }

    /**
     * Fires a command straight at a widget; the source must implement ActionListener or the cast
     * throws ClassCastException.
     */
    private static void command(Object source, String command) {
        ((java.awt.event.ActionListener) source).actionPerformed(new ActionEvent(source, 0, command));
    }

    /**
     * Pins are taken by position in the terminal list: a new node has a sink at 0, a source at 1
     * and a sink at 2, as the first test checks.
     */
    private Terminal pin(CompNode node, int index) {
        return node.getListOfTerminal().get(index);
    }

    private void connect(Terminal source, Terminal sink) {
        drag(scene.findWidget(source), centre(scene.findWidget(sink)));
    }

    @Test
    public void insertNodeAndMenusAddPins() throws Exception {
        edt(() -> {
            newScene();
            CompNode node = insertNode(200, 50);
            assertEquals("node0", node.getTheName());
            List<String> kinds = new ArrayList<>();
            for (Terminal t : node.getListOfTerminal()) {
                kinds.add(t.getSourceOrSink());
                assertTrue(scene.isPin(t));
            }
            assertEquals(List.of("sink", "source", "sink"), kinds);

            command(scene.findWidget(node), "newsink");
            command(scene.findWidget(node), "newsource");
            assertEquals(5, scene.getNodePins(node).size());
            assertTrue(pin(node, 3).isSink() && pin(node, 4).isSource());
            assertEquals("pin_new", pin(node, 4).getName());

            // The junction widgets add a terminal to the container's junction boxes: the input box
            // gains a sink and the output box a source.
            command(scene.sinkWidget, "newterm");
            command(scene.sourceWidget, "newterm");
            Terminal in = cont.getInputJunctionBox().getSinkTerminals().get(0);
            Terminal out = cont.getOutputJunctionBox().getSourceTerminals().get(0);
            assertTrue(scene.isPin(in) && in.isSink());
            assertTrue(scene.isPin(out) && out.isSource());
            assertSame(cont.getOutputJunctionBox(), out.getContainerJunctionBox());
        });
    }

    @Test
    public void connectAndReconnectFollowTheTypeRules() throws Exception {
        edt(() -> {
            newScene();
            CompNode a = insertNode(200, 50);
            CompNode b = insertNode(500, 50);
            Terminal aOut = pin(a, 1), aIn = pin(a, 0), bIn = pin(b, 0), bIn2 = pin(b, 2), bOut = pin(b, 1);

            // aOut has no data type yet, so the drag is refused and a red error is shown.
            connect(aOut, bIn);
            assertTrue(cont.getListoflinks().isEmpty());
            assertTrue(scene.labelWidgetForErrors.isVisible());
            assertEquals(Color.red, scene.labelWidgetForErrors.getForeground());

            aOut.setDataType(new BasicType(8, 0));
            connect(aOut, bIn);
            assertEquals(1, cont.getListoflinks().size());
            Link edge = cont.getListoflinks().get(0);
            assertEquals("edge0", edge.toString());
            // Connecting copies the source's type onto the untyped sink.
            assertEquals(new BasicType(8, 0), bIn.getDataType());

            bIn2.setDataType(new BasicType(4, 0));
            // bIn2 already holds a different type, so this link is refused with a mismatch
            // message.
            connect(aOut, bIn2);
            assertEquals("Source and Sink types do not match", scene.labelWidgetForErrors.getLabel());
            bOut.setDataType(new BasicType(8, 0));
            // bIn already has an incoming link, so a second source is refused and the count stays
            // at 1.
            connect(bOut, bIn);
            assertEquals(1, cont.getListoflinks().size());
            assertEquals("Sink is already connected", scene.labelWidgetForErrors.getLabel());

            ConnectionWidget line = (ConnectionWidget) scene.findWidget(edge);
            List<Point> points = line.getControlPoints();
            // Dragging the line's last control point, its sink end, onto aIn moves the same Link
            // to aIn, which then takes the source's type.
            drag(scene, line.convertLocalToScene(points.get(points.size() - 1)), centre(scene.findWidget(aIn)));
            assertSame(aIn, edge.getSinkTerminal());
            assertSame(aIn, scene.getEdgeTarget(edge));
            assertEquals(new BasicType(8, 0), aIn.getDataType());

            // Control points are read again because the move changed them; dropping the end at
            // (850, 560) deletes the edge from both the scene and the container.
            points = line.getControlPoints();
            drag(scene, line.convertLocalToScene(points.get(points.size() - 1)), new Point(850, 560));
            assertFalse(scene.isEdge(edge));
            assertTrue(cont.getListoflinks().isEmpty());
        });
    }

    @Test
    public void aLinkStraightAcrossAnEmptyContainerIsDrawnInAViewOpenedAgain() throws Exception {
        edt(() -> {
            newScene();
            command(scene.sinkWidget, "newterm");
            command(scene.sourceWidget, "newterm");
            Terminal in = cont.getInputJunctionBox().getSinkTerminals().get(0);
            Terminal out = cont.getOutputJunctionBox().getSourceTerminals().get(0);
            out.setDataType(new BasicType(8, 0));
            // Links a source of the output junction box straight to a sink of the input junction
            // box, with no node between them.
            connect(out, in);
            Link edge = cont.getListoflinks().get(0);
            // A second scene over the same container must draw the stored link to the same sink
            // and must not add a duplicate when the drag is repeated.
            scene = new CompConnectScene(cont);
            show(scene);
            assertSame(in, scene.getEdgeTarget(edge));
            connect(out, in);
            assertEquals(1, cont.getListoflinks().size());
        });
    }

    @Test
    public void doubleClickOpensTheNodesExpressionViewOnce() throws Exception {
        // Declared outside the block so the finally clause can close every window opened here,
        // even after a failed assertion.
        List<TopComponent> opened = new ArrayList<>();
        try {
            edt(() -> {
                newScene();
                CompNode node = insertNode(200, 50);
                Widget widget = scene.findWidget(node);
                Rectangle r = widget.convertLocalToScene(widget.getBounds());
                // A point 2 pixels inside the node's left edge, halfway down, in scene
                // coordinates.
                Point border = new Point(r.x + 2, r.y + r.height / 2);
                doubleClick(widget, border);
                // The second double click must reuse the view the first one opened, so exactly one
                // matching window is expected.
                doubleClick(widget, border);
                for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                    if (tc instanceof CompNodesSceneTopComponent && ((CompNodesSceneTopComponent) tc).isSameNode(node)) {
                        opened.add(tc);
                    }
                }
                assertEquals(1, opened.size());
                // Opening the view gives the node a child expression container whose parent is
                // that node.
                assertTrue(node.getChild() instanceof CompNodeContExp);
                assertSame(node, node.getChild().getTheParent());
            });
        } finally {
            edt(() -> opened.forEach(TopComponent::close));
        }
    }
}
