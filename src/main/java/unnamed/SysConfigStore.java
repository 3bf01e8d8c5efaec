/*
 * Keeps one SysConfig in a static field, filled from record 1 of the record store named by its
 * configName the first time any accessor runs. Getters return fields of that object. Each setter
 * changes one field and then rewrites the whole record through saveSettings. buildQueryParams
 * turns the stored channel and phone number into the f, i and n fields that ServerApi adds to each
 * request. The swap methods exchange primary and backup URLs, saving after each half.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

// SysConfigStore — RMS-persisted client settings, loaded lazily on first access.
public final class SysConfigStore {
    /**
     * Holds the SysConfig constructor defaults until loadSettings reads the stored record over
     * them.
     */
    private static SysConfig settings;
    /**
     * Set to true at the start of loadSettings, before any reading, so a failed load is never
     * retried and the defaults stay in use.
     */
    private static boolean loaded = false;

    public static String getVersion() {
        if (!loaded) loadSettings();
        return settings.version;
    }

    public static String getPhoneNumber() {
        if (!loaded) loadSettings();
        return settings.phoneNumber;
    }

    public static String getAccount() {
        if (!loaded) loadSettings();
        return settings.account;
    }

    public static String getChannel() {
        if (!loaded) loadSettings();
        // The channel is kept in the token field.
        return settings.token;
    }

    public static void setChannel(String channel) {
        if (!loaded) loadSettings();
        settings.token = channel;
        // The boolean from saveSettings is dropped here, unlike in the other public setters.
        saveSettings();
    }

    // Format: "&f=channel&i=&n=name" — channel and name as separate params.
    public static String buildQueryParams() {
        // The values go in unencoded. For example, channel "abc" and phone "138" give
        // "&f=abc&i=&n=138", and i is always empty.
        String query = new StringBuffer(String.valueOf("&f=")).append(getChannel()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&i=").toString();
        query = new StringBuffer(String.valueOf(query)).append("&n=").append(getPhoneNumber()).toString();
        return query;
    }

    public static String getPassword() {
        if (!loaded) loadSettings();
        return settings.password;
    }

    public static boolean isCmwap() {
        if (!loaded) loadSettings();
        // Only "y" or "Y" counts as enabled; setCmwap writes "y" or "n".
        if (!settings.cmwap.equals("y") && !settings.cmwap.equals("Y")) {
            return false;
        }
        return true;
    }

    public static String getServerUrl() {
        if (!loaded) loadSettings();
        return settings.serverUrl1;
    }

    private static String getBackupServerUrl() {
        if (!loaded) loadSettings();
        return settings.serverUrl2;
    }

    public static String getDownloadUrl() {
        if (!loaded) loadSettings();
        return settings.downloadUrl1;
    }

    private static String getBackupDownloadUrl() {
        if (!loaded) loadSettings();
        return settings.downloadUrl2;
    }

    public static String getCacheUrl() {
        if (!loaded) loadSettings();
        return settings.cacheUrl1;
    }

    private static String getBackupCacheUrl() {
        if (!loaded) loadSettings();
        return settings.cacheUrl2;
    }

    public static String getGatewayUrl() {
        if (!loaded) loadSettings();
        return settings.gatewayUrl;
    }

    public static String getScriptPath() {
        if (!loaded) loadSettings();
        return settings.scriptPath;
    }

    public static boolean setPhoneNumber(String phoneNumber) {
        if (!loaded) loadSettings();
        settings.phoneNumber = phoneNumber;
        return saveSettings();
    }

    public static boolean setAccount(String account) {
        if (!loaded) loadSettings();
        settings.account = account;
        return saveSettings();
    }

    public static boolean setPassword(String password) {
        if (!loaded) loadSettings();
        settings.password = password;
        return saveSettings();
    }

    public static boolean setCmwap(boolean cmwap) {
        if (!loaded) loadSettings();
        if (cmwap) {
            settings.cmwap = "y";
        } else {
            settings.cmwap = "n";
        }
        return saveSettings();
    }

    private static boolean setServerUrl(String value) {
        if (!loaded) loadSettings();
        settings.serverUrl1 = value;
        return saveSettings();
    }

    private static boolean setBackupServerUrl(String value) {
        if (!loaded) loadSettings();
        settings.serverUrl2 = value;
        return saveSettings();
    }

    private static boolean setDownloadUrl(String value) {
        if (!loaded) loadSettings();
        settings.downloadUrl1 = value;
        return saveSettings();
    }

    private static boolean setBackupDownloadUrl(String value) {
        if (!loaded) loadSettings();
        settings.downloadUrl2 = value;
        return saveSettings();
    }

    public static void swapServerUrls() {
        // Both values are read before either is written, so neither is lost; the swap takes two
        // separate saves.
        String primary = getServerUrl();
        String backup = getBackupServerUrl();
        setServerUrl(backup);
        setBackupServerUrl(primary);
    }

    public static void swapDownloadUrls() {
        String primary = getDownloadUrl();
        String backup = getBackupDownloadUrl();
        setDownloadUrl(backup);
        setBackupDownloadUrl(primary);
    }

    // Swap cacheUrl1 ↔ cacheUrl2
    public static void swapCacheUrls() {
        String primary = getCacheUrl();
        String backup = getBackupCacheUrl();
        // Cache URLs have no private setters, so the fields are set directly with a save after
        // each one.
        if (!loaded) loadSettings();
        settings.cacheUrl1 = backup;
        saveSettings();
        if (!loaded) loadSettings();
        settings.cacheUrl2 = primary;
        saveSettings();
    }

    private static void loadSettings() {
        settings = new SysConfig();
        loaded = true;
        try {
            // With create set to true, the first run makes an empty store. The count is then 0,
            // nothing is read, and the defaults stay in memory until the first save writes them.
            RecordStore rs = RecordStore.openRecordStore(settings.configName, true);
            int count = rs.getNumRecords();
            if (count > 0) {
                // Settings always live in record 1, the id the first addRecord gets in a new
                // store.
                byte[] data = rs.getRecord(1);
                if (!settings.fromBytes(data)) {
                    // Stored record unreadable: overwrite it with the defaults
                    byte[] fallback = settings.toBytes();
                    rs.setRecord(1, fallback, 0, fallback.length);
                }
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            // Store failures are only printed; settings keeps the defaults or whatever fromBytes
            // had already set.
            ex.printStackTrace();
        }
    }

    private static boolean saveSettings() {
        try {
            // The whole settings object is serialized on every save; false comes back only when
            // the store throws.
            byte[] data = settings.toBytes();
            RecordStore rs = RecordStore.openRecordStore(settings.configName, true);
            int count = rs.getNumRecords();
            if (count > 0) {
                // An existing store has record 1 overwritten; an empty one gets it created by
                // addRecord.
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
