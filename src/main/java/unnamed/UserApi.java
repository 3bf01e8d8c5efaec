package unnamed;

import java.util.Vector;

public final class UserApi {
	UserApi() {
	}

	/**
	 * Response: first, second and count at indexes 0 to 2, then count pairs of topic id and title
	 * starting at index 3. With a count of 2, ids are at 3 and 5 and titles at 4 and 6. Results are
	 * appended to the caller's vectors without clearing them. On a parse error, -200 is returned
	 * and the vectors may already hold some of the entries.
	 */
	static int fetchTopics(String keyword, int city, ContactListData listData, StringHolder message, StringHolder first, StringHolder second, StringHolder count, Vector topicIds,
			Vector titles) {
		int retCode;
		String queryString = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
		queryString = new StringBuffer("&p=").append(Marquee.encodeHex(queryString)).toString();
		// Keyword and city go into the query as given; no URL encoding is done here.
		queryString = new StringBuffer(String.valueOf(queryString)).append("&c=1&c1=").append(keyword).append("&c2=")
				.append(city).toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append(SysConfigStore.buildQueryParams()).append("&v=")
				.append(SysConfigStore.getVersion()).toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append("&t=").append(ResultCodes.resultCode999).toString();
		Vector rows = new Vector();
		if ((retCode = RequestClient.requestList(ResultCodes.resultCode999, queryString, listData, rows, message)) == 0) {
			try {
				first.value = (String) rows.elementAt(0);
				second.value = (String) rows.elementAt(1);
				count.value = (String) rows.elementAt(2);
				int n = Integer.parseInt(count.value);
				for (int i = 0; i < n; i++) {
					topicIds.addElement(rows.elementAt(i * 2 + 3));
					titles.addElement(rows.elementAt(i * 2 + 4));
				}
			} catch (Exception ex) {
				rows.removeAllElements();
				ex.printStackTrace();
				return -200;
			}
		}
		rows.removeAllElements();
		return retCode;
	}

	/**
	 * Same request as the list with c=2 plus c3=topicId. first, second and text are read from
	 * indexes 0 to 2.
	 */
	static int fetchTopic(String keyword, int city, String topicId, ContactListData listData, StringHolder message, StringHolder first,
			StringHolder second, StringHolder text) {
		int retCode;
		String queryString = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
		queryString = new StringBuffer("&p=").append(Marquee.encodeHex(queryString)).toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append("&c=2&c1=").append(keyword).append("&c2=")
				.append(city).append("&c3=").append(topicId).toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append(SysConfigStore.buildQueryParams()).append("&v=")
				.append(SysConfigStore.getVersion()).toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append("&t=").append(ResultCodes.resultCode999).toString();
		Vector rows = new Vector();
		if ((retCode = RequestClient.requestList(ResultCodes.resultCode999, queryString, listData, rows, message)) == 0) {
			try {
				first.value = (String) rows.elementAt(0);
				second.value = (String) rows.elementAt(1);
				text.value = (String) rows.elementAt(2);
			} catch (Exception ex) {
				rows.removeAllElements();
				ex.printStackTrace();
				return -200;
			}
		}
		return retCode;
	}
}
