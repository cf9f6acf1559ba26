/*
 * Draws one terminal of a node in a graph-pin scene as a label plus a direction icon, and lets the
 * user edit that terminal. The widget registers itself as a property listener on its Terminal, so
 * any change the Terminal reports swaps the icon between the full and empty arrow images according
 * to the pin's type validity. A name edit can come from the in-place label editor or from a modal
 * dialog opened from the popup menu, and both write the new name back into the Terminal and
 * rebuild the tooltip. Every popup command is handled in actionPerformed, which validates the
 * scene after each one.
 */
package org.netbeans.org.verthip.ArchScene;

import DataStructure.Node.ArchNode.TerminalNode;
import DataStructure.Node.CompNode.CompTerminalNode;
import DataStructure.Node.Node;
import DataStructure.Terminal;
import DataStructure.Type.BasicType;
import DataStructure.Type.Type;

import VisualComponents.TypeEditor.typeEditorDialog;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.graph.GraphPinScene;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.ImageWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.compNode.CompConnectScene;
import org.netbeans.org.verthip.util.ChangeNameDialog;
import org.netbeans.org.verthip.util.pinscorrectInterface;
import org.openide.util.Exceptions;
import org.openide.util.Utilities;

import calneTix.treeDialog;

public class PinWidget extends Widget implements ActionListener, PropertyChangeListener {

    /**
     * Action attached to the label so its text can be edited in place through
     * LabelTextFieldEditor.
     */
    protected WidgetAction editorAction;
    
    protected Terminal pin;

    /**
     * Set at the end of the constructor; the popup commands use it to find the pin's owning node
     * and to remove the pin together with its edges.
     */
    GraphPinScene scene;
    
    protected JPopupMenu popupMenu = new JPopupMenu();

    /**
     * Holds the widget-local point of the most recent popup request, written by
     * pinPopupMenuProvider.
     */
    protected Point popupMenuPosition = new Point(0, 0);
        
    protected LabelWidget label;
    
    protected ImageWidget icon;

    /**
     * Initialised with the field, so the provider exists before setupPopupMenu adds this action to
     * the widget.
     */
    protected WidgetAction popupMenuAction = ActionFactory.createPopupMenuAction(
            new pinPopupMenuProvider());
    
    /**
     * Classpath image shown when the pin's type is valid; EMPTY_PATH is shown otherwise.
     */
    static final String ARROW_PATH ="org/netbeans/org/verthip/ArchScene/arrow.gif";
    static final String EMPTY_PATH ="org/netbeans/org/verthip/ArchScene/emptyarrow.gif";


    
    public PinWidget(GraphPinScene scene, Terminal pin) {
        super(scene);
        this.pin = pin;
        // Registering here means propertyChange runs whenever this Terminal reports a change,
        // which keeps the icon in step with the type.
        pin.addPropertyChangeListener(this);
        setOpaque(false);
        setLayout(LayoutFactory.createHorizontalFlowLayout());
        setLayout(LayoutFactory.createHorizontalFlowLayout(LayoutFactory.SerialAlignment.JUSTIFY, 1));
        label = new LabelWidget(scene, pin.getName());
        LabelTextFieldEditor editor = new LabelTextFieldEditor();
        editorAction = ActionFactory.createInplaceEditorAction(editor);
        label.getActions().addAction(editorAction);
        // The starting icon is chosen by the same rule that propertyChange applies later.
        if(pin.isTypeValid()){
        icon = new ImageWidget(scene, Utilities.loadImage(ARROW_PATH));
        }else {
            icon = new ImageWidget(scene, Utilities.loadImage(EMPTY_PATH));
        }

        setupPopupMenu();

        // The tooltip reads as the name and then the type, e.g. a pin named clk gives "clk is
        // type: " followed by the type's string form; the rename and retype commands rebuild it in
        // this same form.
        setToolTipText(pin.getName() + " is type: " +pin.getDataType());

        this.scene = scene;

    }
    
    public Terminal getPin(){
        return pin;
    }
    
    /**
     * Replaces the reference only; the label, the icon and the listener registration are left as
     * they were.
     */
    public void setPin(Terminal pin){
        this.pin = pin;
    }
    
