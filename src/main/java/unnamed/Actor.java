/*
 * Holds one menu scene as a list of int-array items. setup clones a scene's item templates from
 * the static table and copies each option's current value into slot 6. handleKeyPress moves the
 * selection or runs the chosen item's command through HG, and layout rewraps a dialog's body to
 * the screen width. init adds two buttons that turn the scene into a dialog, and SceneRenderer
 * paints these same items and steps option values in place.
 */
package unnamed;

import hg.HG;

import java.util.Vector;

/** A scene: 0 options, 1 help, or a dialog (type 3). Items: {kind (201 button, 204 option), text, command, arg, values, option slot, value}. */
public class Actor {
	public int type, selected, closeAction = -1;
	public boolean opaque = true, enabled;
	public String text = "";
	public String[] lines = {};
	public int[] properties = new int[4];
	/** Body at x + marginX, items at x + stepX and stepY apart; a choice's mode 0 closes the dialog before its command runs. */
	public int x, marginX = 8, marginY = 4, stepX = 80, stepY = 8, extraId = -1, targetId = -1, extraMode, targetMode, linkId = -1;
	private Vector items = new Vector();
	/**
	 * Row 0 of each scene holds its title text id and later rows are item templates; setup clones
	 * them, so stepping an option never changes this table.
	 */
	private static final int[][][] scenes = { { { 30 }, { 204, 33, GameLogic.CMD_STEP_OPTION, 34, 2, 0, 0 }, { 201, 36, 4098, 0, 0, -1, 0 }, { 201, 37, 4099, 0, 0, -1, 0 } },
			{ { 31 }, { 201, 37, 4101, 0, 0, -1, 0 } } };

	public Actor() {
	}

	public Actor(int id) { setup(id, -1); }

	public void setup(int id, int arg) {
		items.removeAllElements();
		closeAction = 0x6000;
		// Only scene 1 is enabled, which gives its text the key list and makes its arrows scroll
		// instead of select.
		enabled = id == 1;
		text = "";
		setProperty(101, scenes[id][0][0], 1);
		for (int i = 1; i < scenes[id].length; i++) {
			int[] item = (int[]) scenes[id][i].clone();
			if (item[5] != -1) {
				HG.backupOptions();
				item[6] = HG.getOption(item[5]);
			}
			items.addElement(item);
		}
		for (int command = 0; enabled && command <= 6; command++) text += InputManager.describeKeys(command, command);
		// An arg outside the item range, such as the -1 the constructor passes, selects item 0.
		selected = arg < 0 || arg >= items.size() ? 0 : arg;
	}

	public void open(int id, int arg, boolean reuse) {
		setup(id, arg);
		show(reuse);
	}

	public void show(boolean again) { layout(!again); }

	public void layout(boolean resized) {
		if (resized) TextPager.reset();
		if (type == 3) lines = TextFormat.wrap(TextFormat.getString(properties[3]), DrawUtil.font(0), DrawUtil.width - 2 * (x + marginX));
	}

	public void init(boolean opaque) {
		type = 3;
		this.opaque = opaque;
		closeAction = linkId;
		items.addElement(new int[] { 201, 38, extraId, 0, 0, -1, 0 });
		items.addElement(new int[] { 201, 39, targetId, 0, 0, -1, 0 });
	}

	public int itemCount() { return items.size(); }

	public int[] getItem(int index) { return (int[]) items.elementAt(index); }

	public void close() { HG.popScene(); }

	public void setProperty(int property, int value, int mode) { properties[property - 100] = mode == 1 ? value : properties[property - 100] + value; }

	public boolean handleKeyPress(int key, boolean doublePress, boolean repeated) {
		// Keys 2 and 4 step back and 3 and 5 step forward; with step 0, only a fresh key 0 runs
		// the item.
		int step = key == 2 || key == 4 ? -1 : key == 3 || key == 5 ? 1 : 0;
		int[] item = getItem(selected);
		// For a dialog, the chosen button's mode (extraMode for item 0, targetMode for the other)
		// being 0 closes the scene before its command runs.
		boolean first = type == 3 && (selected == 0 ? extraMode : targetMode) == 0;
		if (step != 0 && enabled) {
			TextPager.scroll(step < 0 ? 100 : 200, false);
		} else if (step != 0) {
			selected = Math.max(0, Math.min(items.size() - 1, selected + step));
		} else if (key == 0 && !repeated) {
			if (first) close();
			// An option passes its own index so SceneRenderer.onCommand can step that item; a
			// button passes its arg.
			HG.handleCommand(item[2], item[0] == 204 ? selected : item[3]);
			// Closes only if this scene is still on top, so a scene the command opened, or a close
			// already done above, is left alone.
			if (item[0] == 201 && HG.currentScene() == this) close();
			return true;
		}
		return false;
	}
}
