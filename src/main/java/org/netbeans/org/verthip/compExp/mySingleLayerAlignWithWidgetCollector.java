/*
 * Supplies alignment regions from a list of widgets and, when a widget is dropped, finds which of
 * them contains it and moves the dropped widget there. getRegions returns the scene rectangles of
 * the listed children except the moving widget and any endsWidget. getWidgetAligned detaches the
 * moving widget when a child contains it; if that child is a clockWidget, the expression,
 * pipeline, loop or if-then-else widget is placed in that cycle, inside the group's mid layer for
 * a containerClockWidget or else on the scene's main layer, and the start cycle and model parent
 * are updated. When no clock was hit, an expressionSceneWidget is started on a newly made clock.
 * Last, clocks and group cycles are added until the widget's end fits, widgets are resized and
 * connections checked.
 */
package org.netbeans.org.verthip.compExp;

import DataStructure.Node.Node;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * This class provides an implementation for alignment with widgets placed on a single layer.
 *
 */
public final class mySingleLayerAlignWithWidgetCollector implements myAlignWithWidgetCollector {

    /**
     * Used only to reach the scene at the end of getWidgetAligned; the hit test runs over
     * children.
     */
    private LayerWidget collectionLayer;
    /**
     * Chooses between getBounds and getClientArea for every rectangle built here.
     */
    private boolean outerBounds;
    /**
     * Widgets tested for alignment: the layer's children, or the list passed to the second
     * constructor.
     */
    private List<Widget> children;

    /**
     * Creates single layer as a provider for collection of alignment regions.
     * @param collectionLayer a layer that will provide regions for alignment with its children
     * @param outerBounds if true then use getBounds() (outer bounds) of children. If false then use getClientArea() (inner bounds) of children.
     */
    public mySingleLayerAlignWithWidgetCollector(LayerWidget collectionLayer, boolean outerBounds) {
        this.collectionLayer = collectionLayer;
        this.children=collectionLayer.getChildren();
        this.outerBounds = outerBounds;
    }

    /**
     * Creates single layer as a provider for collection of alignment regions.
     * @param collectionLayer a layer that will provide regions for alignment with its children
     * @param children list of children which we want to consider in alignment
     * @param outerBounds if true then use getBounds() (outer bounds) of children. If false then use getClientArea() (inner bounds) of children.
     */
    public mySingleLayerAlignWithWidgetCollector(LayerWidget collectionLayer, List<Widget> children, boolean outerBounds) {
        this.collectionLayer = collectionLayer;
        this.children=children;
        this.outerBounds = outerBounds;
    }
    
