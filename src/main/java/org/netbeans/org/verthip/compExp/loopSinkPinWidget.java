package org.netbeans.org.verthip.compExp;

import DataStructure.Terminal;

import java.beans.PropertyChangeEvent;

/**
 * Sink pin of a loop, linked to its twin pin inside the loop.
 */
public class loopSinkPinWidget extends SinkPinExpWidget {

    private PinExpWidget[] associatedPins = new PinExpWidget[0];

    public loopSinkPinWidget(CompExpScene scene, Terminal pin) {
        super(scene, pin);
    }

    /**
     * A loop pin has a single twin; a later call replaces it.
     */
    public void setAssociatedPins(PinExpWidget a) {
        associatedPins = new PinExpWidget[]{a};
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Shares the if else pin's passOn, so the same name and dataType rules apply.
        ifelseSinkPinWidget.passOn(evt, associatedPins);
    }
}
