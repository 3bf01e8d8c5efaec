package unnamed;

import javax.microedition.rms.RecordStore;

// SettingsStore2 — RMS-persisted client settings, loaded lazily on first access.
public final class SettingsStore2 {
    /**
     * Each getter and setter loads the settings once, on first use. Each setter writes the whole
     * record back immediately.
     */
    private static SysConfig settings;
    private static boolean loaded = false;

    public static String getVersion() {
        if (!loaded) loadSettings();
        return settings.version;
    }

    public static String getName() {
        if (!loaded) loadSettings();
        return settings.accountName;
    }

    public static String getUserId() {
        if (!loaded) loadSettings();
        return settings.accountPassword;
    }

    public static String getChannel() {
        if (!loaded) loadSettings();
        return settings.token;
    }

    public static void setChannel(String channel) {
        if (!loaded) loadSettings();
        settings.token = channel;
        saveSettings();
    }

    // Format: "&f=channel&i=&n=name" — channel and name as separate params.
    public static String buildQueryParams() {
        // Example: channel "7" and name "bob" give "&f=7&i=&n=bob"; i is always empty.
        String query = new StringBuffer(String.valueOf("&f=")).append(getChannel()).toString();
        query = new StringBuffer(String.valueOf(query)).append("&i=").toString();
        query = new StringBuffer(String.valueOf(query)).append("&n=").append(getName()).toString();
        return query;
    }

    public static String getDeviceId() {
        if (!loaded) loadSettings();
        return settings.birthDate;
    }

    public static boolean isEnabled() {
        if (!loaded) loadSettings();
        // Only "y" or "Y" counts as enabled; any other value gives false.
        if (!settings.city.equals("y") && !settings.city.equals("Y")) {
            return false;
        }
        return true;
    }

    public static String getToken() {
        if (!loaded) loadSettings();
        return settings.serverUrl1;
    }

    private static String getBackupToken() {
        if (!loaded) loadSettings();
        return settings.serverUrl2;
    }

    public static String getNickname() {
        if (!loaded) loadSettings();
        return settings.downloadUrl1;
    }

    private static String getBackupNickname() {
        if (!loaded) loadSettings();
        return settings.downloadUrl2;
    }

    public static String getAccount() {
        if (!loaded) loadSettings();
        return settings.cacheUrl1;
    }

    private static String getBackupAccount() {
        if (!loaded) loadSettings();
        return settings.cacheUrl2;
    }

    public static String getRank() {
        if (!loaded) loadSettings();
        return settings.localTestUrl;
    }

    public static String getScore() {
        if (!loaded) loadSettings();
        return settings.scriptPath;
    }

    public static boolean setName(String name) {
        if (!loaded) loadSettings();
        settings.accountName = name;
        return saveSettings();
    }

    public static boolean setUserId(String id) {
        if (!loaded) loadSettings();
        settings.accountPassword = id;
        return saveSettings();
    }

    public static boolean setDeviceId(String id) {
        if (!loaded) loadSettings();
        settings.birthDate = id;
        return saveSettings();
    }

    public static boolean setEnabled(boolean enabled) {
        if (!loaded) loadSettings();
        if (enabled) {
            settings.city = "y";
        } else {
            settings.city = "n";
        }
        return saveSettings();
    }

    private static boolean setToken(String value) {
        if (!loaded) loadSettings();
        settings.serverUrl1 = value;
        return saveSettings();
    }

    private static boolean setBackupToken(String value) {
        if (!loaded) loadSettings();
        settings.serverUrl2 = value;
        return saveSettings();
    }

    private static boolean setNickname(String value) {
        if (!loaded) loadSettings();
        settings.downloadUrl1 = value;
        return saveSettings();
    }

    private static boolean setBackupNickname(String value) {
        if (!loaded) loadSettings();
        settings.downloadUrl2 = value;
        return saveSettings();
    }

    public static void swapTokens() {
        String primary = getToken();
        String backup = getBackupToken();
        // The primary value is kept before the first setter overwrites it. Each setter saves, so
        // the swap costs two writes.
        String store = primary;
        setToken(backup);
        setBackupToken(store);
    }

    public static void swapNicknames() {
        String primary = getNickname();
        String backup = getBackupNickname();
        String store = primary;
        setNickname(backup);
        setBackupNickname(store);
    }

    // Swap cacheUrl1 ↔ cacheUrl2
    public static void swapAccounts() {
        String primary = getAccount();
        String backup = getBackupAccount();
        String store = primary;
        // This writes the fields directly instead of through setters, with the same two saves.
        if (!loaded) loadSettings();
        settings.cacheUrl1 = backup;
        saveSettings();
        store = primary;
        if (!loaded) loadSettings();
        settings.cacheUrl2 = store;
        saveSettings();
    }

    private static void loadSettings() {
        settings = new SysConfig();
        // loaded is set before reading, so a failed read keeps the defaults and is never retried.
        loaded = true;
        try {
            RecordStore rs = RecordStore.openRecordStore(settings.configName, true);
            int count = rs.getNumRecords();
            // An empty store leaves the defaults in memory. Nothing is written until the first
            // setter runs.
            if (count > 0) {
                // The settings live in record 1 alone, the first id a new store hands out.
                byte[] data = rs.getRecord(1);
                if (!settings.fromBytes(data)) {
                    // Stored record unreadable: overwrite it with the defaults
                    byte[] fallback = settings.toBytes();
                    rs.setRecord(1, fallback, 0, fallback.length);
                }
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static boolean saveSettings() {
        try {
            byte[] data = settings.toBytes();
            RecordStore rs = RecordStore.openRecordStore(settings.configName, true);
            int count = rs.getNumRecords();
            if (count > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                // On an empty store addRecord creates record 1, which later loads and saves then
                // use.
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
            // Returns false on any store error. The in-memory value has already changed either
            // way.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
