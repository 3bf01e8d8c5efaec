package unnamed;

/**
 * Chooses the server a request goes to (HttpRequest). Every module key uses the primary server
 * URL; after three failed requests the primary and backup URLs are swapped. isCmwap tells
 * whether requests go through the cmwap gateway.
 */
public final class ChannelSelector {
	private static int failures = 0;

	public static boolean isCmwap() {
		return SysConfigStore.isCmwap();
	}

	/**
	 * Base URL plus script path, e.g. "http://v1.service.example:8080/gprs/mc.asp?".
	 */
	public static String getServerUrl(String key) {
		return new StringBuffer(String.valueOf(SysConfigStore.getServerUrl())).append(SysConfigStore.getScriptPath()).toString();
	}

	/**
	 * host[:port] of the base URL, sent as X-Online-Host through the gateway.
	 */
	public static String getServerHost(String key) {
		String url = SysConfigStore.getServerUrl();
		int start = url.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int end = url.indexOf('/', start);
		return end < 0 ? url.substring(start) : url.substring(start, end);
	}

	public static synchronized void countFailure() {
		failures++;
		if (failures >= 3) {
			failures = 0;
			SysConfigStore.swapServerUrls();
			SysConfigStore.swapDownloadUrls();
			SysConfigStore.swapCacheUrls();
		}
	}
}
