/*
 * Keeps a log of records in the one string read by SettingsStore.getOutbox and written by
 * SettingsStore.setOutbox, each record being four fields (key, timestamp, value, tag) with every
 * field joined by SEPARATOR. appendEntry and removeEntry reread and split that string, build a new
 * field array and pass it to saveEntries, which rewrites the whole string. loadEntries only reads
 * the string into caller vectors, and appendEntry caps the log at five records.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

public final class DelimitedStore {
    /**
     * Sits between every pair of fields, not only between records, so the next record starts after
     * every fourth separator.
     */
    private static String SEPARATOR = "~^~^";

    public DelimitedStore() {
    }

    /**
     * Fills the four vectors in parallel, so index n of each belongs to one record; returns 0 on
     * success and -1, adding nothing, when the store is empty, splitting gives null or the field
     * count is not a multiple of four.
     */
    public final int loadEntries(Vector keys, Vector times, Vector values, Vector tags) {
        if (!"".equals(SettingsStore.getOutbox())) {
            String stored = SettingsStore.getOutbox();
            if (ScrollBar.split(stored, SEPARATOR) != null) {
                String[] parts;
                int count;
                if ((count = (parts = ScrollBar.split(stored, SEPARATOR)).length) % 4 == 0) {
                    int recordCount = count / 4;

                    for (int i = 0; i < recordCount; ++i) {
                        // Field n of record i sits at i*4+n; record 1 of 8 fields reads indices 4
                        // to 7.
                        keys.addElement(parts[i << 2]);
                        times.addElement(parts[(i << 2) + 1]);
                        values.addElement(parts[(i << 2) + 2]);
                        tags.addElement(parts[(i << 2) + 3]);
                    }

                    return 0;
                }
            }
        }

        return -1;
    }

    public final void appendEntry(String key, String value, String tag) {
        // A null argument or an empty key or tag leaves the store unchanged; an empty value is
        // accepted.
        if (key == null || value == null || tag == null || "".equals(key) || "".equals(tag)) {
            return;
        }

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Calendar months start at 0, hence the +1; month and day stay unpadded while the time
        // below is padded, so 9:05:03 is written 09:05:03 after two spaces.
        String date = (new StringBuffer(String.valueOf(calendar.get(Calendar.YEAR)))).append("-").append(calendar.get(Calendar.MONTH) + 1)
                .append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String hourText = String.valueOf(hour);
        String minuteText = String.valueOf(minute);
        String secondText = String.valueOf(second);
        if (hourText.length() < 2) {
            hourText = (new StringBuffer(String.valueOf('0'))).append(hourText).toString();
        }
        if (minuteText.length() < 2) {
            minuteText = (new StringBuffer(String.valueOf('0'))).append(minuteText).toString();
        }
        if (secondText.length() < 2) {
            secondText = (new StringBuffer(String.valueOf('0'))).append(secondText).toString();
        }

        String timestamp = (new StringBuffer(String.valueOf(date))).append("  ").append(hourText).append(':').append(minuteText).append(':').append(secondText).toString();
        String stored;
        String[] parts;
        int count;
        // Any store that is empty or not a whole number of four-field records is overwritten by
        // the new record alone.
        if (!"".equals(SettingsStore.getOutbox()) && splitEntries(stored = SettingsStore.getOutbox()) != null && (count = (parts = splitEntries(stored)).length) % 4 == 0) {
            Vector entries = new Vector();
            int recordCount = count / 4;
            // Once five records are stored, the oldest one is dropped
            int start = 0;
            if (recordCount >= 5) {
                start = 1;
            }

            // Starting at 1 with five records keeps records 1 to 4, so five remain once the new
            // one is added last.
            for (int i = start; i < recordCount; ++i) {
                entries.addElement(parts[i << 2]);
                entries.addElement(parts[(i << 2) + 1]);
                entries.addElement(parts[(i << 2) + 2]);
                entries.addElement(parts[(i << 2) + 3]);
            }

            entries.addElement(key);
            entries.addElement(timestamp);
            entries.addElement(value);
            entries.addElement(tag);
            int size;
            String[] merged = new String[size = entries.size()];

            for (int i = 0; i < size; ++i) {
                merged[i] = (String) entries.elementAt(i);
            }

            this.saveEntries(merged);
        } else {
            SettingsStore.setOutbox(new StringBuffer(String.valueOf(key)).append(SEPARATOR)
                    .append(timestamp).append(SEPARATOR).append(value).append(SEPARATOR).append(tag)
                    .toString());
        }
    }

    /**
     * Only the first record matching both key and tag is removed; with no match the store is not
     * rewritten.
     */
    public final void removeEntry(String key, String tag) {
        if (!"".equals(SettingsStore.getOutbox())) {
            String stored = SettingsStore.getOutbox();
            if (ScrollBar.split(stored, SEPARATOR) != null) {
                String[] parts = ScrollBar.split(stored, SEPARATOR);
                int matchOffset = -1;
                if (parts != null) {
                    // Integer division ignores trailing fields that do not make a whole record, so
                    // they are also dropped on rewrite.
                    int recordCount = parts.length / 4;

                    for (int i = 0; i < recordCount; ++i) {
                        if (key.equals(parts[i << 2]) && tag.equals(parts[(i << 2) + 3])) {
                            matchOffset = i << 2;
                            break;
                        }
                    }
                }

                if (matchOffset != -1) {
                    Vector remaining = new Vector();
                    int recordCount = parts.length / 4;

                    for (int i = 0; i < recordCount; ++i) {
                        if ((i << 2) != matchOffset) {
                            remaining.addElement(parts[i << 2]);
                            remaining.addElement(parts[(i << 2) + 1]);
                            remaining.addElement(parts[(i << 2) + 2]);
                            remaining.addElement(parts[(i << 2) + 3]);
                        }
                    }

                    int size;
                    String[] kept = new String[size = remaining.size()];

                    for (int i = 0; i < size; ++i) {
                        kept[i] = (String) remaining.elementAt(i);
                    }

                    this.saveEntries(kept);
                }
            }
        }

    }

    private static String[] splitEntries(String stored) {
        return ScrollBar.split(stored, SEPARATOR);
    }

    /**
     * An empty array writes an empty string, as after removing the last record; a length not
     * divisible by four writes nothing and keeps the old string.
     */
    private void saveEntries(String[] parts) {
        int length;
        if ((length = parts.length) == 0) {
            SettingsStore.setOutbox("");
        } else if (length % 4 == 0) {
            StringBuffer buffer = new StringBuffer();

            // A separator follows every field but the last, the layout the split in loadEntries
            // expects.
            for (int i = 0; i < length - 1; ++i) {
                buffer.append(parts[i]).append(SEPARATOR);
            }

            buffer.append(parts[length - 1]);
            SettingsStore.setOutbox(buffer.toString());
        }
    }
}
