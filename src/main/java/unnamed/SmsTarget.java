package unnamed;

/**
 * Plain data holder. DataLoader reads parts[0] as the recipient number and parts[1] as the text.
 */
public final class SmsTarget {
    public int type;
    public String number;
    public String[] parts;
}
