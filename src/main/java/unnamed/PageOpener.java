package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

public class PageOpener extends BaseScreen {
    private PageContext context;

    @Override
    public final Screen getScreen() {
        return null;
    }

    @Override
    public final void showScreen(PageContext state) {
        context = state;
        String selectedItem = context.menuActions[context.selectedIndex];
        PageContext destinationPage = HBMain.instance.menuManager.findMenu("main");
        // The selected action must parse as an integer.
        int index = Integer.parseInt(selectedItem);
        // Values up to 6 are used directly as positions. Larger ones map to an id: 7–9 to 1–3,
        // 10–11 to 7–8, 12–13 to 4–5, else 9. That id is then looked up in the main page's ids.
        if (index > 6) {
            if (index > 6 && index < 10) {
                index -= 6;
            } else if (index > 9 && index < 12) {
                index -= 3;
            } else if (index > 11 && index < 14) {
                index -= 8;
            } else {
                index = 9;
            }
            String key = String.valueOf(index);
            int length = destinationPage.ids.length;
            for (int i = 0; i < length; i++) {
                if (destinationPage.ids[i].equals(key)) {
                    index = i;
                }
            }
        }
        PageContext pageState = HBMain.instance.menuManager.findMenu(destinationPage.ids[index]);
        // Stored statically so SlideAnimator opens pages relative to this slot.
        PageContext.currentIndex = index;
        pageState.selectedIndex = 0;
        pageState.pageNo = 0;
        pageState.scrollPos = 0;
        HBMain.instance.screens.switchPage(pageState);
    }
}
