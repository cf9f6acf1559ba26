package org.netbeans.org.verthip.compExp;

import static org.junit.Assert.*;
import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.CompNode.CompNode;
import DataStructure.Node.CompNode.CompNodeContExp;
import DataStructure.Project;
import DataStructure.Terminal;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Widget;

/** An expression view over a computational node, and the user's ways into it. */
abstract class ExpSceneFixture {

    CompExpScene scene;
    CompNodeContExp cont;

    void newScene(int cycles) {
        // The container gets a parent node that carries a project before the scene is built on it.
        CompNode owner = new CompNode();
        owner.setTheProject(new Project());
        cont = new CompNodeContExp();
        cont.setTheParent(owner);
        scene = new CompExpScene(cont);
        // Columns are added only until the count is reached, so a new scene's own columns are
        // kept.
        while (scene.num_clocks < cycles) {
            scene.makeClockNode();
        }
        show(scene);
    }

    clockWidget clock(int cycle) {
        for (Widget w : scene.collection) {
            // The exact class is matched so that group cycle columns, which are also clockWidgets,
            // are left out.
            if (w.getClass() == clockWidget.class && ((clockWidget) w).getClock_num() == cycle) {
                return (clockWidget) w;
            }
        }
        throw new AssertionError("no clock column " + cycle);
    }

    /** The first cycle column of a group. */
    containerClockWidget cycleOf(controlgroupWidget group) {
        // The first column in the scene's collection order is returned.
        for (Widget w : scene.collection) {
            if (w instanceof containerClockWidget && ((containerClockWidget) w).getGroup() == group) {
                return (containerClockWidget) w;
            }
        }
        throw new AssertionError("no cycle in " + group);
    }

    /** The last cycle column made in a branch of an if else. */
    containerClockWidget branchCycle() {
        // The last match wins, and this gives null when no if-else branch exists.
        containerClockWidget found = null;
        for (Widget w : scene.collection) {
            if (w instanceof containerClockWidget && ((containerClockWidget) w).getGroup() instanceof IfcontWidget) {
                found = (containerClockWidget) w;
            }
        }
        return found;
    }

    /** Runs a menu command of a clock column opened at local height y; gives the node it made. */
    CompNode add(clockWidget at, String command, int y) {
        // New nodes are found by comparing against this snapshot. Cycle nodes made by the same
        // command are skipped, and the first other new node in getNodes order is returned.
        Set<CompNode> before = new HashSet<>(scene.getNodes());
        // This sets the position as if the popup had opened at local point (10, y) in the column.
        at.popupMenuPosition = new Point(10, y);
        at.actionPerformed(new ActionEvent(at, 0, command));
        scene.validate();
        for (CompNode node : scene.getNodes()) {
            if (!before.contains(node) && !(node instanceof ClockCycle)) {
                return node;
            }
        }
        throw new AssertionError(command + " made nothing");
    }

    void command(Object target, String command) {
        ((ActionListener) target).actionPerformed(new ActionEvent(target, 0, command));
        scene.validate();
    }

    /** The terminal of a node with a name and direction (the last one made). */
    Terminal pin(CompNode node, String name, boolean source) {
        Terminal found = null;
        for (Terminal t : scene.getNodePins(node)) {
            // The last match wins, and the assertion fails when there is none.
            if (t.getName().equals(name) && t.isSource() == source) {
                found = t;
            }
        }
        assertNotNull(name, found);
        return found;
    }

    /** Drops on the sink pin's arrow, at its left end (a group's end pins stick out of it). */
    void connect(Terminal source, Terminal sink) {
        Widget to = scene.findWidget(sink);
        Rectangle r = to.convertLocalToScene(to.getBounds());
        drag(scene.findWidget(source), new Point(r.x + 4, r.y + r.height / 2));
    }

    /** Drags a widget by the mouse so that its location ends at a scene point. */
    void moveTo(Widget widget, Point location) {
        Point from = centre(widget);
        Point at = widget.getParentWidget().convertLocalToScene(widget.getLocation());
        // The mouse moves by the offset between the location and the target. For example, centre
        // (100, 50), location (80, 40) and target (200, 40) give a drop at (220, 50).
        drag(widget, new Point(from.x + location.x - at.x, from.y + location.y - at.y));
    }

    static LabelWidget label(Widget in, String text) {
        if (in instanceof LabelWidget && text.equals(((LabelWidget) in).getLabel())) {
            return (LabelWidget) in;
        }
        for (Widget child : in.getChildren()) {
            LabelWidget found = label(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int labels(Widget in, String text) {
        int n = in instanceof LabelWidget && text.equals(((LabelWidget) in).getLabel()) ? 1 : 0;
        for (Widget child : in.getChildren()) {
            n += labels(child, text);
        }
        return n;
    }
}
