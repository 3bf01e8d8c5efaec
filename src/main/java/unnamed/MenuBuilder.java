package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

public final class MenuBuilder {
    private PageContext owner;

    private String[] labels;
    private String[] codes;

    public MenuBuilder() {
    }

    /**
     * Builds parallel labels/codes arrays for the soft menu. With totalCount == 2, or a category
     * other than "1" or "2", both arrays stay null.
     */
    public MenuBuilder(String category, int currentPage, int maxPages, PageContext owner, Vector menuItems) {
        if (owner.totalCount == 2) {
            return;
        }

        boolean hasNext = false;

        if (category.equals("1")) {
            int menuSize = menuItems.size();
            Vector categoryLabels = new Vector();
            Vector categoryCodes = new Vector();

            // Previous/next-item entries depend on selectedIndex. At 0 only next is added; at
            // totalCount - 2 only previous; above that, neither.
            if (owner.selectedIndex <= owner.totalCount - 2) {
                if (owner.selectedIndex > 0 && owner.selectedIndex < owner.totalCount - 2) {
                    categoryLabels.addElement("上一条");
                    categoryCodes.addElement("62");
                    categoryLabels.addElement("下一条");
                    categoryCodes.addElement("61");
                } else if (owner.selectedIndex == 0) {
                    categoryLabels.addElement("下一条");
                    categoryCodes.addElement("61");
                } else {
                    categoryLabels.addElement("上一条");
                    categoryCodes.addElement("62");
                }
            }

            int navigationLength = categoryLabels.size();
            int totalLength;

            // hasNext is true exactly when more pages follow. In that case the back entry goes
            // in the last slot; otherwise it takes slot 0.
            if (currentPage < maxPages) {
                hasNext = true;

                if (currentPage > 1) {
                    // 5 reserves four fixed page entries plus back; the +3 branches reserve two
                    // page entries plus back, and +1 reserves back alone.
                    totalLength = navigationLength + 5;
                    this.labels = new String[totalLength + menuSize];
                    this.codes = new String[totalLength + menuSize];
                    this.labels[0] = "下一页";
                    this.labels[1] = "上一页";
                    this.labels[2] = "返回首页";
                    this.labels[3] = "最后一页";
                    this.codes[0] = "21";
                    this.codes[1] = "22";
                    this.codes[2] = "20";
                    this.codes[3] = "23";
                    this.labels[totalLength + menuSize - 1] = "返回";
                    this.codes[totalLength + menuSize - 1] = "00";
                } else {
                    totalLength = navigationLength + 3;
                    this.labels = new String[totalLength + menuSize];
                    this.codes = new String[totalLength + menuSize];
                    this.labels[0] = "下一页";
                    this.labels[1] = "最后一页";
                    this.codes[0] = "21";
                    this.codes[1] = "23";
                    this.labels[totalLength + menuSize - 1] = "返回";
                    this.codes[totalLength + menuSize - 1] = "00";
                }
            } else {
                if (currentPage > 1) {
                    totalLength = navigationLength + 3;
                    this.labels = new String[totalLength + menuSize];
                    this.codes = new String[totalLength + menuSize];
                    this.labels[0] = "返回";
                    this.labels[1] = "上一页";
                    this.labels[2] = "返回首页";
                    this.codes[0] = "00";
                    this.codes[1] = "22";
                    this.codes[2] = "20";
                } else {
                    totalLength = navigationLength + 1;
                    this.labels = new String[totalLength + menuSize];
                    this.codes = new String[totalLength + menuSize];
                    this.labels[0] = "返回";
                    this.codes[0] = "00";
                }
            }

            // Example with more pages, currentPage 2, 2 navigation entries and 3 menu items:
            // totalLength 7 and an array of 10. Slots 0-3 are fixed, navigation goes in 4-5, items
            // in 6-8 and back in 9. The decrement makes up for back sitting at the end instead of
            // at the front.
            int startIndex = totalLength;
            int navigationIndex = totalLength - navigationLength;

            if (hasNext) {
                startIndex--;
                navigationIndex--;
            }

            for (int index = navigationIndex; index < navigationLength + navigationIndex; ++index) {
                this.labels[index] = categoryLabels.elementAt(index - navigationIndex).toString();
                this.codes[index] = categoryCodes.elementAt(index - navigationIndex).toString();
            }
            for (int index = 0; index < menuSize; ++index) {
                this.labels[index + startIndex] = ((EntryData) menuItems.elementAt(index)).label;
                int code = ((EntryData) menuItems.elementAt(index)).code;
                // Item codes other than 1, 2, 3, 5, 8 and 9 leave that code slot null while the
                // label is still set.
                if (code == 1) {
                    this.codes[index + startIndex] = "11";
                } else if (code == 2) {
                    this.codes[index + startIndex] = "31";
                } else if (code == 3) {
                    this.codes[index + startIndex] = "32";
                } else if (code == 5) {
                    this.codes[index + startIndex] = "52";
                } else if (code == 8) {
                    this.codes[index + startIndex] = "51";
                } else if (code == 9) {
                    this.codes[index + startIndex] = "42";
                }
            }
        } else if (category.equals("2")) {
            int menuSize = menuItems.size();
            int beginIndex;

            // Same layout rule for category "2". Back goes last only when selectedIndex <
            // totalCount - 2; beginIndex counts the fixed entries including back.
            if (owner.totalCount - 2 > owner.selectedIndex) {
                hasNext = true;

                if (owner.selectedIndex > 0) {
                    beginIndex = 3;
                    this.labels = new String[3 + menuSize];
                    this.codes = new String[3 + menuSize];
                    this.labels[3 + menuSize - 1] = "返回";
                    this.codes[3 + menuSize - 1] = "00";
                    this.labels[0] = "下一张";
                    this.codes[0] = "61";
                    this.labels[1] = "上一张";
                    this.codes[1] = "62";
                } else {
                    beginIndex = 2;
                    this.labels = new String[2 + menuSize];
                    this.codes = new String[2 + menuSize];
                    this.labels[2 + menuSize - 1] = "返回";
                    this.codes[2 + menuSize - 1] = "00";
                    this.labels[0] = "下一张";
                    this.codes[0] = "61";
                }
            } else {
                if (owner.selectedIndex > 0) {
                    beginIndex = 2;
                    this.labels = new String[2 + menuSize];
                    this.codes = new String[2 + menuSize];
                    this.labels[0] = "返回";
                    this.codes[0] = "00";
                    this.labels[1] = "上一张";
                    this.codes[1] = "62";
                } else {
                    beginIndex = 1;
                    this.labels = new String[1 + menuSize];
                    this.codes = new String[1 + menuSize];
                    this.labels[0] = "返回";
                    this.codes[0] = "00";
                }
            }

            int startIndex = beginIndex;

            if (hasNext) {
                startIndex--;
            }

            for (int i = 0; i < menuSize; ++i) {
                this.labels[i + startIndex] = ((EntryData) menuItems.elementAt(i)).label;
                int code = ((EntryData) menuItems.elementAt(i)).code;
                // Only item codes 2 and 3 get a code here; any other code leaves the slot null.
                if (code == 2) {
                    this.codes[i + startIndex] = "31";
                } else if (code == 3) {
                    this.codes[i + startIndex] = "32";
                }
            }
        }
    }

