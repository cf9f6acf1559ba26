/*
 * Holds the condition text of an if-else group, which starts as "condition", and reports each
 * change of it to registered listeners through a PropertyChangeSupport bound to this node.
 */
package DataStructure.Node.CompNode.CompGroup.Control;

import DataStructure.Node.CompNode.CompNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * An if-else group; a change of its condition reaches the listeners as the property
 * "theConditionalExpression".
 */
public class IfThenElse extends CompNode implements java.io.Serializable{
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private String theConditionalExpression = "condition";

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public String getTheConditionalExpression() {
		return theConditionalExpression;
	}

	public void setTheConditionalExpression(String theConditionalExpression) {
		// The old value is saved before the assignment so listeners receive both.
		// PropertyChangeSupport sends no event when old and new are equal and non-null, so setting
		// the same text twice notifies only once.
		String old = this.theConditionalExpression;
		this.theConditionalExpression = theConditionalExpression;
		changes.firePropertyChange("theConditionalExpression", old, theConditionalExpression);
	}
}
