package DataStructure.Node.CompNode.CompGroup;

import DataStructure.Node.CompNode.CompNode;

/**
 * One clock cycle, numbered from 1, of a computational node or of a group within it. The
 * expressions and groups that start in it are its children.
 */
public class ClockCycle extends CompNode implements java.io.Serializable{
	private int clockCycle;

	/**
	 * Leaves the number at 0, outside the 1-based range, and the parent unset.
	 */
	public ClockCycle() {
	}

	public ClockCycle(int clockCycle, CompNode parent) {
		this.clockCycle = clockCycle;
		setTheParent(parent);
	}

	public int getClockCycle() {
		return clockCycle;
	}

	public void setClockCycle(int clockCycle) {
		this.clockCycle = clockCycle;
	}
}
