package org.netbeans.org.verthip.compExp;

import DataStructure.Terminal;
import DataStructure.Type.Type;

import java.beans.PropertyChangeEvent;

/**
 * Sink pin of an if else group, linked to its twin pins on the other side of the branches.
 */
public class ifelseSinkPinWidget extends SinkPinExpWidget {

    /**
     * Empty until setAssociatedPins is called, so before that passOn changes nothing.
     */
    private PinExpWidget[] associatedPins = new PinExpWidget[0];

    public ifelseSinkPinWidget(CompExpScene scene, Terminal pin) {
        super(scene, pin);
    }

    public void setAssociatedPins(PinExpWidget a, PinExpWidget b) {
        associatedPins = new PinExpWidget[]{a, b};
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The pin's own handling runs before the change goes to the twins.
        super.propertyChange(evt);
        passOn(evt, associatedPins);
    }

    /**
     * Gives a new name or type of a terminal to the terminals of the associated pins. Pins that
     * already match are left alone, so a change going round linked pins stops.
     */
    static void passOn(PropertyChangeEvent evt, PinExpWidget[] pins) {
        for (PinExpWidget other : pins) {
            // Only name and dataType changes pass on; other properties stop here.
            if ("name".equals(evt.getPropertyName())) {
                String name = (String) evt.getNewValue();
                // Null values are not passed on. The equality test ends a round trip: when A
                // renames B, B's event finds A already matching.
                if (name != null && !name.equals(other.getPin().getName())) {
                    other.setName(name);
                }
            } else if ("dataType".equals(evt.getPropertyName())) {
                Type type = (Type) evt.getNewValue();
                if (type != null && !type.equals(other.getPin().getDataType())) {
                    other.getPin().setDataType(type);
                }
            }
        }
    }
}
