/*
 * Pin widget for the expression scene that fixes its label at 50 pixels wide, offers a reduced
 * popup menu, handles pin removal itself and passes every other menu command to PinWidget.
 */
package org.netbeans.org.verthip.compExp;

import DataStructure.Terminal;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.netbeans.org.verthip.ArchScene.PinWidget;

public class PinExpWidget extends PinWidget{
     public PinExpWidget (CompExpScene scene,Terminal pin ) {
        super(scene,pin);
        
        // Equal minimum and maximum widths hold the label at 50 pixels, whatever its text.
        label.setMaximumSize(new Dimension(50,Integer.MAX_VALUE));
        label.setMinimumSize(new Dimension(50,0));
        
        
    }
    
    @Override
    protected void setupPopupMenu(){
        JMenuItem menuItem7 = new JMenuItem ("Name...");
            menuItem7.addActionListener(this);
            menuItem7.setActionCommand("name");
            popupMenu.add (menuItem7);
        JMenuItem menuItem6 = new JMenuItem ("Type...");
            menuItem6.addActionListener(this);
            menuItem6.setActionCommand("type");
            popupMenu.add (menuItem6);
            popupMenu.addSeparator();
            
            // The reorder and swap entries are shown but disabled, so their commands cannot be
            // chosen from this menu.
            JMenuItem menuItem3 = new JMenuItem ("up");
            menuItem3.addActionListener(this);
            menuItem3.setActionCommand("up");
            menuItem3.setEnabled(false);
            popupMenu.add (menuItem3);
            JMenuItem menuItem4 = new JMenuItem ("down");
            menuItem4.addActionListener(this);
            menuItem4.setActionCommand("down");
            menuItem4.setEnabled(false);
            popupMenu.add (menuItem4);
            JMenuItem menuItem5 = new JMenuItem ("swap I/O");
            menuItem5.addActionListener(this);
            menuItem5.setActionCommand("io");
            menuItem5.setEnabled(false);
            popupMenu.add (menuItem5);
            popupMenu.addSeparator();
        JMenuItem menuItem8 = new JMenuItem ("remove pin");
            menuItem8.addActionListener(this);
            menuItem8.setActionCommand("removepin");
            popupMenu.add (menuItem8);
           
        // Without this action the menu built above would never open.
        getActions ().addAction (popupMenuAction);
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e){
        // The string must match the action command set on the remove item. The pin is detached
        // from its parent node in the model before the scene drops the widget and its edges.
        if(e.getActionCommand().equals("removepin"))
        {
         
            // A pin is removed through the method that registered it: a source pin through
            // removeSourceTerminals and a sink pin through removeSinkTerminals. The scene then
            // removes the pin together with its edges.
            if(pin.isSource()){
         
                pin.getParentNode().removeSourceTerminals(pin);
                
            }else{
                pin.getParentNode().removeSinkTerminals(pin);
            }
            ((CompExpScene)getScene()).removePinWithEdges(pin);
            
        }else
            super.actionPerformed(e);
    }

 
}
