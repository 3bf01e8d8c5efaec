package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the phone's phonebook (JSR 75 PIM, which MicroEmulator does not provide). There is
 * one contact list, "Phone", kept in a UTF-8 text file (system property standin.phonebook,
 * default target/phonebook.txt): one contact a line, "name&lt;TAB&gt;number[&lt;TAB&gt;number...]",
 * lines starting with # are comments. If the file is missing it is first copied from the sample
 * stubs/phonebook.txt (relative to the working directory; empty if that is missing too). items()
 * reads the file; commit() of any contact (a created one is added) rewrites it. The client only
 * uses the phonebook if the system property microedition.pim.version is set (standin.Run sets it).
 */
public abstract class PIM {

	public static final int CONTACT_LIST = 1;

	public static final int READ_WRITE = 3;

	private static final String LIST_NAME = "Phone";

	private static PIM instance;

	protected PIM() {
	}

	public static synchronized PIM getInstance() {
		if (instance == null) {
			instance = new PIM() {
				public String[] listPIMLists(int pimListType) {
					return pimListType == CONTACT_LIST ? new String[] { LIST_NAME } : new String[0];
				}

				public PIMList openPIMList(int pimListType, int mode, String name) throws PIMException {
					if (pimListType != CONTACT_LIST) {
						throw new IllegalArgumentException("only contact lists: " + pimListType);
					}
					if (name != null && !LIST_NAME.equals(name)) {
						throw new PIMException("no such list: " + name);
					}
					return new FileContactList();
				}
			};
		}
		return instance;
	}

	public abstract String[] listPIMLists(int pimListType);

	public abstract PIMList openPIMList(int pimListType, int mode, String name) throws PIMException;

	/** The phonebook file as a contact list. */
	static class FileContactList implements ContactList {
		final Vector contacts = new Vector();

		public Enumeration items() throws PIMException {
			synchronized (PIM.class) {
				contacts.removeAllElements();
				File file = file();
				try {
					if (!file.exists()) {
						copySample(file);
					}
					if (!file.exists()) {
						return contacts.elements();
					}
					BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
					try {
						String line;
						while ((line = in.readLine()) != null) {
							if (line.trim().length() == 0 || line.startsWith("#")) {
								continue;
							}
							String[] parts = line.split("\t");
							FileContact contact = new FileContact(this);
							if (parts[0].trim().length() > 0) {
								contact.addString(Contact.FORMATTED_NAME, 0, parts[0].trim());
							}
							for (int i = 1; i < parts.length; i++) {
								if (parts[i].trim().length() > 0) {
									contact.addString(Contact.TEL, 0, parts[i].trim());
								}
							}
							contacts.addElement(contact);
						}
					} finally {
						in.close();
					}
				} catch (IOException e) {
					throw new PIMException(e.toString());
				}
				return ((Vector) contacts.clone()).elements();
			}
		}

		public Contact createContact() {
			return new FileContact(this);
		}

		public void close() {
		}

		void commit(FileContact contact) throws PIMException {
			synchronized (PIM.class) {
				if (!contacts.contains(contact)) {
					contacts.addElement(contact);
				}
				File file = file();
				try {
					if (file.getAbsoluteFile().getParentFile() != null) {
						file.getAbsoluteFile().getParentFile().mkdirs();
					}
					Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
					try {
						out.write("# Phonebook of the PIM stand-in (javax.microedition.pim.PIM): name<TAB>number[<TAB>number...]\n");
						for (int i = 0; i < contacts.size(); i++) {
							FileContact c = (FileContact) contacts.elementAt(i);
							StringBuffer line = new StringBuffer();
							if (c.countValues(Contact.FORMATTED_NAME) > 0) {
								line.append(c.getString(Contact.FORMATTED_NAME, 0));
							}
							for (int k = 0; k < c.countValues(Contact.TEL); k++) {
								line.append('\t').append(c.getString(Contact.TEL, k));
							}
							out.write(line.toString().replace('\n', ' ') + "\n");
						}
					} finally {
						out.close();
					}
				} catch (IOException e) {
					throw new PIMException(e.toString());
				}
			}
		}

		static File file() {
			return new File(System.getProperty("standin.phonebook", "target/phonebook.txt"));
		}

		static void copySample(File file) throws IOException {
			File sample = new File("stubs/phonebook.txt");
			if (!sample.exists()) {
				return;
			}
			if (file.getAbsoluteFile().getParentFile() != null) {
				file.getAbsoluteFile().getParentFile().mkdirs();
			}
			FileInputStream in = new FileInputStream(sample);
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		}
	}

	/** One contact: the values of each field, in the order added. */
	static class FileContact implements Contact {
		private final FileContactList list;
		private final Hashtable fields = new Hashtable();

		FileContact(FileContactList list) {
			this.list = list;
		}

		private Vector values(int field) {
			Vector v = (Vector) fields.get(Integer.valueOf(field));
			if (v == null) {
				v = new Vector();
				fields.put(Integer.valueOf(field), v);
			}
			return v;
		}

		public int countValues(int field) {
			return values(field).size();
		}

		public String getString(int field, int index) {
			return (String) values(field).elementAt(index);
		}

		public String[] getStringArray(int field, int index) {
			return (String[]) values(field).elementAt(index);
		}

		public void addString(int field, int attributes, String value) {
			values(field).addElement(value);
		}

		public void setString(int field, int index, int attributes, String value) {
			values(field).setElementAt(value, index);
		}

		public void commit() throws PIMException {
			list.commit(this);
		}
	}
}
