package unnamed;

/**
 * Six public text fields, all null until assigned.
 */
public final class ProfileInfo {

    public String text1, id, label,
            text4, subMenuFlag, icon;

    public ProfileInfo() {
        text1 = null;
        id = null;
        label = null;
        text4 = null;
        subMenuFlag = null;
        icon = null;
    }
}
