package unnamed;

import com.dft.hb.frame.HBMain;

/**
 * Two-step request: the first run fetches the form config, and later runs submit the filled form.
 * Zero means success; any other code goes to ErrorDialogs.
 */
final class SendTask implements Task {

	private InputScreen owner;

	public SendTask(InputScreen screen) {
		this.owner = screen;
	}

	public final void execute() {
		ServerApi api = new ServerApi();
		MenuGroup group = new MenuGroup();
		ContactListData listData = new ContactListData();
		StringHolder tipHolder = new StringHolder();
		// Until validated, the form is fetched and built instead of submitted.
		if (!InputScreen.isValidated(owner)) {
			// 先验证
			int result = api.queryDetails(group, listData, tipHolder);
			if (result == 0) {
				InputScreen.setFormConfig(group);
				InputScreen.buildForm(owner);
				return;
			}
			ErrorDialogs.showError(result, tipHolder.value, owner);
			return;
		}
		int result = api.queryDetailsWithParams(InputScreen.getFormConfig().title,
		        InputScreen.getSelectedKeys(owner), InputScreen
		                .getValues(owner), group, listData, tipHolder);
		if (result == 0) {
			HBMain.instance.screens.showMessage(null, tipHolder.value, null, 0, null);
			return;
		}
		ErrorDialogs.showError(result, tipHolder.value, owner, InputScreen
		        .getView(owner));
	}
}
