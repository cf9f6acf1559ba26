package org.netbeans.org.verthip.compExp;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * One cell of a pipeline row. pipelineWidget sets its size and colours; the cell draws its right
 * edge in its foreground colour as the divider between phases.
 */
public class pipelineArrowWidget extends Widget {

    public pipelineArrowWidget(Scene scene) {
        super(scene);
    }

    @Override
    protected void paintWidget() {
        super.paintWidget();
        Graphics2D gr = getGraphics();
        Rectangle area = getClientArea();
        // This is the last pixel column of the client area. A width of 40 at x 0 draws at x 39.
        int x = area.x + area.width - 1;
        gr.setColor(getForeground());
        // Spans the full client height, from y to y plus height minus 1.
        gr.drawLine(x, area.y, x, area.y + area.height - 1);
    }
}
