/*
 * Plain holder that pairs a text label with an integer code and has no behaviour.
 */
package unnamed;

/**
 * 数据项：一个代码与一个文本。
 **/
public final class EntryData {
    public String label;

    public int code;
}
