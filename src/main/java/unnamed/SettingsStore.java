package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Static cache of one SettingsRecord, kept as record 1 of an RMS record store. Every getter and
 * setter loads it on first use.
 */
public final class SettingsStore  {

	private static SettingsRecord settings;
	
	private static boolean loaded = false;
	
	public static String getSettingb(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingb;
	}
	public static String getSettingc(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingc;
	}	
	public static String getSettinge(){
		if(!loaded){
			loadSettings();
		}
		return settings.settinge;
	}
	//返回原来参数f
	public static String getSettingf(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingf;
	}
	
	//返回原来参数g
	public static String getSettingg(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingg;
	}
	
	//返回原来软键1
	public static String getSettingh(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingh;
	}
	
	//返回原来软键2
	public static String getSettingi(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingi;
	}	

	//返回原来软键3
	public static String getSettingj(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingj;
	}	

	//返回原来键1的实质代码
	public static String getSettingk(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingk;
	}	

	//返回原来键2的实质代码
	public static String getSettingl(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingl;
	}	

	//返回原来键3的实质代码
	public static String getSettingm(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingm;
	}	
	
	public static String getSettingn(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingn;
	}	
	
	public static String getSettingo(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingo;
	}		
	
	public static String getSettingp(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingp;
	}
	
	public static String getSettingq(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingq;
	}
	
	public static String getSettingr(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingr;
	}	
	
	public static String getSettings(){
		if(!loaded){
			loadSettings();
		}
		return settings.settings;
	}

	public static String getSettingt(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingt;
	}
	
	public static String getSettingu(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingu;
	}

	public static String getSettingv(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingv;
	}	
	
	public static String getSettingw(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingw;
	}	
	
	public static String getSettingx(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingx;
	}	
	
	public static String getSettingy(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingy;
	}	
	
	public static String getSettingz(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingz;
	}	
	
	public static String getSettingA(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingA;
	}	

	public static String getSettingB(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingB;
	}	

	public static String getSettingC(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingC;
	}	

	public static String getSettingD(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingD;
	}	

	public static String getSettingE(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingE;
	}	

	
	public static String getSettingF(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingF;
	}	
	
	public static String getSettingG(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingG;
	}	
	
	public static String getSettingH(){
		if(!loaded){
			loadSettings();
		}
		return settings.settingH;
	}
	
	/**
	 * Setters change the cached value first, so a false return means only the in-memory copy
	 * changed.
	 */
	public static boolean setSettingH(String s){
		if(!loaded){
			loadSettings();
		}
		settings.settingH = s;
		return saveSettings();
	}
	
	public static boolean setSettingb(String settingbP){
		if(!loaded){
			loadSettings();
		}
		settings.settingb = settingbP;
		return saveSettings();
	}
	
	public static boolean setSettingc(String settingcP){
		if(!loaded){
			loadSettings();
		}
		settings.settingc = settingcP;
		return saveSettings();
	}
	
	public static boolean setSettinge(String settingeP){
		if(!loaded){
			loadSettings();
		}
		settings.settinge = settingeP;
		return saveSettings();
	}
	
	//设置参数f
	public static boolean setSettingf(String settingfP){
		if(!loaded){
			loadSettings();
		}
		settings.settingf = settingfP;
		return saveSettings();
	}	
	
	//设置参数g
	public static boolean setSettingg(String settinggP){
		if(!loaded){
			loadSettings();
		}
		settings.settingg = settinggP;
		return saveSettings();
	}	
	
	//设置返回原来参数F
	public static boolean setSettingF(String settingfP){
		if(!loaded){
			loadSettings();
		}
		settings.settingF = settingfP;
		return saveSettings();
	}
	
	//设置返回原来参数G
	public static boolean setSettingG(String settingfP){
		if(!loaded){
			loadSettings();
		}
		settings.settingG = settingfP;
		return saveSettings();
	}
	
	//设置返回原来软键的标题和代码
	public static boolean setSoftKeys(String[] tempTitle,String[] tempCode){
		if(!loaded){
			loadSettings();
		}		
		// An empty title array clears nothing, but the settings are still saved.
		if(tempTitle.length>0){			//简单的清空软键1-3的数据		
		SettingsStore.settings.settingh="";
		SettingsStore.settings.settingi="";
		SettingsStore.settings.settingj="";
		SettingsStore.settings.settingk="";
		SettingsStore.settings.settingl="";
		SettingsStore.settings.settingm="";
		}

		for(int i =0; i<tempTitle.length; i++){
			if (i==0){
				SettingsStore.settings.settingh =tempTitle[i];
				SettingsStore.settings.settingk =tempCode[i];	
			}
			else if (i==1){
				SettingsStore.settings.settingi =tempTitle[i];
				SettingsStore.settings.settingl =tempCode[i];	
			}
			else{
				SettingsStore.settings.settingj =tempTitle[i];
				SettingsStore.settings.settingm =tempCode[i];	
			}
		}

		return saveSettings();
	}
	
