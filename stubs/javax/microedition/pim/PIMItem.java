package javax.microedition.pim;

/**
 * Stand-in for the JSR 75 PIM item: the field accessors the client uses. Values are kept per
 * field in the order added; commit writes the whole phonebook file (see PIM).
 */
public interface PIMItem {

	int countValues(int field);

	String getString(int field, int index);

	String[] getStringArray(int field, int index);

	void addString(int field, int attributes, String value);

	void setString(int field, int index, int attributes, String value);

	void commit() throws PIMException;
}
