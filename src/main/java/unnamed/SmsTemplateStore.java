package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Seven fixed-size lists of message texts, one per category. Category numbers 0 to 6 in
 * getTemplate and setTemplate follow the field order below, and toBytes and fromBytes use the same
 * order.
 */
public final class SmsTemplateStore {
    public String name;
    /**
     * Length of every list. fromBytes reads exactly this many entries per list, so a buffer must
     * have been written with the same count.
     */
    private int count;
    private String[] classicSms; //经典短信列表
    private String[] loveSms; //爱情短信列表
    private String[] holidaySms; //节日短信列表
    private String[] funnySms; //搞笑短信列表
    private String[] prankSms; //整人短信列表
    private String[] weddingSms; //结婚短信列表
    private String[] blessingSms; //祝福短信列表

    public SmsTemplateStore() {
        this.name = "ColorMsg";
        // With 10 entries in each of seven lists, a serialized store holds 70 strings.
        this.count = 10;
        final String classicPrefix = "\u7ecf\u5178\u77ed\u4fe1";
        final String lovePrefix = "\u7231\u60c5\u77ed\u4fe1";
        final String holidayPrefix = "\u8282\u65e5\u77ed\u4fe1";
        final String funnyPrefix = "\u641e\u7b11\u77ed\u4fe1";
        final String prankPrefix = "\u6574\u4eba\u77ed\u4fe1";
        final String weddingPrefix = "\u7ed3\u5a5a\u77ed\u4fe1";
        final String blessingPrefix = "\u795d\u798f\u77ed\u4fe1";
        this.classicSms = new String[this.count];
        this.loveSms = new String[this.count];
        this.holidaySms = new String[this.count];
        this.funnySms = new String[this.count];
        this.prankSms = new String[this.count];
        this.weddingSms = new String[this.count];
        this.blessingSms = new String[this.count];
        // Each slot gets its category prefix followed by the slot number, so no entry starts out
        // null.
        int index = 0;
        while (true) {
            if (index < this.count) {
                this.classicSms[index] = new StringBuffer(String.valueOf(classicPrefix)).append(index).toString();
                this.loveSms[index] = new StringBuffer(String.valueOf(lovePrefix)).append(index).toString();
                this.holidaySms[index] = new StringBuffer(String.valueOf(holidayPrefix)).append(index).toString();
                this.funnySms[index] = new StringBuffer(String.valueOf(funnyPrefix)).append(index).toString();
                this.prankSms[index] = new StringBuffer(String.valueOf(prankPrefix)).append(index).toString();
                this.weddingSms[index] = new StringBuffer(String.valueOf(weddingPrefix)).append(index).toString();
                this.blessingSms[index] = new StringBuffer(String.valueOf(blessingPrefix)).append(index).toString();
                index++;
                continue;
            }
            return;
        }
    }

