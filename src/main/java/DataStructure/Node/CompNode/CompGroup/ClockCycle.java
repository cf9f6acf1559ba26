package DataStructure.Node.CompNode.CompGroup;

import DataStructure.Node.CompNode.CompNode;

/**
 * One clock cycle, numbered from 1, of a computational node or of a group within it. The
 * expressions and groups that start in it are its children.
 */
public class ClockCycle extends CompNode implements java.io.Serializable{
	private int clockCyle;

	public ClockCycle() {
	}

	public ClockCycle(int clockCyle, CompNode parent) {
		this.clockCyle = clockCyle;
		setTheParent(parent);
	}

	public int getClockCyle() {
		return clockCyle;
	}

	public void setClockCyle(int clockCyle) {
		this.clockCyle = clockCyle;
	}
}
