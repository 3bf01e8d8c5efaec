package unnamed;

import java.util.Vector;

public final class UserListApi {
	UserListApi() {
	}

	/**
	 * Response layout: element 0 is a count, removed before parsing. Each item then has title,
	 * summary, path, level, target type, number, a part count k with k parts, and a child count j.
	 * Each of the j children follows with the same fields and its own part count and parts, and
	 * one further element after each child is skipped. Each child also increments i, so the count
	 * covers items and children together.
	 */
	final int fetchUsers(Vector users, ContactListData data, StringHolder retMsg) {
		int retCode;
		// The p parameter is "userId,deviceId" passed through Marquee.encodeHex, e.g. "12,ab"
		// before encoding.
		String queryString = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
		queryString = new StringBuffer("&p=").append(Marquee.encodeHex(queryString)).toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append("&c=1").toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

		Vector temp = new Vector();
		if ((retCode = sendRequest(queryString, data, temp, retMsg)) == 0) {
			int pos = -1;
			try {
				int n = Integer.parseInt((String) temp.elementAt(0));
				temp.removeElementAt(0);
				Vector newUsers = new Vector();
				MenuItem item = null;
				SmsTarget target = null;
				MenuItem subItem = null;
				SmsTarget subTarget = null;
				for (int i = 0; i < n; i++) {
					item = new MenuItem();
					pos++;
					item.setTitle((String) temp.elementAt(pos));
					pos++;
					item.setSummary((String) temp.elementAt(pos));
					pos++;
					item.setPath((String) temp.elementAt(pos));
					pos++;
					item.setLevel(Integer.parseInt((String) temp.elementAt(pos)));
					target = new SmsTarget();
					pos++;
					target.type = Integer.parseInt((String) temp.elementAt(pos));
					pos++;
					target.number = (String) temp.elementAt(pos);
					pos++;
					int k = Integer.parseInt((String) temp.elementAt(pos));
					if (k > 0) {
						target.parts = new String[k];
						for (int m = 0; m < k; m++) {
							pos++;
							target.parts[m] = (String) temp.elementAt(pos);
						}
					}

					pos++;
					int j = Integer.parseInt((String) temp.elementAt(pos));
					if (j > 0) {
						MenuItem[] subItems = new MenuItem[j];
						for (int k1 = 0; k1 < j; k1++) {
							subItem = new MenuItem();
							i++;
							pos++;
							subItem.setTitle((String) temp.elementAt(pos));
							pos++;
							subItem.setSummary((String) temp.elementAt(pos));
							pos++;
							subItem.setPath((String) temp.elementAt(pos));
							pos++;
							subItem.setLevel(Integer.parseInt((String) temp.elementAt(pos)));
							subTarget = new SmsTarget();
							pos++;
							subTarget.type = Integer.parseInt((String) temp.elementAt(pos));
							pos++;
							subTarget.number = (String) temp.elementAt(pos);
							pos++;
							int m = Integer.parseInt((String) temp.elementAt(pos));
							if (m > 0) {
								subTarget.parts = new String[m];
								for (int m1 = 0; m1 < m; m1++) {
									pos++;
									subTarget.parts[m1] = (String) temp.elementAt(pos);
								}
							}

							pos++;
							subItem.setParent(subTarget);
							subItems[k1] = subItem;
						}
						item.setChildren(subItems);
					}
					item.setParent(target);
					newUsers.addElement(item);
				}
				// The caller's vector is replaced only after the whole response has parsed. On any
				// parse exception it keeps its old contents and -200 is returned.
				users.removeAllElements();
				if (newUsers.size() > 0) {
					for (int l = 0; l < newUsers.size(); l++) {
						users.addElement(newUsers.elementAt(l));
					}
				}
				newUsers.removeAllElements();
			} catch (Exception ex) {
				temp.removeAllElements();
				ex.printStackTrace();
				return -200;
			}
		}
		temp.removeAllElements();
		return retCode;
	}

	final int fetchUsersByIds(int[] userIds, ContactListData data, StringHolder retMsg) {
		String queryString = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
		queryString = new StringBuffer("&p=").append(Marquee.encodeHex(queryString)).toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append("&c=2").toString();
		// Ids are joined with commas, e.g. {3, 7, 9} gives "&z=3,7,9". A null array omits z, and a
		// non-null array needs at least one element.
		if (userIds != null) {
			queryString = new StringBuffer(String.valueOf(queryString)).append("&z=").toString();
			for (int i = 0; i < userIds.length - 1; i++) {
				queryString = new StringBuffer(String.valueOf(queryString)).append(userIds[i]).append(",").toString();
			}
			queryString = new StringBuffer(String.valueOf(queryString)).append(userIds[userIds.length - 1]).toString();
		}
		queryString = new StringBuffer(String.valueOf(queryString)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();
		return sendRequest(queryString, data, null, retMsg);
	}

	/**
	 * The t parameter is appended last, after the caller's parameters. A null vector is replaced
	 * with a throwaway one, so requestList always receives a vector. Any exception maps to -200.
	 */
	private static int sendRequest(String queryString, ContactListData data, Vector params, StringHolder retMsg) {
		queryString = new StringBuffer(String.valueOf(queryString)).append("&t=").append(ResultCodes.resultCode99).toString();
		Vector host = params;
		if (params == null) {
			host = new Vector();
		}
		try {
			return RequestClient.requestList(ResultCodes.resultCode99, queryString, data, host, retMsg);
		} catch (Exception ex) {
			ex.printStackTrace();
			return -200;
		}
	}
}
