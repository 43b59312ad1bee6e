/*
 * Runs a MIDlet game loop as a state machine. Each call to run throttles to one frame per 100 ms,
 * works out the state from shared static flags (message, loader, splash, pause, transition, menu
 * and scene stack), then updates, repaints and reposts itself through Display.callSerially.
 * Commands are packed ints whose high nibble picks a branch in handleCommand, which loads or
 * changes levels, opens scenes or menus, or forwards to GameLogic. Scenes sit on a growable stack
 * whose topmost opaque entry limits painting. Options are bytes in record 0, read lazily on first
 * access.
 */
package hg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.SmsGiftScreen;
import unnamed.InputManager;
import unnamed.GameView;
import unnamed.GameCallback;
import unnamed.SoundPlayer;
import unnamed.Actor;
import unnamed.TextFormat;
import unnamed.SceneRenderer;
import unnamed.DrawUtil;
import unnamed.GameLogic;
import unnamed.Geometry;
import unnamed.MenuScreen;
import unnamed.RecordStorage;
import unnamed.Vibration;
import unnamed.ResourceCache;

public final class HG extends MIDlet implements Runnable, GameCallback {
	public void setLoaderActive(boolean active) {
		this.smsGiftScreen.onSmsResult(active);
	}

	/**
	 * Fills the shared options array on first use by reading a length byte and then that many
	 * bytes from record 0. If the record is missing or the read fails, it falls back to
	 * SceneRenderer.defaultOptions.
	 */
	public static final byte getOption(int index) {
		if (options == null) {
			if (RecordStorage.exists(0)) {
				try {
					DataInputStream stream = RecordStorage.openInput(0);
					byte length = stream.readByte();
					// At least 10 bytes are allocated so indexes 0..9 stay valid; a stored length
					// of 4 gives a 10-byte array with bytes 4..9 left at zero.
					options = new byte[length < 10?10:length];
					stream.read(options, 0, length);
				} catch (Throwable e) {
					logException(e, "getOption(" + index + ")#read from RS");
					options = null;
				}
			}

			if (options == null) {
				options = SceneRenderer.defaultOptions(null);
			}
		}

		return options[index];
	}

	public static final void setOption(int index, int value) {
		if (options == null) {
			// Called only to load the array before it is written.
			getOption(index);
		}

		options[index] = (byte)value;
	}

	/**
	 * Writes a length byte of 10 followed by the first 10 option bytes, the layout getOption reads
	 * back. Failures go to logException, whose body is empty.
	 */
	public static final void saveOptions() {
		try {
			DataOutputStream stream = RecordStorage.openOutput(0);
			stream.write(10);
			stream.write(options, 0, 10);
			RecordStorage.commit();
		} catch (Throwable e) {
			logException(e, "writeOptions()");
		}

	}

	/**
	 * Takes a snapshot of options that command 4099 copies back; it reads options directly, so
	 * they must already be loaded.
	 */
	public static final void backupOptions() {
		if (optionsBackup == null) {
			optionsBackup = new byte[10];
		}

		System.arraycopy(options, 0, optionsBackup, 0, options.length);
	}

	/**
	 * Creates the canvas by reflection, copies its size into DrawUtil, resets the scene stack to
	 * two empty slots and starts load mode 0, which also shows the first splash image.
	 */
	public static final void initCanvas() {
		loaded = false;

		try {
			canvas = (Canvas)Class.forName("unnamed.GameCanvas").newInstance();
			Display.getDisplay(instance).setCurrent(canvas);
			DrawUtil.width = canvas.getWidth();
			DrawUtil.height = canvas.getHeight();
		} catch (Exception e) {
			// If the canvas cannot be created, the app is shut down.
			instance.destroyApp(true);
		}

		scenes = new Actor[2];
		paused = false;
		loadLevel(0, 0, -1);
	}

	public final void startApp() {
		// The first start only builds and begins a Geometry for this MIDlet; later starts go to
		// startGame.
		if (startCount == 0) {
			(new Geometry(this)).begin();
			++startCount;
		} else {
			startGame();
		}

	}

	public final void destroyApp(boolean unconditional) {
		this.notifyDestroyed();
		// With running false, the next run call no longer reposts itself, which ends the frame
		// loop.
		running = false;
	}

	public final void pauseApp() {
		setPausedState(true);
	}

