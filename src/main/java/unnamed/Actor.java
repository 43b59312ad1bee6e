package unnamed;

import hg.HG;

import java.util.Vector;

/**
 * A scene on HG's stack (state 1), drawn by SceneRenderer: scene 0 the options, scene 1 the help,
 * or a dialog (type 3) that ActorFactory builds. Items are {kind, text id, command, arg, value
 * count, option slot or -1, value}, kind 201 a button and 204 an option.
 */
public class Actor {
	public int type = 0;
	public boolean opaque = true;
	/** Run by SceneRenderer.onClose when the scene closes. */
	public int closeAction = -1;
	public int selected = 0;
	private Vector items = new Vector();
	/** The help scene's text, paged with TextPager. */
	public String text = null;
	/** A dialog's body, wrapped to the box by layout. */
	public String[] lines = new String[0];
	/** Properties 100 to 103: 101 the title text id, 103 a dialog's body text id. */
	public int[] properties = new int[4];
	/** The box's left edge in pixels; the right edge is as far from the screen's right. */
	public int x = 0;
	/** The text's distance from the box's edges. */
	public int marginX = 0;
	public int marginY = 0;
	/** A dialog's choices sit stepX either side of the centre, in a row stepY high. */
	public int stepX = 0;
	public int stepY = 0;
	/** The text is paged with TextPager and up and down scroll it instead of moving the selection. */
	public boolean enabled = false;
	/** A dialog's two choices: confirm runs extraId, back runs targetId (-1 only closes). */
	public int extraId = -1;
	public int targetId = -1;
	/** How a choice runs: 0 closes the dialog first, 1 runs the command first. */
	public int extraMode = 0;
	public int targetMode = 0;
	/** A dialog's closeAction. */
	public int linkId = -1;

	public Actor() {
	}

	public Actor(int id) {
		setup(id, -1);
	}

	/**
	 * Scene definitions: the title's text id, then items without their value. Scene 0, the
	 * options: the sound (values 0 off and 1 on, named by texts 34 and 35), OK and Back. Scene 1,
	 * the help: Back.
	 */
	private static final int[][][] scenes = {
			{ { 30 }, { 204, 33, GameLogic.CMD_STEP_OPTION, 34, 2, 0 }, { 201, 36, 4098, 0, 0, -1 }, { 201, 37, 4099, 0, 0, -1 } },
			{ { 31 }, { 201, 37, 4101, 0, 0, -1 } } };

	/**
	 * Fills the scene from its definition, with arg the item to select. Option items take their
	 * value from HG.getOption, and a scene with options keeps a copy of them for Back; the help
	 * scene's text describes the keys of commands 0 to 6.
	 */
	public void setup(int id, int arg) {
		items.removeAllElements();
		closeAction = 0x6000;
		enabled = id == 1;
		setProperty(101, scenes[id][0][0], 1);
		for (int i = 1; i < scenes[id].length; i++) {
			int[] item = scenes[id][i];
			addItem(item[0], item[1], item[2], item[3], item[4], item[5], item[5] == -1 ? 0 : HG.getOption(item[5]));
			if (item[5] != -1) {
				HG.backupOptions();
			}
		}
		if (enabled) {
			StringBuffer help = new StringBuffer();
			for (int command = 0; command <= 6; command++) {
				help.append(InputManager.describeKeys(command, command));
			}
			text = help.toString();
		}
		selected = arg < 0 || arg >= items.size() ? 0 : arg;
	}

	/** Fills this scene again as scene id; reuse keeps the paged text where it was. */
	public void open(int id, int arg, boolean reuse) {
		setup(id, arg);
		show(reuse);
	}

	/** Lays the scene out for showing; a first showing (false) also rewinds the paged text. */
	public void show(boolean again) {
		if (!again) {
			TextPager.reset();
		}
		layout(false);
	}

	/** Wraps a dialog's body to its box; after a resize the paged text is wrapped again too. */
	public void layout(boolean resized) {
		if (resized) {
			TextPager.reset();
		}
		if (type == 3) {
			lines = TextFormat.wrap(TextFormat.getString(properties[3]), DrawUtil.font(0), DrawUtil.width - 2 * (x + marginX));
		}
	}

	/** Makes this a dialog with a yes and a no choice; opaque hides what lies beneath. */
	public void init(boolean opaque) {
		type = 3;
		this.opaque = opaque;
		closeAction = linkId;
		addItem(201, 38, extraId, 0, 0, -1, 0);
		addItem(201, 39, targetId, 0, 0, -1, 0);
	}

	private void addItem(int kind, int textId, int command, int arg, int count, int slot, int value) {
		items.addElement(new int[] { kind, textId, command, arg, count, slot, value });
	}

	public int itemCount() {
		return items.size();
	}

	public int[] getItem(int index) {
		return (int[]) items.elementAt(index);
	}

	public void close() {
		HG.popScene();
	}

	/** mode 1 sets the property to value, any other mode adds value to it. */
	public void setProperty(int property, int value, int mode) {
		properties[property - 100] = mode == 1 ? value : properties[property - 100] + value;
	}

	/**
	 * Up and left step back, down and right forward: through the text when it is paged, else
	 * through the items. Confirm steps an option (a game command that reaches
	 * SceneRenderer.onCommand) or runs a button.
	 */
	public boolean handleKeyPress(int key, boolean down, boolean repeated) {
		int step = key == 2 || key == 4 ? -1 : key == 3 || key == 5 ? 1 : 0;
		if (step != 0) {
			if (enabled) {
				TextPager.scroll(step < 0 ? 100 : 200, false);
			} else {
				selected = Math.max(0, Math.min(items.size() - 1, selected + step));
			}
		} else if (key == 0 && !repeated) {
			int[] item = getItem(selected);
			if (item[0] == 204) {
				HG.handleCommand(item[2], selected);
			} else if ((type == 3 ? (selected == 0 ? extraMode : targetMode) : 1) == 0) {
				close();
				HG.handleCommand(item[2], item[3]);
			} else {
				HG.handleCommand(item[2], item[3]);
				// Options and help close themselves; a dialog a game command reached is already gone.
				if (HG.currentScene() == this) {
					close();
				}
			}
			return true;
		}
		return false;
	}
}
