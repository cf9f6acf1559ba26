package org.netbeans.org.verthip.ArchScene;

import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Node.ArchNode.ArchCont;
import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Node.Node;
import DataStructure.Project;
import DataStructure.Terminal;
import DataStructure.Type.BasicType;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.Timeout;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.ArchSceneTopComponent;
import org.netbeans.org.verthip.CompNodesSceneTopComponent;
import org.openide.windows.TopComponent;

/** An architecture view shown as the start shows it, and the user's moves on it. */
abstract class ArchSceneFixture {

    /**
     * Same offset but different widths, for cases where the types must differ.
     */
    static final BasicType T8 = new BasicType(8, 0);
    static final BasicType T4 = new BasicType(4, 0);

    /** A dialog nobody answers fails its test; the windows' close ends it. */
    @Rule
    public Timeout timeout = Timeout.seconds(20);

    ConnectScene scene;
    ArchCont top;

    void newScene() {
        top = new ArchCont();
        top.setTheProject(new Project());
        open(top);
    }

    /** A view over the container, its IO widgets placed as ConnectScene.main places them. */
    void open(ArchCont cont) {
        scene = new ConnectScene(cont);
        // setIOpos needs the size of the shown view, so show comes first. validate then lays out
        // the widgets, giving bounds for the clicks that follow.
        scene.setIOpos(show(scene).getSize());
        scene.validate();
    }

    ArchNode insertNode(int x, int y) {
        popup(scene, new Point(x, y), "Insert Node");
        List<Node> children = top.getListOfChildren();
        // Insert appends to the container's children, so the last child is the node just made.
        return (ArchNode) children.get(children.size() - 1);
    }

    /** Picks an item of the node's menu, opened on its name. */
    void menu(ArchNode node, String item) {
        popup(scene, centre(nameBox(node)), item);
    }

    void menu(Terminal pin, String item) {
        popup(scene, centre(scene.findWidget(pin)), item);
    }

    Widget nameBox(ArchNode node) {
        // The first child widget of a node is its name box.
        return scene.findWidget(node).getChildren().get(0);
    }

    /** A spot inside the node, on none of its labels or pins. */
    Point emptySpot(ArchNode node) {
        Widget w = scene.findWidget(node);
        Rectangle r = w.convertLocalToScene(w.getBounds());
        // 6 px in from the bottom-right corner of the node's scene bounds.
        return new Point(r.x + r.width - 6, r.y + r.height - 6);
    }

    List<Terminal> sinks(Node node) {
        return node.getListOfTerminal().stream().filter(Terminal::isSink).collect(Collectors.toList());
    }

    Terminal source(Node node) {
        // Throws if the node has no source terminal.
        return node.getListOfTerminal().stream().filter(Terminal::isSource).findFirst().get();
    }

    PinWidget pinWidget(Terminal pin) {
        return (PinWidget) scene.findWidget(pin);
    }

    void connect(Terminal source, Terminal sink) {
        // Drags from the source pin onto the centre of the sink pin.
        drag(scene.findWidget(source), centre(scene.findWidget(sink)));
    }

    /** The opened child views of a node. */
    static List<TopComponent> views(ArchNode node) {
        List<TopComponent> views = new ArrayList<TopComponent>();
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            // A node's child may be either kind, so both kinds of view are checked.
            if (tc instanceof ArchSceneTopComponent && ((ArchSceneTopComponent) tc).isSameNode(node)
                    || tc instanceof CompNodesSceneTopComponent && ((CompNodesSceneTopComponent) tc).isSameNode(node)) {
                views.add(tc);
            }
        }
        return views;
    }

    @After
    public void closeWindows() throws Exception {
        edt(() -> {
            // Iterates over a copy because closing a view changes the registry.
            for (TopComponent tc : new ArrayList<TopComponent>(TopComponent.getRegistry().getOpened())) {
                tc.close();
            }
            // Also hides dialogs and other windows left showing by a test.
            for (Window w : Window.getWindows()) {
                w.setVisible(false);
            }
        });
    }
}
