package unnamed;

import java.util.Vector;

/**
 * Page data of a t=31 reply (RequestSender). items holds the ListData blocks; pageCount is the
 * block count, pageSize the total page count and totalCount the current page, as the callers read
 * them.
 */
public final class PageInfo {
	public Vector items;
	public int pageNo;
	public int blockCount;
	public int pageTotal;
	public int pageCurrent;
}
