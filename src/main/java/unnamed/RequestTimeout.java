/*
 * Watches one HttpRequest from a second thread. It polls finished every 50 ms and notifies the
 * request's waitLock as soon as finished is set. At the poll limit it instead resets the result to
 * 500, marks the request timed out, wakes the caller and then closes the connection.
 */
package unnamed;

final class RequestTimeout implements Runnable {
	private long delayMillis;

	private int maxPolls;

	private HttpRequest request;

	public RequestTimeout(HttpRequest request) {
		this.request = request;
		this.delayMillis = 50L;
		// 1600 polls of 50 ms take about 80 s; a plain GET gets 1200 polls, about 60 s.
		this.maxPolls = 1600;
		if (HttpRequest.getMode(request) == HttpRequest.getModeGet()) {
			this.maxPolls = 1200;
		}
	}

	public final void run() {
		HttpRequest.setTimedOut(this.request, false);

		for (int i = 0; i < this.maxPolls; i++) {
			if (HttpRequest.isFinished(this.request)) {
				synchronized (HttpRequest.getWaitLock(this.request)) {
					HttpRequest.getWaitLock(this.request).notify();
				}

				return;
			}

			try {
				Thread.sleep(this.delayMillis);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}

			if (HttpRequest.isFinished(this.request)) {
				synchronized (HttpRequest.getWaitLock(this.request)) {
					HttpRequest.getWaitLock(this.request).notify();
				}

				return;
			}
		}

		HttpRequest.resetResultCode(this.request, 500);
		HttpRequest.setTimedOut(this.request, true);
		synchronized (HttpRequest.getWaitLock(this.request)) {
			HttpRequest.getWaitLock(this.request).notify();
		}

		HttpRequest.closeQuietly(this.request);
	}
}
