package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;
import javax.microedition.pim.PIMList;

/**
 * Lists the phone's contact lists. Upload sends name and number pairs to the server in pages of
 * fifty; download fetches pages and writes them into the chosen list.
 */
public final class ContactTransferScreen extends BaseScreen implements Task,
		CommandListener {

	private List list;
	private int pageSize = 50;
	private int pageCount = 0;
	private int pageIndex = 1;
	private String batchKey = "1";

	private String serverMessage;

	private Vector pimItems = new Vector();
	private Vector recordKeys = new Vector();
	private Vector contactNames = new Vector();
	private Vector phoneNumbers = new Vector();

	private PIMList contactList;
	private boolean download;
	private int importedCount;
	private Command uploadCommand = new Command("上传", Command.OK, 1);
	private Command backCommand = new Command("返回", Command.BACK, 1);

	public ContactTransferScreen(String title, boolean download) {
		this.list = new List(title, List.IMPLICIT);
		this.download = download;
		String[] listNames;
		int length = (listNames = PIM.getInstance().listPIMLists(PIM.CONTACT_LIST)).length;
		int index = 0;
		while (true) {
			if (index >= length) {
				// The label depends on the direction, but commandAction compares by reference, so
				// only this Command instance triggers the transfer.
				if (!this.download) {
					this.uploadCommand = new Command("上传", Command.OK, 1);
				} else {
					this.uploadCommand = new Command("下载", Command.OK, 1);
				}
				this.backCommand = new Command("返回", Command.BACK, 1);
				this.list.addCommand(this.uploadCommand);
				this.list.addCommand(this.backCommand);
				this.list.setCommandListener(this);
				Display.getDisplay(HBMain.instance).setCurrent(this.list);
				return;
			}
			this.list.append(listNames[index], null);
			index++;
		}
	}

	public final Screen getScreen() {
		return this.list;
	}

	public final void showScreen(PageContext pageContext) {
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.uploadCommand) {
			// The transfer runs later in execute on the poller, not in the UI callback.
			HBMain.instance.poller.submit(this);
			return;
		}
		if (command == this.backCommand) {
			HBMain.instance.screens.showHome();
		}
	}

	public final void execute() {
		String listName = this.list.getString(this.list.getSelectedIndex());
		try {
			this.contactList = PIM.getInstance().openPIMList(
					PIM.CONTACT_LIST,
					PIM.READ_WRITE, listName);
			// Every item is cached. Download also matches against these when writing contacts.
			Enumeration items = this.contactList.items();
			while (items.hasMoreElements()) {
				PIMItem contactItem = (PIMItem) items.nextElement();
				this.pimItems.addElement(contactItem);
			}
			if (!this.download) {
				int result = this.uploadContacts();
				this.contactList.close();
				// pimItems is only appended to, so clearing it keeps a second run from seeing the
				// first run's contacts twice.
				this.pimItems.removeAllElements();
				this.recordKeys.removeAllElements();
				this.contactNames.removeAllElements();
				this.phoneNumbers.removeAllElements();
				// Result codes: 0 is success, -2 is an empty contact list, and anything else goes
				// to ErrorDialogs with the server's message.
				if (result == 0) {
					HBMain.instance.screens.showMessage(
							null,
							new StringBuffer("上传电话簿成功 : ").append(
									this.importedCount).toString(), this, 0,
							null);
					return;
				}
				if (result == -2) {
					HBMain.instance.screens.showMessage(null, "您选择的电话簿内容为空", this,
							0, null);
					return;
				}
				ErrorDialogs.showError(result,
						this.serverMessage, this);
				return;
			}
			int result = this.fetchAndMerge();
			this.pimItems.removeAllElements();
			this.recordKeys.removeAllElements();
			this.contactNames.removeAllElements();
			this.phoneNumbers.removeAllElements();
			if (result == 0) {
				HBMain.instance.screens.showMessage(null,
						new StringBuffer("下载电话簿成功 : ").append(
								this.importedCount).toString(), this, 0, null);
				return;
			}
			if (result == -2) {
				HBMain.instance.screens.showMessage(null, "您选择的电话簿内容为空", this, 0, null);
				return;
			}
			ErrorDialogs.showError(result,
					this.serverMessage, this);
			return;
		} catch (PIMException e) {
			HBMain.instance.screens.showMessage(null, "您的手机不支持电话簿上传和下载功能",
					this, 0, null);
			return;
		} catch (SecurityException e) {
			HBMain.instance.screens.showMessage(null,
					"您的手机由于安全设置无法进行电话簿操作", this, 0, null);
			return;
		} catch (IllegalArgumentException e) {
			HBMain.instance.screens.showMessage(null, "您的手机不存在通讯录", this, 0, null);
			return;
		}
	}

	/**
	 * Returns -2 for an empty list and -999 if reading any contact throws. Otherwise it returns
	 * the first non-zero batch status, or 0.
	 */
	private int uploadContacts() {
		String name;
		if (this.pimItems.size() == 0) {
			return -2;
		}
		try {
			int size = this.pimItems.size();
			for (int i = 0; i < size; i++) {
				PIMItem contact = (PIMItem) this.pimItems.elementAt(i);
				// Contacts without a usable display name are skipped. contactNames receives the name
				// and phoneNumbers receives the phone number, one pair per number, so a contact with
				// two numbers adds two pairs.
				if ((name = extractName(contact)) != null) {
					int phoneCount = contact.countValues(Contact.TEL);
					for (int k = 0; k < phoneCount; ++k) {
						String number;
						if ((number = contact.getString(Contact.TEL, k)) != null) {
							this.contactNames.addElement(name);
							this.phoneNumbers.addElement(number);
						}
					}
				}
			}
		} catch (Exception ex) {
			return -999;
		}
		this.importedCount = this.contactNames.size();
		// Example: 120 pairs with pageSize 50 give 2 full batches, a remainder of 20 and pageCount
		// 3. With no pairs, nothing is sent and 0 is returned.
		int fullBatches = this.contactNames.size() / this.pageSize;
		int remainder = this.contactNames.size() - fullBatches * this.pageSize;
		this.pageCount = fullBatches;
		if (remainder > 0) {
			this.pageCount++;
		}
		// pageIndex is 1-based and goes with each batch. The first failing batch stops the upload.
		this.pageIndex = 1;
		int result = 0;
		for (int page = 0; page < fullBatches; page++) {
			if ((result = this.sendBatch(page * this.pageSize, this.pageSize
					* (page + 1))) != 0) {
				return result;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
			++this.pageIndex;
		}
		if (remainder > 0) {
			result = this.sendBatch(this.pageSize * fullBatches,
					this.pageSize * fullBatches + remainder);
		}
		return result;
	}

	/**
	 * The first fetch sets pageCount and pageIndex from the server's reply. The loop then fetches
	 * the remaining pages one second apart.
	 */
	private int fetchAndMerge() {
		int status = fetchPage();
		this.pageIndex++;
		if (status == 0) {
			while (this.pageIndex <= this.pageCount) {
				if ((status = this.fetchPage()) != 0) {
					return status;
				}
				this.pageIndex++;
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Contacts are written even if a fetch failed, using whatever the vectors hold. Returns -7
		// if writing fails, otherwise the fetch status.
		this.importedCount = this.contactNames.size();
		if (this.writeContacts()) {
			return status;
		}
		return -7;
	}

	/**
	 * from is inclusive and to is exclusive. The payload is comma-joined triples of batchKey,
	 * phone number and name.
	 */
	private int sendBatch(int from, int to) {
		StringBuffer buffer = new StringBuffer();
		for (int i = from; i < to; i++) {
			if (i != from) {
				buffer.append(",");
			}
			buffer.append(this.batchKey).append(",")
					.append((String) this.phoneNumbers.elementAt(i)).append(",")
					.append((String) this.contactNames.elementAt(i));
		}
		new ServerRequest();
		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();
		int status = ServerRequest.uploadContacts(Integer
				.parseInt(SettingsStore.getUploadMode()),
				Integer.parseInt(SettingsStore.getDownloadMode()),
				this.pageCount, this.pageIndex, buffer.toString(), listData,
				message);
		this.serverMessage = message.value;
		return status;
	}

	private int fetchPage() {
		new ServerRequest();
		StringHolder countHolder = new StringHolder();
		StringHolder indexHolder = new StringHolder();
		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();
		int status;
		// Each page's records are appended to the three vectors.
		if ((status = ServerRequest.downloadContacts(-1, this.pageIndex,
				countHolder, indexHolder, this.recordKeys, this.contactNames, this.phoneNumbers,
				listData, message)) == 0) {
			this.pageCount = Integer.parseInt(countHolder.value);
			this.pageIndex = Integer.parseInt(indexHolder.value);
		}
		this.serverMessage = message.value;
		return status;
	}

	/**
	 * Returns the formatted name if it has non-space text, else null. If that name is blank, the
	 * first NAME value is used to build one from its index 1 and index 0 parts, which changes the
	 * item without committing it.
	 */
	private String extractName(PIMItem contact) {
		boolean hasName = false;
		String existing;
		if (contact.countValues(Contact.FORMATTED_NAME) != 0
				&& (existing = contact.getString(Contact.FORMATTED_NAME, 0)) != null
				&& existing.trim().length() > 0) {
			hasName = true;
		}
		if (!hasName && contact.countValues(Contact.NAME) != 0) {
			String[] nameParts;
			if ((nameParts = contact.getStringArray(
					Contact.NAME, 0)) != null) {
				StringBuffer nameBuilder = new StringBuffer();
				if (nameParts[1] != null) {
					nameBuilder.append(nameParts[1]);
				}
				if (nameParts[0] != null) {
					if (nameBuilder.length() > 0) {
						nameBuilder.append(" ");
					}
					nameBuilder.append(nameParts[0]);
				}
				String fullName;
				if ((fullName = nameBuilder.toString().trim()).length() > 0) {
					if (contact.countValues(Contact.FORMATTED_NAME) == 0) {
						contact.addString(Contact.FORMATTED_NAME, 0, fullName);
					} else {
						contact.setString(Contact.FORMATTED_NAME, 0, 0,
								fullName);
					}
				}
			}
		}
		String resolved = null;
		if (contact.countValues(Contact.FORMATTED_NAME) != 0
				&& (resolved = contact.getString(Contact.FORMATTED_NAME, 0)) != null) {
			if (resolved.trim().length() == 0) {
				resolved = null;
			}
		}
		return resolved;
	}

	private boolean writeContacts() {
		// In sync mode "0", each entry updates the first cached contact whose name matches by
		// replacing or adding its first phone number. With no match, a new contact is created.
		if ("0".equals(SettingsStore.getDownloadMode())) {
			boolean matched = false;
			int nameCount = this.contactNames.size();
			int contactCount = this.pimItems.size();
			for (int i = 0; i < nameCount; i++) {
				String fullName = (String) this.contactNames.elementAt(i);
				try {
					for (int k = 0; k < contactCount; k++) {
						PIMItem contact = (PIMItem) this.pimItems.elementAt(k);
						String existing;
						if ((existing = extractName(contact)) != null
								&& existing.equals(fullName)) {
							if (contact.countValues(Contact.TEL) == 0) {
								contact.addString(Contact.TEL, 0,
										(String) this.phoneNumbers.elementAt(i));
							} else {
								contact.setString(Contact.TEL, 0, 0,
										(String) this.phoneNumbers.elementAt(i));
							}
							contact.commit();
							matched = true;
							break;
						}
					}
					if (!matched) {
						PIMItem newContact = ((ContactList) this.contactList)
								.createContact();
						newContact.addString(Contact.FORMATTED_NAME, 0, fullName);
						newContact.addString(Contact.TEL, 0,
								(String) this.phoneNumbers.elementAt(i));
						newContact.commit();
					}
					// Reset per entry so one match does not suppress creating the next new
					// contact.
					matched = false;
				} catch (Exception e) {
					return false;
				}
			}
			return true;
		}
		// Other modes always create new contacts. The loop counts recordKeys but reads
		// contactNames and phoneNumbers, so the three must be the same length.
		int count = this.recordKeys.size();
		for (int i = 0; i < count; i++) {
			try {
				PIMItem newContact = ((ContactList) this.contactList)
						.createContact();
				newContact.addString(Contact.FORMATTED_NAME, 0,
						(String) this.contactNames.elementAt(i));
				newContact.addString(Contact.TEL, 0,
						(String) this.phoneNumbers.elementAt(i));
				newContact.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
