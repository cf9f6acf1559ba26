/*
 * Unit tests of terminals: how their data types compare, the property events they fire, a link's
 * type, and multi-clock terminals reading cycles from their node.
 */
package DataStructure;

import static org.junit.Assert.*;

import DataStructure.Node.CompNode.CompNode;
import DataStructure.Type.BasicType;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TerminalTest {

	@Test
	public void untypedTerminalsNeverShareATypeAndBasicTypesCompareByNumbers() {
		Terminal a = new Terminal(), b = new Terminal();
		// A fresh terminal's type is invalid, and two untyped terminals never have equal types.
		assertFalse(a.isTypeValid());
		assertNotEquals(a.getDataType(), b.getDataType());
		a.setDataType(new BasicType(16, 5));
		b.setDataType(new BasicType(16, 5));
		assertTrue(a.isTypeValid());
		assertEquals(a.getDataType(), b.getDataType());
		assertEquals(a.getDataType().hashCode(), b.getDataType().hashCode());
		// BasicType equality, and the matching hash code, need both numbers equal.
		assertNotEquals(new BasicType(16, 5), new BasicType(16, 4));
		assertNotEquals(new BasicType(16, 5), new BasicType(8, 5));
	}

	@Test
	public void nameAndTypeChangesReachListeners() {
		Terminal t = new Terminal(null, "a", "sink");
		List<PropertyChangeEvent> seen = new ArrayList<PropertyChangeEvent>();
		t.addPropertyChangeListener(seen::add);
		BasicType type = new BasicType(8, 0);
		t.setName("b");
		t.setDataType(type);
		// Exactly two events arrive, in the order of the setter calls: name first, then dataType.
		assertEquals(2, seen.size());
		assertEquals("name", seen.get(0).getPropertyName());
		assertEquals("b", seen.get(0).getNewValue());
		assertEquals("dataType", seen.get(1).getPropertyName());
		assertSame(type, seen.get(1).getNewValue());
	}

	@Test
	public void linkCarriesItsSourceType() {
		Terminal source = new Terminal(null, "o", "source"), sink = new Terminal(null, "i", "sink");
		Link link = new Link("edge0", source, sink);
		// The type is set after the link exists and still shows through the link, so the link
		// reads it from its source terminal.
		source.setDataType(new BasicType(4, 1));
		assertSame(source.getDataType(), link.getDataType());
	}

	@Test
	public void multiClockTerminalReadsStartOrEndOfItsNode() {
		CompNode node = new CompNode(), other = new CompNode();
		TerminalMultiClock begin = new TerminalMultiClock(node, "in", "sink", true);
		TerminalMultiClock end = new TerminalMultiClock(node, "out", "source", false);
		node.setNumberOfClockCycles(3);
		node.setStartClockCycle(2);
		// The begin terminal reads the start, 2; the end terminal reads start plus count, 2 + 3 =
		// 5.
		assertEquals(2, begin.getClockCycle());
		assertEquals(5, end.getClockCycle());
		other.setStartClockCycle(7);
		// After moving to other, the end terminal reads that node: start 7 plus one cycle gives 8.
		end.setParentNode(other);
		assertEquals(8, end.getClockCycle());
	}
}
