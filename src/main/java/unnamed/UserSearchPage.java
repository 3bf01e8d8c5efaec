package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * User search by account, phone or city, with paged results and per-user detail lookup.
 */
public class UserSearchPage extends BaseScreen implements Task, CommandListener {
	public PageContext page = null;

	private Form searchForm = new Form("查找用户");
	private TextField accountField = new TextField("帐号", "", 16, TextField.PHONENUMBER);
	private TextField phoneField = new TextField("手机号码", "", 16, TextField.PHONENUMBER);
	private TextField cityField = new TextField("城市", "", 16, TextField.ANY);
	private Command confirmCommand = new Command("确认", Command.OK, 2);
	private Command backCommand = new Command("返回", Command.BACK, 2);
	private boolean inSearch = false;
	private static String queryText = null;
	/**
	 * Static, so paging state is shared by all instances; the page constructor resets both to 1.
	 */
	private static int pageNo = 1;
	private static int pageCount = 1;

	public static UserSearchPage instance = null;

	/**
	 * Registers only if no instance exists yet, whereas the page constructor always replaces it.
	 */
	public UserSearchPage() {
		if (instance == null) {
			instance = this;
		}
	}

	public UserSearchPage(PageContext page) {
		this.page = page;

		// 设置静态对象
		instance = this;

		searchForm.append(accountField);
		searchForm.append(phoneField);
		searchForm.append(cityField);

		searchForm.addCommand(backCommand);
		searchForm.addCommand(confirmCommand);

		searchForm.setCommandListener(this);
		inSearch = true;
		pageNo = 1;
		pageCount = 1;
		Display.getDisplay(HBMain.instance).setCurrent(searchForm);
	}

	public final Screen getScreen() {
		return null;
	}

	public final void showScreen(PageContext page) {
		this.page = page;
		// Only names starting with "^~^~" start a lookup, and only while the screen manager is
		// active. Clearing inSearch makes execute take the detail branch.
		if (page.name.startsWith("^~^~") && HBMain.instance.screens.popupOpen) {
			inSearch = false;
			HBMain.instance.poller.submit(this);
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == confirmCommand) {
			int count = 0;
			StringBuffer input = new StringBuffer();

			// The query is "account,phone,city" with -1 for each empty field, e.g. only phone 123
			// gives "-1,123,-1". At least one field must be filled.
			if (!accountField.getString().equals("")) {
				count++;
				input.append(accountField.getString());
			} else {
				input.append("-1");
			}
			if (!phoneField.getString().equals("")) {
				count++;
				input.append(",").append(phoneField.getString());
			} else {
				input.append(",-1");
			}
			if (!cityField.getString().equals("")) {
				count++;
				input.append(",").append(cityField.getString());
			} else {
				input.append(",-1");
			}
			if (count == 0) {
				HBMain.instance.screens.showMessage(null, "帐号、手机号码、城市，必须填一项！", this, 0, searchForm);
				return;
			}

			queryText = input.toString();
			HBMain.instance.poller.submit(this);
		} else if (c == List.SELECT_COMMAND) {
			return;
		} else {
			HBMain.instance.screens.showHome();
		}
	}

