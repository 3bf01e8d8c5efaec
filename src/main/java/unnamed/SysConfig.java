package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 系统参数类。
 */
public final class SysConfig {
	/**
	 * 默认配置文件名。
	 */
	String configName = "HBSysConf";

	/**
	 * 当前配置版本。
	 */
	String version = "104200000";

	/**
	 * 用户验证码。
	 */
	String token = "00000000";

	/**
	 * 电话号码。
	 */
	String phoneNumber = "";

	/**
	 * 用户帐号。
	 */
	String account = "";

	/**
	 * 用户密码。
	 */
	String password = "";

	/**
	 * 是否经 cmwap 网关连接（"y" 或 "n"）。
	 */
	String cmwap = "";

	/**
	 * 服务器地址。
	 */
	String serverUrl1 = "http://v1.service.example:8080/";

	/**
	 * 服务器地址。
	 */
	String serverUrl2 = "http://v2.service.example:8080/";

	/**
	 * 下载地址。
	 */
	String downloadUrl1 = "http://d1.service.example:8080/";

	/**
	 * 下载地址。
	 */
	String downloadUrl2 = "http://d2.service.example:8080/";

	/**
	 * 精彩内容地址。
	 */
	String cacheUrl1 = "http://c1.content.example:8080/";

	/**
	 * 精彩内容地址。
	 */
	String cacheUrl2 = "http://c2.content.example:8080/";

	String gatewayUrl = "http://10.0.0.172:80/";

	/**
	 * 默认脚本路径，包括参数界限符。
	 */
	String scriptPath = "gprs/mc.asp?";

	/**
	 * Ten reserved strings stored at the end of every record; fromBytes reads them after either
	 * version branch.
	 */
	private String extraSetting1 = "";

	private String extraSetting2 = "";

	private String extraSetting3 = "";

	private String extraSetting4 = "";

	private String extraSetting5 = "";

	private String extraSetting6 = "";

	private String extraSetting7 = "";

	private String extraSetting8 = "";

	private String extraSetting9 = "";

	private String extraSetting10 = "";

	/**
	 * 返回数组型系统参数。
	 * 
	 * @return 字节组。
	 */
	public final byte[] toBytes() {  

		// The writeUTF order below is the record layout fromBytes reads back, so adding, removing
		// or reordering a field breaks saved records. A string over 65535 encoded bytes throws an
		// IOException, and null is returned.
		byte[] result = null;

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(this.version);
			dos.writeUTF(this.token);
			dos.writeUTF(this.phoneNumber);
			dos.writeUTF(this.account);
			dos.writeUTF(this.password);
			dos.writeUTF(this.cmwap);
			dos.writeUTF(this.serverUrl1);
			dos.writeUTF(this.serverUrl2);
			dos.writeUTF(this.downloadUrl1);
			dos.writeUTF(this.downloadUrl2);
			dos.writeUTF(this.cacheUrl1);
			dos.writeUTF(this.cacheUrl2);
			dos.writeUTF(this.gatewayUrl);
			dos.writeUTF(this.scriptPath);
			dos.writeUTF(this.extraSetting1);
			dos.writeUTF(this.extraSetting2);
			dos.writeUTF(this.extraSetting3);
			dos.writeUTF(this.extraSetting4);
			dos.writeUTF(this.extraSetting5);
			dos.writeUTF(this.extraSetting6);
			dos.writeUTF(this.extraSetting7);
			dos.writeUTF(this.extraSetting8);
			dos.writeUTF(this.extraSetting9);
			dos.writeUTF(this.extraSetting10);
			result = bos.toByteArray();
			dos.close();
			bos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 字节数组转换成参数。
	 * 
	 * @param bytes 字节数组。
	 * @return 版本与当前版本不同时为 true。
	 */
	public final boolean fromBytes(byte[] bytes) {
		boolean result = true;

		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			DataInputStream dis = new DataInputStream(bis);

			// The first field is the version as a decimal string; a non-numeric value throws
			// NumberFormatException, which the IOException handler below does not catch.
			int oldConfigVersion = Integer.parseInt(dis.readUTF());

			// With a matching version every stored field is taken and false is returned; with a
			// different one only token, phoneNumber, account and password are read, cmwap, the URLs
			// and the script path keep their defaults, and true is returned.
			if (oldConfigVersion == Integer.parseInt(version)) {
				this.token = dis.readUTF();
				this.phoneNumber = dis.readUTF();
				this.account = dis.readUTF();
				this.password = dis.readUTF();
				this.cmwap = dis.readUTF();
				this.serverUrl1 = dis.readUTF();
				this.serverUrl2 = dis.readUTF();
				this.downloadUrl1 = dis.readUTF();
				this.downloadUrl2 = dis.readUTF();
				this.cacheUrl1 = dis.readUTF();
				this.cacheUrl2 = dis.readUTF();
				this.gatewayUrl = dis.readUTF();
				this.scriptPath = dis.readUTF();
				result = false;
			} else {
				this.token = dis.readUTF();
				this.phoneNumber = dis.readUTF();
				this.account = dis.readUTF();
				this.password = dis.readUTF();
				result = true;
			}

			this.extraSetting1 = dis.readUTF();
			this.extraSetting2 = dis.readUTF();
			this.extraSetting3 = dis.readUTF();
			this.extraSetting4 = dis.readUTF();
			this.extraSetting5 = dis.readUTF();
			this.extraSetting6 = dis.readUTF();
			this.extraSetting7 = dis.readUTF();
			this.extraSetting8 = dis.readUTF();
			this.extraSetting9 = dis.readUTF();
			this.extraSetting10 = dis.readUTF();

			dis.close();
			bis.close();

		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}

		return result;

	}

} // end class SysConfig
