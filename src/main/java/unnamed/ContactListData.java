package unnamed;

import java.util.Vector;

/**
 * Public fields with no initialisers; all stay null until assigned.
 */
public final class ContactListData extends BaseData {
	public int[] offsets;
	public int[] ids;
	public Vector[] rows;
}
