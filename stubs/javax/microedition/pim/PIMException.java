package javax.microedition.pim;

/**
 * Stand-in for the JSR 75 PIM exception, which MicroEmulator does not provide. Thrown by the
 * phonebook stand-in (PIM) when its file cannot be read or written.
 */
public class PIMException extends Exception {

	public PIMException(String message) {
		super(message);
	}
}
