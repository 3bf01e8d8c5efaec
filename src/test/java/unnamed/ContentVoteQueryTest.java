package unnamed;

import static org.junit.Assert.*;
import static unnamed.ContentSteps.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * Job 48: a vote opens ChoiceForm (multiple choice here), 确定 without a choice is refused by the
 * form, the chosen codes go to the server (t=31 c2 = question id, c3 = code*text) and the result
 * shows; a query form (QueryInputCanvas) sends its fields and shows the matching rows.
 */
public class ContentVoteQueryTest extends AppHarness {

	@Test
	public void voteAndQueryForm() {
		useAccount("13800000001", "80000001", "123456");
		category("3");
		open(1); // 投票竞猜
		assertEquals("[你最喜欢的手机功能, 春节去哪儿, 数字4/6   上下翻页 [页码1/1]]", rows());
		open(1);
		Form form = Emu.waitFor(Form.class, 15000);
		ChoiceGroup group = (ChoiceGroup) form.get(0);
		assertEquals("今年春节你打算去哪些地方？（可多选）", group.getLabel());
		assertEquals(4, group.size());

		Emu.fire("确定"); // nothing chosen
		waitForDialog("您还没选择答案，请选择答案！");
		press(Emu.SOFT_RIGHT);
		assertSame(form, Emu.current());
		assertNull(server.store().votes.get("30022"));

		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE); // 旅游
		Emu.press(Emu.DOWN);
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE); // 加班
		assertTrue(group.isSelected(1) && group.isSelected(3));
		Emu.fire("确定");
		String result = waitForDialog("投票成功！");
		assertTrue(result, result.contains("旅游：1票（50%）") && result.contains("加班：1票（50%）"));
		assertEquals("{2=1, 4=1}", server.store().votes.get("30022").toString());
		press(Emu.SOFT_RIGHT);
		press(Emu.SOFT_RIGHT);
		assertEquals("3", screens().currentPage.name);

		category("4");
		open(0); // 火车时刻查询
		open(0);
		Emu.waitFor(FormCanvas.class, 15000);
		Emu.press(Emu.FIRE);
		Emu.waitFor(TextBox.class, 5000);
		Emu.setText(null, "北京");
		Emu.fire("确定");
		Emu.waitFor(FormCanvas.class, 5000);
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE);
		Emu.waitFor(TextBox.class, 5000);
		Emu.setText(null, "上海");
		Emu.fire("确定");
		Emu.waitFor(FormCanvas.class, 5000);
		press(Emu.SOFT_LEFT); // 确定
		String rows = waitForDialog("火车时刻查询结果：");
		assertTrue(rows, rows.contains("T109次") && rows.contains("D301次") && !rows.contains("T15次"));
		assertEquals(1, contentRequests("| c3=40011-0*%E5%8C%97%E4%BA%AC%2C40011-1*%E4%B8%8A%E6%B5%B7"));
		press(Emu.SOFT_RIGHT);
		assertSame(screens(), Emu.current());
	}
}
