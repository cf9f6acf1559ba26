package org.netbeans.org.verthip.compExp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/*
 *  class for start and end widgets
 */
public class endsWidget extends Widget
{
    /**
     * The scene is kept so the height can follow the scene's client area.
     */
    Scene thescene;
    
    
    public endsWidget(Scene scene)
    {
        super(scene);
        thescene=scene;
        
        setMinimumSize(new Dimension(100,150));
        setBackground(new Color(255,150,153));
        setOpaque(true);
        
    }
    
       
    //defining new layout for the clock cycle (only in y, if beyond min size in x then need to adjust size of all)
    @Override
    protected Rectangle calculateClientArea()
    {
         Rectangle rect=new Rectangle();
         // The height follows the whole scene, and the width is fixed at the minimum width.
         rect.setBounds(0,0,getMinimumSize().width,thescene.getClientArea().height);
         
         
         // Before the scene has any height, or when it is shorter than 150, the minimum size of
         // 100 by 150 is used instead.
         if(rect.contains(new Rectangle(getMinimumSize())))
             return rect;
         else
             return new Rectangle(getMinimumSize());
           
    }
}
