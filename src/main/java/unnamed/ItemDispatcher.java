package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

/**
 * Chooses which screen opens for a menu item. As a Task, execute fetches the item ids and versions
 * and marks entries that the server has updated.
 */
public class ItemDispatcher extends BaseScreen implements Task {
	
	private PageContext currentItem;
	/**
	 * Stays -1 until execute succeeds, then 0 for every instance, because the field is static.
	 */
	private static int loadState = -1;
	/**
	 * True while the main page's current id is "8". In that mode, setEnabled, showNextPage and
	 * showPreviousPage go to BookPage.
	 */
	public static boolean isSpecialMode = false;

	private MenuBuilder menuBuilder = new MenuBuilder();

	public final void showScreen(PageContext screenItem) {
		try {
			this.currentItem = screenItem;
			PageContext mainPage = HBMain.instance.menuManager.findMenu("main");
			int currentIndex = PageContext.currentIndex;
			String id = mainPage.ids[currentIndex];
			// Set before the null check, so the mode follows the main page even when no item is
			// passed.
			if (id.equals("8")) {
				isSpecialMode = true;
			} else {
				isSpecialMode = false;
			}
			if (this.currentItem == null) {
				return;
			}
			// Pages opened below are marked -1 first. The next call for such a page only resets
			// the mark to 0 and shows nothing.
			if (this.currentItem.resultState < 0) {
				this.currentItem.resultState = 0;
				return;
			}
			if (!HBMain.instance.menuManager.hasDynamicMenuByParent(screenItem.name)) {
				// A non-numeric name throws NumberFormatException, which the last catch turns into
				// the network error dialog.
				if (Integer.parseInt(this.currentItem.name) < 100) {
					if (HBMain.instance.started) {
						HBMain.instance.screens.setVisible(false);
						HBMain.instance.screens.showMessage("正在加载菜单，请稍等...");
						HBMain.instance.screens.marquee.stopScrolling();
						HBMain.instance.menuStore.refresh();
						HBMain.instance.screens.setVisible(true);
						HBMain.instance.screens.marquee.startScrolling(2);
					}

					if ((HBMain.instance.menuStore.ready)
							|| (HBMain.instance.started)) {
						// Cleared here, so the startup refresh above runs only once.
						HBMain.instance.started = false;
						// 0 means execute has already fetched the versions. Otherwise the fetch
						// runs through the poller, or this screen is shown when the account check
						// fails.
						if (ItemDispatcher.loadState == 0) {
							boolean doRefresh = false;
							int index = HBMain.instance.menuStore
									.indexOf(this.currentItem.name);
							// Each menuStore.states entry is "name,flag". Flag "1" is written by
							// execute when the server holds a newer version, and it routes to
							// MenuRefresher.
							String[] item = ScrollBar.split(
									HBMain.instance.menuStore.states
											.elementAt(index).toString(), ",");
							if ((this.currentItem.name.equals(item[0]))
									&& ("1".equals(item[1]))) {
								doRefresh = true;
							}

							if (doRefresh) {
								MenuRefresher refresher = new MenuRefresher();
								refresher.showScreen(this.currentItem);
							} else {
								boolean loaded = this.menuBuilder
										.loadMenu(this.currentItem);
								if (loaded) {
									this.currentItem.resultState = -1;
									HBMain.instance.screens
											.openPage(this.currentItem);
									HBMain.instance.screens.refresh();
								} else {
									HBMain.instance.menuStore.ready = false;
									ErrorDialogs.showError(
											-1,
											"因网络原因获取数据不成功，请稍候再试！",
											this);
								}
							}
						} else {
							if (AccountStatus.checkAccountState() != 0) {
								HBMain.instance.screens.showLogin(this);
							} else {
								HBMain.instance.poller.submit(this);
							}
						}
					} else {
						SubMenuListScreen listScreen = new SubMenuListScreen();
						listScreen.showScreen(this.currentItem);
					}
				} else if (HBMain.instance.menuStore.ready) {
					boolean loaded = this.menuBuilder.loadMenu(this.currentItem);
					if (loaded) {
						this.currentItem.resultState = -1;
						HBMain.instance.screens.openPage(this.currentItem);
						HBMain.instance.screens.refresh();
					} else if (ItemDispatcher.isSpecialMode) {
						if (BookPage.instance == null) {
							new BookPage();
						}
						BookPage.instance.showScreen(screenItem);
					} else {
						if (MenuListScreen.instance == null) {
							new MenuListScreen();
						}

						MenuListScreen.instance.showScreen(screenItem);
					}
				} else if (this.currentItem.extra == 0) {
					SubMenuListScreen listScreen = new SubMenuListScreen();
					listScreen.showScreen(this.currentItem);
				} else if (ItemDispatcher.isSpecialMode) {
					if (MenuListScreen.instance == null) {
						new MenuListScreen();
					}

					MenuListScreen.instance.showScreen(screenItem);
				} else {
					if (MenuListScreen.instance == null) {
						new MenuListScreen();
					}
					MenuListScreen.instance.showScreen(screenItem);
				}
			}
		} catch (NullPointerException e) {
			if (HBMain.instance.started) {
				HBMain.instance.started = false;
				HBMain.instance.menuStore.ready = false;
			}
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		} catch (ArrayIndexOutOfBoundsException e) {
			if (HBMain.instance.started) {
				HBMain.instance.started = false;
				HBMain.instance.menuStore.ready = false;
			}
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		} catch (Exception e) {
			if (HBMain.instance.started) {
				HBMain.instance.started = false;
				HBMain.instance.menuStore.ready = false;
			}
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		}
	}

