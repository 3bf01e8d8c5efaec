package unnamed;

/**
 * A touch rectangle in screen coordinates.
 */
final class HitArea {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
