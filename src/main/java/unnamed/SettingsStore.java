/*
 * Keeps one SettingsRecord in memory and mirrors it to record 1 of an RMS record store. Every
 * public getter and setter loads it lazily on first use. Each setter changes fields in memory,
 * then rewrites the whole record through saveSettings and returns whether the write worked.
 * loadSettings decodes the record field by field, or writes the fresh record when the store is
 * empty.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SettingsStore  {

	/**
	 * Null until the first loadSettings, which replaces it with a new SettingsRecord.
	 */
	private static SettingsRecord settings;
	
	/**
	 * Checked by every public method; once true, the in-memory copy is served and never read from
	 * the store again.
	 */
	private static boolean loaded = false;
	
	/**
	 * Getters return the in-memory value with no store access after the first load.
	 */
	public static String getUploadMode(){
		if(!loaded){
			loadSettings();
		}
		return settings.uploadMode;
	}
	public static String getDownloadMode(){
		if(!loaded){
			loadSettings();
		}
		return settings.downloadMode;
	}	
	public static String getYellowIconCount(){
		if(!loaded){
			loadSettings();
		}
		return settings.yellowIconCount;
	}
	//返回原来的蓝色图标数
	public static String getBlueIconCount(){
		if(!loaded){
			loadSettings();
		}
		return settings.blueIconCount;
	}
	
	//返回原来的红色图标数
	public static String getRedIconCount(){
		if(!loaded){
			loadSettings();
		}
		return settings.redIconCount;
	}
	
	//返回原来软键1
	public static String getSoftKey1Title(){
		if(!loaded){
			loadSettings();
		}
		return settings.softKey1Title;
	}
	
	//返回原来软键2
	public static String getSoftKey2Title(){
		if(!loaded){
			loadSettings();
		}
		return settings.softKey2Title;
	}	

	//返回原来软键3
	public static String getSoftKey3Title(){
		if(!loaded){
			loadSettings();
		}
		return settings.softKey3Title;
	}	

	//返回原来键1的实质代码
	public static String getSoftKey1Code(){
		if(!loaded){
			loadSettings();
		}
		return settings.softKey1Code;
	}	

	//返回原来键2的实质代码
	public static String getSoftKey2Code(){
		if(!loaded){
			loadSettings();
		}
		return settings.softKey2Code;
	}	

	//返回原来键3的实质代码
	public static String getSoftKey3Code(){
		if(!loaded){
			loadSettings();
		}
		return settings.softKey3Code;
	}	
	
	/**
	 * Four province/city slot pairs; setWeatherSlot1 to 4 write each pair together.
	 */
	public static String getWeatherProvince1(){
		if(!loaded){
			loadSettings();
		}
		return settings.weatherProvince1;
	}	
	
	public static String getWeatherProvince2(){
		if(!loaded){
			loadSettings();
		}
		return settings.weatherProvince2;
	}		
	
	public static String getWeatherProvince3(){
		if(!loaded){
			loadSettings();
		}
		return settings.weatherProvince3;
	}
	
	public static String getWeatherProvince4(){
		if(!loaded){
			loadSettings();
		}
		return settings.weatherProvince4;
	}
	
	public static String getWeatherCity1(){
		if(!loaded){
			loadSettings();
		}
		return settings.weatherCity1;
	}	
	
	public static String getWeatherCity2(){
		if(!loaded){
			loadSettings();
		}
		return settings.weatherCity2;
	}

	public static String getWeatherCity3(){
		if(!loaded){
			loadSettings();
		}
		return settings.weatherCity3;
	}
	
	public static String getWeatherCity4(){
		if(!loaded){
			loadSettings();
		}
		return settings.weatherCity4;
	}

	/**
	 * Ten call record slots that setCallRecords replaces all at once.
	 */
	public static String getCallRecord1(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord1;
	}	
	
	public static String getCallRecord2(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord2;
	}	
	
	public static String getCallRecord3(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord3;
	}	
	
	public static String getCallRecord4(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord4;
	}	
	
	public static String getCallRecord5(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord5;
	}	
	
	public static String getCallRecord6(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord6;
	}	

	public static String getCallRecord7(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord7;
	}	

	public static String getCallRecord8(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord8;
	}	

	public static String getCallRecord9(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord9;
	}	

	public static String getCallRecord10(){
		if(!loaded){
			loadSettings();
		}
		return settings.callRecord10;
	}	

	
	public static String getPendingCallerNumber(){
		if(!loaded){
			loadSettings();
		}
		return settings.pendingCallerNumber;
	}	
	
	public static String getOutbox(){
		if(!loaded){
			loadSettings();
		}
		return settings.outbox;
	}	
	
	public static String getMenuListLoaded(){
		if(!loaded){
			loadSettings();
		}
		return settings.menuListLoaded;
	}
	
	/**
	 * Setters return the saveSettings result. false means the memory value changed but the write
	 * failed, so getters return the new value while the stored record still holds the old one.
	 */
	public static boolean setMenuListLoaded(String menuListLoaded){
		if(!loaded){
			loadSettings();
		}
		settings.menuListLoaded = menuListLoaded;
		return saveSettings();
	}
	
	public static boolean setUploadMode(String uploadMode){
		if(!loaded){
			loadSettings();
		}
		settings.uploadMode = uploadMode;
		return saveSettings();
	}
	
	public static boolean setDownloadMode(String downloadMode){
		if(!loaded){
			loadSettings();
		}
		settings.downloadMode = downloadMode;
		return saveSettings();
	}
	
	public static boolean setYellowIconCount(String yellowIconCount){
		if(!loaded){
			loadSettings();
		}
		settings.yellowIconCount = yellowIconCount;
		return saveSettings();
	}
	
	//设置蓝色图标数
	public static boolean setBlueIconCount(String blueIconCount){
		if(!loaded){
			loadSettings();
		}
		settings.blueIconCount = blueIconCount;
		return saveSettings();
	}	
	
	//设置红色图标数
	public static boolean setRedIconCount(String redIconCount){
		if(!loaded){
			loadSettings();
		}
		settings.redIconCount = redIconCount;
		return saveSettings();
	}	
	
	//设置待确认的主叫号码
	public static boolean setPendingCallerNumber(String pendingCallerNumber){
		if(!loaded){
			loadSettings();
		}
		settings.pendingCallerNumber = pendingCallerNumber;
		return saveSettings();
	}
	
	//设置发件箱
	public static boolean setOutbox(String outbox){
		if(!loaded){
			loadSettings();
		}
		settings.outbox = outbox;
		return saveSettings();
	}
	
	//设置返回原来软键的标题和代码
	public static boolean setSoftKeys(String[] titles,String[] codes){
		if(!loaded){
			loadSettings();
		}		
		if(titles.length>0){			//简单的清空软键1-3的数据		
		SettingsStore.settings.softKey1Title="";
		SettingsStore.settings.softKey2Title="";
		SettingsStore.settings.softKey3Title="";
		SettingsStore.settings.softKey1Code="";
		SettingsStore.settings.softKey2Code="";
		SettingsStore.settings.softKey3Code="";
		}

		// Index 0 fills key 1, index 1 fills key 2, and every later index writes key 3, so with
		// four titles the fourth replaces the third. codes must be at least as long as titles. An
		// empty titles array changes nothing but still saves.
		for(int i =0; i<titles.length; i++){
			if (i==0){
				SettingsStore.settings.softKey1Title =titles[i];
				SettingsStore.settings.softKey1Code =codes[i];	
			}
			else if (i==1){
				SettingsStore.settings.softKey2Title =titles[i];
				SettingsStore.settings.softKey2Code =codes[i];	
			}
			else{
				SettingsStore.settings.softKey3Title =titles[i];
				SettingsStore.settings.softKey3Code =codes[i];	
			}
		}

		return saveSettings();
	}
	
	/**
	 * Province and city are stored in one write.
	 */
	public static boolean setWeatherSlot1(String province,String city){
		if(!loaded){
			loadSettings();
		}
		settings.weatherProvince1 = province;
		settings.weatherCity1 = city;
		return saveSettings();
	}
	
	public static boolean setWeatherSlot2(String province,String city){
		if(!loaded){
			loadSettings();
		}
		settings.weatherProvince2 = province;
		settings.weatherCity2 = city;
		return saveSettings();
	}
	
	public static boolean setWeatherSlot3(String province,String city){
		if(!loaded){
			loadSettings();
		}
		settings.weatherProvince3 = province;
		settings.weatherCity3 = city;
		return saveSettings();
	}
	
	public static boolean setWeatherSlot4(String province,String city){
		if(!loaded){
			loadSettings();
		}
		settings.weatherProvince4 = province;
		settings.weatherCity4 = city;
		return saveSettings();
	}	
	
	/**
	 * All ten slots are replaced and saved in one write.
	 */
	public static boolean setCallRecords(String record1,String record2,String record3
			,String record4,String record5,String record6
			,String record7,String record8,String record9
			,String record10){
		if(!loaded){
			loadSettings();
		}
		settings.callRecord1 = record1;
		settings.callRecord2 = record2;
		settings.callRecord3 = record3;
		settings.callRecord4 = record4;
		settings.callRecord5 = record5;
		settings.callRecord6 = record6;
		settings.callRecord7 = record7;
		settings.callRecord8 = record8;
		settings.callRecord9 = record9;
		settings.callRecord10 = record10;
		return saveSettings();
	}		



	/**
	 * Opens the store and creates it if absent. With records present it decodes record 1; with
	 * none it stores the new record's current fields as record 1, giving saveSettings a record 1
	 * to overwrite.
	 */
	private static void loadSettings() {
		settings = new SettingsRecord();

		// Set before the store is opened, so a failed load still counts as loaded and is not
		// retried.
		loaded = true;

		RecordStore rs = null;
		try{
			rs = RecordStore.openRecordStore(settings.storeName, true);
			int num = rs.getNumRecords();
			if(num > 0){
				// Only record 1 is read; saveSettings writes record 1 too.
				byte[] record = rs.getRecord(1);
				try{
					ByteArrayInputStream bais = new ByteArrayInputStream(record);
					DataInputStream dis = new DataInputStream(bais);
					// This read order is the record layout and must match the order toBytes
					// writes. That includes the fields this class never returns, such as
					// extraSetting1 to extraSetting12.
					settings.uploadMode = dis.readUTF();
					settings.downloadMode = dis.readUTF();
					settings.extraSetting1 = dis.readUTF();
					settings.yellowIconCount = dis.readUTF();
					settings.blueIconCount = dis.readUTF();
					settings.redIconCount = dis.readUTF();
					settings.softKey1Title = dis.readUTF();
					settings.softKey2Title = dis.readUTF();
					settings.softKey3Title = dis.readUTF();
					settings.softKey1Code = dis.readUTF();
					settings.softKey2Code = dis.readUTF();
					settings.softKey3Code = dis.readUTF();
					settings.weatherProvince1 = dis.readUTF();
					settings.weatherProvince2 = dis.readUTF();
					settings.weatherProvince3 = dis.readUTF();
					settings.weatherProvince4 = dis.readUTF();
					settings.weatherCity1 = dis.readUTF();
					settings.weatherCity2 = dis.readUTF();
					settings.weatherCity3 = dis.readUTF();
					settings.weatherCity4 = dis.readUTF();
					settings.callRecord1 = dis.readUTF();
					settings.callRecord2 = dis.readUTF();
					settings.callRecord3 = dis.readUTF();
					settings.callRecord4 = dis.readUTF();
					settings.callRecord5 = dis.readUTF();
					settings.callRecord6 = dis.readUTF();
					settings.callRecord7 = dis.readUTF();
					settings.callRecord8 = dis.readUTF();
					settings.callRecord9 = dis.readUTF();
					settings.callRecord10 = dis.readUTF();
					settings.pendingCallerNumber = dis.readUTF();
					settings.outbox = dis.readUTF();
					settings.menuListLoaded = dis.readUTF();
					settings.extraSetting2 = dis.readUTF();
					settings.extraSetting3 = dis.readUTF();
					settings.extraSetting4 = dis.readUTF();
					settings.extraSetting5 = dis.readUTF();
					settings.extraSetting6 = dis.readUTF();
					settings.extraSetting7 = dis.readUTF();
					settings.extraSetting8 = dis.readUTF();
					settings.extraSetting9 = dis.readUTF();
					settings.extraSetting10 = dis.readUTF();
					settings.extraSetting11 = dis.readUTF();
					settings.extraSetting12 = dis.readUTF();
					dis.close();
					bais.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			else{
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
	 * Serializes the whole record with toBytes, then overwrites record 1, or adds it when the
	 * store is empty. Any record store failure is printed and returns false.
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
