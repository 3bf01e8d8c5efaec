package javax.microedition.pim;

/**
 * Stand-in for the JSR 75 contact list: the phonebook file (see PIM). A created contact is added
 * to the file when it is committed.
 */
public interface ContactList extends PIMList {

	Contact createContact();
}
