/*
 * Runs the game inside HG's state machine. HG calls onLoad to read weapons, skills and stages, and
 * onLevelEnter and onLevelLeave to build and clear the BattleField. It calls update each frame to
 * walk the player and let enemies act, and the paint methods to draw. Menu and scene commands
 * arrive in onCommand. Two pieces of static state tie these together: walkDirection, which key
 * presses set and releases clear, and acting, which turns on when a stage's transition ends and
 * off when the stage is left.
 */
package unnamed;

import hg.HG;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The game HG's states drive: 24-pixel cells below a 20-pixel status line. */
public final class GameLogic {
	public static final int CMD_NEXT_STAGE = 1, CMD_GIFT_SHOP = 2, CMD_EXIT = 3, CMD_REVIVE = 4, CMD_STEP_OPTION = 5;
	/**
	 * Indexed by key - 2: keys 2, 3, 4 and 5 walk up, down, left and right in Geometry's direction
	 * numbers.
	 */
	private static final int[] walkDirections = { 3, 1, 2, 0 };
	private static Vector stages = new Vector();
	/** Enemies act once the stage's opening transition has ended. */
	private static boolean acting;
	private static int walkDirection = -1, left, top;

	public static int onLoad(int mode, int arg) throws Exception {
		Actor2 player = BattleField.player;
		// Mode 1 only restores the player's life and health; any other mode performs the full load
		// below.
		if (mode == 1) {
			player.setLifeState((byte) 1);
			player.health = player.maxHealth;
			return 0x3000;
		}
		WeaponHandler.load(new DataInputStream(GameLogic.class.getResourceAsStream("/w")));
		SkillHandler.loadSkills(new DataInputStream(GameLogic.class.getResourceAsStream("/k")));
		HG.setLoadProgress(50);
		String[] lines = TextFormat.read("/l");
		// Blank lines separate stages, and end runs one past the last line so the final block
		// closes too; a run of blanks adds nothing. Lines {"#", "", "", "P"} give stages {"#"} and
		// {"P"}.
		for (int start = 0, end = 0; end <= lines.length; end++) {
			if (end == lines.length || lines[end].length() == 0) {
				String[] stage = new String[end - start];
				System.arraycopy(lines, start, stage, 0, end - start);
				if (end > start) stages.addElement(stage);
				start = end + 1;
			}
		}
		// The player is created once here and placed again by each BattleField.build.
		BattleField.player = new Actor2(0);
		return -1;
	}

	public static void onLoaded(int mode, int arg) {
		if (mode == 0) ResourceCache.refresh();
	}

	public static void onSplashFinished() { ActorFactory.createActor(40, 41, 4103, 0x6000, 4104); }

	public static void onLevelEnter(int level, int previous) {
		if (level < 0) return;
		BattleField.build((String[]) stages.elementAt(level));
		// Clears the walk so a direction held in the last stage does not carry into this one.
		walkDirection = -1;
		onResize();
		// Enemies stay idle until this transition ends and onTransitionEnd sets acting.
		HG.startTransition(0, -1);
	}

	public static void onLevelLeave(int level, int next) {
		BattleField.build(new String[0]);
		// Turning acting off makes the next stage's enemies wait for its own transition.
		acting = false;
	}

	/** With no stage: the menu, unless the SMS screen is up; changeLevel has HG work out its state. */
	public static void update() {
		Actor2 player = BattleField.player;
		boolean enemyLeft = false;
		if (HG.getLevel() == -1 && !SmsGiftScreen.active) {
			MenuScreen.open(0, MenuScreen.selected);
			HG.changeLevel(-1);
		}
		if (HG.getLevel() == -1) return;
		if (player.lifeState == 1 && walkDirection != -1) {
			player.setAngle(walkDirection);
			// 96 units is 6 pixels a frame; advance refuses the whole step if any hit-box corner
			// would enter a wall.
			player.advance(Geometry.dirX(walkDirection) * 96, Geometry.dirY(walkDirection) * 96);
		}
		// Fallen characters were removed from objects by BattleField.update, so enemyLeft counts
		// only living enemies.
		for (int i = BattleField.objectCount(); --i >= 0; ) {
			Packet enemy = BattleField.objectAt(i);
			if (!(enemy instanceof Actor2) || enemy == player) continue;
			enemyLeft = true;
			if (acting && player.lifeState == 1) act((Actor2) enemy, player);
		}
		BattleField.update();
		// Death is tested before the stage-clear case, so a dead player never gets the next-stage
		// dialog.
		if (player.lifeState == 0) {
			HG.scheduleCommand(1000, CMD_REVIVE);
		} else if (!enemyLeft) {
			ActorFactory.createActor(44, 45, CMD_NEXT_STAGE, -1, -1);
		}
	}

