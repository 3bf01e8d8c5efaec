/*
 * Builds the app's menu pages as PageContext objects and maps screen keys to the names of the
 * screen classes they open. The single instance comes from getInstance, and its constructor fills
 * a fixed 31-slot table: the main page, whose entries grow with the menu-store entries, followed
 * by sub-pages, pop-ups and list pages, and a common-functions page rebuilt from saved soft-key
 * settings. Pages point at each other by name in ids and title, and at screens by key in actions
 * and url. findMenu checks the fixed slots before pages added later with addDynamicMenu.
 * registerMenuClasses must run before getMenuClassName can resolve a key; it also moves stored
 * account details into SysConfigStore.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class MenuManager {

	/**
	 * Set on the first getInstance call and not replaced by any code in this class.
	 */
	private static MenuManager instance;
	/**
	 * Fixed-position page table. Code here reads some slots by index: 0 is main, 3 is HBPhoneCall,
	 * 24 holds the pop-up page and 29 holds HBComFunction. Moving a page in initMenus would break
	 * findMenu's shortcuts and updatePhoneCallItem.
	 */
	private PageContext[] staticMenus;
	/**
	 * Read by updatePhoneCallItem to choose what entry 0 of the HBPhoneCall page shows; changed
	 * through enableCallAndGetMain.
	 */
	private boolean callEnabled;
	/**
	 * Pages added at run time. findMenu searches them only after every static slot, so a dynamic
	 * page that shares a static page's name is never returned by findMenu.
	 */
	private Vector dynamicMenus;
	/**
	 * 31 equals the number of slots initMenus fills, 0 to 30, including slot 29 set by
	 * buildComFunctionMenu. Adding a page in initMenus without raising this makes the assignment
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private int menuCapacity;
	/**
	 * Image cache shared through the static getters; the constructor assigns a new IconSet and
	 * loadImages fills it.
	 */
	private static IconSet imageSet;
	/**
	 * Name given to the pop-up page in slot 24; getPopMenu matches on it.
	 */
	private static String popMenuKey;
	/**
	 * Becomes true only at the end of registerMenuClasses.
	 */
	private boolean initialized;
	/**
	 * Count of main-page entries: 7 built in plus one per menu-store entry. initMenus sets it
	 * before loadImages and newTopMenu size their arrays with it, and other code reads the public
	 * static value.
	 */
	public static int baseMenuCount;
	public static int pageRows;
	/**
	 * menuKeys and menuClassNames are parallel: the class name at index i belongs to the key at
	 * index i, so the two must always be appended together, as registerMenuClasses does.
	 */
	private Vector menuKeys;
	private Vector menuClassNames;
	/**
	 * Entries taken from HBMain.instance.menuStore. Each entry's toString is split on commas, and
	 * its third field gives both its main-page id and its menu code.
	 */
	private Vector serverMenus;
	/**
	 * One code string per main-page entry, in the same order as the main page's ids; built by
	 * loadImages.
	 */
	public String[] menuCodes;
	/**
	 * Loaded together with the shared images but held on the instance instead of in imageSet.
	 */
	public Image menuImage;
	/**
	 * This field and the static Class fields after it cache Class.forName results.
	 * registerMenuClasses loads a class only while its field is null, so a second call reuses
	 * them. mailBoxDetailAppClass is read for two registrations, and some separate fields load the
	 * same class.
	 */
	private static Class gustonAppClass;
	private static Class bookListAppClass;
	private static Class addContactAppClass;
	private static Class searchUserAppClass;
	private static Class infoContentAppClass;
	private static Class mailBoxDetailAppClass;
	private static Class mailBoxListAppClass;
	private static Class parkSendMsgAppClass;
	private static Class parkUserSettingClass;
	private static Class parkInfoListAppClass;
	private static Class parkContactListAppClass;
	private static Class searchAppClass;
	private static Class accFillHelpAppClass;
	private static Class bindPhoneAppClass;
	private static Class accPhoneSetAppClass;
	private static Class serviceAppUtilClass;
	private static Class accOtherFillAppClass;
	private static Class getMenuFlagAppClass;
	private static Class changeMenuAppClass;
	private static Class menuListAppClass;
	private static Class subMenuAppClass;
	private static Class helpAppClass;
	private static Class accFillAppClass;
	private static Class cardServiceAppClass;
	private static Class transInfoAppClass;
	private static Class accSettingAppClass;
	private static Class accSumAppClass;
	private static Class connSettingAppClass;
	private static Class reGetAccPassAppClass;
	private static Class bankTransAppClass;
	private static Class otherFillAppClass;
	private static Class updatePassAppClass;
	private static Class addrHelpAppClass;
	private static Class addrSettingAppClass;
	private static Class downloadAddrAppClass;
	private static Class uploadAddrAppClass;
	private static Class callRecordAppClass;
	private static Class recordAppClass;
	private static Class getFamilyAppClass;
	private static Class callAppClass;
	private static Class msgContentAppClass;
	private static Class msgHelpAppClass;
	private static Class rainBowMsgAppClass;
	private static Class rainBowMsgUpdateAppClass;
	private static Class sendMsgAppClass;
	private static Class aboutAppClass;
	private static Class autoUpdateAppClass;
	private static Class serverCallAppClass;
	private static Class sysNewsAppClass;
	private static Class inputAppClass;
	private static Class cancelComAppClass;
	private static Class comProvAppClass;
	private static Class queryProvAppClass;
	private static Class weaDetailAppClass;
	private static Class weatherAppClass;
	private static Class menuSettingAppClass;
	private static Class showMenuAppClass;
	private static Class sendFriendAppClass;

	/**
	 * The first call builds every menu and reads HBMain.instance.menuStore, which must already be
	 * set.
	 */
	public static MenuManager getInstance() {
		if (MenuManager.instance == null) {
			MenuManager.instance = new MenuManager();
			return MenuManager.instance;
		}
		return MenuManager.instance;
	}

	/**
	 * Resolves a page name. "main" and "HBPhoneCall" go straight to slots 0 and 3, and the
	 * HBPhoneCall path first rewrites entry 0 from callEnabled, so the page matches the flag at
	 * the moment of the lookup. Other names are checked against all static slots and then against
	 * dynamicMenus. Matching uses case-sensitive String.equals, so name must be non-null. On a
	 * miss a freshly constructed PageContext is returned instead of null, so callers cannot detect
	 * a miss by testing for null.
	 */
	public final PageContext findMenu(final String name) {
		if (this.staticMenus != null) {
			if (name.equals("main")) {
				return this.staticMenus[0];
			}
			if (name.equals("HBPhoneCall")) {
				this.updatePhoneCallItem();
				return this.staticMenus[3];
			}
			// The first matching slot wins, so the order set by initMenus decides between pages
			// that share a name.
			for (int length = this.staticMenus.length, i = 0; i < length; ++i) {
				final PageContext menuContext;
				if ((menuContext = this.staticMenus[i]) != null
						&& menuContext.name.equals(name)) {
					return menuContext;
				}
			}
		}
		// Dynamic pages are still searched when staticMenus is null.
		final int size;
		// Dynamic pages are checked in insertion order; if addDynamicMenu added the same name
		// twice, the earlier page is returned.
		if ((size = this.dynamicMenus.size()) != 0) {
			for (int j = 0; j < size; ++j) {
				final PageContext menuContext;
				if ((menuContext = (PageContext) this.dynamicMenus
						.elementAt(j)) != null
						&& menuContext.name.equals(name)) {
					return menuContext;
				}
			}
		}
		// A new object on every miss, not stored anywhere, so changes made to it affect nothing
		// held here.
		return new PageContext();
	}

	/**
	 * Runs the same lookup as findMenu but skips dynamicMenus, so a page added by addDynamicMenu
	 * is never found here. The HBPhoneCall rewrite still happens.
	 */
	public final PageContext findStaticMenu(final String name) {
		if (this.staticMenus != null) {
			if (name.equals("main")) {
				return this.staticMenus[0];
			}
			if (name.equals("HBPhoneCall")) {
				this.updatePhoneCallItem();
				return this.staticMenus[3];
			}
			for (int length = this.staticMenus.length, i = 0; i < length; ++i) {
				final PageContext menuContext;
				if ((menuContext = this.staticMenus[i]) != null
						&& menuContext.name.equals(name)) {
					return menuContext;
				}
			}
		}
		return new PageContext();
	}

	/**
	 * Creates a list page with no entries, resultState 1, one "选择" choice and one "返回" caption.
	 * These are the same settings initMenus gives the HBOtherFillApp and HBBankTrans pages. title
	 * holds the parent name that hasDynamicMenuByParent compares, and url holds a screen key, as
	 * on the static list pages. Nothing checks for duplicates: adding a name twice keeps both
	 * pages, and findMenu returns the first.
	 */
	public final void addDynamicMenu(final String title, final String name,
			final String url) {
		final PageContext dynamicMenu;
		(dynamicMenu = new PageContext()).title = title;
		dynamicMenu.name = name;
		dynamicMenu.totalCount = 0;
		dynamicMenu.resultState = 1;
		(dynamicMenu.choices = new String[1])[0] = "选择";
		(dynamicMenu.captions = new String[1])[0] = "返回";
		dynamicMenu.url = url;
		this.dynamicMenus.addElement(dynamicMenu);
	}

	/**
	 * Removes only the first page with this name. A second page with the same name stays, and an
	 * empty list or a name with no match leaves dynamicMenus unchanged.
	 */
	public final void removeDynamicMenu(final String name) {
		int size;
		if ((size = this.dynamicMenus.size()) != 0) {
			for (int i = 0; i < size; ++i) {
				final PageContext menuContext;
				if ((menuContext = (PageContext) this.dynamicMenus.elementAt(i)) != null
						&& menuContext.name.equals(name)) {
					// Returning right after the removal means the loop never goes on using the
					// size it read before the vector shrank.
					this.dynamicMenus.removeElement(menuContext);
					return;
				}
			}
		}
	}

	/**
	 * Both branches leave dynamicMenus as an empty vector. The null branch creates the vector, so
	 * the later size() calls in the other methods have a vector to work on.
	 */
	public final void clearDynamicMenus() {
		if (this.dynamicMenus == null) {
			this.dynamicMenus = new Vector();
			return;
		}
		if (this.dynamicMenus.size() > 0) {
			this.dynamicMenus.removeAllElements();
		}
	}

	/**
	 * Looks only at dynamic pages and compares title, the value passed as title to addDynamicMenu,
	 * not name. Static pages with a matching title, such as those titled HBCharge, do not count.
	 * Every dynamic page needs a non-null title for this scan.
	 */
	public final boolean hasDynamicMenuByParent(final String parentName) {
		int size;
		if ((size = this.dynamicMenus.size()) != 0) {
			for (int i = 0; i < size; ++i) {
				final PageContext menuContext;
				if ((menuContext = (PageContext) this.dynamicMenus.elementAt(i)) != null
						&& menuContext.title.equals(parentName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Fills all 31 slots of staticMenus in a fixed order. serverMenus and baseMenuCount must be
	 * set before loadImages, which sizes menuCodes, and before newTopMenu, which sizes the main
	 * page's arrays; with two menu-store entries the count becomes 9. The boolean from loadImages
	 * is ignored, so every page is built even if an image fails to load. Each page's labels,
	 * actions, ids and menuActions are parallel arrays indexed by entry: an entry either runs an
	 * action key registered in registerMenuClasses or names another page in ids.
	 */
	public final void initMenus() {
		this.serverMenus = HBMain.instance.menuStore.getServerMenus();
		// Reset to 7 before adding, so a repeated call does not stack the store count onto an
		// earlier total.
		MenuManager.baseMenuCount = 7;
		MenuManager.baseMenuCount += this.serverMenus.size();
		this.loadImages();
		// n is the next free slot, and each page advances it exactly once, either with n++ on its
		// last assignment or with a separate ++n. The result puts main at slot 0 and HBPhoneCall
		// at slot 3, the indexes findMenu and updatePhoneCallItem use directly.
		int n = 0;
		(this.staticMenus[n++] = this.newTopMenu()).name = "main";
		(this.staticMenus[n] = new PageContext()).name = "HBAddBook";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 4;
		(this.staticMenus[n].labels = new String[4])[0] = "上传通讯录";
		this.staticMenus[n].labels[1] = "下载通讯录";
		this.staticMenus[n].labels[2] = "功 能 设 置";
		this.staticMenus[n].labels[3] = "帮 助 中 心";
		(this.staticMenus[n].actions = new String[4])[0] = "HBUploadAddrApp";
		this.staticMenus[n].actions[1] = "HBDownloadAddrApp";
		this.staticMenus[n].actions[2] = "HBAddrSettingApp";
		this.staticMenus[n++].actions[3] = "HBAddrHelpApp";
		(this.staticMenus[n] = new PageContext()).name = "HBPark";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n].totalCount = 7;
		(this.staticMenus[n].labels = new String[7])[0] = "添加好友";
		this.staticMenus[n].labels[1] = "我的好友";
		this.staticMenus[n].labels[2] = "好友动态";
		this.staticMenus[n].labels[3] = "个人设置";
		this.staticMenus[n].labels[4] = "我的信箱";
		this.staticMenus[n].labels[5] = "七彩信息";
		this.staticMenus[n].labels[6] = "发件箱";
		(this.staticMenus[n].ids = new String[7])[1] = "HBParkContact";
		this.staticMenus[n].ids[2] = "HBParkInfoList";
		this.staticMenus[n].ids[4] = "HBParkInfoList";
		this.staticMenus[n].ids[5] = "HBSendRainBowMsg";
		this.staticMenus[n].ids[6] = "HBParkOutBoxList";
		(this.staticMenus[n].actions = new String[7])[0] = "HBParkAddContactApp";
		this.staticMenus[n].actions[3] = "HBParkUserSetting";
		this.staticMenus[n].menuActions = new String[7];
		++n;
		(this.staticMenus[n] = new PageContext()).name = "HBPhoneCall";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 6;
		(this.staticMenus[n].labels = new String[6])[0] = "两方通话";
		this.staticMenus[n].labels[1] = "多方群聊";
		this.staticMenus[n].labels[2] = "通话记录";
		this.staticMenus[n].labels[3] = "亲情呼叫";
		this.staticMenus[n].labels[4] = "亲情设置";
		this.staticMenus[n].labels[5] = "帮助中心";
		(this.staticMenus[n].actions = new String[6])[0] = "HBCallApp";
		this.staticMenus[n].actions[1] = "HBCallApp";
		this.staticMenus[n].actions[2] = "HBCallRecordApp";
		this.staticMenus[n].actions[3] = "HBGetFamilyApp";
		this.staticMenus[n].actions[4] = "HBGetFamilyApp";
		this.staticMenus[n].actions[5] = "HBHelp";
		this.staticMenus[n].ids = new String[6];
		(this.staticMenus[n].menuActions = new String[6])[0] = "HBOneCall";
		this.staticMenus[n].menuActions[1] = "HBManyCall";
		this.staticMenus[n].menuActions[3] = "HBFamilyCall";
		this.staticMenus[n++].menuActions[4] = "HBFamilySet";
		(this.staticMenus[n] = new PageContext()).name = "HBCharge";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 7;
		(this.staticMenus[n].labels = new String[7])[0] = "掌上宝充值";
		this.staticMenus[n].labels[1] = "移动充值卡";
		this.staticMenus[n].labels[2] = "联通充值卡";
		this.staticMenus[n].labels[3] = "更多充值卡";
		this.staticMenus[n].labels[4] = "银 行 转 账";
		this.staticMenus[n].labels[5] = "送 卡 上 门";
		this.staticMenus[n].labels[6] = "充 值 说 明";
		this.staticMenus[n].actions = new String[7];
		this.staticMenus[n].ids = new String[7];
		this.staticMenus[n].actions[0] = "HBAccFillApp";
		this.staticMenus[n].actions[1] = "HBAccFillApp";
		this.staticMenus[n].actions[2] = "HBAccFillApp";
		this.staticMenus[n].ids[3] = "HBOtherFillApp";
		this.staticMenus[n].ids[4] = "HBBankTrans";
		this.staticMenus[n].actions[5] = "HBCardServiceApp";
		this.staticMenus[n++].actions[6] = "HBAccFillHelpApp";
		(this.staticMenus[n] = new PageContext()).name = "HBAccount";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 5;
		(this.staticMenus[n].labels = new String[5])[0] = "查询余额";
		this.staticMenus[n].labels[1] = "帐号设置";
		this.staticMenus[n].labels[2] = "修改密码";
		this.staticMenus[n].labels[3] = "找回密码";
		this.staticMenus[n].labels[4] = "更改主叫";
		(this.staticMenus[n].actions = new String[5])[0] = "HBAccSumApp";
		this.staticMenus[n].actions[1] = "HBAccSettingApp";
		this.staticMenus[n].actions[2] = "HBUpdatePassApp";
		this.staticMenus[n].actions[3] = "HBReGetAccPassApp";
		this.staticMenus[n].actions[4] = "HBAccPhoneSetApp";
		this.staticMenus[n].ids = new String[5];
		++n;
		(this.staticMenus[n] = new PageContext()).name = "HBSysAdmin";
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n].totalCount = 4;
		this.staticMenus[n].labels = new String[4];
		this.staticMenus[n].actions = new String[4];
		this.staticMenus[n].ids = new String[4];
		this.staticMenus[n].menuActions = new String[4];
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].labels[0] = "网络设置";
		this.staticMenus[n].labels[1] = "软件更新";
		this.staticMenus[n].labels[2] = "业务订阅";
		this.staticMenus[n].labels[3] = "常用菜单";
		this.staticMenus[n].actions[0] = "HBConnSettingApp";
		this.staticMenus[n].actions[1] = "HBAutoUpdateApp";
		this.staticMenus[n].actions[2] = "HBGetGustonApp";
		this.staticMenus[n].actions[3] = "HBMenuSettingApp";
		this.staticMenus[n].menuActions[2] = "2";
		++n;
		(this.staticMenus[n] = new PageContext()).name = "1";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n++].url = "HBGetMenuFlagApp";
		(this.staticMenus[n] = new PageContext()).name = "2";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n++].url = "HBGetMenuFlagApp";
		(this.staticMenus[n] = new PageContext()).name = "3";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n].totalCount = 0;
		this.staticMenus[n++].url = "HBGetMenuFlagApp";
		(this.staticMenus[n] = new PageContext()).name = "4";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n].totalCount = 0;
		this.staticMenus[n++].url = "HBGetMenuFlagApp";
		(this.staticMenus[n] = new PageContext()).name = "5";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n].totalCount = 0;
		this.staticMenus[n++].url = "HBGetMenuFlagApp";
		(this.staticMenus[n] = new PageContext()).name = "7";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n].totalCount = 0;
		this.staticMenus[n++].url = "HBGetMenuFlagApp";
		(this.staticMenus[n] = new PageContext()).name = "8";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n].totalCount = 0;
		this.staticMenus[n++].url = "HBGetMenuFlagApp";
		(this.staticMenus[n] = new PageContext()).name = "HBOtherFillApp";
		this.staticMenus[n].title = "HBCharge";
		this.staticMenus[n].resultState = 1;
		this.staticMenus[n].totalCount = 0;
		(this.staticMenus[n].choices = new String[1])[0] = "选择";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n++].url = "HBOtherFillApp";
		(this.staticMenus[n] = new PageContext()).name = "9";
		this.staticMenus[n].hasMore = true;
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].captions = new String[1])[0] = "退出";
		this.staticMenus[n].totalCount = 0;
		this.staticMenus[n++].url = "HBGetMenuFlagApp";
		(this.staticMenus[n] = new PageContext()).name = "HBBankTrans";
		this.staticMenus[n].title = "HBCharge";
		this.staticMenus[n].resultState = 1;
		this.staticMenus[n].totalCount = 0;
		(this.staticMenus[n].choices = new String[1])[0] = "选择";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n++].url = "HBBankTransApp";
		(this.staticMenus[n] = new PageContext()).name = "HBRainbowMsg";
		this.staticMenus[n].title = "HBSendRainBowMsg";
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].labels = new String[7])[0] = "经典短信";
		this.staticMenus[n].labels[1] = "爱情短信";
		this.staticMenus[n].labels[2] = "节日短信";
		this.staticMenus[n].labels[3] = "搞笑短信";
		this.staticMenus[n].labels[4] = "整人短信";
		this.staticMenus[n].labels[5] = "结婚短信";
		this.staticMenus[n].labels[6] = "祝福短信";
		(this.staticMenus[n].ids = new String[7])[0] = "HBRainBowMsgApp";
		this.staticMenus[n].ids[1] = "HBRainBowMsgApp";
		this.staticMenus[n].ids[2] = "HBRainBowMsgApp";
		this.staticMenus[n].ids[3] = "HBRainBowMsgApp";
		this.staticMenus[n].ids[4] = "HBRainBowMsgApp";
		this.staticMenus[n].ids[5] = "HBRainBowMsgApp";
		this.staticMenus[n].ids[6] = "HBRainBowMsgApp";
		this.staticMenus[n].actions = new String[7];
		this.staticMenus[n].totalCount = 7;
		(this.staticMenus[n].menuActions = new String[7])[0] = "TYPE_CLASSIC";
		this.staticMenus[n].menuActions[1] = "TYPE_LOVE";
		this.staticMenus[n].menuActions[2] = "TYPE_HOLIDAY";
		this.staticMenus[n].menuActions[3] = "TYPE_FUNNY";
		this.staticMenus[n].menuActions[4] = "TYPE_TRICKY";
		this.staticMenus[n].menuActions[5] = "TYPE_MARRY";
		this.staticMenus[n].menuActions[6] = "TYPE_BLESS";
		(this.staticMenus[n].choices = new String[1])[0] = "继续";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		++n;
		(this.staticMenus[n] = new PageContext()).name = "HBSendMsg";
		this.staticMenus[n].title = "HBMsgRubik";
		this.staticMenus[n].resultState = 1;
		(this.staticMenus[n].labels = new String[4])[0] = "发送到手机";
		this.staticMenus[n].labels[1] = "发送到邮箱";
		this.staticMenus[n].labels[2] = "群发到手机";
		this.staticMenus[n].labels[3] = "帮 助 中 心";
		this.staticMenus[n].totalCount = 4;
		(this.staticMenus[n].actions = new String[4])[0] = "HBMsgContentApp";
		this.staticMenus[n].actions[1] = "HBMsgContentApp";
		this.staticMenus[n].actions[2] = "HBMsgContentApp";
		this.staticMenus[n].actions[3] = "HBMsgHelpApp";
		(this.staticMenus[n].choices = new String[1])[0] = "选择";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		++n;
		(this.staticMenus[n] = new PageContext()).name = "HBRainBowMsgApp";
		this.staticMenus[n].title = "HBRainbowMsg";
		this.staticMenus[n].labels = new String[11];
		this.staticMenus[n].actions = new String[11];
		this.staticMenus[n].totalCount = 11;
		(this.staticMenus[n].choices = new String[1])[0] = "选择";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n].url = "HBRainBowMsgApp";
		for (int k = 0; k < 10; ++k) {
			this.staticMenus[n].actions[k] = "HBMsgContentApp";
		}
		++n;
		(this.staticMenus[n] = new PageContext()).name = "HBParkInfoList";
		this.staticMenus[n].title = "HBPark";
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 0;
		(this.staticMenus[n].choices = new String[1])[0] = "选择";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n++].url = "HBParkInfoListApp";
		// HBRainBowMsgUpdate differs only in letter case from the HBRainbowMsgUpdate page built
		// next, and equals compares case, so they are two separate pages. Entry 0 runs
		// HBRainBowMsgUpdateApp directly, while entry 1 opens the per-category page through ids.
		// Reached from HBSendRainBowMsg entry 3.
		this.staticMenus[n] = new PageContext();
		this.staticMenus[n].title = "HBSendRainBowMsg";
		this.staticMenus[n].name = "HBRainBowMsgUpdate";
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].labels = new String[2])[0] = "全部更新";
		this.staticMenus[n].labels[1] = "分类更新";
		this.staticMenus[n].totalCount = 2;
		this.staticMenus[n].ids = new String[2];
		this.staticMenus[n].actions = new String[2];
		(this.staticMenus[n].choices = new String[1])[0] = "更新";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n].actions[0] = "HBRainBowMsgUpdateApp";
		this.staticMenus[n++].ids[1] = "HBRainbowMsgUpdate";
		(this.staticMenus[n] = new PageContext()).name = "HBRainbowMsgUpdate";
		this.staticMenus[n].title = "HBRainBowMsgUpdate";
		this.staticMenus[n].resultState = 0;
		(this.staticMenus[n].labels = new String[7])[0] = "经典短信";
		this.staticMenus[n].labels[1] = "爱情短信";
		this.staticMenus[n].labels[2] = "节日短信";
		this.staticMenus[n].labels[3] = "搞笑短信";
		this.staticMenus[n].labels[4] = "整人短信";
		this.staticMenus[n].labels[5] = "结婚短信";
		this.staticMenus[n].labels[6] = "祝福短信";
		this.staticMenus[n].ids = new String[7];
		this.staticMenus[n].actions = new String[7];
		this.staticMenus[n].totalCount = 7;
		(this.staticMenus[n].menuActions = new String[7])[0] = "TYPE_CLASSIC";
		this.staticMenus[n].menuActions[1] = "TYPE_LOVE";
		this.staticMenus[n].menuActions[2] = "TYPE_HOLIDAY";
		this.staticMenus[n].menuActions[3] = "TYPE_FUNNY";
		this.staticMenus[n].menuActions[4] = "TYPE_TRICKY";
		this.staticMenus[n].menuActions[5] = "TYPE_MARRY";
		this.staticMenus[n].menuActions[6] = "TYPE_BLESS";
		(this.staticMenus[n].choices = new String[1])[0] = "更新";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n].actions[0] = "HBRainBowMsgUpdateApp";
		this.staticMenus[n].actions[1] = "HBRainBowMsgUpdateApp";
		this.staticMenus[n].actions[2] = "HBRainBowMsgUpdateApp";
		this.staticMenus[n].actions[3] = "HBRainBowMsgUpdateApp";
		this.staticMenus[n].actions[4] = "HBRainBowMsgUpdateApp";
		this.staticMenus[n].actions[5] = "HBRainBowMsgUpdateApp";
		this.staticMenus[n++].actions[6] = "HBRainBowMsgUpdateApp";
		(this.staticMenus[n] = new PageContext()).name = "HBSendRainBowMsg";
		this.staticMenus[n].title = "HBPark";
		this.staticMenus[n].resultState = 1;
		(this.staticMenus[n].labels = new String[5])[0] = "发送短信";
		this.staticMenus[n].labels[1] = "群发短信";
		this.staticMenus[n].labels[2] = "发送留言";
		this.staticMenus[n].labels[3] = "更新信息";
		this.staticMenus[n].labels[4] = "帮助中心";
		this.staticMenus[n].totalCount = 5;
		(this.staticMenus[n].ids = new String[5])[0] = "HBRainbowMsg";
		this.staticMenus[n].ids[1] = "HBRainbowMsg";
		this.staticMenus[n].ids[2] = "HBRainbowMsg";
		this.staticMenus[n].ids[3] = "HBRainBowMsgUpdate";
		(this.staticMenus[n].actions = new String[5])[4] = "HBMsgHelpApp";
		(this.staticMenus[n].choices = new String[1])[0] = "选择";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		++n;
		(this.staticMenus[n] = new PageContext()).name = MenuManager.popMenuKey;
		this.staticMenus[n].totalCount = 7;
		this.staticMenus[n].resultState = -1;
		(this.staticMenus[n].labels = new String[7])[0] = "常用功能";
		this.staticMenus[n].labels[1] = "最新优惠";
		this.staticMenus[n].labels[2] = "自动更新";
		this.staticMenus[n].labels[3] = "推荐好友";
		this.staticMenus[n].labels[4] = "客服热线";
		this.staticMenus[n].labels[5] = "投诉热线";
		this.staticMenus[n].labels[6] = "关于软件";
		this.staticMenus[n].actions = new String[7];
		this.staticMenus[n].actions[1] = "HBSysNewsApp";
		this.staticMenus[n].actions[2] = "HBAutoUpdateApp";
		this.staticMenus[n].actions[3] = "HBSendFriendApp";
		this.staticMenus[n].actions[4] = "HBServerCallApp";
		this.staticMenus[n].actions[5] = "HBServerCallApp";
		this.staticMenus[n].actions[6] = "HBAboutApp";
		++n;
		(this.staticMenus[n] = new PageContext()).name = "WeaPopMenu";
		this.staticMenus[n].title = "HBWeather";
		this.staticMenus[n].totalCount = 2;
		(this.staticMenus[n].labels = new String[2])[0] = "查询天气";
		this.staticMenus[n].labels[1] = "取消定制";
		(this.staticMenus[n].actions = new String[2])[0] = "HBQueryProvApp";
		this.staticMenus[n++].actions[1] = "HBCancelComApp";
		(this.staticMenus[n] = new PageContext()).name = "HBWeather";
		this.staticMenus[n].title = "5";
		this.staticMenus[n].totalCount = 4;
		this.staticMenus[n].resultState = -10;
		this.staticMenus[n].url = "HBWeatherApp";
		this.staticMenus[n].labels = new String[4];
		this.staticMenus[n].values = new String[4];
		this.staticMenus[n].images = new Image[4];
		this.staticMenus[n].ids = new String[4];
		this.staticMenus[n].menuActions = new String[4];
		this.staticMenus[n].actions = new String[4];
		(this.staticMenus[n].choices = new String[1])[0] = "选项";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n].labels[0] = "未定制";
		this.staticMenus[n].labels[1] = "未定制";
		this.staticMenus[n].labels[2] = "未定制";
		this.staticMenus[n].labels[3] = "未定制";
		this.staticMenus[n].actions[0] = "HBComProvApp";
		this.staticMenus[n].actions[1] = "HBComProvApp";
		this.staticMenus[n].actions[2] = "HBComProvApp";
		this.staticMenus[n++].actions[3] = "HBComProvApp";
		(this.staticMenus[n] = new PageContext()).name = "HBParkContact";
		this.staticMenus[n].title = "HBPark";
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 0;
		(this.staticMenus[n].choices = new String[1])[0] = "选择";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n++].url = "HBParkContactListApp";
		(this.staticMenus[n] = new PageContext()).name = "HBParkOutBoxList";
		this.staticMenus[n].title = "HBPark";
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 0;
		(this.staticMenus[n].choices = new String[1])[0] = "选择";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n++].url = "HBMailBoxListApp";
		// n is 29 here, which matches the slot buildComFunctionMenu writes. n then becomes 30 for
		// the search page, the last of the 31 slots.
		this.buildComFunctionMenu(n++);
		(this.staticMenus[n] = new PageContext()).name = "search";
		this.staticMenus[n].title = "HBComFunction";
		this.staticMenus[n].resultState = 0;
		this.staticMenus[n].totalCount = 0;
		(this.staticMenus[n].choices = new String[1])[0] = "选择";
		(this.staticMenus[n].captions = new String[1])[0] = "返回";
		this.staticMenus[n].url = "HBSearchApp";
	}

	/**
	 * Appends one key and one class name for each screen, keeping menuKeys and menuClassNames
	 * aligned by index, which getMenuClassName relies on. A class that cannot be found throws
	 * NoClassDefFoundError through loadClass and stops the method before initialized is set. A
	 * second call appends a second copy of every pair, and lookups still return the first copy.
	 * The account-store block after the registrations runs on every call.
	 */
	public final void registerMenuClasses() {
		this.menuKeys.addElement("HBGetGustonApp");
		Class clazz;
		if ((clazz = MenuManager.gustonAppClass) == null) {
			clazz = (MenuManager.gustonAppClass = loadClass("unnamed.NetworkDataScreen"));
		}
		// What is stored is the fully qualified name from getName, such as
		// unnamed.NetworkDataScreen, not the Class object.
		this.menuClassNames.addElement(clazz.getName());
		this.menuKeys.addElement("HBGetBookListApp");
		Class clazz2;
		if ((clazz2 = MenuManager.bookListAppClass) == null) {
			clazz2 = (MenuManager.bookListAppClass = loadClass("unnamed.BookPage"));
		}
		this.menuClassNames.addElement(clazz2.getName());
		this.menuKeys.addElement("HBParkAddContactApp");
		Class clazz3;
		if ((clazz3 = MenuManager.addContactAppClass) == null) {
			clazz3 = (MenuManager.addContactAppClass = loadClass("unnamed.AddFriendScreen"));
		}
		this.menuClassNames.addElement(clazz3.getName());
		this.menuKeys.addElement("HBParkSearchUserApp");
		Class clazz4;
		if ((clazz4 = MenuManager.searchUserAppClass) == null) {
			clazz4 = (MenuManager.searchUserAppClass = loadClass("unnamed.UserSearchPage"));
		}
		this.menuClassNames.addElement(clazz4.getName());
		this.menuKeys.addElement("HBParkInfoContentApp");
		Class clazz5;
		if ((clazz5 = MenuManager.infoContentAppClass) == null) {
			clazz5 = (MenuManager.infoContentAppClass = loadClass("unnamed.MessageDetailScreen"));
		}
		this.menuClassNames.addElement(clazz5.getName());
		this.menuKeys.addElement("HBMailBoxDetailApp");
		Class clazz6;
		if ((clazz6 = MenuManager.mailBoxDetailAppClass) == null) {
			clazz6 = (MenuManager.mailBoxDetailAppClass = loadClass("unnamed.MailDetailScreen"));
		}
		this.menuClassNames.addElement(clazz6.getName());
		// This key was appended just above with the same class. getMenuClassName stops at the
		// first match, so the second entry changes no lookup.
		this.menuKeys.addElement("HBMailBoxDetailApp");
		Class clazz7;
		if ((clazz7 = MenuManager.mailBoxDetailAppClass) == null) {
			clazz7 = (MenuManager.mailBoxDetailAppClass = loadClass("unnamed.MailDetailScreen"));
		}
		this.menuClassNames.addElement(clazz7.getName());
		this.menuKeys.addElement("HBMailBoxListApp");
		Class clazz8;
		if ((clazz8 = MenuManager.mailBoxListAppClass) == null) {
			clazz8 = (MenuManager.mailBoxListAppClass = loadClass("unnamed.MailBoxScreen"));
		}
		this.menuClassNames.addElement(clazz8.getName());
		this.menuKeys.addElement("HBParkSendMsgApp");
		Class clazz9;
		if ((clazz9 = MenuManager.parkSendMsgAppClass) == null) {
			clazz9 = (MenuManager.parkSendMsgAppClass = loadClass("unnamed.MessageSendCanvas"));
		}
		this.menuClassNames.addElement(clazz9.getName());
		this.menuKeys.addElement("HBParkUserSetting");
		Class clazz10;
		if ((clazz10 = MenuManager.parkUserSettingClass) == null) {
			clazz10 = (MenuManager.parkUserSettingClass = loadClass("unnamed.ProfileSettingsScreen"));
		}
		this.menuClassNames.addElement(clazz10.getName());
		this.menuKeys.addElement("HBParkInfoListApp");
		Class clazz11;
		if ((clazz11 = MenuManager.parkInfoListAppClass) == null) {
			clazz11 = (MenuManager.parkInfoListAppClass = loadClass("unnamed.ParkInfoPager"));
		}
		this.menuClassNames.addElement(clazz11.getName());
		this.menuKeys.addElement("HBParkContactListApp");
		Class clazz12;
		if ((clazz12 = MenuManager.parkContactListAppClass) == null) {
			clazz12 = (MenuManager.parkContactListAppClass = loadClass("unnamed.ContactListScreen"));
		}
		this.menuClassNames.addElement(clazz12.getName());
		this.menuKeys.addElement("HBSearchApp");
		Class clazz13;
		if ((clazz13 = MenuManager.searchAppClass) == null) {
			clazz13 = (MenuManager.searchAppClass = loadClass("unnamed.SearchScreen"));
		}
		this.menuClassNames.addElement(clazz13.getName());
		this.menuKeys.addElement("HBAccFillHelpApp");
		Class clazz14;
		if ((clazz14 = MenuManager.accFillHelpAppClass) == null) {
			clazz14 = (MenuManager.accFillHelpAppClass = loadClass("unnamed.RechargeHelpScreen"));
		}
		this.menuClassNames.addElement(clazz14.getName());
		// This is the action updatePhoneCallItem puts on HBPhoneCall entry 0 while callEnabled is
		// false.
		this.menuKeys.addElement("HBBindPhoneApp");
		Class clazz16;
		if ((clazz16 = MenuManager.bindPhoneAppClass) == null) {
			clazz16 = (MenuManager.bindPhoneAppClass = loadClass("unnamed.FreeCallScreen"));
		}
		this.menuClassNames.addElement(clazz16.getName());
		this.menuKeys.addElement("HBAccPhoneSetApp");
		Class clazz17;
		if ((clazz17 = MenuManager.accPhoneSetAppClass) == null) {
			clazz17 = (MenuManager.accPhoneSetAppClass = loadClass("unnamed.PhoneChangeScreen"));
		}
		this.menuClassNames.addElement(clazz17.getName());
		this.menuKeys.addElement("HBServiceAppUtil");
		Class clazz18;
		if ((clazz18 = MenuManager.serviceAppUtilClass) == null) {
			clazz18 = (MenuManager.serviceAppUtilClass = loadClass("unnamed.AccountStatus"));
		}
		this.menuClassNames.addElement(clazz18.getName());
		this.menuKeys.addElement("HBAccOtherFillApp");
		Class clazz19;
		if ((clazz19 = MenuManager.accOtherFillAppClass) == null) {
			clazz19 = (MenuManager.accOtherFillAppClass = loadClass("unnamed.TopUpScreen"));
		}
		this.menuClassNames.addElement(clazz19.getName());
		// The numbered pages in initMenus use this key as their url.
		this.menuKeys.addElement("HBGetMenuFlagApp");
		Class clazz20;
		if ((clazz20 = MenuManager.getMenuFlagAppClass) == null) {
			clazz20 = (MenuManager.getMenuFlagAppClass = loadClass("unnamed.ItemDispatcher"));
		}
		this.menuClassNames.addElement(clazz20.getName());
		this.menuKeys.addElement("HBGetChangeMenuApp");
		Class clazz21;
		if ((clazz21 = MenuManager.changeMenuAppClass) == null) {
			clazz21 = (MenuManager.changeMenuAppClass = loadClass("unnamed.MenuRefresher"));
		}
		this.menuClassNames.addElement(clazz21.getName());
		this.menuKeys.addElement("HBGetMenuListApp");
		Class clazz22;
		if ((clazz22 = MenuManager.menuListAppClass) == null) {
			clazz22 = (MenuManager.menuListAppClass = loadClass("unnamed.MenuListScreen"));
		}
		this.menuClassNames.addElement(clazz22.getName());
		this.menuKeys.addElement("HBGetSubMenuApp");
		Class clazz23;
		if ((clazz23 = MenuManager.subMenuAppClass) == null) {
			clazz23 = (MenuManager.subMenuAppClass = loadClass("unnamed.SubMenuListScreen"));
		}
		this.menuClassNames.addElement(clazz23.getName());
		this.menuKeys.addElement("HBHelp");
		Class clazz25;
		if ((clazz25 = MenuManager.helpAppClass) == null) {
			clazz25 = (MenuManager.helpAppClass = loadClass("unnamed.HelpInfoScreen"));
		}
		this.menuClassNames.addElement(clazz25.getName());
		this.menuKeys.addElement("HBAccFillApp");
		Class clazz26;
		if ((clazz26 = MenuManager.accFillAppClass) == null) {
			clazz26 = (MenuManager.accFillAppClass = loadClass("unnamed.RechargePage"));
		}
		this.menuClassNames.addElement(clazz26.getName());
		// HBCardServiceApp and HBInputApp both resolve to InputScreen, each through its own cache
		// field.
		this.menuKeys.addElement("HBCardServiceApp");
		Class clazz27;
		if ((clazz27 = MenuManager.cardServiceAppClass) == null) {
			clazz27 = (MenuManager.cardServiceAppClass = loadClass("unnamed.InputScreen"));
		}
		this.menuClassNames.addElement(clazz27.getName());
		this.menuKeys.addElement("HBTransInfoApp");
		Class clazz28;
		if ((clazz28 = MenuManager.transInfoAppClass) == null) {
			clazz28 = (MenuManager.transInfoAppClass = loadClass("unnamed.TransferNoticeScreen"));
		}
		this.menuClassNames.addElement(clazz28.getName());
		this.menuKeys.addElement("HBAccSettingApp");
		Class clazz29;
		if ((clazz29 = MenuManager.accSettingAppClass) == null) {
			clazz29 = (MenuManager.accSettingAppClass = loadClass("unnamed.AccountSettingsScreen"));
		}
		this.menuClassNames.addElement(clazz29.getName());
		this.menuKeys.addElement("HBAccSumApp");
		Class clazz30;
		if ((clazz30 = MenuManager.accSumAppClass) == null) {
			clazz30 = (MenuManager.accSumAppClass = loadClass("unnamed.PageReloader"));
		}
		this.menuClassNames.addElement(clazz30.getName());
		this.menuKeys.addElement("HBConnSettingApp");
		Class clazz31;
		if ((clazz31 = MenuManager.connSettingAppClass) == null) {
			clazz31 = (MenuManager.connSettingAppClass = loadClass("unnamed.NetworkSettingsScreen"));
		}
		this.menuClassNames.addElement(clazz31.getName());
		this.menuKeys.addElement("HBReGetAccPassApp");
		Class clazz32;
		if ((clazz32 = MenuManager.reGetAccPassAppClass) == null) {
			clazz32 = (MenuManager.reGetAccPassAppClass = loadClass("unnamed.ConfirmScreen"));
		}
		this.menuClassNames.addElement(clazz32.getName());
		this.menuKeys.addElement("HBBankTransApp");
		Class clazz33;
		if ((clazz33 = MenuManager.bankTransAppClass) == null) {
			clazz33 = (MenuManager.bankTransAppClass = loadClass("unnamed.MessageListScreen"));
		}
		this.menuClassNames.addElement(clazz33.getName());
		this.menuKeys.addElement("HBOtherFillApp");
		Class clazz34;
		if ((clazz34 = MenuManager.otherFillAppClass) == null) {
			clazz34 = (MenuManager.otherFillAppClass = loadClass("unnamed.ListLoadScreen"));
		}
		this.menuClassNames.addElement(clazz34.getName());
		this.menuKeys.addElement("HBUpdatePassApp");
		Class clazz35;
		if ((clazz35 = MenuManager.updatePassAppClass) == null) {
			clazz35 = (MenuManager.updatePassAppClass = loadClass("unnamed.PasswordChangeScreen"));
		}
		this.menuClassNames.addElement(clazz35.getName());
		this.menuKeys.addElement("HBAddrHelpApp");
		Class clazz36;
		if ((clazz36 = MenuManager.addrHelpAppClass) == null) {
			clazz36 = (MenuManager.addrHelpAppClass = loadClass("unnamed.HelpTextScreen"));
		}
		this.menuClassNames.addElement(clazz36.getName());
		this.menuKeys.addElement("HBAddrSettingApp");
		Class clazz37;
		if ((clazz37 = MenuManager.addrSettingAppClass) == null) {
			clazz37 = (MenuManager.addrSettingAppClass = loadClass("unnamed.SmsSettingsPage"));
		}
		this.menuClassNames.addElement(clazz37.getName());
		this.menuKeys.addElement("HBDownloadAddrApp");
		Class clazz38;
		if ((clazz38 = MenuManager.downloadAddrAppClass) == null) {
			clazz38 = (MenuManager.downloadAddrAppClass = loadClass("unnamed.PhoneBookDownloadScreen"));
		}
		this.menuClassNames.addElement(clazz38.getName());
		this.menuKeys.addElement("HBUploadAddrApp");
		Class clazz39;
		if ((clazz39 = MenuManager.uploadAddrAppClass) == null) {
			clazz39 = (MenuManager.uploadAddrAppClass = loadClass("unnamed.PhoneBookUploadScreen"));
		}
		this.menuClassNames.addElement(clazz39.getName());
		// HBCallRecordApp and HBRecordApp both resolve to CallRecordScreen.
		this.menuKeys.addElement("HBCallRecordApp");
		Class clazz40;
		if ((clazz40 = MenuManager.callRecordAppClass) == null) {
			clazz40 = (MenuManager.callRecordAppClass = loadClass("unnamed.CallRecordScreen"));
		}
		this.menuClassNames.addElement(clazz40.getName());
		this.menuKeys.addElement("HBRecordApp");
		Class clazz41;
		if ((clazz41 = MenuManager.recordAppClass) == null) {
			clazz41 = (MenuManager.recordAppClass = loadClass("unnamed.CallRecordScreen"));
		}
		this.menuClassNames.addElement(clazz41.getName());
		this.menuKeys.addElement("HBGetFamilyApp");
		Class clazz42;
		if ((clazz42 = MenuManager.getFamilyAppClass) == null) {
			clazz42 = (MenuManager.getFamilyAppClass = loadClass("unnamed.FamilyCallScreen"));
		}
		this.menuClassNames.addElement(clazz42.getName());
		this.menuKeys.addElement("HBCallApp");
		Class clazz43;
		if ((clazz43 = MenuManager.callAppClass) == null) {
			clazz43 = (MenuManager.callAppClass = loadClass("unnamed.CallActivity"));
		}
		this.menuClassNames.addElement(clazz43.getName());
		this.menuKeys.addElement("HBMsgContentApp");
		Class clazz44;
		if ((clazz44 = MenuManager.msgContentAppClass) == null) {
			clazz44 = (MenuManager.msgContentAppClass = loadClass("unnamed.MessageInputScreen"));
		}
		this.menuClassNames.addElement(clazz44.getName());
		this.menuKeys.addElement("HBMsgHelpApp");
		Class clazz45;
		if ((clazz45 = MenuManager.msgHelpAppClass) == null) {
			clazz45 = (MenuManager.msgHelpAppClass = loadClass("unnamed.SmsHelpScreen"));
		}
		this.menuClassNames.addElement(clazz45.getName());
		this.menuKeys.addElement("HBRainBowMsgApp");
		Class clazz46;
		if ((clazz46 = MenuManager.rainBowMsgAppClass) == null) {
			clazz46 = (MenuManager.rainBowMsgAppClass = loadClass("unnamed.PageListScreen"));
		}
		this.menuClassNames.addElement(clazz46.getName());
		this.menuKeys.addElement("HBRainBowMsgUpdateApp");
		Class clazz47;
		if ((clazz47 = MenuManager.rainBowMsgUpdateAppClass) == null) {
			clazz47 = (MenuManager.rainBowMsgUpdateAppClass = loadClass("unnamed.RainbowMessageScreen"));
		}
		this.menuClassNames.addElement(clazz47.getName());
		this.menuKeys.addElement("HBSendMsgApp");
		Class clazz48;
		if ((clazz48 = MenuManager.sendMsgAppClass) == null) {
			clazz48 = (MenuManager.sendMsgAppClass = loadClass("unnamed.SmsComposeScreen"));
		}
		this.menuClassNames.addElement(clazz48.getName());
		this.menuKeys.addElement("HBAboutApp");
		Class clazz49;
		if ((clazz49 = MenuManager.aboutAppClass) == null) {
			clazz49 = (MenuManager.aboutAppClass = loadClass("unnamed.AboutPage"));
		}
		this.menuClassNames.addElement(clazz49.getName());
		this.menuKeys.addElement("HBAutoUpdateApp");
		Class clazz50;
		if ((clazz50 = MenuManager.autoUpdateAppClass) == null) {
			clazz50 = (MenuManager.autoUpdateAppClass = loadClass("unnamed.VersionCheckScreen"));
		}
		this.menuClassNames.addElement(clazz50.getName());
		this.menuKeys.addElement("HBServerCallApp");
		Class clazz51;
		if ((clazz51 = MenuManager.serverCallAppClass) == null) {
			clazz51 = (MenuManager.serverCallAppClass = loadClass("unnamed.HotlineScreen"));
		}
		this.menuClassNames.addElement(clazz51.getName());
		this.menuKeys.addElement("HBSysNewsApp");
		Class clazz52;
		if ((clazz52 = MenuManager.sysNewsAppClass) == null) {
			clazz52 = (MenuManager.sysNewsAppClass = loadClass("unnamed.UpdateCheckScreen"));
		}
		this.menuClassNames.addElement(clazz52.getName());
		this.menuKeys.addElement("HBInputApp");
		Class clazz53;
		if ((clazz53 = MenuManager.inputAppClass) == null) {
			clazz53 = (MenuManager.inputAppClass = loadClass("unnamed.InputScreen"));
		}
		this.menuClassNames.addElement(clazz53.getName());
		this.menuKeys.addElement("HBCancelComApp");
		Class clazz54;
		if ((clazz54 = MenuManager.cancelComAppClass) == null) {
			clazz54 = (MenuManager.cancelComAppClass = loadClass("unnamed.CustomSlotScreen"));
		}
		this.menuClassNames.addElement(clazz54.getName());
		this.menuKeys.addElement("HBComProvApp");
		Class clazz55;
		if ((clazz55 = MenuManager.comProvAppClass) == null) {
			clazz55 = (MenuManager.comProvAppClass = loadClass("unnamed.CitySubscribeScreen"));
		}
		this.menuClassNames.addElement(clazz55.getName());
		this.menuKeys.addElement("HBQueryProvApp");
		Class clazz56;
		if ((clazz56 = MenuManager.queryProvAppClass) == null) {
			clazz56 = (MenuManager.queryProvAppClass = loadClass("unnamed.WeatherScreen"));
		}
		this.menuClassNames.addElement(clazz56.getName());
		this.menuKeys.addElement("HBWeaDetailApp");
		Class clazz57;
		if ((clazz57 = MenuManager.weaDetailAppClass) == null) {
			clazz57 = (MenuManager.weaDetailAppClass = loadClass("unnamed.WeatherDetailScreen"));
		}
		this.menuClassNames.addElement(clazz57.getName());
		this.menuKeys.addElement("HBWeatherApp");
		Class clazz58;
		if ((clazz58 = MenuManager.weatherAppClass) == null) {
			clazz58 = (MenuManager.weatherAppClass = loadClass("unnamed.NumberSelector"));
		}
		this.menuClassNames.addElement(clazz58.getName());
		this.menuKeys.addElement("HBMenuSettingApp");
		Class clazz60;
		if ((clazz60 = MenuManager.menuSettingAppClass) == null) {
			clazz60 = (MenuManager.menuSettingAppClass = loadClass("unnamed.CommonMenuScreen"));
		}
		this.menuClassNames.addElement(clazz60.getName());
		// buildComFunctionMenu gives this action to every custom soft-key entry.
		this.menuKeys.addElement("HBShowMenuApp");
		Class clazz61;
		if ((clazz61 = MenuManager.showMenuAppClass) == null) {
			clazz61 = (MenuManager.showMenuAppClass = loadClass("unnamed.PageOpener"));
		}
		this.menuClassNames.addElement(clazz61.getName());
		this.menuKeys.addElement("HBSendFriendApp");
		Class clazz62;
		if ((clazz62 = MenuManager.sendFriendAppClass) == null) {
			clazz62 = (MenuManager.sendFriendAppClass = loadClass("unnamed.RecommendFriendScreen"));
		}
		this.menuClassNames.addElement(clazz62.getName());
		// Non-zero branch: copies phoneNumber, account and password from the record store named by
		// systemInfoParser.infoType into SysConfigStore, then deletes that store.
		if (AccountStatus.checkAccountState() != 0) {
			// The parser supplies the record store name through infoType before any record is
			// parsed.
			final SystemInfoParser systemInfoParser = new SystemInfoParser();
			RecordStore rs = null;
			try {
				// With createIfNecessary set to true, a missing store is created instead of
				// raising RecordStoreNotFoundException. A new, empty store skips the copy and is
				// deleted below.
				rs = RecordStore.openRecordStore(systemInfoParser.infoType,
						true);
				if (rs.getNumRecords() > 0) {
					// The first record added to an RMS store gets ID 1. If that record is gone,
					// InvalidRecordIDException is caught and the SysConfigStore values stay
					// unchanged.
					systemInfoParser.parse(rs.getRecord(1));
					SysConfigStore.setPhoneNumber(systemInfoParser.phoneNumber);
					SysConfigStore.setAccount(systemInfoParser.account);
					SysConfigStore.setPassword(systemInfoParser.password);
				}
			} catch (InvalidRecordIDException ex) {
			} catch (RecordStoreNotOpenException ex) {
			} catch (RecordStoreNotFoundException ex) {
			} catch (RecordStoreException ex) {
			} catch (Exception ex) {
			} finally {
				// Closing here, before the delete, matters: RMS refuses to delete a store this
				// MIDlet still has open, throwing RecordStoreException.
				try {
					if (rs != null) {
						rs.closeRecordStore();
					}
				} catch (RecordStoreNotOpenException ex) {
				} catch (RecordStoreException ex) {
				}
			}
			// Runs whether or not reading succeeded. Once the delete succeeds, a later call
			// creates an empty store and copies nothing. Any failure here, including a store that
			// is already gone, is ignored.
			try {
				RecordStore.deleteRecordStore(systemInfoParser.infoType);
			} catch (RecordStoreNotFoundException ex) {
			} catch (RecordStoreException ex) {
			}
		} else {
			// Reads each value and writes it back unchanged through its setter.
			SysConfigStore.setPhoneNumber(SysConfigStore.getPhoneNumber());
			SysConfigStore.setAccount(SysConfigStore.getAccount());
			SysConfigStore.setPassword(SysConfigStore.getPassword());
		}
		// Set even when the record-store steps failed, because every such error is caught above.
		this.initialized = true;
	}

	/**
	 * Scans menuKeys in order and returns the class name at the same index. It returns null for a
	 * null key, for an unknown key and for any key before registerMenuClasses has run.
	 */
	public final String getMenuClassName(final String key) {
		if (key == null) {
			return null;
		}
		for (int size = this.menuKeys.size(), i = 0; i < size; ++i) {
			// The keys are Strings, so this compares text, with letter case significant.
			if (this.menuKeys.elementAt(i).equals(key)) {
				return (String) this.menuClassNames.elementAt(i);
			}
		}
		return null;
	}

	public final boolean isInitialized() {
		return this.initialized;
	}

	/**
	 * Loads the shared images only when logoImage is still null, then rebuilds menuCodes on every
	 * call. logoImage is assigned after the three frames but before the other images, so an
	 * IOException on a later file leaves it set and the remaining images null. The same exception
	 * skips the menuCodes step entirely and makes the method return false.
	 */
	private boolean loadImages() {
		try {
			if (MenuManager.imageSet.logoImage == null) {
				MenuManager.imageSet.imageFrames = new Image[3];
				MenuManager.imageSet.imageFrames[0] = Image
						.createImage("/menuType0.png");
				MenuManager.imageSet.imageFrames[1] = Image
						.createImage("/menuType1.png");
				MenuManager.imageSet.imageFrames[2] = Image
						.createImage("/menuType2.png");
				MenuManager.imageSet.logoImage = Image.createImage("/logo.png");
				MenuManager.imageSet.footImage = Image.createImage("/foot.png");

				MenuManager.imageSet.headImage = Image.createImage("/head.png");
				MenuManager.imageSet.barImage = Image.createImage("/bar.png");
				MenuManager.imageSet.lineImage = Image.createImage("/line.png");
				MenuManager.imageSet.selLineImage = Image.createImage("/selline.png");
				MenuManager.imageSet.yellowImage = Image
						.createImage("/yellow.png");
				MenuManager.imageSet.blueImage = Image.createImage("/blue.png");
				MenuManager.imageSet.redImage = Image.createImage("/red.png");
				MenuManager.imageSet.backImage = Image.createImage("/back.png");
				MenuManager.imageSet.vScrollImage = Image
						.createImage("/vscroll.png");
				MenuManager.imageSet.hScrollImage = Image
						.createImage("/hscroll.png");
				this.menuImage = Image.createImage("/menus.png");
				MenuManager.imageSet.selImage = Image.createImage("/sel.png");
				MenuManager.imageSet.volumeImage = Image.createImage("/volume.png");
				MenuManager.imageSet.bookshelfImage = Image
						.createImage("/bookshelf.png");
			}
			// Sized by baseMenuCount so it lines up with the main page's ids; this is why
			// initMenus sets the count before calling here.
			this.menuCodes = new String[MenuManager.baseMenuCount];
			for (int i = 0; i < MenuManager.baseMenuCount; ++i) {
				// Built-in entries 0 to 6 use their own index as their code.
				if (i <= 6) {
					this.menuCodes[i] = String.valueOf(i);
				} else {
					// server menus get a code derived from the type field of their entry
					int code;
					// Parses the third comma field of menu-store entry i - 7. If split yields
					// fewer than three parts or the field is not numeric,
					// ArrayIndexOutOfBoundsException or NumberFormatException escapes, because
					// only IOException is caught. Mapping: 1 to 3 add 6 (2 becomes 8), 4 and 5 add
					// 8 (5 becomes 13), 7 and 8 add 3 (7 becomes 10), and any other value, such as
					// 0, 6, 9 or a negative number, becomes 14.
					if ((code = Integer
							.parseInt(ScrollBar.split(this.serverMenus
									.elementAt(i - 7).toString(), ",")[2])) > 0
							&& code < 4) {
						code += 6;
					} else if (code > 3 && code < 6) {
						code += 8;
					} else if (code > 6 && code < 9) {
						code += 3;
					} else {
						code = 14;
					}
					this.menuCodes[i] = String.valueOf(code);
				}
			}
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * This getter and the ones below read imageSet directly. Each returns null until loadImages
	 * has set its field, or if loading stopped before reaching it.
	 */
	public static Image getHeadImage() {
		return MenuManager.imageSet.headImage;
	}

	public static Image getFootImage() {
		return MenuManager.imageSet.footImage;
	}

	public static Image getLogoImage() {
		return MenuManager.imageSet.logoImage;
	}

	public static Image getSelImage() {
		return MenuManager.imageSet.selImage;
	}

	/**
	 * Returns null for n outside 0 to 2, or when the frames array does not exist yet, instead of
	 * throwing.
	 */
	public static Image getMenuTypeImage(final int n) {
		if (MenuManager.imageSet.imageFrames != null
				&& MenuManager.imageSet.imageFrames.length > n && n >= 0) {
			return MenuManager.imageSet.imageFrames[n];
		}
		return null;
	}

	public static Image getBarImage() {
		return MenuManager.imageSet.barImage;
	}

	public static Image getLineImage() {
		return MenuManager.imageSet.lineImage;
	}

	public static Image getSelLineImage() {
		return MenuManager.imageSet.selLineImage;
	}

	public static Image getBackImage() {
		return MenuManager.imageSet.backImage;
	}

	public static Image getVScrollImage() {
		return MenuManager.imageSet.vScrollImage;
	}

	public static Image getVolumeImage() {
		return MenuManager.imageSet.volumeImage;
	}

	public static Image getBookshelfImage() {
		return MenuManager.imageSet.bookshelfImage;
	}

	public static Image getHScrollImage() {
		return MenuManager.imageSet.hScrollImage;
	}

	public static Image getBlueImage() {
		return MenuManager.imageSet.blueImage;
	}

	public static Image getRedImage() {
		return MenuManager.imageSet.redImage;
	}

	public static Image getYellowImage() {
		return MenuManager.imageSet.yellowImage;
	}

	/**
	 * imageSet must exist and staticMenus must be allocated before initMenus, because loadImages and
	 * the slot assignments use them. callEnabled starts false, so the phone page first shows the
	 * HBBindPhoneApp entry.
	 */
	private MenuManager() {
		this.callEnabled = false;
		this.dynamicMenus = new Vector();
		this.menuCapacity = 31;
		this.initialized = false;
		this.menuKeys = new Vector();
		this.menuClassNames = new Vector();
		// initMenus replaces this vector with the one from the menu store before anything reads
		// it.
		this.serverMenus = new Vector();
		this.staticMenus = new PageContext[this.menuCapacity];
		MenuManager.imageSet = new IconSet();
		// Screen classes are not registered here; registerMenuClasses must still be called before
		// getMenuClassName can resolve anything.
		this.initMenus();
	}

	/**
	 * Changes only entry 0 of slot 3; entry 1 keeps HBCallApp in both states.
	 */
	private void updatePhoneCallItem() {
		if (this.callEnabled) {
			this.staticMenus[3].labels[0] = "两方通话";
			this.staticMenus[3].actions[0] = "HBCallApp";
			return;
		}
		this.staticMenus[3].labels[0] = "我要话费";
		this.staticMenus[3].actions[0] = "HBBindPhoneApp";
	}

	/**
	 * Only stores the flag. HBPhoneCall entry 0 changes on the next findMenu or findStaticMenu
	 * call for that page. Returns the main page from slot 0.
	 */
	public final PageContext enableCallAndGetMain(
			final boolean callEnabled) {
		this.callEnabled = callEnabled;
		if (this.staticMenus != null) {
			return this.staticMenus[0];
		}
		return null;
	}

	/**
	 * Scans in slot order, so the HBPopMenu page in slot 24 matches before WeaPopMenu in slot 25.
	 * If neither is present, a freshly constructed PageContext is returned.
	 */
	public final PageContext getPopMenu() {
		if (this.staticMenus != null) {
			for (int length = this.staticMenus.length, i = 0; i < length; ++i) {
				final PageContext menuContext;
				if ((menuContext = this.staticMenus[i]) != null
						&& (menuContext.name.equals(MenuManager.popMenuKey) || menuContext.name
								.equals("WeaPopMenu"))) {
					return menuContext;
				}
			}
		}
		return new PageContext();
	}

	/**
	 * Arrays are sized by baseMenuCount, and flags records the same count. Ids 0 to 6 name
	 * built-in pages. Each menu-store entry i gets id i + 7 from its third comma field, the same
	 * field loadImages turns into a menu code, so two store entries give 9 ids. labels, actions
	 * and menuActions are allocated but get no values here.
	 */
	private PageContext newTopMenu() {
		final PageContext topMenu;
		(topMenu = new PageContext()).name = "main";
		topMenu.resultState = 0;
		topMenu.flags = MenuManager.baseMenuCount;
		topMenu.labels = new String[MenuManager.baseMenuCount];
		topMenu.ids = new String[MenuManager.baseMenuCount];
		topMenu.actions = new String[MenuManager.baseMenuCount];
		topMenu.menuActions = new String[MenuManager.baseMenuCount];
		topMenu.ids[0] = "HBAddBook";
		topMenu.ids[1] = "HBPark";
		topMenu.ids[2] = "HBComFunction";
		topMenu.ids[3] = "HBPhoneCall";
		topMenu.ids[4] = "HBCharge";
		topMenu.ids[5] = "HBAccount";
		topMenu.ids[6] = "HBSysAdmin";
		int size;
		if ((size = this.serverMenus.size()) > 0) {
			for (int i = 0; i < size; ++i) {
				topMenu.ids[i + 7] = ScrollBar.split(this.serverMenus
						.elementAt(i).toString(), ",")[2];
			}
		}
		return topMenu;
	}

	// the menu is always stored in slot 29, whatever index is passed
	public final void buildComFunctionMenu(final int index) {
		// Builds "HBComFunction" with 6 fixed entries, then up to 3 custom ones from
		// SettingsStore. A custom entry whose name is "" is left out.
		final String firstName = SettingsStore.getSoftKey1Title();
		final String secondName = SettingsStore.getSoftKey2Title();
		final String thirdName = SettingsStore.getSoftKey3Title();
		// Names and codes go into parallel vectors, so empty titles leave no gaps. For example,
		// with titles A, "" and C, entries 6 and 7 become A and C with the first and third codes,
		// and count is 8.
		final Vector customNames = new Vector();
		final Vector customCodes = new Vector();
		// Each title must be non-null for this equals call.
		if (!firstName.equals("")) {
			customNames.addElement(firstName);
			customCodes.addElement(SettingsStore.getSoftKey1Code());
		}
		if (!secondName.equals("")) {
			customNames.addElement(secondName);
			customCodes.addElement(SettingsStore.getSoftKey2Code());
		}
		if (!thirdName.equals("")) {
			customNames.addElement(thirdName);
			customCodes.addElement(SettingsStore.getSoftKey3Code());
		}
		final PageContext comMenu;
		(comMenu = new PageContext()).name = "HBComFunction";
		comMenu.hasMore = true;
		comMenu.resultState = 0;
		(comMenu.captions = new String[1])[0] = "退出";
		final int count = 6 + customNames.size();
		comMenu.totalCount = count;
		comMenu.labels = new String[count];
		comMenu.actions = new String[count];
		comMenu.ids = new String[count];
		comMenu.menuActions = new String[count];
		comMenu.labels[0] = "最新优惠";
		comMenu.labels[1] = "两方通话";
		comMenu.labels[2] = "查询余额";
		comMenu.labels[3] = "帮我找找";
		comMenu.labels[4] = "业务订阅";
		comMenu.labels[5] = "推荐好友";
		comMenu.actions[0] = "HBSysNewsApp";
		comMenu.actions[1] = "HBCallApp";
		comMenu.actions[2] = "HBAccSumApp";
		comMenu.ids[3] = "search";
		comMenu.actions[4] = "HBGetGustonApp";
		comMenu.actions[5] = "HBSendFriendApp";
		// These values match HBPhoneCall entry 0 (HBOneCall) and HBSysAdmin entry 2 ("2"), so the
		// shortcuts carry the same values as the entries they copy.
		comMenu.menuActions[1] = "HBOneCall";
		comMenu.menuActions[4] = "2";
		int size;
		if ((size = customNames.size()) > 0) {
			for (int i = 0; i < size; ++i) {
				comMenu.labels[i + 6] = customNames.elementAt(i).toString();
				comMenu.menuActions[i + 6] = customCodes.elementAt(i).toString();
				// Every custom entry runs the same action; its saved code in menuActions is what
				// sets it apart.
				comMenu.actions[i + 6] = "HBShowMenuApp";
			}
		}
		// Because it overwrites slot 29, a later call replaces the page that findMenu returns for
		// HBComFunction.
		this.staticMenus[29] = comMenu;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message. Callers need no try block, and a missing class still stops them.
	 */
	private static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	static {
		// imageSet stays null until the constructor creates it, so the static image getters throw
		// NullPointerException if called before the first getInstance. baseMenuCount starts at the
		// 7 built-in main entries, and every Class cache starts null so registerMenuClasses loads
		// each one on first use.
		MenuManager.imageSet = null;
		MenuManager.baseMenuCount = 7;
		MenuManager.pageRows = 5;
		MenuManager.popMenuKey = "HBPopMenu";
		MenuManager.gustonAppClass = null;
		MenuManager.bookListAppClass = null;
		MenuManager.addContactAppClass = null;
		MenuManager.searchUserAppClass = null;
		MenuManager.infoContentAppClass = null;
		MenuManager.mailBoxDetailAppClass = null;
		MenuManager.mailBoxListAppClass = null;
		MenuManager.parkSendMsgAppClass = null;
		MenuManager.parkUserSettingClass = null;
		MenuManager.parkInfoListAppClass = null;
		MenuManager.parkContactListAppClass = null;
		MenuManager.searchAppClass = null;
		MenuManager.accFillHelpAppClass = null;
		MenuManager.bindPhoneAppClass = null;
		MenuManager.accPhoneSetAppClass = null;
		MenuManager.serviceAppUtilClass = null;
		MenuManager.accOtherFillAppClass = null;
		MenuManager.getMenuFlagAppClass = null;
		MenuManager.changeMenuAppClass = null;
		MenuManager.menuListAppClass = null;
		MenuManager.subMenuAppClass = null;
		MenuManager.helpAppClass = null;
		MenuManager.accFillAppClass = null;
		MenuManager.cardServiceAppClass = null;
		MenuManager.transInfoAppClass = null;
		MenuManager.accSettingAppClass = null;
		MenuManager.accSumAppClass = null;
		MenuManager.connSettingAppClass = null;
		MenuManager.reGetAccPassAppClass = null;
		MenuManager.bankTransAppClass = null;
		MenuManager.otherFillAppClass = null;
		MenuManager.updatePassAppClass = null;
		MenuManager.addrHelpAppClass = null;
		MenuManager.addrSettingAppClass = null;
		MenuManager.downloadAddrAppClass = null;
		MenuManager.uploadAddrAppClass = null;
		MenuManager.callRecordAppClass = null;
		MenuManager.recordAppClass = null;
		MenuManager.getFamilyAppClass = null;
		MenuManager.callAppClass = null;
		MenuManager.msgContentAppClass = null;
		MenuManager.msgHelpAppClass = null;
		MenuManager.rainBowMsgAppClass = null;
		MenuManager.rainBowMsgUpdateAppClass = null;
		MenuManager.sendMsgAppClass = null;
		MenuManager.aboutAppClass = null;
		MenuManager.autoUpdateAppClass = null;
		MenuManager.serverCallAppClass = null;
		MenuManager.sysNewsAppClass = null;
		MenuManager.inputAppClass = null;
		MenuManager.cancelComAppClass = null;
		MenuManager.comProvAppClass = null;
		MenuManager.queryProvAppClass = null;
		MenuManager.weaDetailAppClass = null;
		MenuManager.weatherAppClass = null;
		MenuManager.menuSettingAppClass = null;
		MenuManager.showMenuAppClass = null;
		MenuManager.sendFriendAppClass = null;
	}
}