	public final void resumeApp() {
		setPausedState(false);
	}

	/**
	 * Ignored until loading has finished and while in splash (8); while loading (5) only a resume
	 * is taken, so the loader's closing resume ends a pause made before it. Pausing mutes
	 * sound, clears the typed digit code and sets state to -1 so the next frame works out the
	 * state again.
	 */
	public static final void setPausedState(boolean pause) {
		if (loaded) {
			if (state != 8) {
				if (state != 5 || !pause) {
					if (paused != pause) {
						if ((paused = pause) != false) {
							state = -1;
							SoundPlayer.mute();
							commandBits = 0L;
						} else {
							SoundPlayer.unmute();
						}

					}
				}
			}
		}
	}

	/**
	 * GameLogic hears of the leave before the enter. Then every scene slot is emptied without
	 * shrinking the array, and state -1 makes the next frame work out the state again.
	 */
	public static final void changeLevel(int level) {
		int previous = levelIndex;
		levelIndex = level;
		GameLogic.onLevelLeave(previous, level);
		GameLogic.onLevelEnter(level, previous);

		for (int index = scenes.length; --index >= 0; scenes[index] = null) {
			;
		}

		topScene = -1;
		sceneIndex = -1;
		state = -1;
	}

	public static final int getLevel() {
		return levelIndex;
	}

	public static final void showScene(int sceneId) {
		activateScene(sceneId, -1);
	}

	/**
	 * A non-empty stack reopens its top scene with the new id instead of growing; only an empty
	 * stack gets a new Actor.
	 */
	public static final void activateScene(int sceneId, int arg) {
		if (sceneIndex != -1) {
			scenes[sceneIndex].open(sceneId, arg, true);
			InputManager.latchKeys();
		} else {
			pushScene(new Actor(sceneId));
		}
	}

	public static final void pushScene(Actor scene) {
		// When full, the stack grows by one slot: with 2 slots and sceneIndex 1, the array becomes
		// 3 long and the scene goes to index 2.
		if (sceneIndex + 1 == scenes.length) {
			Actor[] grown = new Actor[scenes.length + 1];
			System.arraycopy(scenes, 0, grown, 0, scenes.length);
			scenes = grown;
		}

		scenes[++sceneIndex] = scene;

		// topmost scene that covers everything beneath it
		for (topScene = sceneIndex; !scenes[topScene].opaque && topScene > 0; --topScene) {
			;
		}

		scene.show(false);
		InputManager.latchKeys();
		// Forces the next frame to work out the state again, so the new scene is picked up.
		state = -1;
	}

	public static final boolean hasScene() {
		return sceneIndex > -1;
	}

	public static final Actor currentScene() {
		return sceneIndex > -1?scenes[sceneIndex]:null;
	}

	public static final void popScene() {
		if (sceneIndex > -1) {
			// The scene's close action runs before its slot is cleared.
			SceneRenderer.onClose(scenes[sceneIndex], scenes[sceneIndex].closeAction);
			scenes[sceneIndex] = null;
			--sceneIndex;
		}

		// The search stops at index 0 even when that scene is not opaque; with an empty stack
		// topScene ends at -1.
		for (topScene = sceneIndex; topScene > 0 && !scenes[topScene].opaque; --topScene) {
			;
		}

		if (sceneIndex > -1) {
			scenes[sceneIndex].layout(false);
		}

		InputManager.latchKeys();
		state = -1;
	}

	/**
	 * Mode 0 also shows the first splash image, with timer 10 and levelIndex 0. Mode 1 with
	 * SmsGiftScreen.sentCount below maxSends goes to the gift screen instead of loading. Every
	 * other case starts a LoadingThread whose result command runs when it finishes.
	 */
	public static final void loadLevel(int mode, int arg, int result) {
		if (mode == 0) {
			try {
				splash = Image.createImage("/161.png");
				splashTimer = 10;
				levelIndex = 0;
			} catch (Exception e) {
				;
			}
		}

		if (mode == 1 && SmsGiftScreen.sentCount < SmsGiftScreen.maxSends) {
			instance.smsGiftScreen.enterMode(1);
		} else {
			SoundPlayer.resume();
			loadingThread = new LoadingThread(mode, arg, result);
			loadingThread.start();
			state = -1;
		}
	}

	public static void setLoadingThread(LoadingThread thread) {
		loadingThread = thread;
	}