    public final String[] getLabels() {
        return this.labels;
    }

    public final String[] getCodes() {
        return this.codes;
    }

    /**
     * Fills the owner's menu arrays from getMenu(owner.name). Row 0 supplies ids and menuActions,
     * row 2 labels and row 4 menuIcons. It returns false on a null menu, an empty row 0 or any
     * exception.
     */
    public final boolean loadMenu(PageContext pageContext) {
        this.owner = pageContext;
        boolean result = true;

        String[][] serverMenu = HBMain.instance.menuStore.getMenu(this.owner.name);
        if (serverMenu != null) {
            try {
                if (serverMenu[0].length > 0) {
                    int fixedCount = 0;
                    // For "5" one fixed entry is put at index 0 and the server entries are shifted
                    // up by one. This branch returns early, so row 4 is not read and menuIcons
                    // stays null from index 1. No menu flag is set for entry 0.
                    if ("5".equals(this.owner.name)) {
                        fixedCount += 1;
                        this.owner.totalCount = serverMenu[0].length + fixedCount;
                        this.owner.labels = new String[serverMenu[0].length + fixedCount];
                        this.owner.menuActions = new String[serverMenu[0].length + fixedCount];
                        this.owner.actions = new String[serverMenu[0].length + fixedCount];
                        this.owner.ids = new String[serverMenu[0].length + fixedCount];
                        this.owner.menuIcons = new String[serverMenu[0].length + fixedCount];

                        this.owner.labels[0] = "天气预报";
                        this.owner.ids[0] = "HBWeather";

                        this.owner.menuIcons[0] = "0";
                        int listLength = serverMenu[0].length;
                        for (int listIndex = 0; listIndex < listLength; ++listIndex) {
                            this.owner.menuActions[listIndex + 1] = serverMenu[0][listIndex];
                            this.owner.labels[listIndex + 1] = serverMenu[2][listIndex];
                            this.owner.ids[listIndex + 1] = serverMenu[0][listIndex];
                            HBMain.instance.menuManager.addDynamicMenu(pageContext.name, this.owner.ids[listIndex + 1], "HBGetMenuFlagApp");
                        }

                        return result;
                    } else if ("8".equals(this.owner.name)) {

                        // For "8" a fixed entry with id "100" occupies index 0, and the shared
                        // loop below starts at index 1.
                        fixedCount += 1;
                        this.owner.totalCount = serverMenu[0].length + fixedCount;
                        this.owner.labels = new String[serverMenu[0].length + fixedCount];
                        this.owner.menuActions = new String[serverMenu[0].length + fixedCount];
                        // The owner's arrays are replaced before any server row is read, so a
                        // failure part-way still leaves the owner changed and partly filled while
                        // false is returned. actions is sized here but never filled.
                        this.owner.actions = new String[serverMenu[0].length + fixedCount];
                        this.owner.ids = new String[serverMenu[0].length + fixedCount];
                        this.owner.menuIcons = new String[serverMenu[0].length + fixedCount];

                        int firstIndex = 0;
                        this.owner.menuActions[firstIndex] = "100";
                        this.owner.labels[firstIndex] = "我的书架";
                        this.owner.ids[firstIndex] = "100";
                        this.owner.menuIcons[firstIndex] = "0";
                        HBMain.instance.menuManager.addDynamicMenu(pageContext.name, this.owner.ids[firstIndex], "HBGetMenuFlagApp");
                    } else {
                        this.owner.totalCount = serverMenu[0].length;
                        this.owner.labels = new String[serverMenu[0].length];
                        this.owner.menuActions = new String[serverMenu[0].length];
                        this.owner.actions = new String[serverMenu[0].length];
                        this.owner.ids = new String[serverMenu[0].length];
                        this.owner.menuIcons = new String[serverMenu[0].length];
                    }

                    int entryCount = serverMenu[0].length + fixedCount;
                    for (int index = fixedCount; index < entryCount; ++index) {

                        this.owner.menuActions[index] = serverMenu[0][index - fixedCount];
                        this.owner.labels[index] = serverMenu[2][index - fixedCount];
                        this.owner.ids[index] = serverMenu[0][index - fixedCount];
                        this.owner.menuIcons[index] = serverMenu[4][index - fixedCount];

                        HBMain.instance.menuManager.addDynamicMenu(pageContext.name, this.owner.ids[index], "HBGetMenuFlagApp");
                    }

                    return result;
                } else {
                    return false;
                }
            } catch (NullPointerException e) {
                return false;
            } catch (ArrayIndexOutOfBoundsException e) {
                return false;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
