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
	final int fetchUsers(Vector items, ContactListData listData, StringHolder message) {
		int retCode;
		// The p parameter is "userId,deviceId" passed through Marquee.encodeHex, e.g. "12,ab"
		// before encoding.
		String queryString = new StringBuffer(String.valueOf(SysConfigStore.getAccount())).append(",").append(SysConfigStore.getPassword()).toString();
		queryString = new StringBuffer("&p=").append(Marquee.encodeHex(queryString)).toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append("&c=1").toString();
		queryString = new StringBuffer(String.valueOf(queryString)).append(SysConfigStore.buildQueryParams()).append("&v=").append(SysConfigStore.getVersion()).toString();

		Vector rows = new Vector();
		if ((retCode = sendRequest(queryString, listData, rows, message)) == 0) {
			int pos = -1;
			try {
				int count = Integer.parseInt((String) rows.elementAt(0));
				rows.removeElementAt(0);
				Vector newItems = new Vector();
				MenuItem item = null;
				SmsTarget target = null;
				MenuItem subItem = null;
				SmsTarget subTarget = null;
				for (int i = 0; i < count; i++) {
					item = new MenuItem();
					pos++;
					item.setTitle((String) rows.elementAt(pos));
					pos++;
					item.setSummary((String) rows.elementAt(pos));
					pos++;
					item.setPath((String) rows.elementAt(pos));
					pos++;
					item.setLevel(Integer.parseInt((String) rows.elementAt(pos)));
					target = new SmsTarget();
					pos++;
					target.type = Integer.parseInt((String) rows.elementAt(pos));
					pos++;
					target.number = (String) rows.elementAt(pos);
					pos++;
					int partCount = Integer.parseInt((String) rows.elementAt(pos));
					if (partCount > 0) {
						target.parts = new String[partCount];
						for (int part = 0; part < partCount; part++) {
							pos++;
							target.parts[part] = (String) rows.elementAt(pos);
						}
					}

					pos++;
					int childCount = Integer.parseInt((String) rows.elementAt(pos));
					if (childCount > 0) {
						MenuItem[] subItems = new MenuItem[childCount];
						for (int child = 0; child < childCount; child++) {
							subItem = new MenuItem();
							i++;
							pos++;
							subItem.setTitle((String) rows.elementAt(pos));
							pos++;
							subItem.setSummary((String) rows.elementAt(pos));
							pos++;
							subItem.setPath((String) rows.elementAt(pos));
							pos++;
							subItem.setLevel(Integer.parseInt((String) rows.elementAt(pos)));
							subTarget = new SmsTarget();
							pos++;
							subTarget.type = Integer.parseInt((String) rows.elementAt(pos));
							pos++;
							subTarget.number = (String) rows.elementAt(pos);
							pos++;
							int childPartCount = Integer.parseInt((String) rows.elementAt(pos));
							if (childPartCount > 0) {
								subTarget.parts = new String[childPartCount];
								for (int part = 0; part < childPartCount; part++) {
									pos++;
									subTarget.parts[part] = (String) rows.elementAt(pos);
								}
							}

							pos++;
							subItem.setParent(subTarget);
							subItems[child] = subItem;
						}
						item.setChildren(subItems);
					}
					item.setParent(target);
					newItems.addElement(item);
				}
				// The caller's vector is replaced only after the whole response has parsed. On any
				// parse exception it keeps its old contents and -200 is returned.
				items.removeAllElements();
				if (newItems.size() > 0) {
					for (int l = 0; l < newItems.size(); l++) {
						items.addElement(newItems.elementAt(l));
					}
				}
				newItems.removeAllElements();
			} catch (Exception ex) {
				rows.removeAllElements();
				ex.printStackTrace();
				return -200;
			}
		}
		rows.removeAllElements();
		return retCode;
	}

	final int fetchUsersByIds(int[] userIds, ContactListData listData, StringHolder message) {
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
		return sendRequest(queryString, listData, null, message);
	}

	/**
	 * The t parameter is appended last, after the caller's parameters. A null vector is replaced
	 * with a throwaway one, so requestList always receives a vector. Any exception maps to -200.
	 */
	private static int sendRequest(String queryString, ContactListData listData, Vector items, StringHolder message) {
		queryString = new StringBuffer(String.valueOf(queryString)).append("&t=").append(ResultCodes.resultCode99).toString();
		Vector rows = items;
		if (items == null) {
			rows = new Vector();
		}
		try {
			return RequestClient.requestList(ResultCodes.resultCode99, queryString, listData, rows, message);
		} catch (Exception ex) {
			ex.printStackTrace();
			return -200;
		}
	}
}
