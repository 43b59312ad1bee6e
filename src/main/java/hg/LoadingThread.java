/*
 * Loads game data on a background thread. Mode 0 first sets up input tables, text, drawing data,
 * sound and menus, then marks the app loaded. GameLogic then loads for every mode and may replace
 * the result command. At the end the thread sets progress to 100, waits 200 ms, runs the result
 * command, resumes the app and unregisters itself from HG.
 */
package hg;

import unnamed.GameLogic;
import unnamed.DrawUtil;
import unnamed.InputManager;
import unnamed.SoundPlayer;
import unnamed.ActorFactory;
import unnamed.TextFormat;
import unnamed.MenuScreen;

public class LoadingThread extends Thread {
	public int loadMode;
	public int loadArg;
	public int loadResult;
	public int loadProgress = 0;

	LoadingThread(int mode, int arg, int result) {
		this.loadMode = mode;
		this.loadArg = arg;
		this.loadResult = result;
	}

	public void run() {
		try {
			switch(loadMode) {
				case 0:
					InputManager.remapTables();
					TextFormat.init();
					DrawUtil.load("/gt");
					DrawUtil.load("/c");
					DrawUtil.load("/f");
					SoundPlayer.reset();
					SoundPlayer.pause();
					MenuScreen.init();
					// setPausedState ignores every call until this flag is set.
					HG.loaded = true;
			}

			try {
				int result = GameLogic.onLoad(loadMode, loadArg);
				// A -1 from onLoad keeps the result command given by the caller.
				if (result != -1) {
					this.loadResult = result;
				}
			} catch (Throwable e) {
				HG.logException(e, "GameLogic.onLoad(" + loadMode + ", " + loadArg + ")");
			}

			DrawUtil.setReady(true);
			SoundPlayer.close();
			ActorFactory.clearCache();
			TextFormat.finishLoading();
			GameLogic.onLoaded(loadMode, loadArg);
			System.gc();
			this.loadProgress = 100;
			HG.sleep(200L);
			HG.handleCommand(this.loadResult, this.loadArg);
			HG.instance.resumeApp();
			HG.setLoadingThread(null);
		} catch (Throwable e) {
			HG.logException(e, "LoadingThread.run");
		}

	}
}
