/*
 * Performs one blocking HTTP exchange per call. A public request method stores the target and
 * mode, then startAndWait runs execute on a new thread and a RequestTimeout on another, and blocks
 * on waitLock until the timeout thread notifies it. execute opens a GET or a form POST, either
 * straight to the server URL or through a gateway that carries the host in X-Online-Host.
 * readResponse then fills responseText or, in host mode, responseBytes. The caller and both
 * threads share resultCode, finished and timedOut. The value returned is 0 for HTTP 200 and the
 * stored result code otherwise.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public final class HttpRequest implements Runnable {
	private static int MODE_GET = 1;

	private static int MODE_POST = 2;

	private static int MODE_GET_HOST = 3;

	private HttpConnection connection;

	private InputStream inputStream;

	private String serverKey;

	private String path;

	private String host;

	private byte[] responseBytes;

	private boolean finished;

	private boolean timedOut;

	private int mode;

	/**
	 * Counts retries after XML replies across recursive execute calls. Only the constructor sets
	 * it to 0, so the count carries over between requests on the same object.
	 */
	private int retryCount;

	private String[] paramValues;

	private String[] paramKeys;

	private int contentLength;

	/**
	 * Starts at 500, which is also what a timeout leaves. Negative values come from exceptions,
	 * and 50 marks an XML reply.
	 */
	private int resultCode = 500;

	private String responseText = "";

	private static String XML_MARKER = "<?xml";

	/**
	 * The monitor the caller waits on in startAndWait and RequestTimeout notifies.
	 */
	private Object waitLock;

	public HttpRequest() {
		this.waitLock = new Object();
		this.retryCount = 0;
	}

	public final int requestGet(String serverKey, String path) {
		this.serverKey = serverKey;
		this.path = path;
		this.mode = MODE_GET;
		return this.startAndWait();
	}

	/**
	 * Sends one key/value pair as a form POST. A null value is rejected with -1 before any thread
	 * starts.
	 */
	public final int requestPost(String serverKey, String path, String key, String value) {
		this.serverKey = serverKey;
		this.path = path;
		this.paramKeys = new String[1];
		this.paramValues = new String[1];
		this.paramKeys[0] = key;
		this.paramValues[0] = value;
		this.mode = MODE_POST;
		this.contentLength = 0;

		try {
			for (int i = 0; i < this.paramValues.length; i++) {
				// A null value is caught here; openPost sets contentLength to the body's length.
				if (this.contentLength < this.paramValues[i].length()) {
					this.contentLength = this.paramValues[i].length();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			this.resultCode = -1;
			return -1;
		}

		return this.startAndWait();
	}

	/**
	 * Same as requestPost, but for parallel arrays. A null values array, or a null element in it,
	 * returns -1 before sending.
	 */
	public final int requestPostArrays(String serverKey, String path, String[] keys, String[] values) {
		this.serverKey = serverKey;
		this.path = path;
		this.mode = MODE_POST;
		this.contentLength = 0;

		try {
			this.paramKeys = keys;
			this.paramValues = values;
			for (int i = 0; i < values.length; i++) {
				if (this.contentLength < values[i].length()) {
					this.contentLength = values[i].length();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			this.resultCode = -1;
			return -1;
		}

		return this.startAndWait();
	}

	/**
	 * Fetches raw bytes from an explicit host plus path, which getResponseBytes returns
	 * afterwards.
	 */
	public final int requestGetWithHost(String host, String path) {
		this.host = host;
		this.path = path;
		this.mode = MODE_GET_HOST;
		return this.startAndWait();
	}

	public final byte[] getResponseBytes() {
		return this.responseBytes;
	}

	public final String getResponseText() {
		return this.responseText;
	}

	public final void run() {
		this.execute();
	}

	/**
	 * Dispatches on mode. An unknown mode sets -999 and returns without setting finished, so the
	 * caller only resumes when RequestTimeout runs out of polls, and then gets 500.
	 */
	private void execute() {
		boolean openSuccess;
		if (this.mode == MODE_GET) {
			openSuccess = this.openGet();
		} else if (this.mode == MODE_POST) {
			openSuccess = this.openPost();
		} else {
			if (this.mode != MODE_GET_HOST) {
				this.resultCode = -999;
				return;
			}

			openSuccess = this.openGet();
		}

		// A failed open already holds its negative code. Setting finished lets RequestTimeout wake
		// the caller.
		if (!openSuccess) {
			this.finished = true;
		} else if (this.readResponse()) {
			this.finished = true;
		} else {
			// An XML page instead of the expected data: retry up to three times
			if (this.resultCode == 50) {
				this.finished = false;
				// The count rises before recursing: the first attempt plus two retries make three.
				// A third XML reply calls ChannelSelector.countFailure and leaves finished false,
				// so the caller wakes at the poll limit with 500.
				++this.retryCount;
				if (this.retryCount < 3) {
					this.execute();
					return;
				}

				ChannelSelector.countFailure();
			}

		}
	}

	/**
	 * Both threads start under waitLock, so RequestTimeout's notify can only come once the caller
	 * waits. Only RequestTimeout notifies waitLock, so the caller resumes once the request
	 * finishes or the poll limit runs out.
	 */
	private int startAndWait() {
		synchronized (this.waitLock) {
			(new Thread(this)).start();
			(new Thread(new RequestTimeout(this))).start();
			try {
				this.waitLock.wait();
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}

			// HTTP 200 maps to 0. The -200 code, from an IOException while opening or reading,
			// also counts a channel failure.
			if (this.resultCode == 200) {
				return 0;
			} else {
				if (this.resultCode == -200) {
					ChannelSelector.countFailure();
				}

				return this.resultCode;
			}
		}
	}

	private boolean openGet() {
		try {
			// Direct mode uses the server URL ChannelSelector gives for serverKey, or the given
			// host. Connector mode 3 is READ_WRITE, and true asks for timeout exceptions.
			if (!ChannelSelector.isCmwap()) {
				if (this.mode != MODE_GET_HOST) {
					this.connection = (HttpConnection) Connector.open((new StringBuffer(String.valueOf(ChannelSelector.getServerUrl(this.serverKey)))).append(this.path).toString(),
							3, true);
				} else {
					this.connection = (HttpConnection) Connector.open((new StringBuffer(String.valueOf(this.host))).append(this.path).toString(), 3,
							true);
					this.connection.setRequestProperty("Accept", "*/*");
				}

				this.connection.setRequestMethod("GET");
			} else {
				// Through the gateway the target host is passed in X-Online-Host
				if (this.mode != MODE_GET_HOST) {
					this.connection = (HttpConnection) Connector.open((new StringBuffer(String.valueOf(SysConfigStore.getGatewayUrl())))
							.append(SysConfigStore.getScriptPath())
							.append(this.path).toString(), 3, true);
					this.connection.setRequestProperty("X-Online-Host", ChannelSelector.getServerHost(this.serverKey));
				} else {
					// Host mode through the gateway leaves out the script path.
					this.connection = (HttpConnection) Connector.open((new StringBuffer(String.valueOf(SysConfigStore.getGatewayUrl()))).append(this.path).toString(),
							3, true);
					this.connection.setRequestProperty("X-Online-Host", this.host);
				}

				this.connection.setRequestProperty("Accept", "*/*");
				this.connection.setRequestMethod("GET");
			}

			return true;
		} catch (IOException iOException) {
			// Each exception type maps to its own code: -200 for I/O, -201 for a bad argument,
			// -202 for a permission error, -999 for anything else.
			iOException.printStackTrace();
			this.resultCode = -200;
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			this.resultCode = -201;
		} catch (SecurityException securityException) {
			securityException.printStackTrace();
			this.resultCode = -202;
		} catch (Exception exception) {
			exception.printStackTrace();
			this.resultCode = -999;
		}

		return false;
	}

	private boolean openPost() {
		try {
			if (!ChannelSelector.isCmwap()) {
				this.connection = (HttpConnection) Connector.open((new StringBuffer(String.valueOf(ChannelSelector.getServerUrl(this.serverKey)))).append(this.path).toString(), 3,
						true);
			} else {
				this.connection = (HttpConnection) Connector.open((new StringBuffer(String.valueOf(SysConfigStore.getGatewayUrl()))).append(SysConfigStore.getScriptPath()).append(this.path)
						.toString(), 3, true);
				this.connection.setRequestProperty("X-Online-Host", ChannelSelector.getServerHost(this.serverKey));
			}

			this.connection.setRequestMethod("POST");
			this.connection.setRequestProperty("Accept", "*/*");
			this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String dataText = "";

			for (int i = 0; i < this.paramKeys.length; i++) {
				// The key text is followed directly by the URL-encoded UTF-8 value. No '=' is
				// inserted, so any '=' has to be part of the key; pairs are joined by '&'.
				dataText = (new StringBuffer(dataText)).append(i > 0 ? "&" : "").append(this.paramKeys[i]).append(UrlEncoder.encode(this.paramValues[i], "UTF-8")).toString();
			}

			// getBytes uses the platform default encoding for both the Content-Length header and
			// the written data, so the two agree.
			this.contentLength = dataText.getBytes().length;
			this.connection.setRequestProperty("Content-Length", String.valueOf(this.contentLength));
			// The body is written and its stream closed here, before readResponse asks for the
			// response code.
			DataOutputStream dataOutputStream = ((OutputConnection) this.connection).openDataOutputStream();
			dataOutputStream.write(dataText.getBytes());
			dataOutputStream.close();
			return true;
		} catch (IOException iOException) {
			iOException.printStackTrace();
			this.resultCode = -200;
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			this.resultCode = -201;
		} catch (SecurityException securityException) {
			securityException.printStackTrace();
			this.resultCode = -202;
		} catch (Exception exception) {
			exception.printStackTrace();
			this.resultCode = -999;
		}

		return false;
	}

	private boolean readResponse() {
		try {
			// Any status other than 200 becomes the result code as is, for example 404, and the
			// connection is closed.
			this.resultCode = this.connection.getResponseCode();
			if (this.resultCode != 200) {
				this.connection.close();
				this.finished = true;
				return false;
			}

			// Once RequestTimeout has given up, the body is not read.
			if (this.timedOut) {
				return false;
			}

			this.inputStream = ((InputConnection) this.connection).openInputStream();
			int readChar;
			if (this.mode != MODE_GET_HOST) {
				this.responseText = "";

				while ((readChar = this.inputStream.read()) != -1) {
					this.responseText = (new StringBuffer(String.valueOf(this.responseText))).append((char) readChar).toString();
				}

				this.inputStream.close();
				this.connection.close();
				this.inputStream = null;
				// Each byte was kept as one char in the range 0–255, so encoding as ISO8859-1
				// recovers the exact bytes, which are then decoded as UTF-8. A three-byte UTF-8
				// sequence becomes one char this way.
				this.responseText = new String(this.responseText.getBytes("ISO8859-1"), "UTF-8");
				// A reply that contains the XML marker anywhere gets code 50, which execute
				// retries.
				if (this.responseText.indexOf(XML_MARKER) >= 0) {
					this.resultCode = 50;
					this.finished = true;
					return false;
				}
			} else {
				// Host mode keeps the raw bytes, reading up to 512 at a time.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[512];

				while ((readChar = this.inputStream.read(chunk, 0, chunk.length)) != -1) {
					buffer.write(chunk, 0, readChar);
				}

				this.responseBytes = buffer.toByteArray();
				this.inputStream.close();
				this.inputStream.close();
				this.connection.close();
				this.inputStream = null;
			}

			this.finished = true;
		} catch (IOException iOException) {
			this.resultCode = -200;
			this.finished = true;
			iOException.printStackTrace();
			return false;
		} catch (IllegalArgumentException illegalArgumentException) {
			this.resultCode = -201;
			this.finished = true;
			illegalArgumentException.printStackTrace();
			return false;
		} catch (SecurityException securityException) {
			this.resultCode = -202;
			this.finished = true;
			securityException.printStackTrace();
			return false;
		} catch (Exception exception) {
			this.resultCode = -999;
			this.finished = true;
			exception.printStackTrace();
			return false;
		} finally {
			// Runs on every path and nulls the stream and connection once they are closed.
			this.closeConnection();
		}

		return true;
	}

	/**
	 * Closes whatever is still open. Each close has its own guard, so one failing close does not
	 * skip the other.
	 */
	private void closeConnection() {
		if (this.inputStream != null) {
			try {
				this.inputStream.close();
				this.inputStream = null;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		if (this.connection != null) {
			try {
				this.connection.close();
				this.connection = null;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

	}

	/**
	 * Static accessors that RequestTimeout uses to reach the private state.
	 */
	static int getMode(HttpRequest request) {
		return request.mode;
	}

	static int getModeGet() {
		return MODE_GET;
	}

	static void setTimedOut(HttpRequest request, boolean val) {
		request.timedOut = val;
	}

	static boolean isFinished(HttpRequest request) {
		return request.finished;
	}

	static Object getWaitLock(HttpRequest request) {
		return request.waitLock;
	}

	/**
	 * Always restores 500, whatever value is passed.
	 */
	static void resetResultCode(HttpRequest request, int val) {
		request.resultCode = 500;
	}

	static void closeQuietly(HttpRequest request) {
		request.closeConnection();
	}
}
