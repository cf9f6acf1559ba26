package org.netbeans.org.verthip.compExp;

import java.awt.Rectangle;
import java.util.List;

import org.netbeans.api.visual.action.AlignWithWidgetCollector;
import org.netbeans.api.visual.widget.Widget;

/**
 * Collector of alignment regions that also places a moved widget in the region it was dropped on.
 */
public interface myAlignWithWidgetCollector extends AlignWithWidgetCollector {

    /**
     * Redeclared from AlignWithWidgetCollector: the regions the moving widget may align with.
     */
    List<Rectangle> getRegions(Widget movingWidget);

    /**
     * Called at the end of a move; returns the widget the moving widget was aligned with.
     */
    Widget getWidgetAligned(Widget movingWidget);
}
