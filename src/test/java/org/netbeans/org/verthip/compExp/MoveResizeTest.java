/*
 * Tests moving expressions and groups across clock columns by mouse drags, and resizing a group by
 * dragging its right edge. moveTo drags a widget from its centre by the offset needed for its
 * location to reach a target point. Each test then checks start cycles, parent clocks, the number
 * of columns, and the colour and tooltip of a link.
 */
package org.netbeans.org.verthip.compExp;

import static org.junit.Assert.*;
import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Node.CompNode.CompNode;
import DataStructure.Node.CompNode.Expression;
import DataStructure.Terminal;
import DataStructure.Type.BasicType;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

public class MoveResizeTest extends ExpSceneFixture {

    /**
     * Returns a scene point 20 pixels right of the column's left edge and dy below its top.
     */
    private static Point inside(Widget column, int dy) {
        Rectangle r = column.convertLocalToScene(column.getBounds());
        return new Point(r.x + 20, r.y + dy);
    }

    @Test
    public void movedExpressionTakesTheCycleOfTheColumnItLandsIn() throws Exception {
        edt(() -> {
            newScene(3);
            Expression exp = (Expression) add(clock(1), "newExpression", 30);
            loopWidget group = (loopWidget) scene.findWidget(add(clock(2), "whileloop", 250));
            Widget widget = scene.findWidget(exp);

            // Dropped in column 3, the expression takes cycle 3 and column 3's clock as its
            // parent.
            moveTo(widget, inside(clock(3), 30));
            assertEquals(3, exp.getStartClockCycle());
            assertSame(clock(3).getClock(), exp.getTheParent());

            Rectangle all = scene.getBounds();
            // Dropping 50 pixels past the scene's right edge adds a fourth column and puts the
            // expression in cycle 4.
            moveTo(widget, new Point(all.x + all.width + 50, 30));
            assertEquals(4, scene.num_clocks);
            assertEquals(4, exp.getStartClockCycle());

            containerClockWidget cycle = cycleOf(group);
            // The group was made at clock 2, so landing in its first cycle gives cycle 2 and
            // reparents the widget to that container column.
            moveTo(widget, inside(cycle, 30));
            assertEquals(2, exp.getStartClockCycle());
            assertSame(cycle, widget.getParentWidget());
            // a view opened again has every cycle of its node
            assertEquals(4, new CompExpScene(cont).num_clocks);
        });
    }

    @Test
    public void movedGroupShiftsItsCycles() throws Exception {
        edt(() -> {
            newScene(3);
            CompNode loop = add(clock(1), "whileloop", 40);
            loopWidget group = (loopWidget) scene.findWidget(loop);
            // Moving the group to column 3 shifts both its start and its first cycle column to 3.
            moveTo(group, inside(clock(3), 40));
            assertEquals(3, loop.getStartClockCycle());
            assertEquals(3, cycleOf(group).getClock_num());

            // a group dropped outside every column starts at the left of the new one
            CompNode ifelse = add(clock(1), "ifelse", 300);
            add(branchCycle(), "pipeline", 80);
            Widget widget = scene.findWidget(ifelse);
            Rectangle all = scene.getBounds();
            moveTo(widget, new Point(all.x + all.width + 50, 300));
            assertEquals(4, ifelse.getStartClockCycle());
            // The if-else dropped past the scene lands in the new column 4, its x being column 4's
            // x plus the group's left border inset.
            assertEquals(clock(4).getLocation().x + widget.getBorder().getInsets().left, widget.getLocation().x);
        });
    }

    @Test
    public void draggingAGroupsRightEdgeAddsWholeCyclesAndRechecksEdges() throws Exception {
        edt(() -> {
            newScene(3);
            CompNode loop = add(clock(2), "whileloop", 200);
            loopWidget group = (loopWidget) scene.findWidget(loop);
            Expression next = (Expression) add(clock(3), "newExpression", 30);
            command(scene.findWidget(next), "newsink");
            Terminal out = pin(loop, "out", true), in = pin(next, "pin_new", false);
            out.setDataType(new BasicType(8, 0));
            connect(out, in);
            ConnectionWidget line = (ConnectionWidget) scene.findWidget(cont.getListoflinks().get(0));
            // Before the resize, the link from the loop's "out" to the expression's sink is drawn
            // black.
            assertEquals(Color.BLACK, line.getLineColor());

            int width = group.getLastCCWidget().getClientArea().width;
            Rectangle r = group.convertLocalToScene(group.getBounds());
            Point edge = new Point(r.x + r.width - 5, r.y + r.height - 5);
            // The drag starts 5 pixels inside the group's bottom-right corner and moves right by
            // 1.25 cycle widths; with a width of 100 that is 125 pixels, which adds exactly one
            // cycle.
            drag(scene, edge, new Point(edge.x + width + width / 4, edge.y));
            assertEquals(2, group.getEditor().getChildren().size());
            assertEquals(3, ((clockWidget) group.getLastCCWidget()).getClock_num());
            assertEquals(4, loop.getEndClockCycle());
            // After the resize the link is checked again: it turns orange, and its tooltip
            // mentions "used 1 clock cycles before".
            assertEquals(Color.ORANGE, line.getLineColor());
            assertTrue(line.getToolTipText().contains("used 1 clock cycles before"));
        });
    }
}
