package DataStructure.Type;

/**
 * A fixed-point number type: its total width and the width of its fraction, in bits.
 */
public class BasicType extends Type implements java.io.Serializable{
	private int width;
	private int fraction;

	public BasicType(int width, int fraction) {
		this.width = width;
		this.fraction = fraction;
	}

	/**
	 * Width and fraction are not checked here; the type dialog's spinners keep width at least 1
	 * and fraction at least 0.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Types with the same widths are equal even when made apart, so the type dialog finds them
	 * with contains.
	 */
	public boolean equals(Object other) {
		return other instanceof BasicType && ((BasicType) other).width == width
				&& ((BasicType) other).fraction == fraction;
	}

	/**
	 * Agrees with equals; fixed(16,8) hashes to 31*16+8 = 504.
	 */
	public int hashCode() {
		return 31 * width + fraction;
	}

	public String toString() {
		return "fixed(" + width + "," + fraction + ")";
	}
}