    /**
     * Layout is every entry of list 0, then list 1, through list 6, each as a writeUTF record
     * (two-byte length, then modified UTF-8). A default entry is a four-character prefix whose
     * characters take three bytes each, plus one digit: 12 + 1 + 2 = 15 bytes, so the default
     * store is 70 × 15 = 1050 bytes. writeUTF requires every entry to be non-null and to encode to
     * at most 65535 bytes.
     */
    public final byte[] toBytes() {
        byte[] bytes = null;
        try {
            final ByteArrayOutputStream byteStream;
            final DataOutputStream dataStream = new DataOutputStream(byteStream = new ByteArrayOutputStream());
            int i = 0;
            while (i < this.count) {
                dataStream.writeUTF(this.classicSms[i]);
                ++i;
            }
            int j = 0;
            while (true) {
                if (j < this.count) {
                    dataStream.writeUTF(this.loveSms[j]);
                    ++j;
                } else {
                    j = 0;
                    while (j < this.count) {
                        dataStream.writeUTF(this.holidaySms[j]);
                        ++j;
                    }
                    int k = 0;
                    while (true) {
                        if (k < this.count) {
                            dataStream.writeUTF(this.funnySms[k]);
                            ++k;
                        } else {
                            k = 0;
                            while (true) {
                                if (k < this.count) {
                                    dataStream.writeUTF(this.prankSms[k]);
                                    ++k;
                                } else {
                                    k = 0;
                                    while (true) {
                                        if (k < this.count) {
                                            dataStream.writeUTF(this.weddingSms[k]);
                                            ++k;
                                        } else {
                                            k = 0;
                                            while (true) {
                                                if (k < this.count) {
                                                    dataStream.writeUTF(this.blessingSms[k]);
                                                    ++k;
                                                } else {
                                                    // The array is taken before the streams are closed
                                                    // and is returned only after all 70 writes succeed.
                                                    bytes = byteStream.toByteArray();
                                                    dataStream.close();
                                                    byteStream.close();
                                                    return bytes;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
            // Still null here, because the array is only assigned after the last write.
            return bytes;
        }
    }

    /**
     * Replaces the lists in place, in the order toBytes writes them. A buffer that runs out early
     * raises EOFException, which is caught and printed. Lists read before that point keep their
     * new values, and the rest keep their old ones.
     */
    public final void fromBytes(final byte[] data) {
        try {
            final ByteArrayInputStream byteStream;
            final DataInputStream dataStream = new DataInputStream(byteStream = new ByteArrayInputStream(data));
            int i = 0;
            while (true) {
                if (i < this.count) {
                    this.classicSms[i] = dataStream.readUTF();
                    ++i;
                } else {
                    i = 0;
                    while (i < this.count) {
                        this.loveSms[i] = dataStream.readUTF();
                        ++i;
                    }
                    int j = 0;
                    while (true) {
                        if (j < this.count) {
                            this.holidaySms[j] = dataStream.readUTF();
                            ++j;
                        } else {
                            j = 0;
                            while (true) {
                                if (j < this.count) {
                                    this.funnySms[j] = dataStream.readUTF();
                                    ++j;
                                } else {
                                    j = 0;
                                    while (true) {
                                        if (j < this.count) {
                                            this.prankSms[j] = dataStream.readUTF();
                                            ++j;
                                        } else {
                                            j = 0;
                                            while (true) {
                                                if (j < this.count) {
                                                    this.weddingSms[j] = dataStream.readUTF();
                                                    ++j;
                                                } else {
                                                    j = 0;
                                                    while (j < this.count) {
                                                        this.blessingSms[j] = dataStream.readUTF();
                                                        ++j;
                                                    }
                                                    dataStream.close();
                                                    byteStream.close();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the index is outside 0 to count-1 or the category is not 0 to 6.
     */
    public final String getTemplate(final int category, final int index) {
        String template = null;
        if (index >= 0 && index < this.count) {
            switch (category) {
                case 0: {
                    template = this.classicSms[index];
                    break;
                }
                case 1: {
                    template = this.loveSms[index];
                    break;
                }
                case 2: {
                    template = this.holidaySms[index];
                    break;
                }
                case 3: {
                    template = this.funnySms[index];
                    break;
                }
                case 4: {
                    template = this.prankSms[index];
                    break;
                }
                case 5: {
                    template = this.weddingSms[index];
                    break;
                }
                case 6: {
                    template = this.blessingSms[index];
                    break;
                }
            }
        }
        return template;
    }

    /**
     * An out-of-range index or category is ignored without any signal. The text is stored as
     * given, including null.
     */
    public final void setTemplate(final int category, final int index, final String text) {
        if (index >= 0 && index < this.count) {
            switch (category) {
                case 0: {
                    this.classicSms[index] = text;
                    break;
                }
                case 1: {
                    this.loveSms[index] = text;
                    break;
                }
                case 2: {
                    this.holidaySms[index] = text;
                    break;
                }
                case 3: {
                    this.funnySms[index] = text;
                    break;
                }
                case 4: {
                    this.prankSms[index] = text;
                    break;
                }
                case 5: {
                    this.weddingSms[index] = text;
                    break;
                }
                case 6: {
                    this.blessingSms[index] = text;
                    break;
                }
            }
        }
    }
}
