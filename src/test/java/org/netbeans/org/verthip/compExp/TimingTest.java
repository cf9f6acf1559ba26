/*
 * Drives an expression scene through its fixture and checks how edges between pins are coloured by
 * clock cycles. Helpers build an expression at a given cycle with one new sink and one new source,
 * find those pins by the name "pin_new", give a source a data type so it can be connected, and
 * find the connection widget drawn into a sink. Each test connects pins, then checks the edge's
 * colour, warning label and tooltip, and also checks that refused, deleted and dropped edges leave
 * the container's link list as expected.
 */
package org.netbeans.org.verthip.compExp;

import static org.junit.Assert.*;
import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Link;
import DataStructure.Node.CompNode.CompNode;
import DataStructure.Node.CompNode.Expression;
import DataStructure.Terminal;
import DataStructure.Type.BasicType;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import org.junit.Test;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.LabelWidget;

/**
 * An expression's output is ready at the end of its cycle (its end cycle is start + 1), and a sink
 * takes it at its start cycle: the edge is on time (black) when the two meet.
 */
public class TimingTest extends ExpSceneFixture {

    /**
     * Places the expression at the given clock cycle and row y, then fires the node's "newsink"
     * and "newsource" commands so it gains a sink and a source to connect.
     */
    private Expression expression(int cycle, int y) {
        Expression exp = (Expression) add(clock(cycle), "newExpression", y);
        command(scene.findWidget(exp), "newsink");
        command(scene.findWidget(exp), "newsource");
        return exp;
    }

    private Terminal in(CompNode node) {
        return pin(node, "pin_new", false);
    }

    /**
     * A source with no data type is refused when connected, as the first test shows, so each call
     * gives it BasicType(8, 0) before returning it.
     */
    private Terminal out(CompNode node) {
        Terminal t = pin(node, "pin_new", true);
        t.setDataType(new BasicType(8, 0));
        return t;
    }

    /**
     * Searches the container's links for the one whose sink is this exact terminal, compared by
     * identity, and fails the test if there is none.
     */
    private ConnectionWidget lineInto(Terminal sink) {
        for (Link link : cont.getListoflinks()) {
            if (link.getSinkTerminal() == sink) {
                return (ConnectionWidget) scene.findWidget(link);
            }
        }
        throw new AssertionError("no link into " + sink.getName());
    }

    /**
     * On time means a black line with no child widgets, so no warning label sits on the edge.
     */
    private static void assertOnTime(ConnectionWidget line) {
        assertEquals(Color.BLACK, line.getLineColor());
        assertTrue(line.getChildren().isEmpty());
    }

    /**
     * A late edge is orange, has a " ! " label as its first child and names the cycle gap in its
     * tooltip; the tooltip is also the assertion message, so a failure prints the actual text.
     */
    private static void assertLate(ConnectionWidget line, String count) {
        assertEquals(Color.ORANGE, line.getLineColor());
        assertEquals(" ! ", ((LabelWidget) line.getChildren().get(0)).getLabel());
        assertTrue(line.getToolTipText(), line.getToolTipText().contains(count));
    }

    @Test
    public void connectedPinsColourTheEdgeByTheirCycles() throws Exception {
        edt(() -> {
            newScene(4);
            // With start cycles 1, 2 and 4, a ends at 2: into b, which starts at 2, the edge is on
            // time; into c, which starts at 4, it is 4 - 2 = 2 cycles late.
            Expression a = expression(1, 40), b = expression(2, 40), c = expression(4, 40);
            // This source has no data type yet, so no link is made and the error label turns red.
            connect(pin(a, "pin_new", true), in(b));
            assertTrue(cont.getListoflinks().isEmpty());
            assertEquals(Color.red, scene.labelWidgetForErrors.getForeground());

            connect(out(a), in(b));
            assertOnTime(lineInto(in(b)));
            connect(out(a), in(c));
            assertLate(lineInto(in(c)), "used 2 clock cycles after");
            // Dragging a's source onto c's sink a second time is refused, so the count stays at 2.
            drag(scene.findWidget(out(a)), centre(scene.findWidget(in(c))));
            assertEquals(2, cont.getListoflinks().size());
            assertEquals("Sink is already connected", scene.labelWidgetForErrors.getLabel());

            // a deleted expression takes its edges out of the container, so the next check runs
            command(scene.findWidget(c), "delete");
            assertEquals(1, cont.getListoflinks().size());
            scene.checkAllConnections();

            // an end dropped on empty space takes the edge away
            ConnectionWidget line = lineInto(in(b));
            List<Point> points = line.getControlPoints();
            Rectangle all = scene.getBounds();
            // The last control point is the sink end; it is dragged 50 pixels past the right edge
            // of the scene bounds.
            drag(scene, line.convertLocalToScene(points.get(points.size() - 1)), new Point(all.x + all.width + 50, 30));
            assertTrue(cont.getListoflinks().isEmpty());
        });
    }

    @Test
    public void groupTerminalsUseTheirOwnCycleAndLoopsBackAreCounted() throws Exception {
        edt(() -> {
            newScene(3);
            CompNode ifelse = add(clock(2), "ifelse", 150);
            Expression inside = expression(2, 450);
            // inside the group, "in" is ready at its start cycle (2) and "out" is due at its end (3)
            Terminal begin = pin(ifelse, "in", true), end = pin(ifelse, "out", false);
            // The group's "in" pin is looked up as a source and needs a data type before it can
            // feed a sink.
            begin.setDataType(new BasicType(8, 0));
            connect(begin, in(inside));
            assertOnTime(lineInto(in(inside)));
            connect(out(inside), end);
            assertOnTime(lineInto(end));

            Expression early = expression(1, 40), late = expression(3, 40);
            // late ends at 4 and feeds early, which starts at 1, so the value is used 4 - 1 = 3
            // cycles before it is ready.
            connect(out(late), in(early));
            assertLate(lineInto(in(early)), "loops back and is used 3 clock cycles before");
        });
    }
}
