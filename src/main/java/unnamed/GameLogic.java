package unnamed;

import hg.HG;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game that HG's states drive: it loads the data, builds the stages, runs the battle and
 * draws it. Stages are 24-pixel cells below a 20-pixel line for health, stage and kills.
 */
public final class GameLogic {
	/** Game commands: HG.handleCommand hands every command outside its groups to onCommand. */
	public static final int CMD_NEXT_STAGE = 1;
	public static final int CMD_GIFT_SHOP = 2;
	public static final int CMD_EXIT = 3;
	public static final int CMD_REVIVE = 4;
	/** Steps an option item; SceneRenderer.onCommand applies it. */
	public static final int CMD_STEP_OPTION = 5;
	/** The direction each of the commands up, down, left and right walks. */
	private static final int[] walkDirections = { 3, 1, 2, 0 };
	private static Vector stages = new Vector();
	/** Enemies act once the transition into the stage has ended. */
	private static boolean acting = false;
	private static int walkDirection = -1;
	private static int left = 0;
	private static int top = 0;

	/**
	 * Mode 0 loads /w, /k and /l and creates the player; mode 1 starts a new game with the player
	 * at full health and answers changeLevel(0).
	 */
	public static int onLoad(int mode, int arg) throws IOException {
		if (mode == 1) {
			BattleField.player.setLifeState((byte) 1);
			BattleField.player.health = BattleField.player.maxHealth;
			HG.setLoadProgress(50);
			return 0x3000;
		}
		WeaponHandler.load(new DataInputStream(GameLogic.class.getResourceAsStream("/w")));
		HG.setLoadProgress(30);
		SkillHandler.loadSkills(new DataInputStream(GameLogic.class.getResourceAsStream("/k")));
		HG.setLoadProgress(50);
		String[] lines = TextFormat.read("/l");
		stages.removeAllElements();
		for (int start = 0, end; start < lines.length; start = end + 1) {
			for (end = start; end < lines.length && lines[end].length() > 0; end++) {
			}
			if (end > start) {
				String[] stage = new String[end - start];
				System.arraycopy(lines, start, stage, 0, stage.length);
				stages.addElement(stage);
			}
		}
		HG.setLoadProgress(80);
		BattleField.player = new Actor2(0);
		return -1;
	}

	public static void onLoaded(int mode, int arg) {
		if (mode == 0) {
			ResourceCache.refresh();
		}
	}

	public static void onSplashFinished() {
		ActorFactory.createActor(40, 41, 4103, 0x6000, 4104);
	}

	/** Builds the stage, which opens with a transition. */
	public static void onLevelEnter(int level, int previous) {
		if (level >= 0) {
			BattleField.build((String[]) stages.elementAt(level));
			walkDirection = -1;
			onResize();
			HG.startTransition(0, -1);
		}
	}

	public static void onLevelLeave(int level, int next) {
		BattleField.clear();
		acting = false;
	}

	/**
	 * With no stage and no SMS screen up, opens the main menu; changeLevel(-1) makes HG work its
	 * state out again. In a stage: the player walks, enemies act, the field moves on, then the
	 * player's death or the last enemy's end the stage.
	 */
	public static void update() {
		if (HG.getLevel() == -1) {
			if (!SmsGiftScreen.active) {
				MenuScreen.open(0, MenuScreen.selected);
				HG.changeLevel(-1);
			}
			return;
		}
		Actor2 player = BattleField.player;
		if (player.lifeState == 1 && walkDirection != -1) {
			player.setAngle(walkDirection);
			player.advance(Geometry.dirX(walkDirection) * 96, Geometry.dirY(walkDirection) * 96);
		}
		boolean enemyLeft = false;
		for (int i = BattleField.objectCount(); --i >= 0; ) {
			Packet packet = BattleField.objectAt(i);
			if (packet instanceof Actor2 && packet != player) {
				enemyLeft = true;
				if (acting && player.lifeState == 1) {
					act((Actor2) packet, player);
				}
			}
		}
		BattleField.update();
		if (player.lifeState == 0) {
			HG.tryAcquire(1000, CMD_REVIVE);
		} else if (!enemyLeft) {
			ActorFactory.createActor(44, 45, CMD_NEXT_STAGE, -1, -1);
		}
	}

