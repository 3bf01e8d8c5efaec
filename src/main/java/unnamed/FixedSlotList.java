package unnamed;

import java.util.Vector;

/**
 * Keeps ten stored string values, newest first, with no duplicates, and writes them back through
 * SettingsStore as one set of ten.
 */
public class FixedSlotList {

	// Storage slots (0-9)
	private String[] slots = new String[10];

	/**
	 * New values from the vector go first, then stored values not already among them, and only the
	 * first ten are kept. Example: vector [a, b] with stored [b, c, ...] gives a, b, c, ...
	 */
	final void refreshSlots(Vector vector) {
		Vector merged = new Vector();
		int size = vector.size();
		for (int i = 0; i < size; i++) {
			merged.addElement(vector.elementAt(i));
		}
		// filterSlots empties and refills the vector, which is why it was copied first. It returns
		// this.slots padded with "" to ten, so merged always holds at least ten entries.
		String[] filtered = filterSlots(vector);
		int length = filtered.length;
		for (int i = 0; i < length; i++) {
			merged.addElement(filtered[i]);
		}
		int slotCount = slots.length;
		for (int i = 0; i < slotCount; i++) {
			slots[i] = (String) merged.elementAt(i);
		}
		commitSlots(this.slots);
	}

	/**
	 * Commits only the stored values not found in the vector, moved to the front. On return the
	 * vector holds those same survivors.
	 */
	final void applyFiltered(Vector vector) {
		commitSlots(filterSlots(vector));
	}

	/**
	 * Reloads all ten slots from SettingsStore, discarding whatever the array held before. Stored
	 * values must be non-null for the equals check below.
	 */
	private String[] filterSlots(Vector vector) {
		slots[0] = SettingsStore.getCallRecord1();
		slots[1] = SettingsStore.getCallRecord2();
		slots[2] = SettingsStore.getCallRecord3();
		slots[3] = SettingsStore.getCallRecord4();
		slots[4] = SettingsStore.getCallRecord5();
		slots[5] = SettingsStore.getCallRecord6();
		slots[6] = SettingsStore.getCallRecord7();
		slots[7] = SettingsStore.getCallRecord8();
		slots[8] = SettingsStore.getCallRecord9();
		slots[9] = SettingsStore.getCallRecord10();

		// Blank out the slots whose value is already in the vector
		int length = slots.length;
		int size = vector.size();
		for (int i = 0; i < length; i++) {
			for (int j = 0; j < size; j++) {
				if (slots[i].equals(vector.elementAt(j))) {
					slots[i] = "";
				}
			}
		}

		// Refill the vector with the remaining non-empty slots
		vector.removeAllElements();
		int slotCount = slots.length;
		for (int i = 0; i < slotCount; i++) {
			if (!"".equals(slots[i])) {
				vector.addElement(slots[i]);
			}
			// Every slot is blanked before the survivors are written back to the front, so the
			// unused tail stays "".
			slots[i] = "";
		}
		int remaining = vector.size();
		for (int i = 0; i < remaining; i++) {
			slots[i] = (String) vector.elementAt(i);
		}

		return this.slots;
	}

	private static void commitSlots(String[] slots) {
		SettingsStore.setCallRecords(slots[0], slots[1], slots[2], slots[3],
				slots[4], slots[5], slots[6], slots[7], slots[8], slots[9]);
	}
}
