package unnamed;

/**
 * One field of a server form definition (ServerApi t=1 c=3/c=6). label is the field key, kind 2
 * marks an input field, address the text, startIndex 1 a numeric field, endIndex the minimum and
 * length the maximum length.
 */
public final class MessageRecord {
	public String label;
	public int kind;
	public String text;
	public int numericFlag;
	public int minLength;
	public int maxLength;
}
