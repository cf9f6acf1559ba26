/*
 * Holds one element of a node hierarchy: a parent, children, terminals, data, project, name, clock
 * domain and position, plus an input and an output JunctionBox. Terminals are added and removed
 * through the junction-box methods, which also keep listOfTerminal in step. Project and clock
 * domain are inherited when a parent is set. StateEditable lets Swing undo edits snapshot and
 * restore the fields through storeState and restoreState.
 */
package DataStructure.Node;

import DataStructure.Data;
import DataStructure.JunctionBox;
import DataStructure.Project;
import DataStructure.Terminal;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.undo.StateEditable;

public class Node implements java.io.Serializable, StateEditable{
	private ArrayList<Terminal> listOfTerminal = new ArrayList<Terminal>();
	private ArrayList<Data> listOfData = new ArrayList<Data>();
	private Node theParent;
	private ArrayList<Node> listOfChildren = new ArrayList<Node>();
	private Node child;
	private Project theProject;
	private String theName;
	private ClockDomain clockDomain;
	private Point pos;

	private JunctionBox InputJunctionBox,OutputJunctionBox;

	/**
	 * Refills the existing lists in place instead of replacing them, so references obtained
	 * earlier from the list getters see the restored contents. Single values come back out of
	 * one-element arrays. Every key written by storeState must be present, or the array access
	 * throws NullPointerException.
	 */
	public void restoreState(Hashtable<?, ?> state) {
			Object[] terminalsArray = (Object[]) state.get("listofterminal");
			listOfTerminal.clear();
			for (int i = 0; i < terminalsArray.length; i++) {
				listOfTerminal.add((Terminal)terminalsArray[i]);
			}
			
			Object[] dataArray = (Object[]) state.get("listofdata");
			listOfData .clear();
			for (int i = 0; i < dataArray.length; i++) {
				listOfData .add((Data) dataArray[i]);
			}

			Object[] theParentObject=(Object[]) state.get("theParent");
			theParent = (Node) theParentObject[0];

			Object[] childrenArray = (Object[]) state.get("listofchildren");
			listOfChildren.clear();
			for (int i=0; i<childrenArray.length; i++){
				listOfChildren.add((Node)childrenArray[i]);
			}
			
			Object[] theProjectObject = (Object[])state.get("theProject");
			theProject = (Project)theProjectObject[0];
			
			Object[] theNameObject = (Object[])state.get("theName");
			theName = (String)theNameObject[0];
			
			Object[] clockDomainObject = (Object[])state.get("clockDomain");
			clockDomain = (ClockDomain)clockDomainObject[0];
			
			Object[] posObject = (Object[])state.get("pos");
			pos = (Point)posObject[0];
	}

	/**
	 * Lists are saved as array copies, so later edits don't change the snapshot. Single fields are
	 * wrapped in one-element arrays because Hashtable rejects null values, and parent, project or
	 * clock domain can be null. Junction boxes and child are not saved.
	 */
	public void storeState(Hashtable<Object, Object> state) {
		state.put("listofterminal", listOfTerminal.toArray());
		state.put("listofdata", listOfData.toArray());
		state.put("theParent", new Object[]{theParent});
		state.put("listofchildren", listOfChildren.toArray());
		state.put("theProject", new Object[]{theProject});
		state.put("theName", new Object[]{theName});
		state.put("clockDomain", new Object[]{clockDomain});
		state.put("pos", new Object[]{pos});
	}

	/**
	 * Each node creates its own two junction boxes, each holding a back-reference to this node.
	 */
	public Node() {
		theParent = null;
		theProject = null;
		theName = "undefined";
		clockDomain = null;
		pos = new Point(0, 0);;
		InputJunctionBox = new JunctionBox(this);
		OutputJunctionBox = new JunctionBox(this);
	}
	
	/**
	 * Links data and terminal in both directions but adds neither to this node's lists.
	 */
	public void associateDataAndTerminal(Data theData, Terminal theTerminal) {
		theData.setTerminal(theTerminal);
		theTerminal.setData(theData);
	}

	public Point getPos() {
		return pos;
	}

	public void setPos(Point pos) {
		this.pos = pos;
	}

	public void addToListOfData(Data theData) {
		listOfData.add(theData);
	}

	public void removeFromListOfData(Data theData) {
		listOfData.remove(theData);
	}

	private void addToListOfTerminal(Terminal theTerminal) {
		listOfTerminal.add(theTerminal);
	}
	
	private void removeFromListOfTerminal(Terminal theTerminal) {
		listOfTerminal.remove(theTerminal);
	}

	public void addToListOfChildren(Node theNode) {
		listOfChildren.add(theNode);
	}

	public void removeFromListOfChildren(Node theNode) {
		listOfChildren.remove(theNode);
	}

