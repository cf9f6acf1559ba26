package DataStructure.Node.CompNode.CompGroup.Control.Loop;

import DataStructure.Node.CompNode.CompNode;

/**
 * A loop group, repeated while its condition holds.
 */
public class Loop extends CompNode implements java.io.Serializable{
	/**
	 * Null until set, and setting it fires no change event.
	 */
	private String theConditionalExpression;

	public void setTheConditionalExpression(String theConditionalExpression) {
		this.theConditionalExpression = theConditionalExpression;
	}
}
