package javax.microedition.pim;

/**
 * Stand-in for the JSR 75 contact: the field ids the client reads and writes (JSR 75 values).
 * NAME is a string array field (index 0 family name, 1 given name).
 */
public interface Contact extends PIMItem {

	int FORMATTED_NAME = 105;

	int NAME = 106;

	int TEL = 115;
}