	/**
	 * An enemy with a skill revives a fallen enemy near it; else an enemy in its weapon's range
	 * with nothing between uses it on the player, and one out of range steps toward the player.
	 */
	private static void act(Actor2 enemy, Actor2 player) {
		if (enemy.cooldown > 0) {
			--enemy.cooldown;
			return;
		}
		if (enemy.skill != -1 && SkillHandler.canUseSkill(enemy, enemy.skill)) {
			for (int i = 0; i < BattleField.fallen.size(); i++) {
				Actor2 target = (Actor2) BattleField.fallen.elementAt(i);
				if (enemy.distanceTo(target) < 7 && SkillHandler.checkSkillTarget(enemy, target, enemy.skill, 0)
						&& SkillHandler.sendSkillRequest(enemy, target, enemy.skill)) {
					SkillHandler.useSkill(enemy, target, enemy.skill);
					enemy.cooldown = 10;
					return;
				}
			}
		}
		int reach = WeaponHandler.getProperty(enemy.weapon, 9) * 384;
		int direction = Geometry.angle(enemy.posX, enemy.posY, player.posX, player.posY);
		enemy.setAngle(direction);
		if (enemy.distanceSquared(player) <= reach * reach && Geometry.isReachable(enemy.posX, enemy.posY, player.posX, player.posY)) {
			WeaponHandler.useWeapon(enemy, player, enemy.weapon);
			enemy.cooldown = 8;
		} else if (!enemy.advance(Geometry.dirX(direction) * 32, Geometry.dirY(direction) * 32)) {
			// Blocked: try the other axis.
			int dy = player.posY > enemy.posY ? 32 : -32;
			int dx = player.posX > enemy.posX ? 32 : -32;
			if (direction == 0 || direction == 2) {
				enemy.advance(0, dy);
			} else {
				enemy.advance(dx, 0);
			}
		}
	}

	public static void onCommand(int command, int arg) {
		switch (command) {
		case CMD_NEXT_STAGE:
			int next = HG.getLevel() + 1;
			if (next < stages.size()) {
				HG.startTransition(0, 0x3000 | next);
			} else {
				HG.changeLevel(-1);
				HG.showMessage(46, false, true);
			}
			break;
		case CMD_GIFT_SHOP:
			HG.instance.smsGiftScreen.enterMode(2);
			break;
		case CMD_EXIT:
			ActorFactory.createActor(42, 43, 4100, 0x6000, -1);
			break;
		case CMD_REVIVE:
			HG.changeLevel(-1);
			HG.instance.smsGiftScreen.enterMode(3);
		}
	}

	/** The nearest standing enemy, or null. */
	private static Actor2 nearestEnemy(Actor2 player) {
		Actor2 nearest = null;
		for (int i = BattleField.objectCount(); --i >= 0; ) {
			Packet packet = BattleField.objectAt(i);
			if (packet instanceof Actor2 && packet != player && (nearest == null || player.distanceSquared(packet) < player.distanceSquared(nearest))) {
				nearest = (Actor2) packet;
			}
		}
		return nearest;
	}

	/** Arrows walk until released, confirm fires at the nearest enemy, the skill key strikes. */
	public static boolean onKeyPress(int key, boolean down, boolean repeated) {
		Actor2 player = BattleField.player;
		if (HG.getLevel() == -1 || player.lifeState == 0) {
			return false;
		}
		if (key >= 2 && key <= 5) {
			walkDirection = walkDirections[key - 2];
			return false;
		}
		Actor2 target = nearestEnemy(player);
		if (key == 0 && !repeated) {
			if (target != null) {
				player.setAngle(Geometry.angle(player.posX, player.posY, target.posX, target.posY));
			}
			WeaponHandler.useWeapon(player, target, player.weapon);
		} else if (key == 6 && target != null && SkillHandler.checkSkillTarget(player, target, 0, 0)) {
			SkillHandler.useSkill(player, target, 0);
		}
		return false;
	}

	public static boolean onKeyRelease(int key) {
		if (key >= 2 && key <= 5 && walkDirections[key - 2] == walkDirection) {
			walkDirection = -1;
		}
		return false;
	}

	/** The code 2580 typed while paused resets the SMS record. */
	public static void onCodeInput(long bits) {
		if ((bits & 0xffff) == 0x2580) {
			SmsGiftScreen.loadOrSaveRecord(2);
		}
	}

