package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The user settings SettingsStore keeps as record 1 of the store named storeName: 44 strings,
 * settingb to settingz then settingA to settingS.
 */
final class SettingsRecord {
	String storeName = "HBSetting";

	String settingb = "0";
	String settingc = "0";
	String settingd = "";
	String settinge = "";
	String settingf = "";
	String settingg = "";
	String settingh = "";
	String settingi = "";
	String settingj = "";
	String settingk = "";
	String settingl = "";
	String settingm = "";
	String settingn = "";
	String settingo = "";
	String settingp = "";
	String settingq = "";
	String settingr = "";
	String settings = "";
	String settingt = "";
	String settingu = "";
	String settingv = "";
	String settingw = "";
	String settingx = "";
	String settingy = "";
	String settingz = "";
	String settingA = "";
	String settingB = "";
	String settingC = "";
	String settingD = "";
	String settingE = "";
	String settingF = "";
	String settingG = "";
	String settingH = "0";
	String settingI = "";
	String settingJ = "";
	String settingK = "";
	String settingL = "";
	String settingM = "";
	String settingN = "";
	String settingO = "";
	String settingP = "";
	String settingQ = "";
	String settingR = "";
	String settingS = "";

	/**
	 * Writes the 44 fields in the order SettingsStore.loadSettings reads them; null on an
	 * IOException.
	 */
	final byte[] toBytes() {
		byte[] result = null;

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream((OutputStream) bos);
			dos.writeUTF(this.settingb);
			dos.writeUTF(this.settingc);
			dos.writeUTF(this.settingd);
			dos.writeUTF(this.settinge);
			dos.writeUTF(this.settingf);
			dos.writeUTF(this.settingg);
			dos.writeUTF(this.settingh);
			dos.writeUTF(this.settingi);
			dos.writeUTF(this.settingj);
			dos.writeUTF(this.settingk);
			dos.writeUTF(this.settingl);
			dos.writeUTF(this.settingm);
			dos.writeUTF(this.settingn);
			dos.writeUTF(this.settingo);
			dos.writeUTF(this.settingp);
			dos.writeUTF(this.settingq);
			dos.writeUTF(this.settingr);
			dos.writeUTF(this.settings);
			dos.writeUTF(this.settingt);
			dos.writeUTF(this.settingu);
			dos.writeUTF(this.settingv);
			dos.writeUTF(this.settingw);
			dos.writeUTF(this.settingx);
			dos.writeUTF(this.settingy);
			dos.writeUTF(this.settingz);
			dos.writeUTF(this.settingA);
			dos.writeUTF(this.settingB);
			dos.writeUTF(this.settingC);
			dos.writeUTF(this.settingD);
			dos.writeUTF(this.settingE);
			dos.writeUTF(this.settingF);
			dos.writeUTF(this.settingG);
			dos.writeUTF(this.settingH);
			dos.writeUTF(this.settingI);
			dos.writeUTF(this.settingJ);
			dos.writeUTF(this.settingK);
			dos.writeUTF(this.settingL);
			dos.writeUTF(this.settingM);
			dos.writeUTF(this.settingN);
			dos.writeUTF(this.settingO);
			dos.writeUTF(this.settingP);
			dos.writeUTF(this.settingQ);
			dos.writeUTF(this.settingR);
			dos.writeUTF(this.settingS);
			result = bos.toByteArray();
			dos.close();
			bos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
