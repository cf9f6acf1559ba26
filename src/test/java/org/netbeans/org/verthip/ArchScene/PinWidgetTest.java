/*
 * Tests a pin's context menu and its in-place label editing on an architecture scene, with every
 * test body run on the event thread through edt. Each test builds a fresh scene with newScene and
 * inserts nodes by position. Before a menu command that opens a modal dialog, it registers an
 * answer, whose background thread waits for that dialog to show and then fills it in and presses
 * its buttons. The assertions then check both the model terminal and the pin widget drawn for it.
 */
package org.netbeans.org.verthip.ArchScene;

import static org.junit.Assert.*;
import static org.netbeans.org.verthip.SceneDriver.*;

import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Terminal;
import DataStructure.Type.BasicType;

import VisualComponents.TypeEditor.typeEditorDialog;

import calneTix.treeDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Test;
import org.netbeans.org.verthip.util.ChangeNameDialog;
import org.openide.util.Utilities;

/** A pin's menu and its in-place name. */
public class PinWidgetTest extends ArchSceneFixture {

    @Test
    public void nameDialogAndInPlaceEditRenameTheTerminal() throws Exception {
        edt(() -> {
            newScene();
            Terminal pin = sinks(insertNode(150, 80)).get(0);
            // The answer has to be started before menu, because the menu command opens the modal
            // dialog and does not return until the dialog closes.
            answer(ChangeNameDialog.class, d -> {
                find(d, JTextField.class, null).setText("din");
                press(d, "OK");
            });
            menu(pin, "Name...");
            assertEquals("din", pin.getName());
            assertEquals("din", pinWidget(pin).label.getLabel());
            // The edit double-clicks the label, types into the editor field and presses Enter, so
            // this checks that a rename made on the widget reaches the terminal.
            editInPlace(pinWidget(pin).label, "dout");
            assertEquals("dout", pin.getName());
        });
    }

    @Test
    public void typeTakesAProjectTypeOrANewOneAndFillsTheArrow() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            List<DataStructure.Type.Type> types = top.getTheProject().getGlobalTypes();
            // The project's global type list starts empty, as the final list comparison shows, so
            // T8 becomes row 0 of the type editor's list and setSelectedIndex(0) picks it.
            types.add(T8);
            // assertSame compares images by identity, so it relies on loadImage returning the same
            // image for the same path.
            assertSame(Utilities.loadImage(PinWidget.EMPTY_PATH), pinWidget(source(a)).icon.getImage());
            answer(typeEditorDialog.class, d -> {
                find(d, JList.class, null).setSelectedIndex(0);
                press(d, "OK");
            });
            menu(source(a), "Type...");
            assertEquals(T8, source(a).getDataType());
            assertSame(Utilities.loadImage(PinWidget.ARROW_PATH), pinWidget(source(a)).icon.getImage());
            answer(typeEditorDialog.class, d -> {
                // A spinner value of 12 followed by "New type" gives BasicType(12, 0), which is
                // also appended to the project list, making it [T8, BasicType(12, 0)].
                find(d, JSpinner.class, null).setValue(12);
                press(d, "New type");
                press(d, "OK");
            });
            menu(sinks(a).get(0), "Type...");
            assertEquals(new BasicType(12, 0), sinks(a).get(0).getDataType());
            assertEquals(Arrays.asList(T8, new BasicType(12, 0)), types);
            assertSame(Utilities.loadImage(PinWidget.ARROW_PATH), pinWidget(sinks(a).get(0)).icon.getImage());
        });
    }

    /** Opens the pin's type interface, notes its rows and adds a terminal there. */
    private int addThroughTypeInterface(Terminal pin) {
        // The count is set inside the dialog callback and read after menu returns, so it is held
        // in an AtomicInteger rather than a local, which the lambda could not assign.
        AtomicInteger rows = new AtomicInteger();
        answer(treeDialog.class, d -> {
            // The rows are counted before "add terminal" is pressed, so the number reflects the
            // tree as it first opened.
            rows.set(find(d, JTree.class, null).getRowCount());
            press(d, "add terminal");
            press(d, "Close");
        });
        menu(pin, "Type Interface...");
        return rows.get();
    }

    @Test
    public void typeInterfaceAddsATerminalOnThePinsSideAndDrawsItsPin() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            // The tree shows 3 rows, the node then holds 4 terminals, and the added terminal is
            // its third sink, owned by the node and drawn as a SinkPinWidget.
            assertEquals(3, addThroughTypeInterface(sinks(a).get(0)));
            assertEquals(4, a.getListOfTerminal().size());
            Terminal added = sinks(a).get(2);
            assertSame(a, scene.getPinNode(added));
            assertTrue(pinWidget(added) instanceof SinkPinWidget);
            // A right-click on the sink IO widget adds a first terminal to the input junction box;
            // its type interface shows 2 rows and adds a second terminal, owned by that widget's
            // model.
            popup(scene, centre(scene.sinkWidget), "add new terminal ...");
            List<Terminal> outputs = top.getInputJunctionBox().getSinkTerminals();
            assertEquals(2, addThroughTypeInterface(outputs.get(0)));
            assertEquals(2, outputs.size());
            assertSame(scene.sinkWidget.model, scene.getPinNode(outputs.get(1)));
        });
    }

    @Test
    public void removePinTakesThePinItsEdgesAndItsTerminalAway() throws Exception {
        edt(() -> {
            newScene();
            ArchNode a = insertNode(150, 80);
            ArchNode b = insertNode(450, 80);
            Terminal source = source(a);
            Terminal sink = sinks(b).get(0);
            source.setDataType(T8);
            connect(source, sink);
            // The sink is removed before the source, and each removal must take away the widget,
            // the edge and the terminal from both of the node's lists.
            menu(sink, "remove pin");
            menu(source, "remove pin");
            assertNull(scene.findWidget(sink));
            assertNull(scene.findWidget(source));
            assertTrue(scene.getEdges().isEmpty());
            assertFalse(b.getListOfTerminal().contains(sink) || b.getSourceAndSinkTerminals().contains(sink));
            assertFalse(a.getListOfTerminal().contains(source) || a.getSourceAndSinkTerminals().contains(source));
            // Reopening the top view rebuilds it from the model, so no edge comes back, and node a
            // keeps 2 of its 3 pins.
            open(top);
            assertTrue(scene.getEdges().isEmpty());
            assertEquals(2, scene.getNodePins(a).size());
        });
    }

    @Test
    public void removePinOnAnIOWidgetTakesItsTerminalOutOfTheBox() throws Exception {
        edt(() -> {
            newScene();
            popup(scene, centre(scene.sinkWidget), "add new terminal ...");
            List<Terminal> box = top.getInputJunctionBox().getSinkTerminals();
            addThroughTypeInterface(box.get(0));
            // The box list is read live: after the type interface adds a terminal it holds two,
            // and after both removals it is empty.
            Terminal made = box.get(0), added = box.get(1);
            menu(added, "remove pin");
            menu(made, "remove pin");
            assertTrue(box.isEmpty());
            assertNull(scene.findWidget(added));
            assertNull(scene.findWidget(made));
        });
    }
}
