package unnamed;

import java.util.Vector;

/**
 * Static cache of one page of the account list; pageIndex and pageCount start from 1.
 */
public final class AccountCache {
	/**
	 * 当前列表信息数组。
	 */
	public static ItemRecord[] accounts = null;

	/**
	 * 当前页索引序号。
	 */
	public static int pageIndex = 0;

	/**
	 * 当前总页数。
	 */
	public static int pageCount = 0;
	
	/**
	 * 加载帐号信息
	 * 
	 * @return 结果码。
	 */
	public static int loadAccounts() {
		// 变量声明
		ContactListData listData;
		StringHolder message;
		ApiRequests apiCalls;
		CommunityPage tempPageInfo;
		int resultCode;
		Vector friends;
		
		// 变量初始化
		listData = new ContactListData();
		message = new StringHolder();
		apiCalls	= new ApiRequests();
		tempPageInfo = new CommunityPage();

		// With nothing cached, start from page 1; zero values are also raised to 1, so page 0 is
		// never requested.
		if (accounts == null || accounts.length == 0) {
			pageIndex = 1;
			pageCount = 1;
		}

		if (pageIndex == 0) {
			pageIndex = 1;
		}
		if (pageCount == 0) {
			pageCount = 1;
		}
		tempPageInfo.requestedPage = pageIndex;

		friends = new Vector();
		
		// 加载帐号列表
		resultCode = apiCalls.fetchFriends(listData, message,
				tempPageInfo, friends);
		if (resultCode == 0) {
			try {
				// The cache is cleared before the list is checked; an empty list returns -1,
				// leaving accounts null and the page values unchanged.
				accounts = null;

				if (friends.size() == 0) {
					resultCode = -1;
					return resultCode;
				}
				pageIndex = tempPageInfo.pageNumber;
				pageCount = tempPageInfo.pageCount;
				int recordCount = friends.size();

				if (recordCount != 0) {
					accounts = new ItemRecord[recordCount];

					for (int i = 0; i < recordCount; i++) {
						accounts[i] = (ItemRecord) friends.elementAt(i);
					}
				}
			} catch (NullPointerException e) {
				accounts = null;
				resultCode = -1;
			} catch (ArrayIndexOutOfBoundsException e) {
				accounts = null;
				resultCode = -1;
			} catch (Exception e) {
				accounts = null;
				resultCode = -1;
			}
		}
		
		return resultCode;
	}
}
