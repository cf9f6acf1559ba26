package org.netbeans.org.verthip.myanchor;

import org.netbeans.api.visual.anchor.Anchor;
import org.netbeans.api.visual.widget.Widget;

/**
 * Factory for the anchors of this editor.
 */
public class myAnchorFactory {

    /**
     * The side of the widget an anchor sits on; HORIZONTAL and VERTICAL pick the side facing the
     * other end of the connection.
     */
    public enum myDirectionalAnchorKind {
        /**
         * The switch in myDirectionalAnchor reads these through myDirectionalAnchorSwitchMap by
         * ordinal. Its cases 1 to 6 follow this order.
         */
        HORIZONTAL, VERTICAL, LEFT, RIGHT, BOTTOM, TOP
    }

    /**
     * Creates an anchor in the middle of one side of the widget, pointing out of it.
     */
    public static Anchor createDirectionalAnchor(Widget widget, myDirectionalAnchorKind kind) {
        // A new anchor on every call; anchors are not shared between widgets.
        return new myDirectionalAnchor(widget, kind);
    }
}
