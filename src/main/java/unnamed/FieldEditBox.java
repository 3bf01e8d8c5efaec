package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

//******************************【手机界面显示文本编辑框类】******************************
/**
 * 手机界面表单中文本项编辑类。
 */
final class FieldEditBox extends TextBox implements CommandListener {
	/**
	 * 前一Canvas对象。
	 */
	private FormCanvas owner;
	
	/**
	 * 确定按钮。
	 */
	private Command okCommand;
	
	/**
	 * 返回按钮。
	 */
	private Command backCommand;
	
	/**
	 * 当前编辑字段的索引。
	 */
	private int fieldIndex = 0;

	/**
	 * 构造函数。
	 * 
	 * @param owner 前一Canvas对象。
	 */
	public FieldEditBox(FormCanvas owner) {
		// Title, text, size and constraints are placeholders here; all of them are replaced below
		// once the field index is known.
		super("", "", 50, TextField.ANY);

		// var declare
		String curText;

		// var init
		this.owner = owner;

		// 确定
		okCommand = new Command("确定", Command.OK, 2);
		// 返回
		backCommand = new Command("返回", Command.BACK, 2);

		fieldIndex = FormCanvas.getSelectedRow(owner)
					+ FormCanvas.getScrollOffset(owner);

		// Selected row plus scroll offset counts display rows; halving gives the field index, e.g.
		// row 3 with offset 2 gives field 2.
		fieldIndex /= 2;
		// For any constraint other than TextField.ANY, a stored value that FormCanvas.isDigits
		// rejects is cleared first.
		if (FormCanvas.getConstraints(owner)[fieldIndex] != TextField.ANY) {
			if (!FormCanvas.isDigits(owner, FormCanvas.getValues(owner)[fieldIndex]))
				FormCanvas.getValues(owner)[fieldIndex] = "";
		}
		curText = FormCanvas.getValues(owner)[fieldIndex];
		if (curText.length() > FormCanvas.getMaxLengths(owner)[fieldIndex]) {
			curText = curText.substring(0, FormCanvas.getMaxLengths(owner)[fieldIndex]);
		}

		this.setTitle(FormCanvas.getLabels(owner)[fieldIndex]);
		this.setString(FormCanvas.getValues(owner)[fieldIndex]);
		this.setMaxSize(FormCanvas.getMaxLengths(owner)[fieldIndex]);
		this.setConstraints(FormCanvas.getConstraints(owner)[fieldIndex]);

		this.addCommand(okCommand);
		this.addCommand(backCommand);

		this.setCommandListener(this);
	}

	/**
	 * 命令响应函数。
	 * 
	 * @param c 命令。
	 * @param d 屏幕。
	 */
	public final void commandAction(Command c, Displayable d) {
		// Only OK writes the text back, to the value array and to the display list at the canvas
		// cursor; both commands end in resetAndRedraw.
		if (okCommand == c) {
			FormCanvas.getValues(owner)[fieldIndex] = this.getString();
			FormCanvas.getDisplayItems(owner).setElementAt(FormCanvas.getValues(owner)[fieldIndex],
					FormCanvas.getCursor(owner));
		}

		FormCanvas.resetAndRedraw(owner);
	}
	
} // end class FieldEditBox
