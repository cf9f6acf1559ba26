package org.netbeans.org.verthip.compExp;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.org.verthip.util.colours;

/*
 *  abstract class which allows for a control group to contain other control groups
 */
public  abstract class controlgroupWidget extends Widget implements expressionSceneWidget
{
    //layers of controls group
    //order no ideal as contains 2 inbedded subgroups
    
    //bottom layer is full size,each clock cylce has a set preferrd size
    
    //layer
    //def blocks within group stay with this widget as its childen,
    //it the into layer, up clocks stay down the bottom, promoted clock get added up
    protected Widget lastCCWidget;
    
    /**
     * The pad is a vertical flow column at least 10 by 10 that clips its children.
     */
    protected Widget controlpad;
    
    protected Widget controlend;
    
    protected LayerWidget bottomLayer;
    
    protected LayerWidget midLayer;
    
    protected LayerWidget topLayer;
    
    protected CompExpScene theScene;
    
    /**
     * This holds the temporary clock widgets created by addTempClock; they are removed from the
     * editor and the list is cleared together.
     */
    protected List<Widget> widgets_toremove=new ArrayList<Widget>();
    
    /**
     * This starts false and is set only by resize, and callers use it to choose between resize and
     * extendPad.
     */
    protected boolean resized=false;
    
    //other params
    
    protected int padWidth;
    
    public controlgroupWidget(CompExpScene scene)
    {
        super(scene);
        
        
        //setting up layers
        
        bottomLayer=new LayerWidget(scene);  //not currently used as extra area for ensuring min size when empty etc
        midLayer=new LayerWidget(scene);
        topLayer=new LayerWidget(scene);
        theScene=scene;
        controlpad=new Widget(scene);
        controlpad.setMinimumSize(new Dimension(10,10));
        
        controlend=new Widget(scene);
        
        controlpad.setCheckClipping(true);
        
        controlpad.setLayout(LayoutFactory.createVerticalFlowLayout());
        
        controlend.setLayout(LayoutFactory.createVerticalFlowLayout());
        
    }
    
     public Widget getControlend()
    {
        return controlend;
    }
    
    public Widget getControlstart()
    {
        return controlpad;
    }

    public LayerWidget getMidLayer() {
        return midLayer;
    }

    public void setTopLayer(LayerWidget topLayer) {
        this.topLayer = topLayer;
    }
    
    public Widget getLastCCWidget()
    {
        return lastCCWidget;
    }

    
    public abstract Widget getEditor();
    
    //removes temp clock cycles, to be called at the end or when changes are made to the scene
    public void RemoveTempClocks()
    {
       
        // Removal goes through getEditor, so it must return the same widget that addTempClock
        // added to.
        getEditor().removeChildren(getWidgets_toremove());
        getWidgets_toremove().clear();
        
    }
    
    //adds a temp clock cycle.  these are for display and users to add new things too and cannot be removed whilst in scope.
    //existing as normal clock cycles, contains no control over control group so can not have sources and targets
    //scope will be group (for example if loop or comp group moving outside should be blocked)
    public void addTempClock()
    {
        // Each temporary clock wraps a fresh ClockCycle that is not linked into any model clock's
        // children.
        containerClockWidget toadd=new containerClockWidget(theScene,this,new ClockCycle());
        
        
        // Pipeline groups and if groups get their own colour; other groups keep the container
        // default.
        if(this instanceof pipelineWidget)
        {
            toadd.setBackground(colours.lighterBlue);
        }
        else if(this instanceof IfcontWidget )
        {
            toadd.setBackground(colours.lightgreen);
        }
        
        widgets_toremove.add(toadd);
        
        getEditor().addChild(toadd);
    }
    

    public List<Widget> getWidgets_toremove() {
        return widgets_toremove;
    }

    public boolean isResized()
    {
        
        return resized;
    }
    
    public void setResized(boolean resized)
    {
        this.resized = resized;
    }
    
    
    /**
     * The argument is the position at which the new clock cycle widget is inserted.
     */
    public abstract void addNewCCWidget(int p);
    
    public void resize()
    {
        setResized(true);
    }
    
    public int getPadWidth()
    {
        return padWidth;
    }
    
    public void setPadWidth(int padWidth)
    {
        this.padWidth = padWidth;
    }
    
    
    
}
