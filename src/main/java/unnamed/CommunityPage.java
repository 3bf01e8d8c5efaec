package unnamed;

/**
 * Paging of a community list request (ApiRequests). requestedPage is sent as c1; pageNumber,
 * pageCount and itemCount are filled from the reply.
 */
public final class CommunityPage {
	public int requestedPage;
	public int pageNumber;
	public int pageCount;
	public int itemCount;
}
