package org.netbeans.org.verthip.compExp;

import DataStructure.Terminal;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.netbeans.org.verthip.ArchScene.PinWidget;

/**
 * Pin for the expression scene with a fixed 50 px label width, so pin labels line up in a column.
 */
public class PinExpWidget extends PinWidget{
     public PinExpWidget (CompExpScene scene,Terminal Pin ) {
        super(scene,Pin);
        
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
            
            // Reordering and I/O swap are shown but disabled for this pin type.
            JMenuItem menuItem143 = new JMenuItem ("up");
            menuItem143.addActionListener(this);
            menuItem143.setActionCommand("up");
            menuItem143.setEnabled(false);
            popupMenu.add (menuItem143);
            JMenuItem menuItem141 = new JMenuItem ("down");
            menuItem141.addActionListener(this);
            menuItem141.setActionCommand("down");
            menuItem141.setEnabled(false);
            popupMenu.add (menuItem141);
            JMenuItem menuItem142 = new JMenuItem ("swap I/O");
            menuItem142.addActionListener(this);
            menuItem142.setActionCommand("io");
            menuItem142.setEnabled(false);
            popupMenu.add (menuItem142);
            popupMenu.addSeparator();
        JMenuItem menuItem8 = new JMenuItem ("remove pin");
            menuItem8.addActionListener(this);
            menuItem8.setActionCommand("removepin");
            popupMenu.add (menuItem8);
           
        getActions ().addAction (popupMenuAction);
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e){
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