    /**
     * Builds the menu once, and each item's action command string is what actionPerformed matches
     * on. The up, down and swap I/O items are created disabled.
     */
    protected void setupPopupMenu() {
        JMenuItem menuItem1 = new JMenuItem("Name...");
        menuItem1.addActionListener(this);
        menuItem1.setActionCommand("name");
        popupMenu.add(menuItem1);
        JMenuItem menuItem2 = new JMenuItem("Type...");
        menuItem2.addActionListener(this);
        menuItem2.setActionCommand("type");
        popupMenu.add(menuItem2);
        JMenuItem menuItem6 = new JMenuItem("Type Interface...");
        menuItem6.addActionListener(this);
        menuItem6.setActionCommand("genderbender");
        popupMenu.add(menuItem6);
        popupMenu.addSeparator();
        JMenuItem menuItem3 = new JMenuItem("up");
        menuItem3.addActionListener(this);
        menuItem3.setActionCommand("up");
        menuItem3.setEnabled(false);
        popupMenu.add(menuItem3);
        JMenuItem menuItem4 = new JMenuItem("down");
        menuItem4.addActionListener(this);
        menuItem4.setActionCommand("down");
        menuItem4.setEnabled(false);
        popupMenu.add(menuItem4);
        JMenuItem menuItem5 = new JMenuItem("swap I/O");
        menuItem5.addActionListener(this);
        menuItem5.setActionCommand("io");
        menuItem5.setEnabled(false);
        popupMenu.add(menuItem5);
        popupMenu.addSeparator();
        JMenuItem menuItem7 = new JMenuItem("remove pin");
        menuItem7.addActionListener(this);
        menuItem7.setActionCommand("removepin");
        popupMenu.add(menuItem7);
        // Attaching the popup action to this widget makes the menu open from the popup gesture
        // anywhere on the pin, not only on the label.
        getActions().addAction(popupMenuAction);
    }
    
    /**
     * Updates both the visible label and the Terminal, then revalidates so the layout picks up the
     * new label width.
     */
    public void setName(String name) {
        label.setLabel(name);
        pin.setName(name);
        revalidate();
    }

    /**
     * Read from the Terminal rather than from the label, so it reflects names set directly on the
     * pin.
     */
    public String getName() {
        return pin.getName();
    }
    

    private class LabelTextFieldEditor implements TextFieldInplaceEditor {
        
        public boolean isEnabled(Widget widget) {
            return true;
        }
        
        public String getText(Widget widget) {
            return ((LabelWidget) widget).getLabel();
        }

        /**
         * Commits an in-place edit: the text goes into both the label and the Terminal, the
         * tooltip is rebuilt and the whole scene is validated.
         */
        public void setText(Widget widget, String text) {
            ((LabelWidget) widget).setLabel(text);
            pin.setName(text);
            setToolTipText(pin.getName() + " is type: " +pin.getDataType());
            getScene().validate();
        }
    }

    /**
     * Measures the pin name in the widget's font; with a null name it returns the client area that
     * the superclass computes.
     */
    protected Rectangle getNameBounds() {
        if (pin.getName() == null) {
            return super.calculateClientArea();
        }
        Graphics2D gr = getGraphics();
        FontMetrics fontMetrics = gr.getFontMetrics(getFont());
        return fontMetrics.getStringBounds(pin.getName(), gr).getBounds();
    }
    
