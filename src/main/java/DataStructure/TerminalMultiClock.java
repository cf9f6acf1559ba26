/*
 * Terminal bound to a CompNode that reports that node's start clock cycle or its end clock cycle.
 * The beginClock flag selects which one.
 */
package DataStructure;

import DataStructure.Node.ArchNode.ArchNode;
import DataStructure.Node.CompNode.CompNode;

public class TerminalMultiClock extends Terminal{
	CompNode node;
	boolean beginClock;

	/**
	 * Uses a new unattached CompNode with beginClock false, so getClockCycle returns -1 until a
	 * real node is set.
	 */
	public TerminalMultiClock() {
		node = new CompNode();
	}

	public TerminalMultiClock(CompNode parentNode, String name,
			String sourceOrsink, boolean isbegin) {
		super(parentNode, name, sourceOrsink);
		node = parentNode;
		beginClock = isbegin;
	}

	@Deprecated
	public void setParentNode(ArchNode parentNode) {
		System.err.println("arch nodde added to mulitclock terminal");
	}

	/**
	 * Updates both the inherited parent and the typed node field that getClockCycle reads.
	 */
	public void setParentNode(CompNode parentNode){
		super.setParentNode(parentNode);
		node = parentNode;
	}
	public CompNode getParentNode(){
		return node;
	}

	public boolean isBeginClock() {
		return beginClock;
	}

	public void setBeginClock(boolean beginClock) {
		this.beginClock = beginClock;
	}	
	public int getClockCycle(){
		if(beginClock)
			return node.getStartClockCycle();
		else
			return node.getEndClockCycle();
	}
}
