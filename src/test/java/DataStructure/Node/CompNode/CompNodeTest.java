/*
 * Unit tests for how computational nodes work out their start and end clock cycles, and for the
 * property events an if-else node fires. Throughout, the end cycle equals the start cycle plus the
 * number of cycles.
 */
package DataStructure.Node.CompNode;

import static org.junit.Assert.*;

import DataStructure.Node.CompNode.CompGroup.ClockCycle;
import DataStructure.Node.CompNode.CompGroup.Control.IfThenElse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CompNodeTest {

	@Test
	public void endFollowsStartAndCountUnderAClockCycle() {
		CompNode node = new CompNode();
		node.setNumberOfClockCycles(2);
		// The node takes its start from the ClockCycle parent: start 4 with 2 cycles gives end 6,
		// and 3 cycles gives 7.
		node.setTheParent(new ClockCycle(4, new CompNode()));
		assertEquals(4, node.getStartClockCycle());
		assertEquals(6, node.getEndClockCycle());
		node.setNumberOfClockCycles(3);
		assertEquals(7, node.getEndClockCycle());
		// A start set on the node itself replaces the parent's: 1 + 3 = 4.
		node.setStartClockCycle(1);
		assertEquals(4, node.getEndClockCycle());
	}

	@Test
	public void expressionContainerReadsAndWritesThroughItsParent() {
		CompNode parent = new CompNode();
		parent.setStartClockCycle(3);
		CompNodeContExp cont = new CompNodeContExp();
		cont.setStartClockCycle(9);
		// Once the container has a parent, its own start of 9 is ignored; it reads the parent's
		// start 3, and the end is 3 + 1 = 4.
		cont.setTheParent(parent);
		assertEquals(3, cont.getStartClockCycle());
		assertEquals(4, cont.getEndClockCycle());
		// Writes go to the parent, so the parent's count becomes 5 and the end 3 + 5 = 8; a start
		// of 2 then gives 2 + 5 = 7.
		cont.setNumberOfClockCycles(5);
		assertEquals(5, parent.getNumberOfClockCycles());
		assertEquals(8, cont.getEndClockCycle());
		cont.setStartClockCycle(2);
		assertEquals(2, parent.getStartClockCycle());
		assertEquals(7, parent.getEndClockCycle());
		cont.setEndClockCycle(10);
		assertEquals(10, parent.getEndClockCycle());
	}

	@Test
	public void conditionChangeReachesListeners() {
		IfThenElse ifElse = new IfThenElse();
		List<String> seen = new ArrayList<String>();
		// Each event is recorded as "propertyName:newValue", so the assertion checks both the name
		// and the value.
		ifElse.addPropertyChangeListener(e -> seen.add(e.getPropertyName() + ":" + e.getNewValue()));
		ifElse.setTheConditionalExpression("a > b");
		assertEquals(List.of("theConditionalExpression:a > b"), seen);
	}
}
