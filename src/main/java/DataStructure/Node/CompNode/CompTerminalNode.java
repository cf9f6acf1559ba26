package DataStructure.Node.CompNode;

import DataStructure.JunctionBox;
import DataStructure.Terminal;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Shows one junction box of a container as a node of its computational view: the box's source
 * terminals for a source node, its sink terminals otherwise. Its position is the box's, and its parent is the
 * box's node, so pins made on it reach the project.
 */
public class CompTerminalNode extends CompNode implements java.io.Serializable{
	private JunctionBox junctionBox;
	private boolean isSource;

	/**
	 * The direction is fixed here; both the list shown and the list added to follow it.
	 */
	public CompTerminalNode(JunctionBox junctionBox, boolean isSource) {
		this.junctionBox = junctionBox;
		this.isSource = isSource;
		setTheParent(junctionBox.getNode());
	}

	public boolean isIsSource() {
		return isSource;
	}

	public JunctionBox getJunctionBox() {
		return junctionBox;
	}

	/**
	 * The box's own list is returned, so changes made through it change the box.
	 */
	public ArrayList<Terminal> getTerminals() {
		return isSource ? junctionBox.getSourceTerminals() : junctionBox.getSinkTerminals();
	}

	/**
	 * The box also sets itself as the terminal's container box.
	 */
	public void addtoTerminals(Terminal terminal) {
		if (isSource)
			junctionBox.addSourceTerminals(terminal);
		else
			junctionBox.addSinkTerminals(terminal);
	}

	// A pin made on this node is removed from the box list that the node shows, whatever its direction.
	public boolean removeSourceTerminals(Terminal term) {
		return getTerminals().remove(term);
	}

	public boolean removeSinkTerminals(Terminal term) {
		return getTerminals().remove(term);
	}

	public Point getPos() {
		return junctionBox.getPos();
	}

	/**
	 * Moving this node moves the position stored in the box, which outlives the node across loads.
	 */
	public void setPos(Point pos) {
		junctionBox.setPos(pos);
	}
}
