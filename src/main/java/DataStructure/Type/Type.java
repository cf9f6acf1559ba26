package DataStructure.Type;

/**
 * The type of a terminal that has none set yet. Equality is identity, so two untyped terminals
 * never count as having the same type.
 */
public class Type implements java.io.Serializable{

	/**
	 * Only the untyped base says false; BasicType says true.
	 */
	public boolean isValid() {
		return false;
	}

	public String toString() {
		return "not set";
	}
}
