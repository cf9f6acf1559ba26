package org.netbeans.org.verthip;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * Drives the views as a user would: scenes are built and used on the event thread, the mouse
 * works through the scene's view, and a modal dialog is answered once it shows.
 */
public class SceneDriver {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done on the event thread while the
        // toolkit thread waits for that set-up (a window just shown) it deadlocks, so do it first.
        new MouseEvent(new JLabel(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
    }

    /**
     * This lets a test body be a void lambda that throws checked exceptions. Such a body fits this
     * type, not Callable.
     */
    public interface Task {
        void run() throws Exception;
    }

    /** Runs on the event thread and hands back its result or its failure. */
    public static <T> T edt(final Callable<T> call) throws Exception {
        // invokeAndWait cannot carry a value or an exception, so both travel back through these
        // holders. Calling edt from the event thread itself throws an Error from invokeAndWait.
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(call.call());
                } catch (Throwable e) {
                    failure.set(e);
                }
            }
        });
        // An AssertionError is rethrown as it is, so JUnit reports it as a failure and not as an
        // error.
        if (failure.get() instanceof Error) {
            throw (Error) failure.get();
        } else if (failure.get() != null) {
            throw (Exception) failure.get();
        }
        return result.get();
    }

    public static void edt(final Task task) throws Exception {
        edt(new Callable<Object>() {
            public Object call() throws Exception {
                task.run();
                return null;
            }
        });
    }

    /** Shows the scene's view in a frame, as the start does, and lays the scene out. */
    public static JComponent show(Scene scene) {
        JComponent view = scene.createView();
        JFrame frame = new JFrame();
        frame.getContentPane().add(view);
        frame.setSize(900, 600);
        frame.setVisible(true);
        // The scene is laid out so widget bounds exist before centre or the mouse helpers use
        // them.
        scene.validate();
        return view;
    }

    /** The middle of a widget in scene coordinates. */
    public static Point centre(Widget widget) {
        Rectangle bounds = widget.convertLocalToScene(widget.getBounds());
        // Integer halves are used. For example, x 10 and width 31 give a middle at x 25.
        return new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }

    /** Presses the left button on a widget, drags to a scene point and releases it there. */
    public static void drag(Widget from, Point to) {
        Scene scene = from.getScene();
        mouse(scene, MouseEvent.MOUSE_PRESSED, centre(from), 1);
        mouse(scene, MouseEvent.MOUSE_DRAGGED, to, 1);
        mouse(scene, MouseEvent.MOUSE_RELEASED, to, 1);
        scene.validate();
    }

    /** Presses the left button at a scene point, drags to another and releases it there. */
    public static void drag(Scene scene, Point from, Point to) {
        mouse(scene, MouseEvent.MOUSE_PRESSED, from, 1);
        mouse(scene, MouseEvent.MOUSE_DRAGGED, to, 1);
        mouse(scene, MouseEvent.MOUSE_RELEASED, to, 1);
        scene.validate();
    }

    /** Edits a label in place: double-click it, type the text in the editor and press Enter. */
    public static void editInPlace(Widget label, String text) {
        doubleClick(label, centre(label));
        JTextField field = find(label.getScene().getView(), JTextField.class, null);
        field.setText(text);
        // The key is dispatched straight to the field, and Enter commits the in-place editor.
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        label.getScene().validate();
    }

    /** Right-clicks a scene point and picks the item of that text from the popup menu shown. */
    public static void popup(Scene scene, Point at, String item) {
        JComponent view = scene.getView();
        Point p = scene.convertSceneToView(at);
        // Button 3 with the popup trigger set makes the scene show its popup on the press.
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3));
        // The popup that has just been shown is the first element of the selected menu path. This
        // fails if no popup opened.
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        JMenuItem menuItem = find(menu, JMenuItem.class, item);
        // The popup is closed before the item runs, and doClick still fires the item's action.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        menuItem.doClick();
        scene.validate();
    }

    public static void doubleClick(Widget widget, Point at) {
        Scene scene = widget.getScene();
        // Each event carries a click count of 2, so the scene takes it as a double click.
        mouse(scene, MouseEvent.MOUSE_PRESSED, at, 2);
        mouse(scene, MouseEvent.MOUSE_RELEASED, at, 2);
        mouse(scene, MouseEvent.MOUSE_CLICKED, at, 2);
    }

    /** Moves the mouse, without a button, to a scene point; hover follows it. */
    public static void hover(Scene scene, Point at) {
        mouse(scene, MouseEvent.MOUSE_MOVED, at, 0);
    }

    private static void mouse(Scene scene, int id, Point scenePoint, int clicks) {
        JComponent view = scene.getView();
        Point p = scene.convertSceneToView(scenePoint);
        // Only a move has no button held. Press, drag and release all report button 1 down in the
        // mask.
        int mask = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        // A drag names no button in its button field and reports the held button through the mask
        // only.
        int button = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), mask, p.x, p.y, clicks, false, button));
    }

    /**
     * Waits, off the event thread, for the next shown dialog of the given class and acts on it on
     * the event thread; start it before the command that opens a modal dialog.
     */
    public static <D extends Dialog> void answer(final Class<D> type, final Consumer<D> act) {
        Thread answerer = new Thread(new Runnable() {
            public void run() {
                // The answerer polls 200 times at 50 ms, about ten seconds, then gives up
                // silently, which leaves the modal dialog open.
                for (int i = 0; i < 200; i++) {
                    for (final Window window : Window.getWindows()) {
                        // A closed dialog of the same class that is still listed is skipped
                        // because it is not showing.
                        if (type.isInstance(window) && window.isShowing()) {
                            // This runs on the event thread, which keeps dispatching while the
                            // modal dialog is up.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    act.accept(type.cast(window));
                                }
                            });
                            // Each answerer acts on one dialog only, so each dialog needs its own
                            // answer call.
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        // A daemon thread does not keep the JVM alive if the dialog never shows.
        answerer.setDaemon(true);
        answerer.start();
    }

    /** Finds a component of a class, and with a button text when one is given. */
    public static <C extends Component> C find(Container in, Class<C> type, String text) {
        for (Component c : in.getComponents()) {
            // When a text is given, only buttons with exactly that text match. The search is
            // depth-first and the first hit in component order wins.
            if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                C found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void press(Container in, String buttonText) {
        // This throws NullPointerException when no button carries that text.
        find(in, AbstractButton.class, buttonText).doClick();
    }
}
