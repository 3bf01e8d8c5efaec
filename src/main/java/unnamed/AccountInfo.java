package unnamed;

/**
 * Five public string fields with no initialisers; all start null.
 */
public final class AccountInfo {
	public String messageKey;
	public String senderAccount;
	public String senderName;
	public String time;
	public String content;
}
