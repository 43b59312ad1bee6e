/*
 * Builds a dialog Actor from resource ids, pushes it as a scene and returns it; a -1 leaves the
 * extra, link or target id unset. It also holds static int arrays, and clearCache only drops the
 * cache reference.
 */
package unnamed;

import hg.HG;

public class ActorFactory
{
	public static int[] cache = null;
	public static int[] buffer = null;
	public static int[] scratch = new int[4];

	public static Actor createActor(final int titleId, final int bodyId, final int extraId, final int linkId, final int targetId) {
		Actor dialog = new Actor();
		dialog.x = 6;
		dialog.enabled = false;
		dialog.setProperty(103, bodyId, 1);
		dialog.setProperty(101, titleId, 1);
		// -1 表示不设置该项
		if (extraId != -1) {
			dialog.extraId = extraId;
			dialog.extraMode = 1;
		}
		if (targetId != -1) {
			dialog.targetId = targetId;
			dialog.targetMode = 0;
		}
		if (linkId != -1) {
			dialog.linkId = linkId;
		}
		dialog.marginX = 5;
		dialog.marginY = 5;
		// Both grid steps are one sixth of the screen width, e.g. 40 when DrawUtil.width is 240.
		dialog.stepX = dialog.stepY = DrawUtil.width / 6;
		dialog.init(false);
		// The dialog is both pushed and returned, so the caller can keep working with the same
		// instance.
		HG.pushScene(dialog);
		return dialog;
	}

	public static void clearCache() {
		cache = null;
	}
}
