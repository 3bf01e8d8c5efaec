package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The user settings SettingsStore keeps as record 1 of the store named storeName: 44 strings,
 * in the order of the fields below.
 */
final class SettingsRecord {
	String storeName = "HBSetting";

	String uploadMode = "0";
	String downloadMode = "0";
	String extraSetting1 = "";
	String yellowIconCount = "";
	String blueIconCount = "";
	String redIconCount = "";
	String softKey1Title = "";
	String softKey2Title = "";
	String softKey3Title = "";
	String softKey1Code = "";
	String softKey2Code = "";
	String softKey3Code = "";
	String weatherProvince1 = "";
	String weatherProvince2 = "";
	String weatherProvince3 = "";
	String weatherProvince4 = "";
	String weatherCity1 = "";
	String weatherCity2 = "";
	String weatherCity3 = "";
	String weatherCity4 = "";
	String callRecord1 = "";
	String callRecord2 = "";
	String callRecord3 = "";
	String callRecord4 = "";
	String callRecord5 = "";
	String callRecord6 = "";
	String callRecord7 = "";
	String callRecord8 = "";
	String callRecord9 = "";
	String callRecord10 = "";
	String pendingCallerNumber = "";
	String outbox = "";
	String menuListLoaded = "0";
	String extraSetting2 = "";
	String extraSetting3 = "";
	String extraSetting4 = "";
	String extraSetting5 = "";
	String extraSetting6 = "";
	String extraSetting7 = "";
	String extraSetting8 = "";
	String extraSetting9 = "";
	String extraSetting10 = "";
	String extraSetting11 = "";
	String extraSetting12 = "";

	/**
	 * Writes the 44 fields in the order SettingsStore.loadSettings reads them; null on an
	 * IOException.
	 */
	final byte[] toBytes() {
		byte[] result = null;

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(this.uploadMode);
			dos.writeUTF(this.downloadMode);
			dos.writeUTF(this.extraSetting1);
			dos.writeUTF(this.yellowIconCount);
			dos.writeUTF(this.blueIconCount);
			dos.writeUTF(this.redIconCount);
			dos.writeUTF(this.softKey1Title);
			dos.writeUTF(this.softKey2Title);
			dos.writeUTF(this.softKey3Title);
			dos.writeUTF(this.softKey1Code);
			dos.writeUTF(this.softKey2Code);
			dos.writeUTF(this.softKey3Code);
			dos.writeUTF(this.weatherProvince1);
			dos.writeUTF(this.weatherProvince2);
			dos.writeUTF(this.weatherProvince3);
			dos.writeUTF(this.weatherProvince4);
			dos.writeUTF(this.weatherCity1);
			dos.writeUTF(this.weatherCity2);
			dos.writeUTF(this.weatherCity3);
			dos.writeUTF(this.weatherCity4);
			dos.writeUTF(this.callRecord1);
			dos.writeUTF(this.callRecord2);
			dos.writeUTF(this.callRecord3);
			dos.writeUTF(this.callRecord4);
			dos.writeUTF(this.callRecord5);
			dos.writeUTF(this.callRecord6);
			dos.writeUTF(this.callRecord7);
			dos.writeUTF(this.callRecord8);
			dos.writeUTF(this.callRecord9);
			dos.writeUTF(this.callRecord10);
			dos.writeUTF(this.pendingCallerNumber);
			dos.writeUTF(this.outbox);
			dos.writeUTF(this.menuListLoaded);
			dos.writeUTF(this.extraSetting2);
			dos.writeUTF(this.extraSetting3);
			dos.writeUTF(this.extraSetting4);
			dos.writeUTF(this.extraSetting5);
			dos.writeUTF(this.extraSetting6);
			dos.writeUTF(this.extraSetting7);
			dos.writeUTF(this.extraSetting8);
			dos.writeUTF(this.extraSetting9);
			dos.writeUTF(this.extraSetting10);
			dos.writeUTF(this.extraSetting11);
			dos.writeUTF(this.extraSetting12);
			result = bos.toByteArray();
			dos.close();
			bos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
