package unnamed;

import java.util.Vector;

public final class ServerRequests {

	ServerRequests() {
	}

	/**
	 * Requests command 3 for one menu and appends one ProfileInfo per record to itemList. Returns
	 * the requestList result, or -200 if the reply is shorter than its own count or the count is
	 * not a number. Holders and profiles filled before such a failure stay filled.
	 */
	static int fetchCategoryList(
	int menuState,
	String menuName,
	int menuType,
	final StringHolder totalRecordsHolder,
	final StringHolder currentPageHolder,
	final StringHolder totalPagesHolder,
	final StringHolder itemCountHolder,
	final Vector itemList,
	ContactListData listData,
	final StringHolder message
	) {
		// The user id and device id are joined by a comma and sent, after Marquee.encodeHex, as
		// the p parameter.
		String query = (new StringBuffer(String.valueOf(SysConfigStore.getAccount()))).append(",").append(SysConfigStore.getPassword()).toString();
		query = (new StringBuffer("&p=")).append(Marquee.encodeHex(query)).toString();
		final String menuQuery = (new StringBuffer(String.valueOf(query))).append("&c=3&a1=").append(menuType).append("&c1=").append(menuName).append("&a2=").append(menuState).toString();
		final String fullQuery = (new StringBuffer(String.valueOf(menuQuery))).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
		final String url = (new StringBuffer(String.valueOf(fullQuery))).append("&t=").append(ResultCodes.resultCode30).toString();
		final Vector response = new Vector();
		int result;
		result = RequestClient.requestList(ResultCodes.resultCode30, url, listData, response, message);
		if (result == 0) {
			try {
				// Reply layout: current page, total pages, total records, item count, then four
				// fields per record. For example, a count of 2 puts the records at elements 4 to
				// 11.
				currentPageHolder.value = (String)response.elementAt(0);
				totalPagesHolder.value = (String)response.elementAt(1);
				totalRecordsHolder.value = (String)response.elementAt(2);
				itemCountHolder.value = (String)response.elementAt(3);
				final int count = Integer.parseInt(itemCountHolder.value);
				int i = 0;
				while (i < count) {
					final ProfileInfo profile;
					(profile = new ProfileInfo()).id = (String)response.elementAt(i * 4 + 4);
					profile.label = (String)response.elementAt(i * 4 + 5);
					profile.subMenuFlag = (String)response.elementAt(i * 4 + 6);
					profile.icon =(String) response.elementAt(i * 4 + 7);
					itemList.addElement(profile);
					++i;
				}
			} catch (Exception e) {
				response.removeAllElements();
				e.printStackTrace();
				return -200;
			}
		}
		response.removeAllElements();
		return result;
	}

	/**
	 * Requests command 4. The header order differs from the other replies: total records comes
	 * first, then current page and total pages. The three vectors grow in step, so index i refers
	 * to the same record in each, unless a failure stops a record partway.
	 */
	static int fetchItemIds(
	int menuType,
	final StringHolder totalRecordsHolder,
	final StringHolder currentPageHolder,
	final StringHolder totalPagesHolder,
	final StringHolder itemCountHolder,
	final Vector idList,
	final Vector versionList,
	final Vector labelList,
	ContactListData listData,
	final StringHolder message
	) {
		String query = (new StringBuffer(String.valueOf(SysConfigStore.getAccount()))).append(",").append(SysConfigStore.getPassword()).toString();
		query = (new StringBuffer("&p=")).append(Marquee.encodeHex(query)).toString();
		final String menuQuery = (new StringBuffer(String.valueOf(query))).append("&c=4&a1=").append(menuType).toString();
		final String fullQuery = (new StringBuffer(String.valueOf(menuQuery))).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
		final String url = (new StringBuffer(String.valueOf(fullQuery))).append("&t=").append(ResultCodes.resultCode30).toString();
		final Vector response = new Vector();
		int result;
		result = RequestClient.requestList(ResultCodes.resultCode30, url, listData, response, message);
		if (result == 0) {
			try {
				totalRecordsHolder.value = (String)response.elementAt(0);
				currentPageHolder.value = (String)response.elementAt(1);
				totalPagesHolder.value = (String)response.elementAt(2);
				itemCountHolder.value = (String)response.elementAt(3);
				final int count = Integer.parseInt(itemCountHolder.value);
				int i = 0;
				while (i < count) {
					// Three fields per record: id, version and label. For example, a count of 2
					// reads elements 4 to 9.
					idList.addElement(response.elementAt(i * 3 + 4));
					versionList.addElement(response.elementAt(i * 3 + 5));
					labelList.addElement(response.elementAt(i * 3 + 6));
					++i;
				}
			} catch (Exception e) {
				response.removeAllElements();
				e.printStackTrace();
				return -200;
			}
		}
		response.removeAllElements();
		return result;
	}

