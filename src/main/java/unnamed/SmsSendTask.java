package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * 推荐短信发送任务。
 */
final class SmsSendTask implements Task {
	/**
	 * 父Screen类。
	 */
	private RecommendFriendScreen owner;

	/**
	 * 构造函数。
	 * 
	 * @param screen 父Screen类。
	 */
	public SmsSendTask(RecommendFriendScreen screen) {
		this.owner = screen;
	}

	/**
	 * 执行任务。
	 */
	public final void execute() {
		// 变量声明
		AccountRequests apiCalls;
		ContactListData listData;
		StringHolder message;

		// 变量初始化
		apiCalls = new AccountRequests();
		listData = new ContactListData();
		message = new StringHolder();

		// 判断是否已发送邀请短信
		if (!owner.isSent(owner)) {
			int resultCode;
			// 加载推荐用户列表
			resultCode = apiCalls.fetchRecommendText(listData, message);

			if (resultCode == 0) {
				// On success message carries the text to send.
				owner.setRecommendText(message.value);
				HBMain.instance.screens.refresh(); // 刷新显示

				owner.buildFormFor(owner);

			} else {
				ErrorDialogs.showError(resultCode, message.value, this.owner);
			}

		} else {
			// 发送推荐短信
			try {
				// The recipient is the value of the first item; an empty item array throws and,
				// like every failure here, is only printed.
				MessageConnection messageConn = (MessageConnection) Connector
						.open("sms://"
								+ owner.getItems(owner)[0].value);
				// 流化的文本消息。
				TextMessage msg = (TextMessage) messageConn
						.newMessage(MessageConnection.TEXT_MESSAGE);

				// 添加消息内容。
				msg.setPayloadText(owner.getRecommendText());

				// 发送消息。
				messageConn.send(msg);
				return;
			} catch (SecurityException e1) {
				// 未经授权异常
				e1.printStackTrace();
			} catch (Exception e1) {
				// 其他异常
				e1.printStackTrace();
			}
		}
	}
} // end class SmsSendTask
