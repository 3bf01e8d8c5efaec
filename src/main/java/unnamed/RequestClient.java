/*
 * Wraps HttpRequest with parsing of a delimited text reply. Each list method sends one request,
 * then parseHeader checks the leading marker and splits the text before FIELD_SEPARATOR into items
 * on ITEM_SEPARATOR. A single item is a message returned with -1, and a first item other than "0"
 * returns 0 with items as they are. A first item of "0" leads to parseSimpleBody or
 * parseDetailedBody, which fill ContactListData and remove the items they consume. requestText and
 * getLastResponse keep the last host-mode request so its bytes can be read after the call returns.
 */
package unnamed;

import java.util.Vector;

public final class RequestClient {
	private static String ITEM_SEPARATOR = "~^~^";

	private static String FIELD_SEPARATOR = "^~~^";

	/**
	 * Only requestText sets this, and getLastResponse reads it.
	 */
	private static HttpRequest lastRequest;

	/**
	 * Returns 0 on success and the HttpRequest code on a transport failure. It returns -1 with
	 * message filled when the reply holds a single item, -200 for a malformed reply and -999 for
	 * an unexpected exception.
	 */
	public static int requestList(String serverKey, String path, ContactListData listData, Vector items, StringHolder message) {
		try {
			HttpRequest request;
			int resultCode;
			if ((resultCode = (request = new HttpRequest()).requestGet(serverKey, path)) != 0) {
				return resultCode;
			} else if ((resultCode = parseHeader(request.getResponseText(), items)) != 0) {
				return resultCode;
			} else if (items.size() == 0) {
				return -200;
			} else if (items.size() == 1) {
				message.value = (String) items.elementAt(0);
				return -1;
			} else if (!"0".equals((String) items.elementAt(0))) {
				return 0;
			} else {
				return parseSimpleBody(listData, message, items);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return -999;
		}
	}

	/**
	 * Same flow as requestList, except that rows carry an id and a trailer fills record.
	 */
	public static int requestListDetailed(String serverKey, String path, ContactListData listData, ItemRecord record, Vector items, StringHolder message) {
		try {
			HttpRequest request;
			int resultCode;
			if ((resultCode = (request = new HttpRequest()).requestGet(serverKey, path)) != 0) {
				return resultCode;
			} else if ((resultCode = parseHeader(request.getResponseText(), items)) != 0) {
				return resultCode;
			} else if (items.size() == 0) {
				return -200;
			} else if (items.size() == 1) {
				message.value = (String) items.elementAt(0);
				return -1;
			} else if (!"0".equals((String) items.elementAt(0))) {
				return 0;
			} else {
				return parseDetailedBody(listData, message, record, items);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return -999;
		}
	}

	/**
	 * POST variant of requestList with a single form field.
	 */
	public static int requestPostList(String serverKey, String path, String key, String value, ContactListData listData, Vector items, StringHolder message) {
		try {
			HttpRequest request;
			int resultCode;
			if ((resultCode = (request = new HttpRequest()).requestPost(serverKey, path, key, value)) != 0) {
				return resultCode;
			} else if ((resultCode = parseHeader(request.getResponseText(), items)) != 0) {
				return resultCode;
			} else if (items.size() == 0) {
				return -200;
			} else if (items.size() == 1) {
				message.value = (String) items.elementAt(0);
				return -1;
			} else if (!"0".equals((String) items.elementAt(0))) {
				return 0;
			} else {
				return parseSimpleBody(listData, message, items);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return -999;
		}
	}

	public static int requestPostArraysList(String serverKey, String path, String[] keys, String[] values, ContactListData listData, Vector items, StringHolder message) {
		try {
			HttpRequest request;
			int resultCode;
			if ((resultCode = (request = new HttpRequest()).requestPostArrays(serverKey, path, keys, values)) != 0) {
				return resultCode;
			} else if ((resultCode = parseHeader(request.getResponseText(), items)) != 0) {
				return resultCode;
			} else if (items.size() == 0) {
				return -200;
			} else if (items.size() == 1) {
				message.value = (String) items.elementAt(0);
				return -1;
			} else if (!"0".equals((String) items.elementAt(0))) {
				return 0;
			} else {
				return parseSimpleBody(listData, message, items);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return -999;
		}
	}

	/**
	 * Returns 0 for HTTP 200; getLastResponse then gives the bytes.
	 */
	public static int requestText(String host, String path) {
		lastRequest = null;
		return (lastRequest = new HttpRequest()).requestGetWithHost(host, path);
	}

	public static byte[] getLastResponse() {
		return lastRequest != null ? lastRequest.getResponseBytes() : null;
	}

	// The response starts with a marker; items are split by ITEM_SEPARATOR up to FIELD_SEPARATOR
	private static int parseHeader(String response, Vector items) {
		int start;
		// The marker must sit at position 0, so a reply with anything before it is rejected.
		if ((start = response.indexOf("=-=-=-=-=-")) != 0) {
			return -200;
		} else {
			String body;
			if ((body = response.substring("=-=-=-=-=-".length())) == null) {
				return -200;
			} else if (FIELD_SEPARATOR == null) {
				return -200;
			} else {
				int endIndex;
				// Text after FIELD_SEPARATOR is ignored, and a reply without it is rejected.
				if ((endIndex = body.indexOf(FIELD_SEPARATOR)) < 0) {
					return -200;
				} else {
					String content;
					try {
						content = body.substring(0, endIndex);
					} catch (Exception exception) {
						exception.printStackTrace();
						return -200;
					}

					if (items == null) {
						items = new Vector();
					} else {
						items.removeAllElements();
					}

					// Worked split: the content "0~^~^ok~^~^0" yields "0" (separator at 1, start
					// moves to 5), then "ok" (separator at 7, start moves to 11), then the tail
					// "0". The tail is always added, so content with no separator still gives one
					// item.
					start = 0;
					int separatorIndex = content.indexOf(ITEM_SEPARATOR);

					try {
						for (; separatorIndex < content.length() && separatorIndex >= 0; separatorIndex = content.indexOf(ITEM_SEPARATOR, start)) {
							items.addElement(content.substring(start, separatorIndex));
							start = separatorIndex + ITEM_SEPARATOR.length();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
						return -200;
					}

					items.addElement(content.substring(start));
					return 0;
				}
			}
		}
	}

	/**
	 * After the status come the message and a count, then a row count, then for each row an
	 * offset, a cell count and that many cells. With items "0","m","1","1","7","2","a","b", the
	 * one row gets offset 7 and cells a and b, index ends at 8, and the first eight items are
	 * removed.
	 */
	private static int parseSimpleBody(ContactListData listData, StringHolder message, Vector items) {
		try {
			message.value = (String) items.elementAt(1);
			int count = Integer.parseInt((String) items.elementAt(2));
			// count only gates this size check and whether rows are parsed; the rows themselves
			// follow the row count.
			if (items.size() - 3 < count) {
				return -200;
			} else {
				int index = 3;
				if (count > 0) {
					int rowCount = Integer.parseInt((String) items.elementAt(3));
					if (rowCount < 0 || rowCount > items.size()) {
						return -200;
					}
					listData.ids = new int[rowCount];
					listData.offsets = new int[rowCount];
					listData.rows = new Vector[rowCount];

					// An index past the end or a non-numeric field throws here, and the catch
					// reports it as -200.
					for (int row = 0; row < rowCount; row++) {
						index++;
						listData.offsets[row] = Integer.parseInt((String) items.elementAt(index));
						index++;
						int cellCount = Integer.parseInt((String) items.elementAt(index));
						Vector cells = new Vector();

						for (int cell = 0; cell < cellCount; cell++) {
							index++;
							cells.addElement(items.elementAt(index));
						}

						listData.rows[row] = cells;
					}
					index++;
				}

				for (int removed = 0; removed < index; removed++) {
					items.removeElementAt(0);
				}

				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return -200;
		}
	}

	/**
	 * Like parseSimpleBody, but each row holds an id and then an offset, and the offset also gives
	 * the number of cells. Seven trailer items follow the rows.
	 */
	private static int parseDetailedBody(ContactListData listData, StringHolder message, ItemRecord record, Vector items) {
		try {
			message.value = (String) items.elementAt(1);
			int count = Integer.parseInt((String) items.elementAt(2));
			if (items.size() - 3 < count) {
				return -200;
			} else {
				int index = 3;
				if (count > 0) {
					int rowCount = Integer.parseInt((String) items.elementAt(3));
					if (rowCount < 0 || rowCount > items.size()) {
						return -200;
					}
					listData.offsets = new int[rowCount];
					listData.ids = new int[rowCount];
					listData.rows = new Vector[rowCount];

					for (int row = 0; row < rowCount; row++) {
						index++;
						listData.ids[row] = Integer.parseInt((String) items.elementAt(index));
						index++;
						listData.offsets[row] = Integer.parseInt((String) items.elementAt(index));
						int cellCount = listData.offsets[row];
						Vector cells = new Vector();

						for (int cell = 0; cell < cellCount; cell++) {
							index++;
							cells.addElement(items.elementAt(index));
						}

						listData.rows[row] = cells;
					}

					index++;
				}

				for (int removed = 0; removed < index; removed++) {
					items.removeElementAt(0);
				}

				// Trailer items 0, 3, 4 and 5 go into record. Items 1, 2 and 6 are only parsed, so
				// a non-number there still fails with -200.
				record.setCode((String) items.elementAt(0));
				Integer.parseInt((String) items.elementAt(1));
				Integer.parseInt((String) items.elementAt(2));
				record.setNumber(Integer.parseInt((String) items.elementAt(3)));
				record.setCount(Integer.parseInt((String) items.elementAt(4)));
				record.setPosition(Integer.parseInt((String) items.elementAt(5)));
				Integer.parseInt((String) items.elementAt(6));

				// All seven trailer items are removed, leaving only what followed them.
				for (int removed = 0; removed < 7; removed++) {
					items.removeElementAt(0);
				}

				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return -200;
		}
	}
}
