/*
 * A container cycle shown inside a pipeline, light blue with a 200 by 100 minimum size, whose
 * popup menu offers adding an expression or an if-else plus a disabled remove-clock item; each
 * item sends its action command to this widget as listener.
 */
package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;

import java.awt.Dimension;

import javax.swing.JMenuItem;

import org.netbeans.org.verthip.util.colours;

public class pipelineClockWidget extends containerClockWidget {
    public pipelineClockWidget(CompExpScene scene,controlgroupWidget group,ClockCycle clock) {
        super(scene,group,clock);       
        setOpaque(true);
        setBackground(colours.lighterBlue);
        setMinimumSize(new Dimension(200, 100));
    }

  /**
   * Builds this cycle's own menu; the remove item is shown but disabled, so it never fires its
   * delete command.
   */
  @Override
  protected void setupPopupMenu() { 
       JMenuItem menuItem3 = new JMenuItem("add new expression");
        menuItem3.addActionListener(this);
        menuItem3.setActionCommand("newExpression");
         popupMenu.add(menuItem3);
         JMenuItem menuItemif = new JMenuItem("add new if else");
        menuItemif.addActionListener(this);
        menuItemif.setActionCommand("ifelse");
         popupMenu.add(menuItemif);
        popupMenu.addSeparator();
       JMenuItem menuItem4 = new JMenuItem("remove clock");
        menuItem4.setEnabled(false);
        menuItem4.addActionListener(this);
        menuItem4.setActionCommand("delete");
       popupMenu.add(menuItem4);
     
        getActions().addAction(popupMenuAction);

    }



}