	/**
	 * Stores progress for paintLoading and yields so the UI thread can draw it. Does nothing when
	 * no loader is active.
	 */
	public static final void setLoadProgress(int progress) {
		if (loadingThread != null) {
			loadingThread.loadProgress = progress;
			Thread.yield();
		}

	}

	/**
	 * Splits a command into a group (bits 12..15) and a 12-bit value: 0x2003 gives group 0x2000
	 * and value 3, which calls loadLevel(3, arg, -1). Group 0x1000 matches whole codes, and -1 is
	 * ignored. Unmatched groups go to the current scene, after popping it when its type is 3, and
	 * then to GameLogic.
	 */
	public static final void handleCommand(int command, int arg) {
		if (command != -1) {
			int group = command & 0xf000;
			int value = command & 0xfff;

			try {
				Actor scene;
				switch (group) {
					case 4096:
						switch (command) {
							// Applies a settings scene: each item of kind 204 with an option index
							// writes its value into options. The options are then saved and the
							// scene is closed.
							case 4098:
								scene = currentScene();

								for (int item = scene.itemCount(); --item >= 0; ) {
									int[] entry = scene.getItem(item);
									if (entry[0] == 204 && entry[5] != -1) {
										setOption(entry[5], entry[6]);
									}
								}

								SoundPlayer.clear();
								ResourceCache.refresh();
								saveOptions();
								scene.close();
								break;
							case 4099:
								// Restores the snapshot taken by backupOptions, so that method
								// must have run before.
								System.arraycopy(optionsBackup, 0, options, 0, optionsBackup.length);
								optionsBackup = null;
								SoundPlayer.clear();
								ResourceCache.refresh();
								scene = currentScene();
								scene.close();
								break;
							case 4100:
								instance.destroyApp(false);
								break;
							case 4101:
								if (sceneIndex != -1) {
									scene = scenes[sceneIndex];
									scene.close();
								}
								break;
							case 4103:
								Vibration.setEnabled(true);
								break;
							case 4104:
								Vibration.setEnabled(false);
								break;
							// Ends the splash sequence; updateState sends this code when the next
							// splash image fails to load.
							case 6145:
								splash = null;
								GameLogic.onSplashFinished();
						}
						break;
					case 8192:
						loadLevel(value, arg, -1);
						break;
					case 12288:
						changeLevel(value);
						break;
					case 16384:
						activateScene(value, arg);
						break;
					case 20480:
						scene = new Actor();
						scene.setup(value, arg);
						pushScene(scene);
						break;
					case 24576:
						MenuScreen.open(value, arg);
						break;
					default:
						if (hasScene()) {
							if (currentScene().type == 3) {
								popScene();
							}

							SceneRenderer.onCommand(currentScene(), command, arg);
						}

						GameLogic.onCommand(command, arg);
				}
			} catch (Throwable e) {
				logException(e, "HG.handleCommand(0x" + Integer.toHexString(command) + ", " + arg + ")");
			}
		}
	}

	/**
	 * Routes a key by state. Key 1 pauses from game or scene states and resumes from the paused
	 * state. Key 0 confirms in transition, splash and message states. Other keys go to the game,
	 * the top scene or the menu. Returns whether the key was consumed.
	 */
	public static final boolean handleKeyPress(int key, boolean doublePress, boolean repeated) {
		boolean handled = false;

		try {
			switch (state) {
				case 0:
					if (key == 1) {
						instance.pauseApp();
						handled = true;
					} else {
						handled = GameLogic.onKeyPress(key, doublePress, repeated);
					}
					break;
				case 1:
					if (key == 1) {
						instance.pauseApp();
						handled = true;
					} else {
						handled = scenes[sceneIndex].handleKeyPress(key, doublePress, repeated);
					}
					break;
				case 2:
					if (key == 1) {
						instance.resumeApp();
						handled = true;
					} else if (key >= 11 && key <= 20) {
						// digits typed while paused, four bits each
						commandBits <<= 4;
						// Keys 11..20 become digits 0..9. Typing keys 12 then 13 leaves 0x12; only
						// the last 16 digits survive the 64-bit shift.
						commandBits |= (long)(key - 11);
						GameLogic.onCodeInput(commandBits);
					}
					break;
				case 3:
					if (key == 0 && !repeated) {
						// Skipping while the transition is still going in runs its pending command
						// at once and ends without the outgoing half.
						if (transitionDir == 1) {
							handleCommand(transitionArg, 0);
						}

						transitionDir = 0;
						GameLogic.onTransitionEnd(transitionId);
						handled = true;
					}
					break;
				case 8:
					if (key == 0) {
						// Setting -1 makes updateState's next subtraction drop the timer below 0,
						// so the next splash image loads on the following frame.
						splashTimer = -1;
					}
					break;
				case 9:
					if (key == 0) {
						// A sticky message exits the app through command 4100, an auto-hide
						// message is cleared, and any other message stays.
						if (messageSticky) {
							handleCommand(4100, 0);
						} else if (messageAutoHide) {
							clearMessage();
						}
					}
					break;
				case 10:
					handled = MenuScreen.onKeyPress(key, repeated);
			}
		} catch (Throwable e) {
			logException(e, "HG.handleKeyPress(" + key + ", " + repeated + ")");
		}

		return handled;
	}