    /**
     * Rectangles are converted to scene coordinates so they can be compared with the moving
     * widget; skipping the moving widget keeps it from aligning with itself, and endsWidget
     * instances never yield a region.
     */
    public List<Rectangle> getRegions(Widget movingWidget) {
        ArrayList<Rectangle> regions = new ArrayList<Rectangle>(children.size());
        for (Widget widget : children) {
            if ((widget != movingWidget)&&(!(widget instanceof endsWidget))) {
                regions.add(widget.convertLocalToScene(outerBounds ? widget.getBounds() : widget.getClientArea()));
            }
        }
        return regions;
    }

  
    /**
     * Tests the moving widget's location against each other child's scene rectangle; alignedWidget
     * keeps the last child that matched, or stays null when none did.
     */
    public Widget getWidgetAligned(Widget movingWidget) {
        Node oldParentNode=null;
        Widget alignedWidget = null;
        // Remembered so a loop dropped on a pipeline cycle can be put back where it came from.
        Widget oldParentWidget=null;
        for (Widget widget : children) {
            if (widget != movingWidget) {
                Rectangle rect = widget.convertLocalToScene(outerBounds ? widget.getBounds() : widget.getClientArea());
                if ((rect != null) && (movingWidget != null)) {
                    if (rect.contains(movingWidget.getLocation())) {
                        alignedWidget = widget;
                        // The widget is taken from its old parent before any branch below adds it
                        // to a new one.
                        if((movingWidget.getParentWidget()!=null)){
                             oldParentWidget=movingWidget.getParentWidget();
                            movingWidget.getParentWidget().removeChild(movingWidget);
                        }                       

                       // Only hits on a clockWidget place the widget into a cycle; the branches
                       // differ by the moving widget's type and whether the clock is a container
                       // cycle.
                       if (widget instanceof clockWidget) {
                            // Any expression first takes the hit clock's cycle as its start.
                            if (movingWidget instanceof expressionWidget) {
                                ((expressionWidget) movingWidget).setStartClockCycle(((clockWidget) widget).clock);

                                // Inside a container cycle the expression becomes a child of that
                                // cycle widget, its preferred location converted from scene to the
                                // cycle's local coordinates, and its model node is parented to the
                                // cycle's model object.
                                if (widget instanceof containerClockWidget) {
                                    widget.addChild(movingWidget);
                                    movingWidget.setPreferredLocation(widget.convertSceneToLocal(movingWidget.getPreferredLocation()));

                                    CompExpScene scene = (CompExpScene) movingWidget.getScene();
                                    Node node = (Node) scene.findObject(movingWidget);
                                    Node container = (Node) scene.findObject(widget);
                                    node.setTheParent(container);

                                } else {
                                    System.out.println("in else of not exptession and a ccw - mysinglelayeralignwithwidgetcollector");

                                     // On a top-level clock the expression is right-aligned in the
                                     // clock column: x = clock x + clock width - widget width +
                                     // left border inset, e.g. a clock at 100 that is 200 wide, a
                                     // widget 80 wide and an inset of 4 give 224.
                                     int x = widget.getLocation().x;
                                   
                                    x += widget.getBounds().width;

                                    x-= movingWidget.getBounds().width;
                                     x +=movingWidget.getBorder().getInsets().left;
                                    movingWidget.setPreferredLocation(new Point(x, movingWidget.getLocation().y));                                  
                                    CompExpScene scene = (CompExpScene) movingWidget.getScene();
                                    scene.mainLayer.addChild(movingWidget);
                                    Node node = (Node) scene.findObject(movingWidget);
                                    Node container = (Node) scene.findObject(widget);
                                    node.setTheParent(container);
                                }
                            } else if (movingWidget instanceof pipelineWidget) {
                                System.out.println(">>--- "+widget);
                                // In a container cycle the pipeline is left-aligned to the cycle
                                // plus its border inset, added to the owning group's mid layer,
                                // and only its y is converted to local coordinates; its model's
                                // parent becomes the cycle.
                                if (widget instanceof containerClockWidget) {
                                   containerClockWidget ccwidget=(containerClockWidget)widget;
                                   pipelineWidget pipewidget=(pipelineWidget)movingWidget;
                                       
                                           pipewidget.setStartClockCycle(((clockWidget) widget).clock);
                                           pipewidget.getPipeline().setTheParent(((clockWidget) widget).clock);
                                           
                                            int x = widget.getLocation().x;
                                          
                                             x +=movingWidget.getBorder().getInsets().left;
                                       
                                       
                                    Point location = new Point(x, movingWidget.getLocation().y);
                                    ccwidget.group.getMidLayer().addChild(movingWidget);
                                    movingWidget.setPreferredLocation(new Point(location.x,widget.convertSceneToLocal(location).y));                              
                                    
                                } else {
                                    // On a top-level clock the pipeline's model is parented to the
                                    // scene's comp node and the widget goes on the main layer at
                                    // the clock's left edge.
                                    pipelineWidget pipewidget=(pipelineWidget)movingWidget;
                                   CompExpScene scene=(CompExpScene) pipewidget.getScene();                                             
                                       
                                           pipewidget.setStartClockCycle(((clockWidget) widget).clock);
                                           pipewidget.getPipeline().setTheParent(scene.theCompNode);
                                           
                                            int x = widget.getLocation().x;
                                          
                                             x +=movingWidget.getBorder().getInsets().left;
                                               scene.mainLayer.addChild(movingWidget);
                                      movingWidget.setPreferredLocation(new Point(x, movingWidget.getLocation().y));

                                }
                            } else if (movingWidget instanceof loopWidget) {
                                 // A loop dropped on a pipeline cycle is put back into its old
                                 // parent, with its start cycle and model parent left as they
                                 // were.
                                 if (widget instanceof pipelineClockWidget) {
                                     System.out.println("---here I am loopWidget pipeline");
                                      oldParentWidget.addChild(movingWidget);
                                        System.out.println("---pref location "+movingWidget.getPreferredLocation());
                                     System.out.println("---location      "+movingWidget.getLocation());
                                 }
                                   else if (widget instanceof containerClockWidget) {
                                        System.out.println("---here I am loopWidget contatiner cc");
                                      // setStartClockCycle makes the cycle the loop's model parent
                                      // and renumbers its clocks; the widget joins the group's mid
                                      // layer at the cycle's left edge plus inset.
                                      containerClockWidget ccwidget=(containerClockWidget)widget;
                                   loopWidget loopwidget=(loopWidget)movingWidget;
                                       
                                           loopwidget.setStartClockCycle(((clockWidget) widget).clock);
                                           
                                            int x = widget.getLocation().x;
                                          
                                             x +=movingWidget.getBorder().getInsets().left;
                                       
                                       
                                    Point location = new Point(x, movingWidget.getLocation().y);
                                    ccwidget.group.getMidLayer().addChild(movingWidget);
                                    movingWidget.setPreferredLocation(new Point(location.x,widget.convertSceneToLocal(location).y));                              
                                      
                                }
                                else {
                                    // On a top-level clock the loop goes onto the main layer at
                                    // the clock's left edge plus inset.
                                    loopWidget loopwidget=(loopWidget)movingWidget;
                                   CompExpScene scene=(CompExpScene) loopwidget.getScene();                                             
                                       
                                           loopwidget.setStartClockCycle(((clockWidget) widget).clock);                                        
                                            int x = widget.getLocation().x;
                                             x +=movingWidget.getBorder().getInsets().left;
                                               scene.mainLayer.addChild(movingWidget);
                                      movingWidget.setPreferredLocation(new Point(x, movingWidget.getLocation().y));
                                      System.out.println("---here I am loopWidget normal");


                                }
                            }
                              else if (movingWidget instanceof IfThenElseWidget) {
                                 // Placed like a loop: a container cycle puts it in the group's
                                 // mid layer, other clocks put it on the main layer, both at the
                                 // clock's left edge plus the border inset.
                                 if (widget instanceof containerClockWidget) {
                                        System.out.println("---if then else container cc");
                                      containerClockWidget ccwidget=(containerClockWidget)widget;
                                   IfThenElseWidget ifwidget=(IfThenElseWidget)movingWidget;
                                   ifwidget.setStartClockCycle(((clockWidget) widget).clock);
                                               int x = widget.getLocation().x;
                                             x +=movingWidget.getBorder().getInsets().left;
                                    Point location = new Point(x, movingWidget.getLocation().y);
                                    ccwidget.group.getMidLayer().addChild(movingWidget);
                                    movingWidget.setPreferredLocation(new Point(location.x,widget.convertSceneToLocal(location).y));                                                                             
                                }
                                else {
                                      IfThenElseWidget ifwidget=(IfThenElseWidget)movingWidget;
                                       CompExpScene scene=(CompExpScene) ifwidget.getScene();
                                        ifwidget.setStartClockCycle(((clockWidget) widget).clock);                                        
                                        int x = widget.getLocation().x;
                                             x +=movingWidget.getBorder().getInsets().left;
                                             scene.mainLayer.addChild(movingWidget);
                                        movingWidget.setPreferredLocation(new Point(x, movingWidget.getLocation().y));
                                      System.out.println("---if then else normal");
                                }
                            }
                           
                            // Store the widget's new location in its model node when the scene
                            // maps it to one.
                            if (movingWidget.getScene() instanceof CompExpScene) {
                                        CompExpScene scene = (CompExpScene) movingWidget.getScene();
                                        if(scene.findObject(movingWidget)  instanceof Node){
                                            Node node=(Node)scene.findObject(movingWidget);
                                            node.setPos(movingWidget.getLocation());
                                        }
                            }
                        }
                    }
                }

            }
        }
        Scene the_scene=collectionLayer.getScene();
        // No clockWidget was hit, either no child contained the widget or a non-clock one did, so
        // a new clock is appended and an expressionSceneWidget is started there.
        if((!(alignedWidget instanceof clockWidget))&&(the_scene instanceof CompExpScene)){
           CompExpScene scene=(CompExpScene)(the_scene);

           if(movingWidget instanceof expressionSceneWidget){
               expressionSceneWidget sceneWidget=(expressionSceneWidget)movingWidget;
              
                clockWidget clock=scene.makeClockNode();
                scene.validate();
             
                // Same right-alignment as above, e.g. a new clock at 600 that is 200 wide, a
                // widget 100 wide and an inset of 4 give 704; pipelines, loops and if-then-else
                // widgets instead go to the clock's left edge plus the inset.
                int x = clock.getLocation().x;
                  x += clock.getBounds().width;
                  x-= movingWidget.getBounds().width;
                  x +=movingWidget.getBorder().getInsets().left;
             if((movingWidget instanceof pipelineWidget)||(movingWidget instanceof loopWidget)||(movingWidget instanceof IfThenElseWidget)){
            x = clock.getLocation().x;

            x +=movingWidget.getBorder().getInsets().left;
        }
                  movingWidget.setPreferredLocation(new Point(x,movingWidget.getLocation().y));

             sceneWidget.setStartClockCycle(clock.getClock());
             movingWidget.setPreferredLocation(new Point(x,movingWidget.getLocation().y));

             // Calls makeClockNode until num_clocks is at least the widget's end cycle minus one,
             // e.g. 7 for end cycle 8.
             while(sceneWidget.getEndClockCycle()-1>scene.num_clocks){
                 scene.makeClockNode();
             }

             
           }

        }
        // Runs for every drop on a CompExpScene, whether a clock was hit or not.
        if((the_scene instanceof CompExpScene)){

            CompExpScene scene=(CompExpScene)(the_scene);

            if(movingWidget instanceof expressionSceneWidget){
               expressionSceneWidget sceneWidget=(expressionSceneWidget)movingWidget;

                while(sceneWidget.getEndClockCycle()-1>scene.num_clocks){
                 scene.makeClockNode();
             }
                 // In a container cycle the owning group gains one cycle at a time from its
                 // current end up to the widget's end, e.g. group end 5 and widget end 7 add
                 // cycles 5 and 6, since each addNewCCWidget call moves the group's end one past
                 // the added cycle.
                 if(alignedWidget instanceof containerClockWidget){
                     containerClockWidget ccwidget=(containerClockWidget) alignedWidget;

                      int current_end= ccwidget.group.getEndClockCycle();
                      
                      int pipe_end=sceneWidget.getEndClockCycle();

                       for(int i=current_end;i<pipe_end;i++){
                          ccwidget.group.addNewCCWidget(i);
                       }

                 }
                 

              // Resizing follows the model changes so widget sizes reflect the new cycle counts.
              scene.resizeWidgets();
              


            }
        scene.checkAllConnections();
         
            
        }
        // Null when no child contained the moving widget.
        return alignedWidget;
    }

   
}
