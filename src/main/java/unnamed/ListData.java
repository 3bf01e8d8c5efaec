package unnamed;

/**
 * One content block of a t=31 reply (RequestSender). kind holds the block kind (1 list,
 * 2 text, 3 query form, 4 picture, 5 download, 7/8 single/multi choice), entryCount the number of
 * entries; the five arrays hold one value per entry.
 */
public final class ListData {
	public int kind;
	public int entryCount;
	public int[] offsets;
	public int[] widths;
	public int[] heights;
	public String[] titles;
	public String[] urls;
}
