/*
 * Models one pin of a node: its owning node, its direction string, its type and the junction box
 * that lists it. The name and type setters fire change events to listeners, while the other
 * setters change their fields silently. A new terminal starts with a plain Type, so isTypeValid is
 * false until setDataType gives it a type whose isValid is true, such as a BasicType.
 */
package DataStructure;

import DataStructure.Node.Node;
import DataStructure.Type.Type;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * An input ("sink") or output ("source") of a node. Name and type changes reach the listeners as
 * the properties "name" and "dataType".
 */
public class Terminal implements java.io.Serializable{
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private Node parentNode;
	private String name;
	private String sourceOrSink;
	private Type dataType = new Type();
	/**
	 * JunctionBox's add methods write this field, but its remove methods leave it in place, so a
	 * removed terminal still points at its old box.
	 */
	private JunctionBox containerJunctionBox;
	private Data data;

	public Terminal() {
	}

	public Terminal(Node parentNode, String name, String sourceOrSink) {
		this.parentNode = parentNode;
		this.name = name;
		this.sourceOrSink = sourceOrSink;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		changes.firePropertyChange("name", old, name);
	}

	public Node getParentNode() {
		return parentNode;
	}

	public void setParentNode(Node parentNode) {
		this.parentNode = parentNode;
	}

	public String getSourceOrSink() {
		return sourceOrSink;
	}

	public void setSourceOrSink(String sourceOrSink) {
		this.sourceOrSink = sourceOrSink;
	}

	/**
	 * The direction is matched as an exact string. Any other value, including null, makes both
	 * isSink and isSource false.
	 */
	public boolean isSink() {
		return "sink".equals(sourceOrSink);
	}

	public boolean isSource() {
		return "source".equals(sourceOrSink);
	}

	public Type getDataType() {
		return dataType;
	}

	public void setDataType(Type dataType) {
		Type old = this.dataType;
		this.dataType = dataType;
		changes.firePropertyChange("dataType", old, dataType);
	}

	public boolean isTypeValid() {
		return dataType.isValid();
	}

	public JunctionBox getContainerJunctionBox() {
		return containerJunctionBox;
	}

	public void setContainerJunctionBox(JunctionBox containerJunctionBox) {
		this.containerJunctionBox = containerJunctionBox;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
