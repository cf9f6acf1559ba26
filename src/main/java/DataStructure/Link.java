/*
 * Joins a source terminal to a sink terminal under a name. It keeps no type of its own and reads
 * it from its current source terminal on each call.
 */
package DataStructure;

import DataStructure.Type.Type;

/**
 * An edge from a source terminal to a sink terminal; it carries the source's type.
 */
public class Link implements java.io.Serializable{
	private String name;
	private Terminal sourceTerminal;
	private Terminal sinkTerminal;

	public Link(String name, Terminal sourceTerminal, Terminal sinkTerminal) {
		this.name = name;
		this.sourceTerminal = sourceTerminal;
		this.sinkTerminal = sinkTerminal;
	}

	public Terminal getSourceTerminal() {
		return sourceTerminal;
	}

	public void setSourceTerminal(Terminal sourceTerminal) {
		this.sourceTerminal = sourceTerminal;
	}

	public Terminal getSinkTerminal() {
		return sinkTerminal;
	}

	public void setSinkTerminal(Terminal sinkTerminal) {
		this.sinkTerminal = sinkTerminal;
	}

	/**
	 * Because the type is read live, retyping the source terminal or calling setSourceTerminal
	 * changes this result. With a null source terminal the call throws NullPointerException.
	 */
	public Type getDataType() {
		return sourceTerminal.getDataType();
	}

	public String toString() {
		return name;
	}
}
