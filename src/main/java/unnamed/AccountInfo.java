package unnamed;

/**
 * Five public string fields with no initialisers; all start null.
 */
public final class AccountInfo {
	public String primary;
	public String secondary;
	public String tertiary;
	public String quaternary;
	public String quinary;
}
