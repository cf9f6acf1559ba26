/*
 * Tests the commands of an expression scene's clock columns and the nodes they create:
 * expressions, pipelines, if-else groups and while groups. Each test builds a scene with a given
 * number of cycle columns. It adds nodes through add, which sets the popup position, fires the
 * command and returns the single new node that is not a ClockCycle. It then checks the model
 * (parent clock, start and end cycle, children) alongside the widgets, their labels and their
 * shading.
 */
package org.netbeans.org.verthip.compExp;

import static org.junit.Assert.*;
import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Node.CompNode.CompGroup.Control.IfThenElse;
import DataStructure.Node.CompNode.CompGroup.Control.Loop.While;
import DataStructure.Node.CompNode.CompGroup.PipelineCont;
import DataStructure.Node.CompNode.CompNode;
import DataStructure.Node.CompNode.Expression;
import DataStructure.Terminal;
import DataStructure.Type.BasicType;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSlider;

import org.junit.Test;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.util.colours;

public class ClockMenuTest extends ExpSceneFixture {

    @Test
    public void newExpressionSitsRightAlignedInItsCycle() throws Exception {
        edt(() -> {
            newScene(3);
            // The command is fired at local height 40 of column 2, so the expression starts in
            // cycle 2 and is listed among that column's clock children.
            Expression exp = (Expression) add(clock(2), "newExpression", 40);
            assertEquals(2, exp.getStartClockCycle());
            assertTrue(clock(2).getClock().getListOfChildren().contains(exp));
            Widget widget = scene.findWidget(exp);
            // The widget lives on the main layer rather than inside the column, yet its right edge
            // must land in the last 20 pixels of the column; for example, a column ending at x 300
            // accepts a right edge in (280, 300].
            assertSame(scene.mainLayer, widget.getParentWidget());
            Rectangle column = clock(2).convertLocalToScene(clock(2).getBounds());
            double right = widget.convertLocalToScene(widget.getBounds()).getMaxX();
            assertTrue(right + " in " + column, right <= column.getMaxX() && right > column.getMaxX() - 20);
        });
    }

    /**
     * Encodes each row of the pipeline's first child, skipping that child's first row, as a string
     * with B for a myBlue cell and - for any other, so "-B" means only the second cell is blue.
     */
    private static List<String> shading(pipelineWidget pipe) {
        List<String> rows = new ArrayList<>();
        List<Widget> top = pipe.getChildren().get(0).getChildren();
        for (Widget row : top.subList(1, top.size())) {
            StringBuilder cells = new StringBuilder();
            for (Widget cell : row.getChildren()) {
                cells.append(colours.myBlue.equals(cell.getBackground()) ? 'B' : '-');
            }
            rows.add(cells.toString());
        }
        return rows;
    }

    @Test
    public void pipelinePhaseSliderReshadesItsRows() throws Exception {
        edt(() -> {
            newScene(1);
            // In a one-cycle scene, a pipeline added in cycle 1 spans 2 cycles and makes the scene
            // grow to 2 columns.
            PipelineCont pipe = (PipelineCont) add(clock(1), "pipeline", 40);
            assertTrue(cont.getListOfChildren().contains(pipe));
            assertEquals(2, pipe.getNumberOfClockCycles());
            assertEquals(2, scene.num_clocks);
            pipelineWidget widget = (pipelineWidget) scene.findWidget(pipe);
            assertEquals(2, widget.getPipelineClockWidgets().size());
            assertEquals(List.of("-B", "B-"), shading(widget));

            ((JSlider) widget.getComponentWidget().getComponent()).setValue(2);
            assertEquals(2, pipe.getPhase());
            assertEquals(List.of("BB"), shading(widget));
        });
    }

    @Test
    public void ifElseSharesItsConditionAndLinksItsPins() throws Exception {
        edt(() -> {
            newScene(2);
            IfThenElse ifelse = (IfThenElse) add(clock(1), "ifelse", 40);
            assertTrue(cont.getListOfChildren().contains(ifelse));
            Widget widget = scene.findWidget(ifelse);

            // After the condition is edited, two labels in the if-else show the new text.
            editInPlace(label(widget, "condition"), "x > 0");
            assertEquals("x > 0", ifelse.getTheConditionalExpression());
            assertEquals(2, labels(widget, "x > 0"));

            // pin with false gives the sink named "in" and with true the source; a type set on the
            // sink shows on its twin, and a rename of the twin shows on the sink, leaving 3 pins
            // named "a" of type BasicType(8, 0).
            Terminal in = pin(ifelse, "in", false);
            in.setDataType(new BasicType(8, 0));
            Terminal twin = pin(ifelse, "in", true);
            assertEquals(new BasicType(8, 0), twin.getDataType());
            editInPlace(label(scene.findWidget(twin), "in"), "a");
            assertEquals("a", in.getName());
            assertEquals(3, scene.getNodePins(ifelse).stream().filter(t -> t.getName().equals("a")
                    && new BasicType(8, 0).equals(t.getDataType())).count());
        });
    }

