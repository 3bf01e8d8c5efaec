package unnamed;

/**
 * Plain value holder; sendFormBasic fills it and the account screen reads its three int fields.
 */
public final class ItemRecord extends BaseData {
    private String label;
    private String text;
    private String code;
    private String detail;
    private String extra;
    private String summary;

    private String status;
    private int number;
    private int count;
    private int position;

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final int getNumber() {
        return this.number;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * Joins label, code, detail, status, extra and summary with commas; text, number, count and
     * position are left out. A null field appears as "null". No escaping is applied, so a comma
     * inside a field looks the same as a separator.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        String separator = ",";
        buffer.append(this.label).append(separator).append(this.code).
                append(separator).append(this.detail).append(separator).append(this.status).
                append(separator).append(this.extra).append(separator).append(this.summary);
        return buffer.toString();
    }
}
