package unnamed;

/**
 * Mutable string box used as an out parameter. value stays null until a callee sets it.
 */
public final class StringHolder extends BaseData {
	
    public String value;

    public StringHolder() {
        super();
    }

}