	/**
	 * Sends the same parameters as fetchCategoryList, but for command 5.
	 */
	final int fetchDetailList(
	int menuState,
	String menuName,
	int menuType,
	final StringHolder totalRecordsHolder,
	final StringHolder currentPageHolder,
	final StringHolder totalPagesHolder,
	final StringHolder itemCountHolder,
	final Vector itemList,
	final StringHolder detailCountHolder,
	final Vector detailList,
	ContactListData listData,
	final StringHolder message
	) {
		String query = (new StringBuffer(String.valueOf(SysConfigStore.getAccount()))).append(",").append(SysConfigStore.getPassword()).toString();
		query = (new StringBuffer("&p=")).append(Marquee.encodeHex(query)).toString();
		final String menuQuery = (new StringBuffer(String.valueOf(query))).append("&c=5&a1=").append(menuType).append("&c1=").append(menuName).append("&a2=").append(menuState).toString();
		final String fullQuery = (new StringBuffer(String.valueOf(menuQuery))).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
		final String url = (new StringBuffer(String.valueOf(fullQuery))).append("&t=").append(ResultCodes.resultCode30).toString();
		return requestPage(url, totalRecordsHolder, currentPageHolder, totalPagesHolder, itemCountHolder, itemList, detailCountHolder, detailList, listData, message);
	}

	/**
	 * Reply layout: four header fields, then itemCount plain entries from element 4, then the
	 * detail count at itemCount+4, then seven fields per detail record. For example, with 2 items
	 * and 1 detail, the items are at 4 and 5, the count is at 6, and the record is at 7 to 13.
	 */
	private static int requestPage(
	String url,
	final StringHolder totalRecordsHolder,
	final StringHolder currentPageHolder,
	final StringHolder totalPagesHolder,
	final StringHolder itemCountHolder,
	final Vector itemList,
	final StringHolder detailCountHolder,
	final Vector detailList,
	ContactListData listData,
	final StringHolder message
	) {
		final Vector response = new Vector();
		int result;
		result = RequestClient.requestList(ResultCodes.resultCode30, url, listData, response, message);
		if (result == 0) {
			try {
				currentPageHolder.value = (String)response.elementAt(0);
				totalPagesHolder.value = (String)response.elementAt(1);
				totalRecordsHolder.value = (String)response.elementAt(2);
				itemCountHolder.value = (String)response.elementAt(3);
				final int itemCount = Integer.parseInt(itemCountHolder.value);
				for (int i = 0; i < itemCount; ++i) {
					itemList.addElement(response.elementAt(i + 4));
				}
				detailCountHolder.value = (String)response.elementAt(itemCount + 4);
				final int detailCount = Integer.parseInt(detailCountHolder.value);
				for (int i = 0; i < detailCount; ++i) {
					final ProfileInfo profile = new ProfileInfo();
					// the first two fields of each record are skipped
					response.elementAt(i * 7 + itemCount + 5);
					response.elementAt(i * 7 + itemCount + 6);
					profile.text1 = (String)response.elementAt(i * 7 + itemCount + 7);
					profile.id = (String)response.elementAt(i * 7 + itemCount + 8);
					profile.label = (String)response.elementAt(i * 7 + itemCount + 9);
					profile.text4 = (String)response.elementAt(i * 7 + itemCount + 10);
					// The seventh field goes to icon; subMenuFlag stays unset here.
					profile.icon = (String)response.elementAt(i * 7 + itemCount + 11);
					detailList.addElement(profile);
				}
			} catch (Exception e) {
				response.removeAllElements();
				e.printStackTrace();
				return -200;
			}
		}
		response.removeAllElements();
		return result;
	}
}
