package unnamed;

import com.dft.hb.frame.HBMain;

/**
 * Two-step request: the first run fetches the form config, and later runs submit the filled form.
 * Zero means success; any other code goes to ErrorDialogs.
 */
final class SendTask implements Task {

	private InputScreen session;

	public SendTask(InputScreen session) {
		this.session = session;
	}

	public final void execute() {
		ServerApi api = new ServerApi();
		MenuGroup group = new MenuGroup();
		ContactListData contactList = new ContactListData();
		StringHolder tipHolder = new StringHolder();
		// Until validated, the form is fetched and built instead of submitted.
		if (!InputScreen.isValidated(session)) {
			// 先验证
			int val = api.queryDetails(group, contactList, tipHolder);
			if (val == 0) {
				InputScreen.setFormConfig(group);
				InputScreen.buildForm(session);
				return;
			}
			ErrorDialogs.showError(val, tipHolder.value, session);
			return;
		}
		int val = api.queryDetailsWithParams(InputScreen.getFormConfig().title,
		        InputScreen.getSelectedKeys(session), InputScreen
		                .getValues(session), group, contactList, tipHolder);
		if (val == 0) {
			String msg = tipHolder.value;
			HBMain.instance.screens.showMessage(null, msg, null, 0, null);
			return;
		}
		ErrorDialogs.showError(val, tipHolder.value, session, InputScreen
		        .getView(session));
	}
}
