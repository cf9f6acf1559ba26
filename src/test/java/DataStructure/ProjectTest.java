/*
 * Checks the project's list of global clock domains.
 */
package DataStructure;

import static org.junit.Assert.*;

import DataStructure.Node.ClockDomain;

import java.util.List;

import org.junit.Test;

public class ProjectTest {

	@Test
	public void clockDomainIsListedOnce() {
		Project project = new Project();
		ClockDomain fast = new ClockDomain("fast", 1), slow = new ClockDomain("slow", 4);
		project.addToListofClockDomains(fast);
		project.addToListofClockDomains(slow);
		// Adding fast again leaves a single entry, and the order stays the order of first
		// insertion: fast, slow.
		project.addToListofClockDomains(fast);
		assertEquals(List.of(fast, slow), project.getGlobalClockDomains());
	}
}
