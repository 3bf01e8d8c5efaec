package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * Asks the server to remove the entry named by entryKey, then removes it from the current page's
 * rows or leaves the page if it becomes empty.
 */
public final class ParkInfoScreen extends BaseScreen implements Task {

	private String entryKey;
	private PageContext page;

	public ParkInfoScreen(String entryKey) {
		this.entryKey = entryKey;
	}

	public final void showScreen(PageContext pageContext) {
		this.page = pageContext;
		// A non-zero account state shows the account prompt instead of scheduling the request.
		if (AccountStatus.checkAccountState() != 0) {
			HBMain.instance.screens.showLogin(this);
			return;
		}
		HBMain.instance.poller.submit(this);
	}

	public final void execute() {
		ApiRequests api = new ApiRequests();
		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();
		int status = api.deleteMessage(listData, message, this.entryKey);
		try {
			if (status == 0) {
				int totalCount;
				// The last row is the pager footer, so there are totalCount - 1 real rows.
				// Example: 5 means 4 rows and a footer. After removal there are 3 rows, totalCount
				// becomes 4, and the footer sits at index 3.
				if ((totalCount = this.page.totalCount) > 2) {
					String[] keptLabels = new String[totalCount - 2];
					String[] keptValues = new String[totalCount - 2];
					String[] keptEntries = new String[totalCount - 2];
					String[] keptMenuActions = new String[totalCount - 2];
					String[] keptEntryIds = new String[totalCount - 2];
					int index = 0;
					// If entryKey matches no row, index runs past the kept arrays and the
					// resulting exception shows the generic alert.
					for (int i = 0; i < totalCount - 1; i++) {
						if (!this.entryKey.equals(ParkInfoPager.entries[i])) {
							keptLabels[index] = this.page.labels[i];
							keptValues[index] = this.page.values[i];
							keptEntries[index] = ParkInfoPager.entries[i];
							keptEntryIds[index] = ParkInfoPager.entryIds[i];
							keptMenuActions[index] = this.page.menuActions[i];
							index++;
						}
					}
					totalCount--;
					this.page.totalCount = totalCount;
					this.page.labels = new String[totalCount];
					this.page.values = new String[totalCount];
					this.page.menuActions = new String[totalCount];
					// Every kept row gets the same action. The footer's action stays null.
					this.page.actions = new String[totalCount];
					for (int i = 0; i < totalCount - 1; i++) {
						this.page.labels[i] = keptLabels[i];
						this.page.values[i] = keptValues[i];
						ParkInfoPager.entries[i] = keptEntries[i];
						ParkInfoPager.entryIds[i] = keptEntryIds[i];
						this.page.menuActions[i] = keptMenuActions[i];
						this.page.actions[i] = "HBParkInfoContentApp";
					}
					this.page.labels[totalCount - 1] = new StringBuffer(
							"数字4/6 上下翻页 [页码").append(
							ParkInfoPager.pageIndex).append("/").append(
							ParkInfoPager.pageCount).append("]").toString();
					this.page.values[totalCount - 1] = "";
					// Selection and scrolling go back to the top because row positions have
					// shifted.
					this.page.selectedIndex = 0;
					this.page.scrollPos = 0;
					this.page.pageNo = 0;
					HBMain.instance.screens.showPage(this.page);
					HBMain.instance.screens.showMessage(null,
							message.value, null, 0, null);
					return;
				}
				// With only one real row left, the page would be empty, so it is cleared and the
				// view returns to the page with the same title.
				this.page.totalCount = 0;
				this.page.labels = null;
				this.page.values = null;
				this.page.menuActions = null;
				this.page.actions = null;
				PageContext pageContext = HBMain.instance.menuManager
						.findMenu(this.page.title);
				HBMain.instance.screens.replacePage(pageContext);
				HBMain.instance.screens.refresh();
				return;
			}
			ErrorDialogs.showError(status, message.value,
					this);
			return;
		} catch (NullPointerException e) {
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
			return;
		} catch (ArrayIndexOutOfBoundsException e) {
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this,
					0, null);
			return;
		} catch (Exception e) {
			HBMain.instance.screens.showMessage(null,
					"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		}
	}

	public final Screen getScreen() {
		return null;
	}
}