	/**
	 * Only the game state 0 and the menu state 10 receive key releases; every other state returns
	 * false.
	 */
	public static final boolean handleKeyRelease(int key) {
		boolean handled = false;

		try {
			switch (state) {
				case 0:
					handled = GameLogic.onKeyRelease(key);
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				default:
					break;
				case 10:
					handled = MenuScreen.onKeyRelease(key);
			}
		} catch (Throwable e) {
			logException(e, "HG.handleKeyRelease(" + key + ")");
		}

		return handled;
	}

	public static void resize(int width, int height) {
		DrawUtil.width = width;
		DrawUtil.height = height;
		GameLogic.onResize();
		if (hasScene()) {
			// Only the visible scenes, from topScene up, are laid out again.
			for (int index = topScene; index <= sceneIndex; ++index) {
				scenes[index].layout(true);
			}
		}

		if (state == 9 && messageId != -1) {
			// Shows the open message again so it is rewrapped to the new width.
			showMessage(messageId, messageSticky, messageAutoHide);
		}

	}

	public static void logException(Throwable error, String message) {
	}

	public static void logInfo(String message) {
	}

	public static void logWarning(String message) {
	}

	public static void logDebug(String message) {
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			logException(e, null);
		}

	}

	/**
	 * Shares splashTimer with the splash sequence, so only one delayed command can be pending. run
	 * counts it down by 100 per frame in game state 0: a delay of 250 fires on the third frame
	 * (150, 50, then below 0).
	 */
	public static final boolean scheduleCommand(int delay, int command) {
		if (splashTimer == 0) {
			splashTimer = delay;
			pendingCommand = command;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Starts the incoming half of a transition. run adds 1 to the timer per frame until it passes
	 * the GameLogic length, then runs the command and counts back down over the outgoing length.
	 */
	public static final void startTransition(int id, int command) {
		transitionId = id;
		transitionArg = command;
		transitionDir = 1;
		transitionDuration = GameLogic.getTransitionLength(transitionId, transitionDir);
		transitionTimer = 0;
		state = -1;
	}

	public static HG instance = null;
	public static int elapsedTime = 0;
	public static Canvas canvas = null;
	private static Throwable lastError = null;
	private static String[] pendingText = null;
	private static int pendingCount = 0;
	private static Vector queuedCommands = null;
	private static boolean ready = false;
	private static int[] keyBuffer = null;
	private static int lastKey = 0;
	private static int savedMode = 0;
	private static int savedCount = 0;
	private static LoadingThread loadingThread = null;
	private static boolean running = false;
	private static boolean paused = false;
	private static boolean muted = false;
	/**
	 * -1 means not yet worked out; updateState sets it before the frame acts on it.
	 */
	private static int state = -1;
	private static int levelIndex = -1;
	private static Image splash = null;
	/**
	 * Counts down both the splash display and the delay of scheduleCommand.
	 */
	private static int splashTimer = 0;
	private static int pendingCommand = -1;
	public static long seed = -1L;
	/**
	 * 1 while going in, -1 while going out and 0 when idle; run also adds it to transitionTimer
	 * each frame.
	 */
	private static byte transitionDir = 0;
	private static int transitionArg = -1;
	private static int transitionId = 0;
	private static int transitionTimer = 0;
	private static int transitionDuration = 0;
	public static Actor[] scenes = null;
	/**
	 * Lowest scene index that is painted: the highest opaque scene, or 0 when none is opaque.
	 */
	private static byte topScene = -1;
	public static byte sceneIndex = -1;
	public static boolean loaded = false;
	/**
	 * Digits typed while paused, four bits per digit.
	 */
	private static long commandBits = 0L;
	private static String[] messageLines = null;
	private static int messageId = -1;
	private static boolean messageSticky = false;
	private static boolean messageAutoHide = false;
	private static byte[] options = null;
	private static byte[] optionsBackup = null;
	public SmsGiftScreen smsGiftScreen;
	public GameView view;
	public static int startCount = 0;
	/**
	 * Sets instance, which loadLevel and other static code use, so it must run before startGame.
	 */
	public void initGame() {
		this.smsGiftScreen = new SmsGiftScreen();
		this.view = new GameView(this, this);
		this.lastFrameTime = System.currentTimeMillis();
		this.currentFrameTime = System.currentTimeMillis();
		instance = this;
	}
	/**
	 * Initializes the view once; later calls while running do nothing.
	 */
	public void startGame() {
		try {
            if (!running) {
                running = true;
                view.init(240, 320);
            }
		} catch (Throwable e) {
			logException(e, "HG.startApp()");
		}

	}
	public long lastFrameTime;
	public long currentFrameTime;

	public void restartInit() {
		initGame();
	}

	public void resumeGame() {
		startGame();
	}

	/**
	 * Pads each frame to 100 ms: if 30 ms have passed since the last frame, it sleeps 70.
	 */
	private void throttleFrame() {
		this.currentFrameTime = System.currentTimeMillis();
		long elapsed = this.currentFrameTime - this.lastFrameTime;
		if (elapsed < 100L) {
			sleep(100L - elapsed);
		}

		this.lastFrameTime = System.currentTimeMillis();
	}

	/**
	 * Chooses by priority: an open message, then keeping the states 0, 6 and 7 as they are, then
	 * an active loader, splash, pause, transition, open menu, scene stack and finally plain game.
	 * Because state 0 is kept, leaving it needs something to reset the state to -1 first.
	 */
	private void updateState() {
		if (messageId != -1) {
			state = 9;
		} else if (state == 0) {
			;
		} else if (state == 6) {
			;
		} else if (state == 7) {
			;
		} else if (loadingThread != null) {
			state = 5;
		} else {
			if (splash != null) {
				// Starting from 10, one 100 ms step drops the timer to 0 or below, so each splash
				// image is followed by the next one on the next frame.
				splashTimer -= 100;
				if (splashTimer <= 0) {
					splashTimer = 10;

					try {
						// Images load as /s1.png, /s2.png and so on until one fails, which ends
						// the splash through command 6145.
						splash = Image.createImage("/s" + ++levelIndex + ".png");
					} catch (Exception e) {
						splash = null;
						levelIndex = -1;
						handleCommand(6145, 0);
						return;
					}
				}

				state = 8;
			} else if (paused) {
				state = 2;
			} else if (transitionDir != 0) {
				state = 3;
			} else if (MenuScreen.isOpen()) {
				state = 10;
			} else if (sceneIndex != -1) {
				state = 1;
			} else {
				state = 0;
			}
		}
	}

	public void run() {
		try {
			this.throttleFrame();
			this.updateState();
			if (!paused) {
				elapsedTime += 100;
			}

			InputManager.update();
			switch(state) {
				case 0:
					if (splashTimer != 0) {
						splashTimer -= 100;
						if (splashTimer <= 0) {
							splashTimer = 0;
							handleCommand(pendingCommand, 0);
						}
					}

					GameLogic.update();
					break;
				case 3:
					// With a duration of 3, the timer runs 1, 2, 3, 4 and the command fires on the
					// fourth frame.
					transitionTimer += transitionDir;
					if (transitionDir == 1) {
						if (transitionTimer > transitionDuration) {
							handleCommand(transitionArg, 0);
							transitionArg = -1;
							transitionDir = -1;
							transitionTimer = transitionDuration = GameLogic.getTransitionLength(transitionId, transitionDir);
						}
					} else if (transitionTimer < 0) {
						transitionDir = 0;
						GameLogic.onTransitionEnd(transitionId);
					}
					break;
				case 5:
					// Covers a loader that has finished but is still registered, as happens when
					// its run ends through the outer catch.
					if (loadingThread != null && !loadingThread.isAlive()) {
						handleCommand(loadingThread.loadResult, loadingThread.loadArg);
						instance.resumeApp();
						setLoadingThread(null);
					}
					break;
				case 10:
					MenuScreen.update();
			}

			SoundPlayer.tick();
			Thread.yield();
		} catch (Throwable e) {
			logException(e, "HG.run()");
		}

		// While running, frames chain on the UI thread through callSerially. If the state is still
		// -1, the frame repeats at once instead of waiting.
		if (running) {
			if (state != -1) {
				Display.getDisplay(this).callSerially(this);
				canvas.repaint();
			} else {
				this.run();
			}
		}

	}

	/**
	 * States 4, 6 and -1 draw nothing.
	 */
	public static synchronized void paint(Graphics graphics) {
		try {
			switch(state) {
				case 0:
				case 1:
				case 3:
				case 7:
					paintGame(graphics);
					break;
				case 2:
					GameLogic.paintPaused(graphics);
					break;
				case 4:
				case 6:
				default:
					break;
				case 5:
					if (loadingThread != null) {
						GameLogic.paintLoading(graphics, loadingThread.loadMode, loadingThread.loadProgress);
					}
					break;
				case 8:
					DrawUtil.clear(graphics, DrawUtil.getColor(levelIndex));
					// Centers the splash image on a background color chosen by levelIndex.
					graphics.drawImage(splash, (DrawUtil.width - splash.getWidth()) / 2, (DrawUtil.height - splash.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
					break;
				case 9:
					paintMessage(graphics);
					break;
				case 10:
					MenuScreen.paint(graphics);
			}
		} catch (Throwable e) {
			logException(e, "HG.paint()");
		}

	}

	/**
	 * Draws the backdrop of the top opaque scene, or the game world when no visible scene is
	 * opaque. Then it paints each visible scene from bottom to top, the overlay of the topmost and
	 * any transition over everything.
	 */
	public static void paintGame(Graphics graphics) {
		if (sceneIndex != -1) {
			if (scenes[topScene].opaque) {
				SceneRenderer.paintBackground(graphics, scenes[topScene]);
			} else {
				GameLogic.paint(graphics);
			}

			for (int index = topScene; index <= sceneIndex; SceneRenderer.paint(graphics, scenes[index++])) {
				;
			}

			SceneRenderer.paintOverlay(graphics, scenes[sceneIndex]);
		} else {
			GameLogic.paint(graphics);
		}

		if (transitionDir != 0) {
			GameLogic.paintTransition(graphics, transitionId, transitionTimer, transitionDuration, transitionDir);
		}

	}

	public static Image getSplash() {
		return splash;
	}

	public static void showMessage(int textId, boolean sticky, boolean autoHide) {
		// a sticky message is not replaced by a non-sticky one
		if (messageSticky && !sticky) {
			textId = messageId;
			sticky = messageSticky;
			autoHide = messageAutoHide;
		}

		messageSticky = sticky;
		messageId = textId;
		messageAutoHide = autoHide;
		// Wraps the text to the screen width less 5 pixels. The game is paused and state 9 is
		// forced so the message is shown.
		messageLines = TextFormat.wrap(TextFormat.getString(textId), Font.getDefaultFont(), DrawUtil.width - 5);
		setPausedState(true);
		state = 9;
	}

	/**
	 * Once messageId is -1, the next frame moves to the paused state left by showMessage.
	 */
	public static void clearMessage() {
		messageLines = null;
		messageId = -1;
		messageAutoHide = false;
	}

	public static void paintMessage(Graphics graphics) {
		DrawUtil.clear(graphics, 0);
		if (messageLines != null) {
			Font font = Font.getDefaultFont();
			int lineHeight = font.getHeight();
			// Centers the block of lines vertically: with a height of 320, four 20-pixel lines
			// start at y 120.
			int y = (DrawUtil.height + messageLines.length * -1 * lineHeight) / 2;

			for (int line = 0; line < messageLines.length; y += lineHeight) {
				DrawUtil.drawString(graphics, DrawUtil.width / 2, y, messageLines[line], -1, Graphics.TOP | Graphics.HCENTER, 1, 16777215, 0);
				++line;
			}

		}
	}

}
