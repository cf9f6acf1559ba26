package DataStructure.Node.CompNode.CompGroup;

import DataStructure.Node.CompNode.CompNode;

/**
 * A pipeline over several clock cycles; its phase says how many cycles each stage takes.
 */
public class PipelineCont extends CompNode implements java.io.Serializable{
	/**
	 * One cycle per stage unless set; a phase of 2 makes each stage take two cycles.
	 */
	private int phase = 1;

	public int getPhase() {
		return phase;
	}

	public void setPhase(int phase) {
		this.phase = phase;
	}
}
