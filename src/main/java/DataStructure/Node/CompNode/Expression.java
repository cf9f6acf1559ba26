package DataStructure.Node.CompNode;

/**
 * An expression computed within the clock cycles of a computational node.
 */
public class Expression extends CompNode implements java.io.Serializable{
	/**
	 * Every expression shows this same text, as nothing here sets another.
	 */
	private String stringRepresentation = "expression";

	public String getStringRepresentation() {
		return stringRepresentation;
	}
}
