/*
 * Serializes the five session strings in a fixed order with DataOutputStream.writeUTF, each
 * written as a two-byte length followed by modified UTF-8 bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class SessionInfo {
	public String appId;

	public String appVersion;

	public String deviceId;

	public String channel;

	public String sessionToken;

	public final byte[] toBytes() {
		byte[] bytes = null;

		// A null field makes writeUTF throw; the catch prints it, and null is returned.
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream;
			(dataStream = new DataOutputStream(byteStream)).writeUTF(this.appId);
			dataStream.writeUTF(this.appVersion);
			dataStream.writeUTF(this.deviceId);
			dataStream.writeUTF(this.channel);
			dataStream.writeUTF(this.sessionToken);
			bytes = byteStream.toByteArray();
			dataStream.close();
			byteStream.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return bytes;
	}
}