	/**
	 * Adopts the caller's list object itself, as the other list setters do, so later changes
	 * through either reference are shared.
	 */
	public void setListOfChildren(ArrayList<Node> listOfChildren) {
		this.listOfChildren = listOfChildren;
	}

	public ArrayList<Node> getListOfChildren() {
		return listOfChildren;
	}

	public boolean isListOfChildrenEmpty(){
		return listOfChildren.isEmpty();
	}
	
	public void setListOfData(ArrayList<Data> listOfData) {
		this.listOfData = listOfData;
	}

	public void setListOfTerminal(ArrayList<Terminal> listOfTerminal) {
		this.listOfTerminal = listOfTerminal;
	}

	/**
	 * The parent must be non-null. Project and clock domain are copied from it at this moment, so
	 * a later change to the parent's project does not reach this node.
	 */
	public void setTheParent(Node theParent) {
		this.theParent = theParent;
		this.setTheProject(theParent.getTheProject());
		this.setClockDomain(theParent.getClockDomain());
	}

	public void setTheProject(Project theProject) {
		this.theProject = theProject;
	}

	public void setTheName(String theName) {
		this.theName = theName;
	}
	public void setClockDomain(ClockDomain clockDomain){
		this.clockDomain = clockDomain;
	}
	public ArrayList getListOfData() {
		return listOfData;
	}

	public ArrayList<Terminal> getListOfTerminal() {
		return listOfTerminal;
	}

	public Node getTheParent() {
		return theParent;
	}

	public Project getTheProject() {
		return theProject;
	}

	public String getTheName() {
		return theName;
	}
	/**
	 * The lookup climbs recursively, so the topmost ancestor with a non-null domain wins. For
	 * example, if the grandparent has D1 and the parent has D2, this node reports D1. Its own
	 * field is used only when no ancestor has a domain.
	 */
	public ClockDomain getClockDomain(){
		if(this.getTheParent()!=null && this.getTheParent().getClockDomain()!=null)
			return this.getTheParent().getClockDomain();
		return clockDomain;
	}
	public Node getChild() {
		return child;
	}

	public void setChild(Node child) {
		this.child = child;
	}
	public JunctionBox getInputJunctionBox() {
		return InputJunctionBox;
	}
	public void setInputJunctionBox(JunctionBox InputJunctionBox) {
		this.InputJunctionBox= InputJunctionBox;
	}
	public JunctionBox getOutputJunctionBox() {
		return OutputJunctionBox;
	}
	public void setOutputJunctionBox(JunctionBox OutputJunctionBox) {
		this.OutputJunctionBox = OutputJunctionBox;
	}
	/**
	 * Builds a new list, with the input box's sink terminals first and then the output box's
	 * source terminals.
	 */
	public ArrayList<Terminal> getSourceAndSinkTerminals(){
		ArrayList<Terminal> both = new ArrayList<Terminal>(InputJunctionBox.getSinkTerminals());
		both.addAll(OutputJunctionBox.getSourceTerminals());
		return both;
	}
	/**
	 * A source terminal of this node is stored as a sink terminal of the input junction box. A
	 * duplicate returns false before listOfTerminal is touched.
	 */
	public boolean addSourceTerminals(Terminal terminal){
		if(InputJunctionBox.getSinkTerminals().contains(terminal)){
			System.err.println("alreay added to source terminal list");
			return false;
		}
		addToListOfTerminal(terminal);
		return InputJunctionBox.addSinkTerminals(terminal);
	}
	/**
	 * Mirrors addSourceTerminals: a sink terminal is stored as a source terminal of the output
	 * junction box.
	 */
	public boolean addSinkTerminals(Terminal term){
		if(OutputJunctionBox.getSourceTerminals().contains(term)){
			System.err.println("alreay added to sink terminal list");
			return false;
		}
		addToListOfTerminal(term);
		return OutputJunctionBox.addSourceTerminals(term);
	}
	/**
	 * Returns false with no change if the terminal is not in the input box. Otherwise it removes
	 * one occurrence from listOfTerminal and returns the box's result.
	 */
	public boolean removeSourceTerminals(Terminal term){
		if(!InputJunctionBox.getSinkTerminals().contains(term)){
			System.err.println("not in source terminal list");
			return false;
		}
		removeFromListOfTerminal(term);
		return InputJunctionBox.removeSinkTerminals(term);
	}
	public boolean removeSinkTerminals(Terminal term){
		if(!OutputJunctionBox.getSourceTerminals().contains(term)){
			System.err.println("not in sink terminal list");
			return false;
		}
		removeFromListOfTerminal(term);
		return OutputJunctionBox.removeSourceTerminals(term);
	}
}
