package unnamed;

/**
 * Button label and type. FreeCallScreen uses type 1 for confirm and -1 for the existing-account
 * option.
 */
public final class ButtonInfo {
	
    public int type;
    
    public String label;

    public ButtonInfo() {
        super();
    }
}
