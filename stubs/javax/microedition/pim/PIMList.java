package javax.microedition.pim;

import java.util.Enumeration;

/**
 * Stand-in for the JSR 75 PIM list: the contacts of the phonebook file (see PIM).
 */
public interface PIMList {

	Enumeration items() throws PIMException;

	void close() throws PIMException;
}