	public static void paint(Graphics g) {
		DrawUtil.clear(g, DrawUtil.getColor(0));
		if (HG.getLevel() == -1 || !DrawUtil.ready) {
			return;
		}
		BattleField.paint(g, left, top);
		Actor2 player = BattleField.player;
		int color = DrawUtil.getColor(8);
		DrawUtil.drawString(g, 2, 2, TextFormat.getString(50) + " " + player.health + "/" + player.maxHealth, -1, Graphics.TOP | Graphics.LEFT, 0, color, 0);
		DrawUtil.drawString(g, DrawUtil.width / 2, 2, TextFormat.getString(51) + (HG.getLevel() + 1) + TextFormat.getString(52), -1, Graphics.TOP | Graphics.HCENTER, 0, color, 0);
		DrawUtil.drawString(g, DrawUtil.width - 2, 2, TextFormat.getString(53) + " " + BattleField.kills, -1, Graphics.TOP | Graphics.RIGHT, 0, color, 0);
	}

	/** The pause text and the player's items by name and count. */
	public static void paintPaused(Graphics g) {
		DrawUtil.clear(g, DrawUtil.getColor(0));
		int color = DrawUtil.getColor(8);
		int center = DrawUtil.width / 2;
		DrawUtil.drawString(g, center, 20, TextFormat.getString(21), -1, Graphics.TOP | Graphics.HCENTER, 2, DrawUtil.getColor(9), 0);
		DrawUtil.drawString(g, center, 60, TextFormat.getString(49), -1, Graphics.TOP | Graphics.HCENTER, 0, color, 0);
		int y = 80;
		Vector items = BattleField.player.items;
		for (int id = 8; id <= 15; id++) {
			int count = 0;
			for (int i = items.size(); --i >= 0; ) {
				if (((int[]) items.elementAt(i))[0] == id) {
					++count;
				}
			}
			if (count > 0) {
				DrawUtil.drawString(g, center, y, TextFormat.getString(ItemTable.createItem(id)[1]) + " x" + count, -1, Graphics.TOP | Graphics.HCENTER, 0, color, 0);
				y += 18;
			}
		}
		if (items.size() == 0) {
			DrawUtil.drawString(g, center, y, TextFormat.getString(55), -1, Graphics.TOP | Graphics.HCENTER, 0, color, 0);
		}
		DrawUtil.drawString(g, center, DrawUtil.height - 4, TextFormat.getString(48), -1, Graphics.BOTTOM | Graphics.HCENTER, 0, color, 0);
	}

	/** The splash, if any, above a progress bar. Texts are there once the first load has read them. */
	public static void paintLoading(Graphics g, int mode, int progress) {
		g.setColor(0);
		g.fillRect(0, 0, DrawUtil.width, DrawUtil.height);
		if (HG.getSplash() != null) {
			g.drawImage(HG.getSplash(), DrawUtil.width / 2, DrawUtil.height / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		int barWidth = DrawUtil.width - 40;
		int y = DrawUtil.height - 40;
		g.setColor(0xffffff);
		g.drawRect(20, y, barWidth, 8);
		g.fillRect(20, y, barWidth * progress / 100, 8);
		if (mode != 0) {
			g.drawString(TextFormat.getString(47), DrawUtil.width / 2, y - 4, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	/** Bars close from the top and bottom while the timer counts up, and open as it counts down. */
	public static void paintTransition(Graphics g, int id, int timer, int duration, int direction) {
		int barHeight = duration <= 0 ? 0 : DrawUtil.height / 2 * Math.max(0, timer) / duration;
		g.setColor(0);
		g.fillRect(0, 0, DrawUtil.width, barHeight);
		g.fillRect(0, DrawUtil.height - barHeight, DrawUtil.width, barHeight);
	}

	public static int getTransitionLength(int id, int direction) {
		return 5;
	}

	public static void onTransitionEnd(int id) {
		acting = true;
	}

	/** Centres the field below the status line. */
	public static void onResize() {
		left = (DrawUtil.width - BattleField.columns() * 24) / 2;
		top = 20 + (DrawUtil.height - 20 - BattleField.rowCount() * 24) / 2;
	}
}
