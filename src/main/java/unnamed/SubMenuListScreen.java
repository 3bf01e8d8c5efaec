package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

/**
 * 显示下级菜单项
 */
public class SubMenuListScreen extends BaseScreen implements Task {
	private PageContext pendingItem; // 当前主页Item

	// 获取当前对应的Screen
	public final Screen getScreen() {
		return null;
	}

	// 显示当前Screen
	public final void showScreen(PageContext item) {
		// Page "100" is handed to MenuListScreen while ItemDispatcher.isSpecialMode is set; that
		// screen is created on first use, and the next line relies on its constructor filling
		// MenuListScreen.instance.
		if (item.name.equals("100")) {
			if (ItemDispatcher.isSpecialMode) {
				if (MenuListScreen.instance == null)
					new MenuListScreen();
				MenuListScreen.instance.showScreen(item);
				return;
			}
		}
		// 保存当前主页Item
		pendingItem = item;
		// execute() sets resultState to -1 after a successful load; the next call only resets it
		// to 0 and returns, so the freshly filled item is not fetched again.
		if (item.resultState < 0) {
			item.resultState = 0;
			return;
		}
		
		// 判断是否已加载
		if (HBMain.instance.menuManager.hasDynamicMenuByParent(pendingItem.name)) {
			return;
		}
		
		pendingItem = item;
		// Empties the item before the fetch; ids and menuIcons keep their old arrays until a
		// successful load replaces them.
		pendingItem.totalCount = 0;
		pendingItem.labels = null;
		pendingItem.actions = null;
		pendingItem.menuActions = null;

		// 检查帐号状态
		if (AccountStatus.checkAccountState() != 0) {
			HBMain.instance.screens.showLogin(this); // 显示Screen
			return;
		}

		HBMain.instance.poller.submit(this);
	}

