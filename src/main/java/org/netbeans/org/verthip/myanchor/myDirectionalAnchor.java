package org.netbeans.org.verthip.myanchor;

import java.awt.Point;
import java.awt.Rectangle;

import org.netbeans.api.visual.anchor.Anchor;
import org.netbeans.api.visual.widget.Widget;

/**
 * Anchor in the middle of one side of its widget's scene bounds.
 */
final class myDirectionalAnchor extends Anchor {

    private myAnchorFactory.myDirectionalAnchorKind kind;

    public myDirectionalAnchor(Widget widget, myAnchorFactory.myDirectionalAnchorKind kind) {
        super(widget);
        this.kind = kind;
    }

    /**
     * Without a related widget the anchor sits at the scene origin.
     */
    @Override
    public Point getRelatedSceneLocation() {
        if (getRelatedWidget() == null) {
            // Without a related widget, the origin (0, 0) is used.
            return new Point(0, 0);
        }
        return super.getRelatedSceneLocation();
    }

    @Override
    public Result compute(Entry entry) {
        Widget widget = getRelatedWidget();
        if (widget == null) {
            // Without a widget, there is no side to pick, so any direction is allowed.
            return new Result(getRelatedSceneLocation(), Anchor.DIRECTION_ANY);
        }
        // Bounds are converted to scene coordinates, so they compare with the opposite end's scene
        // location.
        Rectangle bounds = widget.convertLocalToScene(widget.getBounds());
        // Integer division rounds down: x 10 and width 41 give midX 30.
        int midX = bounds.x + bounds.width / 2;
        int midY = bounds.y + bounds.height / 2;

        Point left = new Point(bounds.x, midY);
        // Right and bottom lie at x plus width and y plus height, one pixel past the last pixel of
        // the widget.
        Point right = new Point(bounds.x + bounds.width, midY);
        Point top = new Point(midX, bounds.y);
        Point bottom = new Point(midX, bounds.y + bounds.height);

        // For HORIZONTAL and VERTICAL the other end of the connection decides the side; without
        // one the right or bottom side is used.
        Point opposite = null;
        // Any case number other than 1 to 6 falls to the centre, with any direction.
        switch (myDirectionalAnchorSwitchMap.KIND_SWITCH_MAP[kind.ordinal()]) {
            case 1: // HORIZONTAL
                opposite = getOppositeSceneLocation(entry);
                // A tie, where opposite.x equals midX, goes to the right side. With no opposite
                // end, it also goes right.
                if (opposite != null && opposite.x < midX) {
                    return new Result(left, Direction.LEFT);
                }
                return new Result(right, Direction.RIGHT);
            case 2: // VERTICAL
                opposite = getOppositeSceneLocation(entry);
                // A tie on midY, or no opposite end, uses the bottom side.
                if (opposite != null && opposite.y < midY) {
                    return new Result(top, Direction.TOP);
                }
                return new Result(bottom, Direction.BOTTOM);
            case 3: // LEFT
                return new Result(left, Direction.LEFT);
            case 4: // RIGHT
                return new Result(right, Direction.RIGHT);
            case 5: // BOTTOM
                return new Result(bottom, Direction.BOTTOM);
            case 6: // TOP
                return new Result(top, Direction.TOP);
            default:
                return new Result(new Point(midX, midY), Anchor.DIRECTION_ANY);
        }
    }
}
