package org.netbeans.org.verthip.compExp;

import java.awt.Point;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.AlignWithMoveDecorator;
import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.AlignWithMoveStrategyProvider;

/**
 * Factory for the actions of the expression scene.
 */
public class myActionFactory {

    /**
     * Creates a move action that aligns the widget with the given children of the collection
     * layer, drawing guide lines on the interaction layer, and places the widget through the
     * collector when the move ends.
     */
    public static WidgetAction createAlignWithMoveAction(LayerWidget collectionLayer, List<Widget> children,
            LayerWidget interactionLayer, AlignWithMoveDecorator decorator, boolean outerBounds) {
        // A null decorator gets the library's default decorator.
        if (decorator == null) {
            decorator = ActionFactory.createDefaultAlignWithMoveDecorator();
        }
        // A single collector serves both the strategy provider and the move provider. Guide lines
        // and the final placement therefore use the same regions.
        myAlignWithWidgetCollector collector = new mySingleLayerAlignWithWidgetCollector(collectionLayer, children, outerBounds);
        AlignWithMoveStrategyProvider sp = new AlignWithMoveStrategyProvider(collector, interactionLayer, decorator, outerBounds);
        // sp is the strategy. It is wrapped as the move provider so that the end of a move also
        // reaches the collector.
        return ActionFactory.createMoveAction(sp, new alignedMoveProvider(sp, collector));
    }

    /**
     * Hands every call on to the align provider and, once a move is finished, lets the collector
     * place the widget.
     */
    private static class alignedMoveProvider implements MoveProvider {

        private MoveProvider provider;
        private myAlignWithWidgetCollector collector;

        public alignedMoveProvider(MoveProvider provider, myAlignWithWidgetCollector collector) {
            this.provider = provider;
            this.collector = collector;
        }

        public void movementStarted(Widget widget) {
            provider.movementStarted(widget);
        }

        /**
         * The align provider finishes first, and only then does the collector place the widget.
         */
        public void movementFinished(Widget widget) {
            provider.movementFinished(widget);
            // The returned widget is not used here.
            collector.getWidgetAligned(widget);
        }

        public Point getOriginalLocation(Widget widget) {
            return provider.getOriginalLocation(widget);
        }

        public void setNewLocation(Widget widget, Point location) {
            provider.setNewLocation(widget, location);
        }
    }
}
