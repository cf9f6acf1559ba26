package DataStructure.Node.ArchNode;

import DataStructure.Node.Node;

/**
 * A node of an architecture view. Its child view, kept with setChild, is either an architecture
 * (ARCH) or a computational (COMP) one, once chosen.
 */
public class ArchNode extends Node implements java.io.Serializable{
	public static final int ARCH = 1;
	public static final int COMP = 2;
	/**
	 * 0 means not chosen yet; any value other than ARCH or COMP counts as set yet matches neither.
	 */
	private int nodesChildren = 0;

	public void setNodesChildren(int nodesChildren) {
		this.nodesChildren = nodesChildren;
	}

	public boolean isNodesChildrenSet() {
		return nodesChildren != 0;
	}

	public boolean isArchChildren() {
		return nodesChildren == ARCH;
	}

	public boolean isCompChildren() {
		return nodesChildren == COMP;
	}
}
