/*
 * Keeps an expression node's timing in step with the CompNode it belongs to. While a parent is
 * set, each timing getter returns the parent's value. Each setter stores the value locally and
 * then pushes it to the parent, so both hold the same number. Without a parent, the inherited
 * values are used.
 */
package DataStructure.Node.CompNode;

import DataStructure.Node.Node;

public class CompNodeContExp extends CompNodeCont {
	/** The parent of an expression node is expected to be a CompNode; use setTheParent(CompNode).
	 */
	@Deprecated
	public void setTheParent(Node theParent) {
		super.setTheParent(theParent);
	System.err.println("CompNodeContExp using incorrect setTheParent");	
	}
	/**
	 * Overloads are chosen by static type: an argument declared as Node reaches the deprecated
	 * version even when the object is a CompNode.
	 */
	public void setTheParent(CompNode theParent) {
		super.setTheParent(theParent);
	}
	/**
	 * The parent must be a CompNode, or this cast throws ClassCastException.
	 */
	public CompNode getTheParent() {
		return (CompNode)super.getTheParent();
	}
	public int getEndClockCycle() {
		if(this.getTheParent()!=null)
			return getTheParent().getEndClockCycle();
		return super.getEndClockCycle();
	}
	public void setEndClockCycle(int endClockCycle) {
		super.setEndClockCycle(endClockCycle);
		// The local value is written first, so it matches what the node reports if it is later
		// detached from this parent.
		if(this.getTheParent()!=null)
			getTheParent().setEndClockCycle(endClockCycle);
	}

	public int getStartClockCycle() {
		if(this.getTheParent()!=null)
			return getTheParent().getStartClockCycle();
		return super.getStartClockCycle();
	}
	public void setStartClockCycle(int startClockCycle) {
		super.setStartClockCycle(startClockCycle);
		if(this.getTheParent()!=null)
			getTheParent().setStartClockCycle(startClockCycle);
	}

	public int getNumberOfClockCycles() {
		if(this.getTheParent()!=null)
			return getTheParent().getNumberOfClockCycles();
		return super.getNumberOfClockCycles();
	}

	public void setNumberOfClockCycles(int numberOfClockCycles) {
		super.setNumberOfClockCycles(numberOfClockCycles);
		if(this.getTheParent()!=null)
			getTheParent().setNumberOfClockCycles(numberOfClockCycles);
	}
	
}
