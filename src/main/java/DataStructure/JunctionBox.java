package DataStructure;

import DataStructure.Node.Node;

import java.awt.Point;
import java.util.ArrayList;

/**
 * The sink and source terminals on one side of a node. It also keeps the position of the IO
 * widget drawn for it, since the terminal nodes shown in a view are made anew on each load.
 */
public class JunctionBox implements java.io.Serializable{
	private Node node;
	private ArrayList<Terminal> sinkTerminals = new ArrayList<Terminal>();
	private ArrayList<Terminal> sourceTerminals = new ArrayList<Terminal>();
	/**
	 * The same Point is read and written by any TerminalNode or CompTerminalNode of this box, so
	 * it survives their rebuild.
	 */
	private Point pos = new Point(0, 0);

	public JunctionBox(Node node) {
		this.node = node;
	}

	public Node getNode() {
		return node;
	}

	public ArrayList<Terminal> getSinkTerminals() {
		return sinkTerminals;
	}

	public ArrayList<Terminal> getSourceTerminals() {
		return sourceTerminals;
	}

	/**
	 * The box claims the terminal, so a terminal added to two boxes keeps only the last one as its
	 * container.
	 */
	public boolean addSinkTerminals(Terminal terminal) {
		terminal.setContainerJunctionBox(this);
		return sinkTerminals.add(terminal);
	}

	public boolean addSourceTerminals(Terminal terminal) {
		terminal.setContainerJunctionBox(this);
		return sourceTerminals.add(terminal);
	}

	/**
	 * The terminal's container box is left pointing at this box.
	 */
	public boolean removeSinkTerminals(Terminal terminal) {
		return sinkTerminals.remove(terminal);
	}

	public boolean removeSourceTerminals(Terminal terminal) {
		return sourceTerminals.remove(terminal);
	}

	public Point getPos() {
		return pos;
	}

	public void setPos(Point pos) {
		this.pos = pos;
	}
}
