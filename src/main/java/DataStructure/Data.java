package DataStructure;

/**
 * A value of a node, bound to the terminal that carries it.
 */
public class Data implements java.io.Serializable{
	private Terminal terminal;

	/**
	 * Only this side of the binding is set; Terminal.setData is a separate call.
	 */
	public void setTerminal(Terminal terminal) {
		this.terminal = terminal;
	}
}