    private class pinPopupMenuProvider implements PopupMenuProvider {
        /**
         * Returns the same shared menu on every request and records where it was opened.
         */
        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
            popupMenuPosition = localLocation;
            return popupMenu;
        }
    }

    
     /**
      * Dispatches on the command strings set in setupPopupMenu; the branches are exclusive, and a
      * command that matches none still reaches the final validate.
      */
     public void actionPerformed(ActionEvent e) {
         
         if (e.getActionCommand().equals("name")) {
             System.out.println("name");

             // A fresh, never-shown frame serves only as owner of the modal dialog; it is disposed
             // once the dialog closes.
             JFrame frame = new JFrame();
             ChangeNameDialog dialog = new ChangeNameDialog(frame, true,
                pin.getName());

             dialog.setLocationRelativeTo(null);
             // The dialog is modal, so setVisible blocks until the user closes it.
             dialog.setVisible(true);
             frame.dispose();

             // Only an OK result renames the pin; cancelling leaves both the pin and the label
             // unchanged.
             if (dialog.getReturnStatus() == ChangeNameDialog.RET_OK) {

                pin.setName(dialog.getNewName());
                // setName pushes the name into the label as well; the pin.setName call just before
                // it has already updated the Terminal.
                setName(pin.getName());
                setToolTipText(pin.getName() + " is type: " +pin.getDataType());
                getScene().validate();
                }
            }else
            if (e.getActionCommand().equals("type")) {
             System.out.println("type pin " + pin);
             System.out.println("type parent node " + pin.getParentNode());
             System.out.println("type the project " + (pin.getParentNode() == null ? null : pin.getParentNode().getTheProject()));
             ArrayList<Type> typeList = new ArrayList<Type>();
             // Each link is checked in turn, so a pin without a parent, project or global type
             // list still opens the editor, with an empty type list.
             if ((pin!= null)
                     &&(pin.getParentNode() != null)
                     &&(pin.getParentNode().getTheProject() != null)
                     &&(pin.getParentNode().getTheProject().getGlobalTypes() != null )) {
                    
                    typeList = pin.getParentNode().getTheProject().getGlobalTypes();
                 }else{
                    System.err.println("possible error here");
                 }

              // The current look and feel is saved so it can be restored after the Metal-styled
              // type editor closes; the restore runs whether or not the switch succeeded.
              LookAndFeel current = UIManager.getLookAndFeel();
             try {
                    UIManager.setLookAndFeel(new MetalLookAndFeel());
              } catch (UnsupportedLookAndFeelException ex) {
                 Exceptions.printStackTrace(ex);
              }
             JFrame frame = new JFrame();
             // The dialog is given the pin itself along with the list of candidate types.
             typeEditorDialog dialog = new typeEditorDialog(frame, true, typeList, pin);
             dialog.setLocationRelativeTo(null);
             dialog.setVisible(true);
             frame.dispose();
             try {
                 UIManager.setLookAndFeel(current);
             } catch (UnsupportedLookAndFeelException ex) {
                 Exceptions.printStackTrace(ex);
             }
             // On OK the chosen type is stored and the tooltip rebuilt; the icon follows through
             // propertyChange if the Terminal reports the change.
             if (dialog.getReturnStatus() == typeEditorDialog.RET_OK) {
                 pin.setDataType(dialog.getSelected_type());
                 setToolTipText(pin.getName() + " is type: " +pin.getDataType());
             }
         } else
            if (e.getActionCommand().equals("up")){
             //up
                Terminal temp = new Terminal(null,"added to test", "sink");
                temp.setDataType(new BasicType(16, 5));
                pin.getContainerJunctionBox().addSourceTerminals(temp);
                
        } else
            if (e.getActionCommand().equals("down")){
             //down
             System.out.println("down");
        } else
            if (e.getActionCommand().equals("io")){
             System.out.println("io");
        } else
            if (e.getActionCommand().equals("genderbender")){
                JFrame frame = new JFrame();
                // the pin is seen from inside when it belongs to a terminal node
                boolean inside = false;
                // A pin counts as inside when the scene maps it to a terminal node rather than an
                // ordinary node; for any other scene type it stays false.
                if (scene instanceof ConnectScene
                        && ((ConnectScene) scene).getPinNode(pin) instanceof TerminalNode) {
                    inside = true;
                } else if (scene instanceof CompConnectScene
                        && ((CompConnectScene) scene).getPinNode(pin) instanceof CompTerminalNode) {
                    inside = true;
                }
            treeDialog dialog = new treeDialog (frame , true,  pin, inside);
                    // The title joins the parent node's name with the pin's source-or-sink string.
                    dialog.setTitle(pin.getParentNode().getTheName() + " " + pin.getSourceOrSink() +" type interface");
                  dialog.setSize(800, 600);


             dialog.setLocationRelativeTo(null);
             dialog.setVisible(true);
             frame.dispose();
             // After the interface dialog closes, the owning node's widget is asked to correct its
             // pins, but only if it implements pinscorrectInterface; the component scene is
             // checked first.
             if (scene instanceof CompConnectScene ) {
                 Node node = ((CompConnectScene)scene).getPinNode(pin);
                 Widget widget = ((CompConnectScene)scene).findWidget(node);
                 if (widget instanceof pinscorrectInterface) {
                     ((pinscorrectInterface) widget).PinsCorrect();
                     System.out.println("** comp widget pins correct" );
                 }
             }else if (scene instanceof ConnectScene ) {
                 Node node = ((ConnectScene)scene).getPinNode(pin);
                 Widget widget = ((ConnectScene)scene).findWidget(node);
                 if (widget instanceof pinscorrectInterface) {
                     ((pinscorrectInterface) widget).PinsCorrect();
                 }
             }
         } else
         if (e.getActionCommand().equals("removepin")){
             // The pin leaves the parent node's source or sink list, whichever matches its
             // direction, before its widget leaves the scene.
             if(pin.isSource()){
                pin.getParentNode().removeSourceTerminals(pin);
             }else{
                pin.getParentNode().removeSinkTerminals(pin);
             }

              // removePinWithEdges removes the pin's connected edges from the graph scene as well
              // as the pin itself.
              scene.removePinWithEdges(pin);
        }

           
         // Runs after every command, including unmatched ones, so any layout change takes effect.
         getScene().validate();
  }
     
      /**
       * Ignores which property changed: every event reloads the icon image according to the pin's
       * current type validity.
       */
      public void propertyChange(final PropertyChangeEvent evt) {
          
          if (pin.isTypeValid()){
              icon.setImage(Utilities.loadImage(ARROW_PATH));
          }else{
             icon.setImage(Utilities.loadImage(EMPTY_PATH));
          }
      }
     

}
