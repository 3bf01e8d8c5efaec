package unnamed;

import java.util.Vector;

/**
 * Page data of a t=31 reply (RequestSender). items holds the ListData blocks; blockCount is the
 * block count, pageTotal the total page count and pageCurrent the current page, as the callers read
 * them.
 */
public final class PageInfo {
	public Vector items;
	public int pageNo;
	public int blockCount;
	public int pageTotal;
	public int pageCurrent;
}
