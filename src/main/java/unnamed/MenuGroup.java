package unnamed;

/**
 * Plain data holder; items stays null until a caller assigns it.
 */
public final class MenuGroup {
    public String title;
    public String description;
    public MessageRecord[] items;
}
