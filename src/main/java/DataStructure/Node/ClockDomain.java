package DataStructure.Node;

/**
 * A named clock, running at the base clock divided by its divider.
 */
public class ClockDomain implements java.io.Serializable{
	private String clockName;
	private int clockDivider;

	/**
	 * The divider is not checked here; the clock dialog's spinner keeps it at 1 or more. A divider
	 * of 4 gives a quarter of the base rate.
	 */
	public ClockDomain(String clockName, int clockDivider) {
		this.clockName = clockName;
		this.clockDivider = clockDivider;
	}

	public String getClockName() {
		return clockName;
	}

	public int getClockDivider() {
		return clockDivider;
	}

	public String toString() {
		return clockName;
	}
}
