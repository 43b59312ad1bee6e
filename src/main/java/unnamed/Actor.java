package unnamed;

import hg.HG;

import java.util.Vector;

/**
 * A scene (HG state 1): 0 options, 1 help, or a dialog (type 3). Items are {kind, text id, command,
 * arg, value count, option slot or -1, value}; kind 201 a button, 204 an option.
 */
public class Actor {
	public int type, selected, closeAction = -1;
	public boolean opaque = true;
	private Vector items = new Vector();
	public String text = "";
	public String[] lines = new String[0];
	public int[] properties = new int[4];
	/** Body text at x + marginX; items at x + stepX, stepY apart; enabled: the text is paged. */
	public int x, marginX = 8, marginY = 4, stepX = 80, stepY = 8;
	public boolean enabled;
	/** The two choices; mode 0 closes the dialog before running one, 1 after. */
	public int extraId = -1, targetId = -1, extraMode, targetMode, linkId = -1;

	private static final int[][][] scenes = { { { 30 }, { 204, 33, GameLogic.CMD_STEP_OPTION, 34, 2, 0 }, { 201, 36, 4098, 0, 0, -1 }, { 201, 37, 4099, 0, 0, -1 } },
			{ { 31 }, { 201, 37, 4101, 0, 0, -1 } } };

	public Actor() {
	}

	public Actor(int id) { setup(id, -1); }

	public void setup(int id, int arg) {
		items.removeAllElements();
		closeAction = 0x6000;
		enabled = id == 1;
		setProperty(101, scenes[id][0][0], 1);
		for (int i = 1; i < scenes[id].length; i++) {
			int[] item = scenes[id][i];
			if (item[5] != -1) HG.backupOptions();
			addItem(item[0], item[1], item[2], item[3], item[4], item[5], item[5] == -1 ? 0 : HG.getOption(item[5]));
		}
		text = "";
		for (int command = 0; enabled && command <= 6; command++) text += InputManager.describeKeys(command, command);
		selected = arg < 0 || arg >= items.size() ? 0 : arg;
	}

	public void open(int id, int arg, boolean reuse) {
		setup(id, arg);
		show(reuse);
	}

	public void show(boolean again) { layout(!again); }

	/** Wraps a dialog's body; resized, the paged text is wrapped again too. */
	public void layout(boolean resized) {
		if (resized) TextPager.reset();
		if (type == 3) lines = TextFormat.wrap(TextFormat.getString(properties[3]), DrawUtil.font(0), DrawUtil.width - 2 * (x + marginX));
	}

	public void init(boolean opaque) {
		type = 3;
		this.opaque = opaque;
		closeAction = linkId;
		addItem(201, 38, extraId, 0, 0, -1, 0);
		addItem(201, 39, targetId, 0, 0, -1, 0);
	}

	private void addItem(int kind, int textId, int command, int arg, int count, int slot, int value) { items.addElement(new int[] { kind, textId, command, arg, count, slot, value }); }

	public int itemCount() { return items.size(); }

	public int[] getItem(int index) { return (int[]) items.elementAt(index); }

	public void close() { HG.popScene(); }

	/** Mode 1 sets the property, other modes add to it. */
	public void setProperty(int property, int value, int mode) { properties[property - 100] = mode == 1 ? value : properties[property - 100] + value; }

	/** Up and down scroll paged text, or move the selection; confirm runs the item. */
	public boolean handleKeyPress(int key, boolean down, boolean repeated) {
		int step = key == 2 || key == 4 ? -1 : key == 3 || key == 5 ? 1 : 0;
		if (step != 0 && enabled) {
			TextPager.scroll(step < 0 ? 100 : 200, false);
		} else if (step != 0) {
			selected = Math.max(0, Math.min(items.size() - 1, selected + step));
		} else if (key == 0 && !repeated) {
			int[] item = getItem(selected);
			boolean first = type == 3 && (selected == 0 ? extraMode : targetMode) == 0;
			if (first) close();
			HG.handleCommand(item[2], item[0] == 204 ? selected : item[3]);
			if (item[0] == 201 && HG.currentScene() == this) close();
			return true;
		}
		return false;
	}
}
