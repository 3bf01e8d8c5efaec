package unnamed;

/**
 * Six public text fields, all null until assigned.
 */
public final class ProfileInfo {

    public String text1, text2, text3,
            text4, text5, text6;

    public ProfileInfo() {
        text1 = null;
        text2 = null;
        text3 = null;
        text4 = null;
        text5 = null;
        text6 = null;
    }
}
