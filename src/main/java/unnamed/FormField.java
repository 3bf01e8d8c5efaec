package unnamed;

/**
 * One input row of a FormCanvas: the label shown above it, the value edited in place, the
 * TextField constraint (type) and the maximum size (maxLength). FormCanvas writes the edited
 * value back into value.
 */
public final class FormField {
	public String label;
	public String value;
	public int type;
	public int maxLength;
}
