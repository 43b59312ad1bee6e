package unnamed;

import hg.HG;

public class ActorFactory
{
	public static int[] cache = null;
	public static int[] buffer = null;
	public static int[] scratch = new int[4];

	/**
	 * Builds the actor, registers it with HG.pushScene and returns it, so callers must not push it
	 * again.
	 */
	public static Actor createActor(final int primaryValue, final int secondaryValue, final int extraId, final int linkId, final int targetId) {
		Actor test = new Actor();
		test.x = 6;
		test.enabled = false;
		test.setProperty(103, secondaryValue, 1);
		test.setProperty(101, primaryValue, 1);
		// -1 表示不设置该项
		if (extraId != -1) {
			test.extraId = extraId;
			test.extraMode = 1;
		}
		if (targetId != -1) {
			test.targetId = targetId;
			test.targetMode = 0;
		}
		if (linkId != -1) {
			test.linkId = linkId;
		}
		test.marginX = 5;
		test.marginY = 5;
		// One sixth of the screen width in both directions, e.g. 240 pixels gives a step of 40.
		test.stepX = test.stepY = DrawUtil.width / 6;
		test.init(false);
		HG.pushScene(test);
		return test;
	}

	public static void clearCache() {
		cache = null;
	}
}