	public final void execute() {
		int retCode;
		try {
			if (this.inSearch) {
				// The form is dropped before the request, so error messages raised after this have
				// no form to return to.
				searchForm = null;
				CommunityPage pageInfo = new CommunityPage();

				Vector results = new Vector();
				ApiRequests api = new ApiRequests();
				ContactListData listData = new ContactListData();
				StringHolder message = new StringHolder();
				String query = ScrollBar.urlEncode(queryText);
				pageInfo.requestedPage = pageNo;
				if ((retCode = api.searchUsers(listData, message, query, pageInfo, results)) == 0) {
					int n;
					if ((n = results.size()) == 0) {
						HBMain.instance.screens.showMessage(null, message.value, this, 0, null);
						return;
					}
					HBMain.instance.screens.navMode = 1;
					// page is swapped for the selected entry's context before the result arrays
					// are built on it.
					this.page = HBMain.instance.menuManager.findMenu(this.page.ids[this.page.selectedIndex]);
					ContactListScreen.loaded = true;
					pageNo = pageInfo.pageNumber;
					pageCount = pageInfo.pageCount;

					// There is one row per result plus a final row at index n for the paging hint.
					page.totalCount = n + 1;
					page.labels = new String[n + 1];
					page.values = new String[n + 1];
					page.menuActions = new String[n + 1];
					page.actions = new String[n + 1];
					page.ids = new String[n + 1];
					for (int i = 0; i < n; i++) {
						ItemRecord item = (ItemRecord) results.elementAt(i);

						StringBuffer text = new StringBuffer();
						text.append(new StringBuffer("联系人：").append(item.getLabel()).toString());
						this.page.labels[i] = text.toString();

						this.page.values[i] = new StringBuffer("昵称：").append(item.getCode()).toString();
						page.actions[i] = "HBParkSearchUserApp";

						// Label, code, detail, status and extra are joined with "~^~^" into one
						// string.
						this.page.menuActions[i] = new StringBuffer(String.valueOf(item.getLabel())).append("~^~^").append(item.getCode())
								.append("~^~^").append(item.getDetail()).append("~^~^").append(item.getStatus()).append("~^~^")
								.append(item.getExtra()).toString();
					}

					// 最后一行显示翻页提示
					page.labels[n] = new StringBuffer("数字4/6 上下翻页 [页码").append(pageNo).append("/").append(pageCount).append("]").toString();
					page.values[n] = "";
					page.choices = new String[2];
					page.choices[0] = "加为好友";
					page.choices[1] = "用户详情";
					page.resultState = -1;
					HBMain.instance.screens.showPage(this.page);
					HBMain.instance.screens.refresh();
					return;
				}
				ErrorDialogs.showError(retCode, message.value, null, null);
			} else {
				ApiRequests api = new ApiRequests();
				ContactListData listData = new ContactListData();
				StringHolder message = new StringHolder();

				// 去掉前缀
				String label = page.labels[page.selectedIndex];
				// Takes the text after the first full-width colon, e.g. "联系人：abc" gives "abc". A
				// label without one is used whole.
				String userId = label.substring(label.indexOf("：") + 1, label.length());
				if ((retCode = api.addFriend(listData, message, userId)) == 0) {
					HBMain.instance.screens.showMessage(null, message.value, null, 0, null);
					return;
				}
				ErrorDialogs.showError(retCode, message.value, null, null);
			}
		} catch (NullPointerException e) {
			HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, searchForm);
		} catch (ArrayIndexOutOfBoundsException e) {
			HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, searchForm);
		} catch (Exception e) {
			HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, searchForm);
		}
	}

	/**
	 * Next page while one remains; on the last page it re-enables the list screen and goes back.
	 */
	public final void showNextPage(PageContext page) {
		// MainCanvas passes the results page; its title page's selected id names it again.
		this.page = HBMain.instance.menuManager.findMenu(page.title);
		inSearch = true;
		// 用户向下翻页
		if (pageNo < pageCount) {
			pageNo++;
			HBMain.instance.poller.submit(this);
			return;
		}
		// 直接返回
		HBMain.instance.screens.setEnabled(true);
		HBMain.instance.screens.showHome();
	}

	/**
	 * Previous page while above page 1; on page 1 it re-enables the list screen and goes back.
	 */
	public final void showPreviousPage(PageContext page) {
		// MainCanvas passes the results page; its title page's selected id names it again.
		this.page = HBMain.instance.menuManager.findMenu(page.title);
		inSearch = true;

		// 用户向上翻页
		if (pageNo > 1) {
			pageNo--;
			HBMain.instance.poller.submit(this);
			return;
		}
		// 直接返回
		HBMain.instance.screens.setEnabled(true);
		HBMain.instance.screens.showHome();
	}

	/* 查看人员详情 */
	public final void setEnabled(boolean enabled) {
		// The selected label's text after "：" is passed to AccountInfoView as the user to show.
		// MainCanvas calls this on a new instance, so the page is the one on the screen.
		this.page = HBMain.instance.screens.currentPage;
		String label = this.page.labels[this.page.selectedIndex];
		String userId = label.substring(label.indexOf("：") + 1, label.length());
		AccountInfoView detailView = new AccountInfoView(userId);
		detailView.showScreen(this.page);
	}
}
