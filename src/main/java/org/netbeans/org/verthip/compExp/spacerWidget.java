package org.netbeans.org.verthip.compExp;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/*
 *  narrow empty column between an end widget and the clock cycles
 */
public class spacerWidget extends Widget
{
    /**
     * The scene is kept so the height can follow the scene's client area.
     */
    Scene thescene;
    
    
    public spacerWidget(Scene scene)
    {
        super(scene);
        thescene=scene;
        
        setMinimumSize(new Dimension(20,150));
        setOpaque(false);
        
    }
    
    
    // as endsWidget: the height follows the scene, the width stays at the minimum width
    @Override
    protected Rectangle calculateClientArea()
    {
         Rectangle rect=new Rectangle();
         rect.setBounds(0,0,getMinimumSize().width,thescene.getClientArea().height);
         
         if(rect.contains(new Rectangle(getMinimumSize())))
             return rect;
         else
             return new Rectangle(getMinimumSize());
           
    }
}
