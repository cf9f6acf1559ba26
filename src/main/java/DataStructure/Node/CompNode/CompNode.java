/*
 * Tracks when a computation step runs, in clock cycles: a start cycle, a length and an end cycle,
 * plus a pipelineable flag. Placing the node under a ClockCycle parent copies that cycle number in
 * as the start. Each change to start or length recomputes end as start plus length.
 */
package DataStructure.Node.CompNode;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.Node;

public class CompNode extends Node implements java.io.Serializable{
	/**
	 * End stays -1 rather than start plus length until a start or length setter runs.
	 */
	private int numberOfClockCycles = 1, startClockCycle = -1,endClockCycle =-1;
	private boolean pipelineable=true;
	
	public CompNode() {
		 
	}


	
	public void setTheParent(Node theParent) {
		super.setTheParent(theParent);
		if(theParent instanceof ClockCycle){
			setStartClockCycle(((ClockCycle)theParent).getClockCycle());
		}
	}



	public int getEndClockCycle() {
		return endClockCycle;
	}



	/**
	 * This value is not kept: the next start or length change recomputes end and overwrites it.
	 */
	public void setEndClockCycle(int endClockCycle) {
		this.endClockCycle = endClockCycle;
	}



	public int getNumberOfClockCycles() {
		return numberOfClockCycles;
	}



	public void setNumberOfClockCycles(int numberOfClockCycles) {
		this.numberOfClockCycles = numberOfClockCycles;
		// Example: start 3, then length 2, gives end 5.
		endClockCycle = startClockCycle+numberOfClockCycles;
	}



	public int getStartClockCycle() {
		return startClockCycle;
	}



	public void setStartClockCycle(int startClockCycle) {
		this.startClockCycle = startClockCycle;
		endClockCycle = this.startClockCycle+numberOfClockCycles;
	}



	public boolean isPipelineable() {
		return pipelineable;
	}



	public void setPipelineable(boolean pipelineable) {
		this.pipelineable = pipelineable;
	}

	

	
}
