package unnamed;

/**
 * One field of a server form definition (ServerApi t=1 c=3/c=6). label is the field key, kind 2
 * marks an input field, text the text, numericFlag 1 a numeric field, minLength the minimum and
 * maxLength the maximum length.
 */
public final class MessageRecord {
	public String label;
	public int kind;
	public String text;
	public int numericFlag;
	public int minLength;
	public int maxLength;
}