	public final Screen getScreen() {
		return null;
	}

	public final void setEnabled(boolean enabled) {
		if (isSpecialMode) {
			if (BookPage.instance == null) {
				new BookPage();
			}
			BookPage.instance.setEnabled(enabled);
		} else if (MenuListScreen.instance != null) {
			MenuListScreen.instance.setEnabled(false);
		}
	}

	public final void showNextPage(PageContext page) {
		if (isSpecialMode) {
			if (BookPage.instance == null) {
				new BookPage();
			}
			BookPage.instance.showNextPage(page);
		} else if (MenuListScreen.instance != null) {
			MenuListScreen.instance.showNextPage(page);
		}
	}

	public final void showPreviousPage(PageContext page) {
		if (isSpecialMode) {
			if (BookPage.instance == null) {
				new BookPage();
			}
			BookPage.instance.showPreviousPage(page);
		} else if (MenuListScreen.instance != null) {
			MenuListScreen.instance.showPreviousPage(page);
		}
	}

	/**
	 * Runs on the poller. ids and versions carry seven leading entries ahead of those that map to
	 * menuStore.states.
	 */
	public final void execute() {
		StringHolder totalPages = new StringHolder();
		StringHolder totalRecords = new StringHolder();
		StringHolder currentPage = new StringHolder();
		StringHolder itemCount = new StringHolder();
		Vector ids = new Vector();
		Vector versions = new Vector();
		Vector labels = new Vector();
		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();
		int index = HBMain.instance.menuStore.indexOf(currentItem.name);
		int status = ServerRequests.fetchItemIds(1, totalRecords, currentPage, totalPages, itemCount,
				ids, versions, labels, listData, message);
		try {
			if (status == 0) {
				int labelCount = labels.size();
				HBMain.instance.screens.marquee.clearMessages();
				int i = 0;
				while (i < labelCount) {
					HBMain.instance.screens.marquee.addMessage(labels.elementAt(i).toString());
					++i;
				}

				boolean memberChanged = false;
				int idCount = ids.size();
				// Entry i maps to states[i-7] and versions[i-5]. For example, i=7 uses states[0]
				// and versions[2].
				i = 7;
				// mark entries whose version on the server is newer than the stored one
				while (i < idCount) {
					String oldValue = HBMain.instance.menuStore.versions[i + 2
							- 7];
					String newValue = versions.elementAt(i).toString();
					// Only a larger numeric version sets the flag. A non-numeric value throws into
					// the catch below.
					if (!oldValue.equals(newValue)) {
						boolean newer = Integer.parseInt(oldValue) < Integer
								.parseInt(newValue);
						if (newer) {
							HBMain.instance.menuStore.states
									.setElementAt(
											new StringBuffer(String
													.valueOf((String) ids
															.elementAt(i)))
													.append(",1").toString(),
											i - 7);
						}
					}
					++i;
				}

				// The current item uses the same offsets: menuStore.versions[index+2] against
				// the reply's versions[index+7]. Any difference counts, but only if the item is
				// already flagged.
				String oldValue = HBMain.instance.menuStore.versions[index + 2];
				String[] item = ScrollBar.split(
						HBMain.instance.menuStore.states.elementAt(index)
								.toString(), ",");
				if ((currentItem.name.equals(item[0]))
						&& ("1".equals(item[1]))) {
					String newValue = versions.elementAt(index + 7).toString();
					if (!oldValue.equals(newValue)) {
						memberChanged = true;
					}
				}

				// Later showScreen calls skip the fetch and go straight to loading.
				ItemDispatcher.loadState = 0;

				// Without a ready menu store, the item opens as a list and no menu is loaded.
				if (!HBMain.instance.menuStore.ready) {
					HBMain.instance.poller.signaled = true;
					SubMenuListScreen listScreen = new SubMenuListScreen();
					listScreen.showScreen(currentItem);
					return;
				}

				if (memberChanged) {
					HBMain.instance.poller.signaled = true;
					MenuRefresher refresher = new MenuRefresher();
					refresher.showScreen(currentItem);
				} else {
					boolean refreshed = this.menuBuilder.loadMenu(this.currentItem);
					if (refreshed) {
						this.currentItem.resultState = -1;
						HBMain.instance.screens.openPage(this.currentItem);
						HBMain.instance.screens.refresh();
					} else {
						HBMain.instance.menuStore.ready = false;
						ErrorDialogs.showError(-1, "因网络原因获取数据不成功，请稍候再试！",
								this);
					}
				}
			} else {
				ErrorDialogs.showError(status, message.value, this);
			}
		} catch (NullPointerException e) {
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		} catch (ArrayIndexOutOfBoundsException e) {
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		} catch (Exception e) {
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		}
	}
}