	private static void act(Actor2 enemy, Actor2 player) {
		// Post-decrement: with cooldown 8 the enemy skips 8 frames and acts on the 9th, leaving
		// cooldown at -1.
		if (enemy.cooldown-- > 0) return;
		boolean skillReady = enemy.skill != -1 && SkillHandler.canUseSkill(enemy, enemy.skill);
		// A usable skill is tried on fallen characters first; the first one passing both checks
		// takes it, and the enemy then waits 10 frames.
		for (int i = 0; skillReady && i < BattleField.fallen.size(); i++) {
			Actor2 target = (Actor2) BattleField.fallen.elementAt(i);
			if (SkillHandler.checkSkillTarget(enemy, target, enemy.skill, 0) && SkillHandler.sendSkillRequest(enemy, target, enemy.skill)) {
				SkillHandler.useSkill(enemy, target, enemy.skill);
				enemy.cooldown = 10;
				return;
			}
		}
		// Reach is weapon property 9 in cells, turned into units and compared squared against
		// distanceSquared, so no square root is needed.
		int reach = WeaponHandler.getProperty(enemy.weapon, 9) * 384, direction = Geometry.angle(enemy.posX, enemy.posY, player.posX, player.posY);
		enemy.setAngle(direction);
		// Attacks only within reach and with no wall sampled on the line to the player.
		if (enemy.distanceSquared(player) <= reach * reach && Geometry.isReachable(enemy.posX, enemy.posY, player.posX, player.posY)) {
			WeaponHandler.useWeapon(enemy, player, enemy.weapon);
			enemy.cooldown = 8;
		} else if (!enemy.advance(Geometry.dirX(direction) * 32, Geometry.dirY(direction) * 32)) {
			enemy.advance(direction % 2 == 0 ? 0 : player.posX > enemy.posX ? 32 : -32, direction % 2 == 1 ? 0 : player.posY > enemy.posY ? 32 : -32);
		}
	}

	public static void onCommand(int command, int arg) {
		switch (command) {
		case CMD_NEXT_STAGE:
			if (HG.getLevel() + 1 < stages.size()) {
				// The next level number is ORed into the transition argument.
				HG.startTransition(0, 0x3000 | HG.getLevel() + 1);
				break;
			}
			HG.changeLevel(-1);
			HG.showMessage(46, false, true);
			break;
		case CMD_REVIVE:
			// CMD_REVIVE leaves the stage, then falls through to open the gift screen in mode 3;
			// CMD_GIFT_SHOP opens it in mode 2.
			HG.changeLevel(-1);
		case CMD_GIFT_SHOP:
			HG.instance.smsGiftScreen.enterMode(command == CMD_REVIVE ? 3 : 2);
			break;
		case CMD_EXIT:
			ActorFactory.createActor(42, 43, 4100, 0x6000, -1);
		}
	}

	public static boolean onKeyPress(int key, boolean doublePress, boolean repeated) {
		Actor2 player = BattleField.player, target = null;
		if (HG.getLevel() == -1 || player.lifeState == 0) return false;
		if (key >= 2 && key <= 5) {
			// Direction keys only set walkDirection; update applies it each frame until the
			// matching release.
			walkDirection = walkDirections[key - 2];
			return false;
		}
		// Apart from directions, only key 6 (skill) and a non-repeated key 0 (fire) act.
		if (key != 6 && (key != 0 || repeated)) return false;
		for (int i = BattleField.objectCount(); --i >= 0; ) {
			Packet enemy = BattleField.objectAt(i);
			// Picks the nearest enemy by squared distance; on a tie the strict < keeps the one met
			// first, which is the higher index.
			if (enemy instanceof Actor2 && enemy != player && (target == null || player.distanceSquared(enemy) < player.distanceSquared(target))) target = (Actor2) enemy;
		}
		if (key == 0) {
			// With no enemy, the player fires in its current direction and useWeapon gets a null
			// target.
			player.setAngle(target == null ? player.direction : Geometry.angle(player.posX, player.posY, target.posX, target.posY));
			WeaponHandler.useWeapon(player, target, player.weapon);
		} else if (target != null && SkillHandler.checkSkillTarget(player, target, 0, 0)) {
			SkillHandler.useSkill(player, target, 0);
		}
		return false;
	}

