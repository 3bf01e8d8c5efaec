package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * Asks the server to remove the entry named by entryKey, then removes it from the current page's
 * rows or leaves the page if it becomes empty.
 */
public final class ParkInfoScreen extends BaseScreen implements Task {

	private String entryKey;
	private PageContext parkRecord;

	public ParkInfoScreen(String entryKey) {
		this.entryKey = entryKey;
	}

	public final void showScreen(PageContext pageContext) {
		this.parkRecord = pageContext;
		// A non-zero account state shows the account prompt instead of scheduling the request.
		if (AccountStatus.checkAccountState() != 0) {
			HBMain.instance.screens.showLogin(this);
			return;
		}
		HBMain.instance.poller.submit(this);
	}

	public final void execute() {
		ApiRequests api = new ApiRequests();
		ContactListData record = new ContactListData();
		StringHolder result = new StringHolder();
		int status = api.requestNotice(record, result, this.entryKey);
		try {
			if (status == 0) {
				int totalCount;
				// The last row is the pager footer, so there are totalCount - 1 real rows.
				// Example: 5 means 4 rows and a footer. After removal there are 3 rows, totalCount
				// becomes 4, and the footer sits at index 3.
				if ((totalCount = this.parkRecord.totalCount) > 2) {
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
							keptLabels[index] = this.parkRecord.labels[i];
							keptValues[index] = this.parkRecord.values[i];
							keptEntries[index] = ParkInfoPager.entries[i];
							keptEntryIds[index] = ParkInfoPager.entryIds[i];
							keptMenuActions[index] = this.parkRecord.menuActions[i];
							index++;
						}
					}
					totalCount--;
					this.parkRecord.totalCount = totalCount;
					this.parkRecord.labels = new String[totalCount];
					this.parkRecord.values = new String[totalCount];
					this.parkRecord.menuActions = new String[totalCount];
					// Every kept row gets the same action. The footer's action stays null.
					this.parkRecord.actions = new String[totalCount];
					for (int i = 0; i < totalCount - 1; i++) {
						this.parkRecord.labels[i] = keptLabels[i];
						this.parkRecord.values[i] = keptValues[i];
						ParkInfoPager.entries[i] = keptEntries[i];
						ParkInfoPager.entryIds[i] = keptEntryIds[i];
						this.parkRecord.menuActions[i] = keptMenuActions[i];
						this.parkRecord.actions[i] = "HBParkInfoContentApp";
					}
					this.parkRecord.labels[totalCount - 1] = new StringBuffer(
							"数字4/6 上下翻页 [页码").append(
							ParkInfoPager.pageIndex).append("/").append(
							ParkInfoPager.pageCount).append("]").toString();
					this.parkRecord.values[totalCount - 1] = "";
					// Selection and scrolling go back to the top because row positions have
					// shifted.
					this.parkRecord.selectedIndex = 0;
					this.parkRecord.scrollPos = 0;
					this.parkRecord.pageNo = 0;
					HBMain.instance.screens.showPage(this.parkRecord);
					HBMain.instance.screens.showMessage(null,
							result.value, null, 0, null);
					return;
				}
				// With only one real row left, the page would be empty, so it is cleared and the
				// view returns to the page with the same title.
				this.parkRecord.totalCount = 0;
				this.parkRecord.labels = null;
				this.parkRecord.values = null;
				this.parkRecord.menuActions = null;
				this.parkRecord.actions = null;
				PageContext pageContext = HBMain.instance.session
						.findMenu(this.parkRecord.title);
				HBMain.instance.screens.replacePage(pageContext);
				HBMain.instance.screens.refresh();
				return;
			}
			ErrorDialogs.showError(status, result.value,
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
