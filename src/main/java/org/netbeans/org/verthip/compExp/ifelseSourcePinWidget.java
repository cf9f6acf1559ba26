package org.netbeans.org.verthip.compExp;

import DataStructure.Terminal;

import java.beans.PropertyChangeEvent;

/**
 * Source pin of an if else group, linked to its twin pins on the other side of the branches.
 */
public class ifelseSourcePinWidget extends SourcePinExpWidget {

    private PinExpWidget[] associatedPins = new PinExpWidget[0];

    public ifelseSourcePinWidget(CompExpScene scene, Terminal pin) {
        super(scene, pin);
    }

    public void setAssociatedPins(PinExpWidget a, PinExpWidget b) {
        associatedPins = new PinExpWidget[]{a, b};
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // This follows the sink pin's rules: only name and dataType pass on, and pins that already
        // match stop it.
        ifelseSinkPinWidget.passOn(evt, associatedPins);
    }
}