	public static boolean onKeyRelease(int key) {
		// Only releasing the key that set the current direction stops walking, so releasing an
		// older key while a newer one is held keeps walking.
		if (key >= 2 && key <= 5 && walkDirections[key - 2] == walkDirection) walkDirection = -1;
		return false;
	}

	public static void onCodeInput(long bits) {
		if ((bits & 0xffff) == 0x2580) SmsGiftScreen.loadOrSaveRecord(2);
	}

	private static int line(Graphics g, int textId, String more, int y) {
		DrawUtil.drawString(g, DrawUtil.width / 2, y, TextFormat.getString(textId) + more, -1, 17, 0, DrawUtil.getColor(8), 0);
		// Rows are 20 pixels apart, and the returned y lets calls chain.
		return y + 20;
	}

	public static void paint(Graphics g) {
		DrawUtil.clear(g, DrawUtil.getColor(0));
		if (HG.getLevel() == -1 || !DrawUtil.ready) return;
		BattleField.paint(g, left, top);
		line(g, 50, BattleField.player.health + " " + TextFormat.getString(51) + (HG.getLevel() + 1) + TextFormat.getString(52), 2);
	}

	public static void paintPaused(Graphics g) {
		Vector items = BattleField.player.items;
		DrawUtil.clear(g, DrawUtil.getColor(0));
		// The title is drawn at 40, the items heading at 60 (text 55 when empty, 49 otherwise),
		// and item lines follow.
		int y = line(g, items.isEmpty() ? 55 : 49, "", line(g, 21, "", 40));
		for (int id = 8; id <= 15; id++) {
			int count = 0;
			// Counts copies of this id: two items with id 13 draw one line ending " x2".
			for (int i = items.size(); --i >= 0; ) count += ((int[]) items.elementAt(i))[0] == id ? 1 : 0;
			y = count == 0 ? y : line(g, ItemTable.createItem(id)[1], " x" + count, y);
		}
		line(g, 48, "", y);
	}

	public static void paintLoading(Graphics g, int mode, int progress) {
		DrawUtil.clear(g, 0);
		if (HG.getSplash() != null) g.drawImage(HG.getSplash(), DrawUtil.width / 2, DrawUtil.height / 2, 3);
		g.setColor(-1);
		// progress runs 0 to 100: 50 on a 240-wide screen gives a 100-pixel bar.
		g.fillRect(20, DrawUtil.height - 40, (DrawUtil.width - 40) * progress / 100, 8);
	}

	public static void paintTransition(Graphics g, int id, int timer, int duration, int direction) {
		// Each bar covers timer / duration of half the screen (5 of 5 on a 320-high screen gives
		// 160 from each edge); the max calls keep a negative timer at 0 and avoid dividing by 0.
		int bar = DrawUtil.height / 2 * Math.max(0, timer) / Math.max(1, duration);
		g.setColor(0);
		g.fillRect(0, 0, DrawUtil.width, bar);
		g.fillRect(0, DrawUtil.height - bar, DrawUtil.width, bar);
	}

	public static int getTransitionLength(int id, int direction) { return 5; }

	public static void onTransitionEnd(int id) { acting = true; }

	public static void onResize() {
		// Centres the grid from the first row's length and puts it below the 20-pixel status line:
		// 10 columns on 240 pixels gives left 0.
		left = (DrawUtil.width - (BattleField.rows.length == 0 ? 0 : BattleField.rows[0].length() * 24)) / 2;
		top = 20 + (DrawUtil.height - 20 - BattleField.rows.length * 24) / 2;
	}
}