	public static boolean setSettingsNR(String settingnP,String settingrP){
		if(!loaded){
			loadSettings();
		}
		settings.settingn = settingnP;
		settings.settingr = settingrP;
		return saveSettings();
	}
	
	public static boolean setSettingsOS(String settingoP,String settingsP){
		if(!loaded){
			loadSettings();
		}
		settings.settingo = settingoP;
		settings.settings = settingsP;
		return saveSettings();
	}
	
	public static boolean setSettingsPT(String settingpP,String settingtP){
		if(!loaded){
			loadSettings();
		}
		settings.settingp = settingpP;
		settings.settingt = settingtP;
		return saveSettings();
	}
	
	public static boolean setSettingsQU(String settingqP,String settinguP){
		if(!loaded){
			loadSettings();
		}
		settings.settingq = settingqP;
		settings.settingu = settinguP;
		return saveSettings();
	}	
	
	public static boolean setSettingsTen(String settingvP,String settingwP,String settingxP
			,String settingyP,String settingzP,String settingAP
			,String settingBP,String settingCP,String settingDP
			,String settingEP){
		if(!loaded){
			loadSettings();
		}
		settings.settingv = settingvP;
		settings.settingw = settingwP;
		settings.settingx = settingxP;
		settings.settingy = settingyP;
		settings.settingz = settingzP;
		settings.settingA = settingAP;
		settings.settingB = settingBP;
		settings.settingC = settingCP;
		settings.settingD = settingDP;
		settings.settingE = settingEP;
		return saveSettings();
	}		



	/**
	 * loaded is set before the store is opened, so a failed read is not retried. Fields that are
	 * not read keep whatever a new SettingsRecord holds.
	 */
	private static void loadSettings() {
		settings = new SettingsRecord();

		loaded = true;

		RecordStore rs = null;
		try{
			rs = RecordStore.openRecordStore(settings.storeName, true);
			int num = rs.getNumRecords();
			// Only record 1 is read, and saveSettings always writes to it too.
			if(num > 0){
				byte[] record = rs.getRecord(1);
				try{
					ByteArrayInputStream bais = new ByteArrayInputStream(record);
					DataInputStream dis = new DataInputStream(bais);
					// This read order is the record layout and must match the order toBytes
					// writes. That includes the fields this class never returns, such as settingd
					// and settingI to settingS.
					settings.settingb = dis.readUTF();
					settings.settingc = dis.readUTF();
					settings.settingd = dis.readUTF();
					settings.settinge = dis.readUTF();
					settings.settingf = dis.readUTF();
					settings.settingg = dis.readUTF();
					settings.settingh = dis.readUTF();
					settings.settingi = dis.readUTF();
					settings.settingj = dis.readUTF();
					settings.settingk = dis.readUTF();
					settings.settingl = dis.readUTF();
					settings.settingm = dis.readUTF();
					settings.settingn = dis.readUTF();
					settings.settingo = dis.readUTF();
					settings.settingp = dis.readUTF();
					settings.settingq = dis.readUTF();
					settings.settingr = dis.readUTF();
					settings.settings = dis.readUTF();
					settings.settingt = dis.readUTF();
					settings.settingu = dis.readUTF();
					settings.settingv = dis.readUTF();
					settings.settingw = dis.readUTF();
					settings.settingx = dis.readUTF();
					settings.settingy = dis.readUTF();
					settings.settingz = dis.readUTF();
					settings.settingA = dis.readUTF();
					settings.settingB = dis.readUTF();
					settings.settingC = dis.readUTF();
					settings.settingD = dis.readUTF();
					settings.settingE = dis.readUTF();
					settings.settingF = dis.readUTF();
					settings.settingG = dis.readUTF();
					settings.settingH = dis.readUTF();
					settings.settingI = dis.readUTF();
					settings.settingJ = dis.readUTF();
					settings.settingK = dis.readUTF();
					settings.settingL = dis.readUTF();
					settings.settingM = dis.readUTF();
					settings.settingN = dis.readUTF();
					settings.settingO = dis.readUTF();
					settings.settingP = dis.readUTF();
					settings.settingQ = dis.readUTF();
					settings.settingR = dis.readUTF();
					settings.settingS = dis.readUTF();
					dis.close();
					bais.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			else{
				// An empty store gets the current defaults as its first record, which RMS numbers
				// 1, so later setRecord(1) calls find it.
				byte[] data = settings.toBytes();
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		}
		catch (RecordStoreFullException e) {
			e.printStackTrace();
		}
		catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		}
		catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites record 1 when it exists, otherwise adds it. Returns false on any record store
	 * error.
	 */
	private static boolean saveSettings() {
		try{
			byte[] data = settings.toBytes();
			RecordStore rs = RecordStore.openRecordStore(settings.storeName, true);
			if(rs.getNumRecords() > 0){
				rs.setRecord(1, data, 0, data.length);
			}else{
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		}
		catch (RecordStoreFullException e) {
			e.printStackTrace();
			return false;
		}
		catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