	// 执行任务
	public final void execute() {
		ServerRequests requests = new ServerRequests();
		PageContext mainPage;
		int cursor;
		String pageId;
		String storedVersion;
		int resultCode;
		StringHolder totalRecords = new StringHolder();
		StringHolder currentPage = new StringHolder();
		StringHolder totalPages = new StringHolder();
		StringHolder itemCount = new StringHolder();
		StringHolder message = new StringHolder();
		Vector profiles = new Vector();
		ContactListData listData = new ContactListData();

		// The stored menu version comes from the main page's selected id: its index in menuStore
		// plus 2 picks the versions entry, e.g. index 4 uses versions[6].
		mainPage = HBMain.instance.menuManager.findMenu("main");
		cursor = PageContext.currentIndex;
		pageId = mainPage.ids[cursor];
		cursor = HBMain.instance.menuStore.indexOf(pageId);
		storedVersion = HBMain.instance.menuStore.versions[cursor + 2];
		// pendingItem.name must be numeric; otherwise parseInt throws NumberFormatException, which
		// this method does not catch.
		resultCode = ServerRequests.fetchCategoryList(
				Integer.parseInt(pendingItem.name), storedVersion, 1, totalRecords, currentPage, totalPages, itemCount, 
				profiles, listData, message);

		// 判断是否加载成功
		if (resultCode == 0) {
			// 根据菜单列表填充各菜单项
			int subItemCnt = profiles.size();
			int startIdx = 0;
			
			// Page "5" reserves index 0 for a fixed entry, so each array is one longer than the
			// profile list and profile i lands at i+1; e.g. 3 profiles give 4 entries.
			if ("5".equals(pendingItem.name)) {
				// 首项为"天气预报"
				pendingItem.totalCount = subItemCnt + 1;
				pendingItem.labels = new String[subItemCnt + 1];
				pendingItem.menuActions = new String[subItemCnt + 1];
				pendingItem.actions = new String[subItemCnt + 1];
				pendingItem.ids = new String[subItemCnt + 1];
				pendingItem.menuIcons = new String[subItemCnt + 1];

				pendingItem.labels[0] = "天气预报";
				pendingItem.ids[0] = "HBWeather";
				pendingItem.menuIcons[0] = "0";
								
				// 菜单项
				for (int itemIdx = 1; itemIdx < subItemCnt + 1; itemIdx++) {
					pendingItem.menuActions[itemIdx] = ((ProfileInfo) profiles.elementAt(itemIdx - 1)).id;
					pendingItem.labels[itemIdx] = ((ProfileInfo) profiles.elementAt(itemIdx - 1)).label;
					pendingItem.ids[itemIdx] = ((ProfileInfo) profiles.elementAt(itemIdx - 1)).id;
					pendingItem.menuIcons[itemIdx] = ((ProfileInfo) profiles.elementAt(itemIdx - 1)).icon;

					String subMenuFlag = ((ProfileInfo) profiles.elementAt(itemIdx - 1)).subMenuFlag;
					String typeAction;
					// A subMenuFlag of "1" marks an entry with a submenu; a null subMenuFlag throws here.
					if(subMenuFlag.equals("1")){
						typeAction = "HBGetSubMenuApp";
					}else{
						typeAction = "HBGetMenuListApp";
					}

					HBMain.instance.menuManager.addDynamicMenu(
							pendingItem.name, pendingItem.ids[itemIdx],
							typeAction);
					
					
				}
			} else {
				// Page "8" also reserves index 0, through startIdx 1, so the loop below reads
				// profile itemIdx-1; e.g. 2 profiles give subItemCnt 3.
				if("8".equals(pendingItem.name)){
					// 首项为"我的书架"
					startIdx = 1;
					subItemCnt += 1;
					
					pendingItem.totalCount = subItemCnt;
					pendingItem.labels = new String[subItemCnt];
					pendingItem.menuActions = new String[subItemCnt];
					pendingItem.actions = new String[subItemCnt];
					pendingItem.ids = new String[subItemCnt];
					pendingItem.menuIcons = new String[subItemCnt];

					// "我的书架"
					pendingItem.menuActions[0] = "100";
					pendingItem.labels[0] = "我的书架";
					pendingItem.ids[0] = "100";
					pendingItem.menuIcons[0] = "0";
					
					HBMain.instance.menuManager.addDynamicMenu(
							pendingItem.name, pendingItem.ids[0],
									"HBGetMenuFlagApp");

										
				}else{
					pendingItem.totalCount = subItemCnt;
					pendingItem.labels = new String[subItemCnt];
					pendingItem.menuActions = new String[subItemCnt];
					pendingItem.actions = new String[subItemCnt];
					pendingItem.ids = new String[subItemCnt];
					pendingItem.menuIcons = new String[subItemCnt];
				}
				
				// 菜单项
				for (int itemIdx = startIdx; itemIdx < subItemCnt; itemIdx++) {
					pendingItem.menuActions[itemIdx] = ((ProfileInfo) profiles.elementAt(itemIdx - startIdx)).id;
					pendingItem.labels[itemIdx] = ((ProfileInfo) profiles.elementAt(itemIdx - startIdx)).label;
					pendingItem.ids[itemIdx] = ((ProfileInfo) profiles.elementAt(itemIdx - startIdx)).id;
					pendingItem.menuIcons[itemIdx] = ((ProfileInfo) profiles.elementAt(itemIdx - startIdx)).icon;

					String subMenuFlag = ((ProfileInfo) profiles.elementAt(itemIdx - startIdx)).subMenuFlag;
					String typeAction;
					if(subMenuFlag.equals("1")){
						typeAction = "HBGetSubMenuApp";
					}else{
						// Outside page "5", special mode switches entries without a submenu to the
						// book list action.
						if(ItemDispatcher.isSpecialMode){
							typeAction = "HBGetBookListApp";
						}else{
							typeAction = "HBGetMenuListApp";
						}
					}

					HBMain.instance.menuManager.addDynamicMenu(
							pendingItem.name, pendingItem.ids[itemIdx],
									typeAction);
				}
			}

			// Marks the item so the next showScreen call skips reloading it.
			pendingItem.resultState = -1;
			// 刷新当前Item
			HBMain.instance.screens.showPage(pendingItem);
		} else {
			// On failure the item stays emptied and refresh is not called.
			ErrorDialogs.showError(resultCode, message.value, this);
			return;
		}

		// 刷新Screen
		HBMain.instance.screens.refresh();
	}
} // end class SubMenuListScreen
