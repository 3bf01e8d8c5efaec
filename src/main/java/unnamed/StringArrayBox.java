package unnamed;

/**
 * Holder through which a request hands back a string array.
 */
public final class StringArrayBox {
	public String[] values;
}
