package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * Job 37 and the pop menu: the left soft key on the home wheel opens the pop menu, whose 常用功能
 * box of all categories slides the wheel to the one chosen; 系统 > 常用菜单 wants one to three
 * categories, saves them as rows of 常用, and such a row slides the wheel to its category.
 */
public class SystemShortcutTest extends AppHarness {

	private static boolean canvasFlag(String name) throws Exception {
		Field f = MainCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getBoolean(screens());
	}

	private static ChoiceGroup openCommonMenu() {
		SystemSteps.openRow(3); // 常用菜单
		Form form = Emu.waitFor(Form.class, 15000);
		assertEquals("\u5e38\u7528\u83dc\u5355\u8bbe\u7f6e", form.getTitle()); // 常用菜单设置
		return (ChoiceGroup) form.get(1);
	}

	/** Ticks exactly these rows by keys: UP/DOWN to each row whose tick is wrong, FIRE. */
	private static void tick(final ChoiceGroup choices, final int... rows) throws Exception {
		Field highlight = ChoiceGroup.class.getDeclaredField("highlightedItemIndex");
		highlight.setAccessible(true);
		for (int i = 0; i < choices.size(); i++) {
			boolean wanted = false;
			for (int r : rows) {
				wanted |= r == i;
			}
			if (choices.isSelected(i) != wanted) {
				for (int n = 0; n < 20 && highlight.getInt(choices) != i; n++) {
					Emu.press(highlight.getInt(choices) < i ? Emu.DOWN : Emu.UP);
				}
				Emu.press(Emu.FIRE);
				assertEquals(wanted, choices.isSelected(i));
			}
		}
	}

	/** 保存 with a wrong number of ticks: the program's message, then back to the form. */
	private static void saveRefused(String message) {
		Emu.fire("\u4fdd\u5b58"); // 保存
		waitForDialog(message);
		Emu.press(Emu.SOFT_RIGHT);
		Emu.waitFor(Form.class, 15000);
	}

	@Test
	public void popMenuJumpAndCommonShortcuts() throws Exception {
		useAccount("13800000001", "80000001", "123456");

		// pop menu: left soft on the home wheel, 常用功能 opens the box of all categories, 社区 is its row 1
		assertFalse(canvasFlag("menuMode"));
		Emu.press(Emu.SOFT_LEFT);
		assertTrue(canvasFlag("menuMode"));
		Emu.press(Emu.FIRE);
		assertTrue(canvasFlag("subMenuOpen"));
		Emu.press(Emu.DOWN);
		Emu.press(Emu.FIRE);
		Emu.waitUntil(15000, () -> PageContext.currentIndex == 1);
		settle();
		assertEquals("HBPark", screens().currentPage.name);
		assertFalse(canvasFlag("menuMode"));
		Emu.press(Emu.RIGHT);
		settle();
		assertEquals(2, PageContext.currentIndex);

		SystemSteps.toSystem();
		ChoiceGroup choices = openCommonMenu();
		assertEquals("\u901a\u8bdd", choices.getString(2)); // 通话
		assertEquals("\u4fbf\u6c11\u67e5\u8be2", choices.getString(9)); // 便民查询 (a server category)
		tick(choices);
		saveRefused("\u8bf7\u9009\u62e9\u4f60\u8981\u8bbe\u7f6e\u7684\u5e38\u7528\u83dc\u5355\uff01"); // 请选择你要设置的常用菜单！
		tick(choices, 0, 2, 5, 9);
		saveRefused("\u6700\u591a\u53ea\u80fd\u8bbe\u7f6e\u4e09\u4e2a\u5e38\u7528\u83dc\u5355"); // 最多只能设置三个常用菜单
		tick(choices, 2, 9);
		Emu.fire("\u4fdd\u5b58");
		Emu.waitFor(MainCanvas.class, 15000);
		settle();
		assertEquals("\u901a\u8bdd", SettingsStore.getSoftKey1Title());

		// saved ones are ticked when the form opens again; 返回 keeps them
		choices = openCommonMenu();
		assertTrue(choices.isSelected(2) && choices.isSelected(9) && !choices.isSelected(0));
		Emu.fire("\u8fd4\u56de"); // 返回
		Emu.waitFor(MainCanvas.class, 15000);
		settle();

		SystemSteps.systemToHome();
		String[] rows = screens().currentPage.labels;
		assertEquals(8, rows.length);
		assertEquals("\u901a\u8bdd", rows[6]);
		assertEquals("\u4fbf\u6c11\u67e5\u8be2", rows[7]);
		SystemSteps.openRow(7); // 便民查询: the wheel slides to business category 4
		Emu.waitUntil(15000, () -> "4".equals(screens().currentPage.name));
		settle();
		int index = PageContext.currentIndex;
		assertEquals("4", mainIds()[index]);
	}

	private static String[] mainIds() {
		return com.dft.hb.frame.HBMain.instance.menuManager.findMenu("main").ids;
	}
}
