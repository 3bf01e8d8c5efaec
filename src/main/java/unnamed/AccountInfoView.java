package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * 显示完整的帐号基础信息
 */
public final class AccountInfoView extends BaseScreen implements Task {
	private String accountId;
	public AccountInfoView(String id) {
		accountId = id;
	}

	// 获取当前对应的Screen
	public final Screen getScreen() {
		// Has no Screen of its own; the record and any error are shown through
		// HBMain.instance.screens instead.
		return null;
	}

	// 显示当前Screen
	public final void showScreen(PageContext item) {
		// Only passes this task to the poller; the network load itself happens in execute().
		HBMain.instance.poller.submit(this);
	}

	// 执行任务
	public final void execute() {
		ApiRequests api = new ApiRequests();
		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();			
		int resultCode;
		String[] lines;
		ItemRecord profile = new ItemRecord();
		
		// A NullPointerException, index error or any other exception during the fetch or
		// formatting shows the same network-failure text instead of the record.
		try {
			// 通过网络加载帐号记录
			resultCode = api.requestProfile(listData, message, accountId, profile);
			if (resultCode == 0) {
				// 加载成功
				lines = new String[6];
				lines[0] = "帐号：" + profile.getLabel();
				lines[1] = "昵称：" + profile.getCode();
				lines[2] = "性别：" + profile.getDetail();
				lines[3] = "出生年月日：" + profile.getStatus();
				lines[4] = "城市：" + profile.getExtra();
				lines[5] = "签名：" + profile.getSummary();
				
				// 显示结果
				HBMain.instance.screens.showMessage(lines, null, this, 0, null);
				return;
			} else {
				// 处理错误
				ErrorDialogs.showError(resultCode, message.value, this);
			}
		} catch (NullPointerException e) {
			// 空异常
			HBMain.instance.screens.showMessage(null,
				"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		} catch (ArrayIndexOutOfBoundsException e) {
			// 数值越界异常
			HBMain.instance.screens.showMessage(null, 
				"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		} catch (Exception e) {
			HBMain.instance.screens.showMessage(null, 
				"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
		}
	}
} // end class AccountInfoView
