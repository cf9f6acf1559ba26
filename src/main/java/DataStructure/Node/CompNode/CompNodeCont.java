package DataStructure.Node.CompNode;

import DataStructure.Link;

import java.util.ArrayList;

/**
 * The contents of a computational view: its nodes are the children, and it holds their links.
 */
public class CompNodeCont extends CompNode implements java.io.Serializable{
	private ArrayList<Link> listoflinks = new ArrayList<Link>();

	/**
	 * Duplicates are kept; removeLink drops only the first occurrence.
	 */
	public void addLink(Link link) {
		listoflinks.add(link);
	}

	public void removeLink(Link link) {
		listoflinks.remove(link);
	}

	public ArrayList<Link> getListoflinks() {
		return listoflinks;
	}
}
