/*
 * Holds the design-wide type and clock-domain lists. The getters return the live lists, so
 * anything a caller adds to them changes the project itself.
 */
package DataStructure;

import DataStructure.Node.ClockDomain;
import DataStructure.Type.Type;

import java.util.ArrayList;

/**
 * The types and clock domains shared by every node of a design.
 */
public class Project implements java.io.Serializable{
	private ArrayList<Type> globalTypes = new ArrayList<Type>();
	private ArrayList<ClockDomain> globalClockDomains = new ArrayList<ClockDomain>();

	public ArrayList<Type> getGlobalTypes() {
		return globalTypes;
	}

	public ArrayList<ClockDomain> getGlobalClockDomains() {
		return globalClockDomains;
	}

	public void addToListofClockDomains(ClockDomain clockDomain) {
		// contains uses equals, which ClockDomain does not override, so only the very same object
		// is skipped. A second domain with the same name and divider is still added.
		if (!globalClockDomains.contains(clockDomain)) {
			globalClockDomains.add(clockDomain);
		}
	}
}
