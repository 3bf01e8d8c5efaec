package unnamed;

import java.util.Vector;

/**
 * 帐号明细、账户充值记录
 */
public final class AccountRequests {

	/**
	 * 构造函数
	 */
	AccountRequests() {
	}
	
	/**
	 * 查询帐号明细。
	 * 
	 * @param listData 网络数据。
	 * @param message 错误信息。
	 * @return 结果码。
	 */
	final int queryBalance(ContactListData listData,
			StringHolder message) {
		String params;

		// User id and device id are joined by a comma and hex-encoded into p; c selects the query:
		// 3 for details, 4 for the recommendation text, 5 for the latest version.
		params = SysConfigStore.getAccount() + "," + SysConfigStore.getPassword();
		params = "&p=" + Marquee.encodeHex(params);
		params += "&c=3";
		params += SysConfigStore.buildQueryParams();
		params += "&v=" + SysConfigStore.getVersion();
		
		// Only a query string; sendRequest appends the "&t=" code before sending.
		return sendRequest(params, listData, null, message);
	}
	
	/**
	 * 查询推荐短信内容。
	 * 
	 * @param listData 网络数据。
	 * @param message 错误信息。
	 * @return 结果码。
	 */
	final int fetchRecommendText(ContactListData listData,
			StringHolder message) {
		String params;

		params = SysConfigStore.getAccount() + "," + SysConfigStore.getPassword();
		params = "&p=" + Marquee.encodeHex(params);
		params += "&c=4";
		params += SysConfigStore.buildQueryParams();
		params += "&v=" + SysConfigStore.getVersion();
		
		return sendRequest(params, listData, null, message);
	}	

	/** 
	 * 发送c=5请求，成功时取回前三项返回值。
	 * 
	 * @param listData 网络数据。
	 * @param latestVersion 第一项返回值。
	 * @param linkStart 第二项返回值。
	 * @param linkEnd 第三项返回值。
	 * @param message 错误信息。
	 * @return 结果码。
	 */
	static final int fetchLatestVersion(
			ContactListData listData,
			StringHolder latestVersion,
			StringHolder linkStart,
			StringHolder linkEnd,
			StringHolder message) {
		String url;
		String params;
		Vector entries;

		params = SysConfigStore.getAccount() + "," + SysConfigStore.getPassword();
		params = "&p=" + Marquee.encodeHex(params);
		params += "&c=5";
		params += "&a=APP_ID";
		params += SysConfigStore.buildQueryParams();
		params += "&v=" + SysConfigStore.getVersion();
		// Added here because this method calls RequestClient directly instead of going through
		// sendRequest.
		params += "&t=" + ResultCodes.resultCode88;

		entries = new Vector();
		
		try {
			int lastCode = 
				RequestClient.requestList(ResultCodes.resultCode88,
					params, listData, entries, message);

			// On success three entries are read in order; fewer make elementAt throw
			// ArrayIndexOutOfBoundsException, which is caught below and turned into -999.
			if (lastCode == 0) {
				latestVersion.value = (String) entries.elementAt(0);
				linkStart.value = (String) entries.elementAt(1);
				linkEnd.value = (String) entries.elementAt(2);
			}

			entries.removeAllElements();
			entries = null;

			return lastCode;
		} catch (Exception e) {
			entries.removeAllElements();
			e.printStackTrace();
		}

		// 通用错误
		return -999;
	}
	
	/**
	 * 向服务器发送请求。
	 * 
	 * @param params 参数字符串。
	 * @param listData 网络数据。
	 * @param unused 未使用。
	 * @param message 错误信息。
	 * @return 结果码。
	 */
	private static int sendRequest(String params,
			ContactListData listData,
			Vector unused,
			StringHolder message) {
		// unused is ignored and the reply list stays local, so callers get only the result code,
		// listData and message.
		String url = new StringBuffer(params).append("&t=").append(ResultCodes.resultCode88)
				.toString();

		Vector entries = new Vector();

		try {
			return RequestClient.requestList(ResultCodes.resultCode88,
					url, listData, entries, message);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 通用错误
		return -999;
	}
} // end class AccountRequests
