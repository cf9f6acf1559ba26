/*
 * Tests that drive an architecture node's popup menu, in-place name edit and double-click inside a
 * live ConnectScene on the event thread. Each dialog's reply is set up with answer before the menu
 * item or click that opens it. The reply has to be ready before the menu item runs, because the
 * modal dialog would otherwise block. The tests then check both the model node and its ArchWidget,
 * and the child views listed in the TopComponent registry.
 */
package org.netbeans.org.verthip.ArchScene;

import static org.junit.Assert.*;
import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Node.ArchNode.ArchCont;
import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Node.ClockDomain;
import DataStructure.Node.CompNode.CompNodeCont;
import DataStructure.Terminal;

import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;
import org.netbeans.org.verthip.ArchSceneTopComponent;
import org.netbeans.org.verthip.CompNodesSceneTopComponent;
import org.netbeans.org.verthip.util.ChangeNameDialog;
import org.openide.windows.TopComponent;

/** A node's menu and its double-click. */
public class ArchWidgetTest extends ArchSceneFixture {

    /**
     * Fills the dialog's only text field, found with a null name, then presses the named button.
     */
    private static void rename(String name, String button) {
        answer(ChangeNameDialog.class, d -> {
            find(d, JTextField.class, null).setText(name);
            press(d, button);
        });
    }

    @Test
    public void renameAppliesOnOkOnlyAndInPlaceEditsRenameToo() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            // This reply is set up before the menu opens the dialog; the next one answers Cancel,
            // so the name stays "alu".
            rename("alu", "OK");
            menu(a, "rename");
            rename("fpu", "Cancel");
            menu(a, "rename");
            assertEquals("alu", a.getTheName());
            assertEquals("alu", ((ArchWidget) scene.findWidget(a)).getNodeName());
            // Editing the label inside the name box renames the model and the widget as well,
            // without any dialog.
            editInPlace(nameBox(a).getChildren().get(0), "mac");
            assertEquals("mac", a.getTheName());
            assertEquals("mac", ((ArchWidget) scene.findWidget(a)).getNodeName());
        });
    }

    @Test
    public void newTerminalItemsAddAPinNewOnTheirSideRegisteredWithTheNode() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            menu(a, "add new input terminal...");
            menu(a, "add new output terminal...");
            List<Terminal> terms = a.getListOfTerminal();
            // A new node already has three pins, sink, source and sink, so the two added pins are
            // at positions 3 and 4.
            Terminal in = terms.get(3);
            Terminal out = terms.get(4);
            assertEquals(Arrays.asList("pin_new", "sink", "pin_new", "source"),
                    Arrays.asList(in.getName(), in.getSourceOrSink(), out.getName(), out.getSourceOrSink()));
            assertTrue(a.getSourceAndSinkTerminals().containsAll(Arrays.asList(in, out)));
            assertTrue(scene.getNodePins(a).containsAll(Arrays.asList(in, out)));
            // The new input sits in the same parent widget as the first sink, and the new output
            // with the source.
            assertSame(pinWidget(terms.get(0)).getParentWidget(), pinWidget(in).getParentWidget());
            assertSame(pinWidget(terms.get(1)).getParentWidget(), pinWidget(out).getParentWidget());
        });
    }

    @Test
    public void setClockMakesOrPicksAProjectDomainOrRemovesIt() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            ArchNode b = insertNode(450, 80);
            // Typing a name makes a new domain; it is set on node a and listed once in the
            // project.
            answer(ClockEditorDialog.class, d -> {
                find(d, JTextField.class, null).setText("clk");
                press(d, "OK");
            });
            menu(a, "Set Clock...");
            ClockDomain clk = a.getClockDomain();
            assertEquals("clk", clk.getClockName());
            assertEquals(Arrays.asList(clk), top.getTheProject().getGlobalClockDomains());
            assertEquals("Clock Domain: clk", ((ArchWidget) scene.findWidget(a)).getClockName());
            // Choosing row 0 of the list reuses that same domain for b, so the project still holds
            // one.
            answer(ClockEditorDialog.class, d -> {
                find(d, JList.class, null).setSelectedIndex(0);
                press(d, "OK");
            });
            menu(b, "Set Clock...");
            assertSame(clk, b.getClockDomain());
            assertEquals(1, top.getTheProject().getGlobalClockDomains().size());
            assertEquals("Clock Domain: clk", ((ArchWidget) scene.findWidget(b)).getClockName());
            // "Remove clock" clears a's domain and leaves the widget's clock label empty.
            answer(ClockEditorDialog.class, d -> press(d, "Remove clock"));
            menu(a, "Set Clock...");
            assertNull(a.getClockDomain());
            assertEquals("", ((ArchWidget) scene.findWidget(a)).getClockName());
        });
    }

    @Test
    public void defineOpensAnEmptyChildViewThenTheOpenOneAndTheOtherKindReplacesItAfterAsking() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            // The first define creates an empty ArchCont child and opens a single architecture
            // view for it.
            menu(a, "Define architecture...");
            List<TopComponent> first = views(a);
            ArchCont child = (ArchCont) a.getChild();
            assertTrue(first.get(0) instanceof ArchSceneTopComponent);
            assertTrue(child.getListOfChildren().isEmpty());
            // Repeating the define keeps the open view and the same child.
            menu(a, "Define architecture...");
            assertEquals(first, views(a));
            assertSame(child, a.getChild());
            // Switching kind asks first; after Yes, the old view is replaced by one computational
            // view.
            answer(ChildAlreadySetDialog.class, d -> press(d, "Yes"));
            menu(a, "Define computational...");
            List<TopComponent> comp = views(a);
            assertEquals(1, comp.size());
            assertTrue(comp.get(0) instanceof CompNodesSceneTopComponent);
            assertTrue(a.isCompChildren() && a.getChild() instanceof CompNodeCont);
            menu(a, "Define computational...");
            assertEquals(comp, views(a));
            answer(ChildAlreadySetDialog.class, d -> press(d, "Yes"));
            menu(a, "Define architecture...");
            assertTrue(views(a).get(0) instanceof ArchSceneTopComponent);
            assertEquals(1, views(a).size());
            // Switching back creates a fresh ArchCont rather than bringing back the first one.
            assertNotSame(child, a.getChild());
        });
    }

    @Test
    public void doubleClickAsksForAnUnsetChildKindThenOpensThatView() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            ArchNode b = insertNode(450, 80);
            answer(SetChildrenTypeDialog.class, d -> press(d, "Computational"));
            // emptySpot clicks inside the node but off its labels and pins; an unset child kind
            // makes the click ask for a kind.
            doubleClick(scene.findWidget(a), emptySpot(a));
            answer(SetChildrenTypeDialog.class, d -> press(d, "Architecture"));
            doubleClick(scene.findWidget(b), emptySpot(b));
            List<TopComponent> comp = views(a);
            List<TopComponent> arch = views(b);
            assertTrue(comp.size() == 1 && comp.get(0) instanceof CompNodesSceneTopComponent);
            assertTrue(arch.size() == 1 && arch.get(0) instanceof ArchSceneTopComponent);
            assertTrue(a.getChild() instanceof CompNodeCont && b.getChild() instanceof ArchCont);
            // With the child kind set, a second double-click asks nothing, since no answer is set
            // up, and finds the same views open.
            doubleClick(scene.findWidget(a), emptySpot(a));
            doubleClick(scene.findWidget(b), emptySpot(b));
            assertEquals(comp, views(a));
            assertEquals(arch, views(b));
        });
    }
}
