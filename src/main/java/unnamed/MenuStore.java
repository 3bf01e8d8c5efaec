package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import com.dft.hb.frame.HBMain;

/**
 * The business list and what is derived from it (HBMain.instance.menuStore). records holds one
 * string per top business item, "label,state,id" followed by the same triple for each child; state
 * "1" marks a subscribed item. Only records is kept, in record 1 of the store "HBMenu"; the server
 * menus, their states, versions and the jump-box pairs are rebuilt from it. The menu cache is not
 * kept, so ready and useCache stay false and the menus are always fetched from the server.
 */
public final class MenuStore {
	private static String storeName = "HBMenu";

	public String[] records = new String[0];
	/**
	 * Jump-box pairs: label, then wheel code, for the seven fixed menus and each server menu.
	 */
	public Vector items = new Vector();
	/**
	 * One "id,flag" per server menu, in getServerMenus order; flag "1" = newer on the server.
	 */
	public Vector states = new Vector();
	/**
	 * Stored version of server menu k at [k + 2]; the first two slots are not used.
	 */
	public String[] versions = new String[2];
	public boolean ready;
	public boolean changed;
	public boolean useCache;
	public Vector cachedItems = new Vector();
	public int itemCount;

	public MenuStore() {
		this.access(null);
	}

	/**
	 * Top entries of records whose state is "1", in order. Each element is "label,state,id".
	 */
	public Vector getServerMenus() {
		Vector menus = new Vector();
		for (int i = 0; i < this.records.length; ++i) {
			String[] parts = ScrollBar.split(this.records[i], ",");
			if ("1".equals(parts[1])) {
				menus.addElement(new StringBuffer(parts[0]).append(',').append(parts[1]).append(',')
						.append(parts[2]).toString());
			}
		}
		return menus;
	}

	/**
	 * Index k of the server menu whose state starts with id, or -1.
	 */
	public int indexOf(String id) {
		int n = this.states.size();
		for (int k = 0; k < n; ++k) {
			if (this.states.elementAt(k).toString().startsWith(new StringBuffer(id).append(',').toString())) {
				return k;
			}
		}
		return -1;
	}

	/**
	 * Reads records from the store and rebuilds states, entries and items.
	 */
	public void refresh() {
		this.access(null);
		this.rebuild();
	}

	/**
	 * Saves records to the store and rebuilds states, entries and items.
	 */
	public void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(this.records.length);
			for (int i = 0; i < this.records.length; ++i) {
				out.writeUTF(this.records[i]);
			}
			out.close();
			this.access(bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.changed = false;
		this.rebuild();
	}

	/**
	 * Reads records from record 1 of the store (data null), or writes data as record 1.
	 */
	private void access(byte[] data) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(MenuStore.storeName, true);
			if (data != null && rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else if (data != null) {
				rs.addRecord(data, 0, data.length);
			} else if (rs.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				String[] read = new String[in.readInt()];
				for (int i = 0; i < read.length; ++i) {
					read[i] = in.readUTF();
				}
				in.close();
				this.records = read;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The menu cache is not kept; nothing is stored.
	 */
	public void addEntry(String name) {
	}

	/**
	 * The menu cache is not kept; nothing is stored.
	 */
	public void saveEntry(String id, String text1, String label, String text4, String icon) {
	}

	/**
	 * The menu cache is not kept, so there are no cached rows.
	 */
	public String[][] getMenu(String name) {
		return null;
	}

	private void rebuild() {
		Vector menus = this.getServerMenus();
		int n = menus.size();
		this.states = new Vector();
		this.versions = new String[n + 2];
		this.versions[0] = "0";
		this.versions[1] = "0";
		this.items = new Vector();
		String[] fixed = { "\u901a\u4fe1\u5f55", "\u793e\u533a", "\u5e38\u7528", "\u901a\u8bdd", "\u5145\u503c",
				"\u8d26\u6237", "\u7cfb\u7edf" };
		for (int i = 0; i < fixed.length; ++i) {
			this.items.addElement(fixed[i]);
			this.items.addElement(String.valueOf(i));
		}
		for (int k = 0; k < n; ++k) {
			String[] parts = ScrollBar.split(menus.elementAt(k).toString(), ",");
			this.states.addElement(new StringBuffer(parts[2]).append(",0").toString());
			this.versions[k + 2] = "0";
			this.items.addElement(parts[0]);
			this.items.addElement(HBMain.instance.menuManager.menuCodes[k + 7]); // the wheel code MenuManager gave it
		}
	}
}