    @Test
    public void whileHasAnEditableConditionAndLinkedPins() throws Exception {
        edt(() -> {
            newScene(2);
            While loop = (While) add(clock(1), "whileloop", 40);
            assertTrue(cont.getListOfChildren().contains(loop));
            Widget widget = scene.findWidget(loop);

            editInPlace(label(widget, "control of the loop"), "i < 4");
            assertNotNull(label(widget, "i < 4"));

            // Here the type is set on the inner source and read on the outer sink, and the rename
            // goes from sink to source, the reverse of the if-else test.
            Terminal in = pin(loop, "in", false), inside = pin(loop, "in", true);
            inside.setDataType(new BasicType(8, 0));
            assertEquals(new BasicType(8, 0), in.getDataType());
            editInPlace(label(scene.findWidget(in), "in"), "a");
            assertEquals("a", inside.getName());
        });
    }

    @Test
    public void expressionMenuAddsPinsAndDeletes() throws Exception {
        edt(() -> {
            newScene(1);
            Expression exp = (Expression) add(clock(1), "newExpression", 40);
            Widget widget = scene.findWidget(exp);
            // command calls actionPerformed on the widget directly, so the widget must be an
            // ActionListener; "newsink" and "newsource" each add a pin named "pin_new".
            command(widget, "newsink");
            command(widget, "newsource");
            Terminal in = pin(exp, "pin_new", false), out = pin(exp, "pin_new", true);
            assertTrue(in.isSink() && exp.getListOfTerminal().containsAll(List.of(in, out)));

            editInPlace(label(widget, "expression"), "a + b");
            assertNotNull(label(widget, "a + b"));
            assertEquals("a + b", widget.getToolTipText());

            // Deleting must remove the node and both pins from the scene and the clock's children,
            // and detach the widget from its parent.
            command(widget, "delete");
            assertFalse(scene.isNode(exp) || scene.isPin(in) || scene.isPin(out));
            assertFalse(clock(1).getClock().getListOfChildren().contains(exp));
            assertNull(widget.getParentWidget());
        });
    }

    @Test
    public void groupCycleMenuAddsEachKindInsideTheGroup() throws Exception {
        edt(() -> {
            newScene(2);
            loopWidget group = (loopWidget) scene.findWidget(add(clock(1), "whileloop", 40));
            containerClockWidget cycle = cycleOf(group);

            // Inside a group's first cycle column, each kind is added at a different local height.
            CompNode exp = add(cycle, "newExpression", 10);
            assertTrue(exp instanceof Expression);
            assertSame(cycle, scene.findWidget(exp).getParentWidget());
            CompNode pipe = add(cycle, "pipeline", 80);
            assertTrue(pipe instanceof PipelineCont);
            // The pipeline may widen the group, so the group must end no earlier than the
            // pipeline.
            assertTrue(group.getEndClockCycle() >= pipe.getEndClockCycle());
            CompNode ifelse = add(cycle, "ifelse", 200);
            assertTrue(ifelse instanceof IfThenElse);
            CompNode loop = add(cycle, "whileloop", 400);
            assertTrue(loop instanceof While);
            // These lookups assert that the nested while has an "in" sink and an "out" source.
            pin(loop, "in", false);
            pin(loop, "out", true);
            for (CompNode node : List.of(exp, pipe, ifelse, loop)) {
                assertSame(cycle.getClock(), node.getTheParent());
                assertEquals(1, node.getStartClockCycle());
                assertTrue(cycle.getClock().getListOfChildren().contains(node));
            }
            // Groups are drawn under the outer group's mid layer, while the expression's widget
            // sits directly in the cycle column.
            for (CompNode node : List.of(pipe, ifelse, loop)) {
                assertSame(group.getMidLayer(), scene.findWidget(node).getParentWidget());
            }
        });
    }

    @Test
    public void pipelineInAnElseBranchGrowsBothBranchesOfAnIfElseStartingLater() throws Exception {
        edt(() -> {
            newScene(3);
            IfThenElse ifelse = (IfThenElse) add(clock(2), "ifelse", 40);
            Widget widget = scene.findWidget(ifelse);
            add(branchCycle(), "pipeline", 80);
            Map<Widget, List<Integer>> branches = new LinkedHashMap<>();
            // Cycle columns are collected per branch widget of this if-else, in the order of
            // scene.collection, and the LinkedHashMap keeps the branches in first-seen order.
            for (Widget w : scene.collection) {
                if (w instanceof containerClockWidget && ((containerClockWidget) w).getGroup() instanceof IfcontWidget
                        && ((IfcontWidget) ((containerClockWidget) w).getGroup()).ifwidget == widget) {
                    branches.computeIfAbsent(((containerClockWidget) w).getGroup(), g -> new ArrayList<>())
                            .add(((containerClockWidget) w).getClock_num());
                }
            }
            // The pipeline is added to the last branch column made, yet both branches end up with
            // columns 2 and 3, and the if-else reports 2 cycles and an end cycle of 4.
            assertEquals(List.of(List.of(2, 3), List.of(2, 3)), new ArrayList<>(branches.values()));
            assertEquals(2, ifelse.getNumberOfClockCycles());
            assertEquals(4, ifelse.getEndClockCycle());
        });
    }
}
