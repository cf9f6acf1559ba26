/*
 * Unit tests of the plain Node model. They cover terminals registered in the node's junction
 * boxes, a saved and restored snapshot of node state, a clock domain inherited from the parent,
 * and terminal nodes that each show one side of a shared junction box.
 */
package DataStructure.Node;

import static org.junit.Assert.*;

import DataStructure.Data;
import DataStructure.JunctionBox;
import DataStructure.Project;
import DataStructure.Terminal;
import DataStructure.Node.ArchNode.ArchCont;
import DataStructure.Node.ArchNode.TerminalNode;
import DataStructure.Node.CompNode.CompNodeCont;
import DataStructure.Node.CompNode.CompTerminalNode;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

public class NodeTest {

	@Test
	public void terminalsRegisterOnceInTheirJunctionBoxAndLeaveOnlyFromIt() {
		Node node = new Node();
		Terminal out = new Terminal(node, "out", "source"), in = new Terminal(node, "in", "sink");
		// The terminal made as "source" goes through addSourceTerminals and lands in the input
		// junction box's sink list, as the assertions below check.
		assertTrue(node.addSourceTerminals(out));
		assertTrue(node.addSinkTerminals(in));
		// Adding the same terminal a second time returns false and leaves a single entry.
		assertFalse(node.addSourceTerminals(out));
		assertFalse(node.addSinkTerminals(in));
		assertEquals(List.of(out), node.getInputJunctionBox().getSinkTerminals());
		assertEquals(List.of(in), node.getOutputJunctionBox().getSourceTerminals());
		assertSame(node.getInputJunctionBox(), out.getContainerJunctionBox());
		// Removing through the wrong side returns false and keeps both terminals, still in their
		// insertion order out, in.
		assertFalse(node.removeSinkTerminals(out));
		assertFalse(node.removeSourceTerminals(in));
		assertEquals(List.of(out, in), node.getListOfTerminal());
		// Removing through the side a terminal was added from succeeds; after that both the
		// terminal list and the source-and-sink list are empty.
		assertTrue(node.removeSourceTerminals(out));
		assertTrue(node.removeSinkTerminals(in));
		assertTrue(node.getListOfTerminal().isEmpty());
		assertTrue(node.getSourceAndSinkTerminals().isEmpty());
	}

	@Test
	public void restoreStateBringsBackWhatStoreStateSaw() {
		Node node = new Node(), kid = new Node(), parent = new Node();
		Terminal t = new Terminal(node, "t", "sink");
		Data data = new Data();
		node.addSinkTerminals(t);
		node.addToListOfChildren(kid);
		node.addToListOfData(data);
		node.setTheName("a");
		node.setPos(new Point(3, 4));
		ArrayList<Terminal> terminals = node.getListOfTerminal();
		Hashtable<Object, Object> state = new Hashtable<Object, Object>();
		// The snapshot is taken while the parent, project and clock domain are all null; every
		// change after it should be undone.
		node.storeState(state);

		// The parent gets a project and a clock domain, so after setTheParent the node could read
		// them through its parent.
		parent.setTheProject(new Project());
		parent.setClockDomain(new ClockDomain("clk", 2));
		node.setTheParent(parent);
		node.addSourceTerminals(new Terminal(node, "u", "source"));
		node.addToListOfChildren(new Node());
		node.removeFromListOfData(data);
		node.setTheName("b");
		node.setPos(new Point(9, 9));
		// After the restore, parent, project and clock domain are null again, the name and
		// position are back, and the terminal list is the same object refilled with only t.
		node.restoreState(state);

		assertNull(node.getTheParent());
		assertNull(node.getTheProject());
		assertNull(node.getClockDomain());
		assertEquals("a", node.getTheName());
		assertEquals(new Point(3, 4), node.getPos());
		assertSame(terminals, node.getListOfTerminal());
		assertEquals(List.of(t), terminals);
		assertEquals(List.of(kid), node.getListOfChildren());
		assertEquals(List.of(data), node.getListOfData());
	}

	@Test
	public void parentClockDomainOverridesTheNodesOwn() {
		Node parent = new Node(), node = new Node();
		ClockDomain fast = new ClockDomain("fast", 1), slow = new ClockDomain("slow", 4);
		node.setTheParent(parent);
		// With no domain on the parent, the node's own domain is used; once the parent has one,
		// the parent's wins.
		node.setClockDomain(slow);
		assertSame(slow, node.getClockDomain());
		parent.setClockDomain(fast);
		assertSame(fast, node.getClockDomain());
	}

	@Test
	public void terminalNodesShowOneSideOfTheirBox() {
		Project project = new Project();
		ArchCont arch = new ArchCont();
		CompNodeCont comp = new CompNodeCont();
		arch.setTheProject(project);
		comp.setTheProject(project);
		JunctionBox a = arch.getInputJunctionBox(), c = comp.getOutputJunctionBox();
		// Each pair of terminal nodes shares one junction box, the flag choosing the side; a
		// terminal added through one is not seen through the other.
		TerminalNode aSink = new TerminalNode(a, false), aSource = new TerminalNode(a, true);
		CompTerminalNode cSink = new CompTerminalNode(c, false), cSource = new CompTerminalNode(c, true);
		Terminal t1 = new Terminal(), t2 = new Terminal(), t3 = new Terminal(), t4 = new Terminal();
		aSink.addtoTerminals(t1);
		aSource.addtoTerminals(t2);
		cSink.addtoTerminals(t3);
		cSource.addtoTerminals(t4);
		assertEquals(List.of(t1), aSink.getTerminals());
		assertEquals(List.of(t2), aSource.getTerminals());
		assertEquals(List.of(t3), cSink.getTerminals());
		assertEquals(List.of(t4), cSource.getTerminals());
		// Position is stored in the box, so setting it through one node, or on the box itself,
		// shows through its partner.
		aSink.setPos(new Point(5, 6));
		c.setPos(new Point(7, 8));
		assertEquals(new Point(5, 6), aSource.getPos());
		assertEquals(new Point(7, 8), cSink.getPos());
		// The project comes from the container that owns the box.
		assertSame(project, aSink.getTheProject());
		assertSame(project, cSource.getTheProject());
	}
}
