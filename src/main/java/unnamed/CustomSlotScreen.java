/*
 * Resets the menu entry selected on the page that the menu manager finds under the context's
 * title. Positions 0 to 3 also clear their weather slot in the settings store, and every position
 * gets the fixed label and action, with its value, image and menu action set to null. getScreen
 * returns null, so nothing is displayed here.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

public class CustomSlotScreen extends BaseScreen
{

    private PageContext state;

    public final Screen getScreen()
    {
        return null;
    }

    public final void showScreen(PageContext context)
    {
        state = HBMain.instance.menuManager.findMenu(context.title);
        if(state.selectedIndex == 0)
            SettingsStore.setWeatherSlot1("", "");
        if(state.selectedIndex == 1)
            SettingsStore.setWeatherSlot2("", "");
        if(state.selectedIndex == 2)
            SettingsStore.setWeatherSlot3("", "");
        if(state.selectedIndex == 3)
            SettingsStore.setWeatherSlot4("", "");
        state.labels[state.selectedIndex] = "\u672A\u5B9A\u5236";
        state.actions[state.selectedIndex] = "HBComProvApp";
        state.values[state.selectedIndex] = null;
        state.images[state.selectedIndex] = null;
        state.menuActions[state.selectedIndex] = null;
    }
}
