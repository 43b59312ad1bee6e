/*
 * Draws and drives a paid SMS screen with three modes. Mode 1 asks for a series of messages up to
 * maxSends, mode 2 is a three-page gift list, and mode 3 sends one message whose success restores
 * the player's health; mode 0 paints a black blank. enterMode picks the mode, handleKey starts
 * sends and moves pages, and onSmsResult takes the outcome, updates the totals and saves them. The
 * static spend, send count and claimed flags persist through loadOrSaveRecord, which the
 * constructor calls to load them. screenState goes from 1 (prompt) to 2 (sending) to 3 or 4
 * (success or failure).
 */
package unnamed;

import hg.HG;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The text arrays below are built once when the class initialises, from the price, send limit and
 * thresholds, so changing those fields later leaves the text as it was.
 */
public class SmsGiftScreen {
	/**
	 * Loaded only when mode 1 is entered and dropped by closeView.
	 */
	private Image pageImage;

	/**
	 * Set by every enterMode call and cleared on each path that closes the view.
	 */
	public static boolean active = false;

	/**
	 * 短信单价
	 */
	public static int smsPricePerItem = 2;
	/**
	 * 总共花费的金额
	 */
	public static int totalSpent = 0;
	/**
	 * 礼包一领取等级：4元
	 */
	public static int giftOneThreshold = 4;
	/**
	 * 礼包二领取等级：6元
	 */
	public static int giftTwoThreshold = 6;
	/**
	 * 免费礼包1（手枪子弹无限）是否已领取
	 */
	public static boolean giftOneClaimed = false;
	/**
	 * 免费礼包2（散弹枪弹药无限）是否已领取
	 */
	public static boolean giftTwoClaimed = false;
	/**
	 * 已发送短信数量
	 */
	public static int sentCount = 0;
	/**
	 * 最大的短信发送数量
	 */
	public static int maxSends = 2;
	/**
	 * 页码
	 */
	public static int pageIndex = 0;
	/**
	 * 总页数
	 */
	public static int pageCount = 0;
	/**短信提示文本*/
	public static String[] messages = new String[] { "2010年最新国际游戏巨制，连续6年震撼北美票房——《电锯惊魂》的游戏正版一定会给您带来全方位的感官刺激。",
			new StringBuffer("点击“确定”短信点播参与快乐竞技，获送全部近百关卡体验国际大作的非凡魅力。信息费").append(smsPricePerItem).append("元/条，（共需发送").append(maxSends)
					.append("条，共").append(smsPricePerItem * maxSends).append("元，不含通讯费）客服电话10000000000").toString(), "", "正在发送短信。", "发送短信失败。",
			new StringBuffer(
					"很不幸你挂了。信春哥，得永生！点击“确定”短信点播参与快乐竞技，获送春哥的祝福，满血复活再战沙场。信息费").append(smsPricePerItem).append(
					"元/条，（共需发送1条，共").append(smsPricePerItem).append("元，不含通讯费）客服电话10000000000").toString() };
	/**礼包名称与说明文本*/
	public static String[] giftDescriptions = new String[] { "超值大礼包", "免费礼包一", "免费礼包二",
			"超值极品大礼包是你打家劫舍，闯荡江湖的必备（内含医药包5个，大医药包2个，止痛药2个，隐形药2个，能量饮料3个，红细胞生成素3个，类固醇3个）。",
			new StringBuffer("点击“确定”短信点播参与快乐竞技，获送超值大礼包而且还有神秘惊喜等着您。信息费").append(smsPricePerItem).append(
					"元/条，（共需发送1条，共").append(smsPricePerItem).append("元，不含通讯费）客服电话10000000000").toString(),
			new StringBuffer("消费累计满").append(giftOneThreshold).append(
					"元即可免费领取的VIP礼包之一，能使手枪子弹无限，从此再无弹尽粮绝的烦恼。  \n").toString(),
			new StringBuffer("消费累计满").append(giftTwoThreshold).append("元即可免费领取的VIP礼包之二，散弹枪弹药无限，爽快地开杀吧。").toString(),
			"你已消费n元" };
	/**当前界面模式*/
	public int mode = 0;
	/**发送短信时使用的短信类型*/
	public int subMode = 0;
	/**
	 * 屏幕显示状态
	 * 1 - 显示提示信息
	 * 2 - 正在发送短信
	 * 3 - 发送成功
	 * 4 - 发送失败
	 */
	public int screenState = 0;
	/**小号字体*/
	public static final Font smallFont = Font.getFont(0, 0, 8);

	/**
	 * Loading here overwrites the static totals and flags, so each new instance rereads the saved
	 * state.
	 */
	public SmsGiftScreen() {
		loadOrSaveRecord(0);// 读取礼包记录
	}

	public void enterMode(final int mode) {
		TextPager.reset();
		this.mode = mode;
		this.screenState = 1;
		if (mode == 1) {
			try {
				// If loading fails, pageImage stays as it was, and paint draws it only when it is
				// not null.
				this.pageImage = Image.createImage("/m/20.png");
			} catch (Exception e) {
			}
			// subMode chooses the onSmsResult branch: 0 counts toward maxSends, 1 only reports
			// success, and 2 grants the gift pack.
			this.subMode = 0;
		} else if (mode == 2) {
			this.subMode = 2;
			pageIndex = 0;
			// Mode 2 always opens on the first of three pages.
			pageCount = 3;
		} else if (mode == 3) {
			this.subMode = 1;
			// screenState was set to 1 just above, so this test always passes and mode 3 starts
			// its send at once.
			if (this.screenState == 1) {
				this.screenState = 2;
				HG.instance.view.sendSms(this.subMode);
			}
		}
		active = true;
	}

	/**
	 * Replaces only the first match, e.g. ("a-n-n", "n", "4") gives "a-4-n"; if the delimiter is
	 * absent, base is returned unchanged.
	 */
	public String replaceFirst(String base, String delemeter, String repl) {
		int index = base.indexOf(delemeter);
		if (index == -1) {
			return base;
		}
		return new StringBuffer(String.valueOf(base.substring(0, index))).append(repl).append(
				base.substring(index + delemeter.length())).toString();
	}

	/**
	 * Every layout uses fixed 240 by 320 coordinates, whatever the real canvas size.
	 */
	public void paint(Graphics gc) {
		gc.setFont(SmsGiftScreen.smallFont);
		if (mode == 0) { //空白处理
			gc.setColor(0);
			gc.fillRect(0, 0, 240, 320);
		} else if (mode == 1) { //短信购买界面
			String message = messages[1];
			if (screenState == 1) {//等待确认
				// The intro text and counter line are added only while sends remain; once
				// sentCount reaches maxSends, messages[1] shows alone.
				if (sentCount < maxSends) {
					message = new StringBuffer(String.valueOf(messages[0])).append(message).append("\n").append(
							replaceFirst(messages[2], "n", new StringBuffer().append(sentCount + 1).toString())).toString();
				}
			} else if (screenState == 3) {
				if (sentCount < maxSends) {
					message = new StringBuffer(String.valueOf(message)).append("\n").append(
							replaceFirst(messages[2], "n", new StringBuffer().append(sentCount + 1).toString())).toString();
				}
			} else if (screenState == 2) {
				message = SmsGiftScreen.messages[3];
			} else if (screenState == 4) {
				message = new StringBuffer(String.valueOf(SmsGiftScreen.messages[4])).append("\n").append(message).append(
						"\n").append(
						replaceFirst(SmsGiftScreen.messages[2], "n", new StringBuffer().append(sentCount + 1).toString()))
						.toString();
			}

			gc.setColor(0);
			gc.fillRect(0, 0, 240, 320);
			if (pageImage != null) {
				// Anchor 3 is HCENTER and VCENTER, so the image is centred on the screen.
				gc.drawImage(pageImage, 120, 160, 3);
			}

			gc.setColor(0xFFFFFF);
			// The text area ends one small-font line above the bottom edge, which leaves room for
			// the soft-key labels.
			TextPager.drawSection(gc, message, 0, 0, 0, 240, 320 - smallFont.getHeight(), false, 0, gc.getFont()
					.getHeight());

			if (screenState != 2) {
				// Anchors 36 and 40 are LEFT with BOTTOM and RIGHT with BOTTOM, which puts the
				// labels in the bottom corners; they are hidden while a send is in progress.
				gc.drawString("确定", 0, 320, 36);
				gc.drawString("返回", 240, 320, 40);
			}
		} else if (this.mode == 2) {
			String pageTitle = "";
			// The title shows the current page by its name and the other pages by number, e.g. the
			// second page gives "|1|" + name + "|3|".
			if (pageIndex == 0) {
				pageTitle = new StringBuffer("|")
						.append(SmsGiftScreen.giftDescriptions[0])
						.append("|2|3|").toString();
			} else if (pageIndex == 1) {
				pageTitle = new StringBuffer("|1|")
						.append(SmsGiftScreen.giftDescriptions[1])
						.append("|3|").toString();
			} else if (pageIndex == 2) {
				pageTitle = new StringBuffer("|1|2|")
						.append(SmsGiftScreen.giftDescriptions[2])
						.append("|").toString();
			}
			gc.setColor(0);
			gc.fillRect(0, 0, 240, 320);
			gc.setColor(0xFFFFFF);
			gc.drawString(pageTitle, 120, 0, 17);

			int arrowSize = 20;
			int arrowCenter = 120;
			int arrowY = 320 - smallFont.getHeight() / 2;
			// Each pass draws one vertical line whose half-height grows by one, building two
			// 5-pixel triangles 20 pixels either side of centre: the left one widens rightward and
			// the right one widens leftward.
			for (int i = 0; i < 5; i++) {
				gc.drawLine(arrowCenter - arrowSize + i, arrowY - i, arrowCenter - arrowSize + i, arrowY + i);
				gc.drawLine(arrowCenter + arrowSize - i, arrowY - i, arrowCenter + arrowSize - i, arrowY + i);
			}
			gc.drawString(new StringBuffer(String.valueOf(pageIndex + 1)).append("/").append(pageCount).toString(),
					arrowCenter, 320, 33);

			// 按累计消费设置颜色：达到礼包二为红色，达到礼包一为绿色
			if (totalSpent >= giftTwoThreshold) {
				gc.setColor(0xFF0000);
			} else if (totalSpent >= giftOneThreshold) {
				gc.setColor(0xFF00);
			}
			gc.drawString(replaceFirst(SmsGiftScreen.giftDescriptions[7], "n", new StringBuffer().append(totalSpent)
					.toString()), 120, smallFont.getHeight() + 10, 17);
			// 重置颜色为白色
			gc.setColor(0xFFFFFF);

			// The frame starts below two text lines plus 20 pixels and ends one line above the
			// bottom, the same region each page's drawSection uses.
			gc.drawRect(0, smallFont.getHeight() * 2 + 20, 240,
					320 - smallFont.getHeight() * 3 - 20);

			if (pageIndex == 0) {
				String message2 = "";
				if (screenState == 1) {
					message2 = new StringBuffer(String.valueOf(SmsGiftScreen.giftDescriptions[3])).append(SmsGiftScreen.giftDescriptions[4]).toString();
				} else if (screenState == 3) {
					message2 = "发送成功！";
				} else if (screenState == 2) {
					message2 = SmsGiftScreen.messages[3];
				} else if (screenState == 4) {
					message2 = (new StringBuffer(String.valueOf(SmsGiftScreen.messages[4]))).append("\n").append(SmsGiftScreen.giftDescriptions[3]).append(
							SmsGiftScreen.giftDescriptions[4]).toString();
				}

				TextPager.drawSection(gc, message2, 0,
						0, SmsGiftScreen.smallFont.getHeight() * 2 + 20, 240,
						320 - SmsGiftScreen.smallFont.getHeight() * 3 - 20, false,
						0, gc.getFont().getHeight());

				if (screenState == 3) {
					gc.drawString("确定", 0, 320, 36);
				} else {
					gc.drawString("确定", 0, 320, 36);
				}
				gc.drawString("返回", 240, 320, 40);
			} else if (pageIndex == 1) {
				TextPager.drawSection(gc, new StringBuffer(String.valueOf(SmsGiftScreen.giftDescriptions[5])).append(giftOneClaimed ? "\n(已领取)" : "").toString(), 0, 0, smallFont.getHeight() * 2 + 20, 240,
						320 - SmsGiftScreen.smallFont.getHeight() * 3 - 20, false,
						0, gc.getFont().getHeight());
				// The claim label appears only when spending has reached the threshold and the
				// gift is still unclaimed, the same test handleKey applies on confirm.
				if (SmsGiftScreen.totalSpent >= giftOneThreshold && !SmsGiftScreen.giftOneClaimed) {
					gc.drawString("领取", 0, 320, 36);
				}
				gc.drawString("返回", 240, 320, 40);
			} else if (SmsGiftScreen.pageIndex == 2) {
				TextPager.drawSection(gc, new StringBuffer(String.valueOf(SmsGiftScreen.giftDescriptions[6])).append(giftTwoClaimed ? "\n(已领取)" : "").toString(), 0, 0, smallFont.getHeight() * 2 + 20, 240,
						320 - SmsGiftScreen.smallFont.getHeight() * 3 - 20, false,
						0, gc.getFont().getHeight());
				if (SmsGiftScreen.totalSpent >= giftTwoThreshold && !SmsGiftScreen.giftTwoClaimed) {
					gc.drawString("领取", 0, 320, 36);
				}
				gc.drawString("返回", 240, 320, 40);
			}
		} else if (mode == 3) {
			String message = "";
			if (screenState == 3) {
				message = "发送成功！";
			} else if (screenState == 2) {
				message = messages[3];
			} else if (screenState == 4) {
				message = "发送失败！";
			}
			gc.setColor(0);
			gc.fillRect(0, 0, 240, 320);
			gc.setColor(0xFFFFFF);
			gc.drawString(message, 120, 160, 17);
			// The confirm label appears only after a result is known.
			if (screenState == 3 || screenState == 4) {
				gc.drawString("确定", 0, 320, 36);
			}
		}
	}

	/**
	 * Keys are ignored while Geometry is locked or a send is in progress, so no second send can
	 * start before onSmsResult arrives.
	 */
	public void handleKey(final int keyCode) {
		if (Geometry.isLocked()) {
			return;
		}
		if (this.screenState == 2) {
			return;
		}
		// Codes are compared by absolute value, so a key matches whether it is reported as
		// negative or positive.
		final int absKeyCode = Math.abs(keyCode);
		if (absKeyCode == Math.abs(-7)) {
			// This does not return early; closeView sets mode to 0, so none of the mode branches
			// below run for this key.
			this.closeView();
			SmsGiftScreen.active = false;
		}

		if (this.mode == 1) {
			if (absKeyCode == Math.abs(-6)) {
				this.setScreenState(2);
				// In mode 1 subMode is 0, so a successful send counts toward maxSends.
				HG.instance.view.sendSms(subMode);
			}
			if (absKeyCode == Math.abs(-1)) {
				TextPager.scroll(100, false);
				this.repaint();
				this.onUpdate();
			} else if (absKeyCode == Math.abs(-2)) {
				TextPager.scroll(200, false);
				this.repaint();
				this.onUpdate();
			}
		} else if (this.mode == 3) {
			// In mode 3 any key that gets this far closes the view; after a success it also
			// restores the player to full health and changes level.
			if (this.screenState == 3) {
				BattleField.player.setLifeState((byte) 1);
				BattleField.player.health = BattleField.player.maxHealth;
				this.closeView();
				SmsGiftScreen.active = false;
				HG.changeLevel(0);
			} else {
				this.closeView();
				SmsGiftScreen.active = false;
			}
		} else if (this.mode == 2) {
			if (absKeyCode == Math.abs(-3)) {
				if (SmsGiftScreen.pageIndex > 0) {
					--pageIndex;
					// resetView resets the text pager and redraws, so the new page is drawn fresh.
					this.resetView();
				}
			} else if (absKeyCode == Math.abs(-4)) {
				if (SmsGiftScreen.pageIndex < SmsGiftScreen.pageCount - 1) {
					++pageIndex;
					this.resetView();
				}
			} else if (absKeyCode == Math.abs(-1)) {
				TextPager.scroll(100, false);
				this.repaint();
				this.onUpdate();
			} else if (absKeyCode == Math.abs(-2)) {
				TextPager.scroll(200, false);
				this.repaint();
				this.onUpdate();
			}
			if (absKeyCode == Math.abs(-6)) {
				if (SmsGiftScreen.pageIndex == 0) {
					// After a success, confirm returns to the prompt instead of sending again;
					// otherwise it starts a gift-pack send of type 2.
					if (SmsGiftScreen.this.screenState == 3) {
						this.setScreenState(1);
					} else {
						this.setScreenState(2);
						HG.instance.view.sendSms(2);
					}
				} else if (SmsGiftScreen.pageIndex == 1) {
					// Claiming sends nothing and leaves totalSpent as it is; it only sets the
					// flag, saves it and redraws.
					if (SmsGiftScreen.totalSpent >= SmsGiftScreen.giftOneThreshold && !SmsGiftScreen.giftOneClaimed) {
						SmsGiftScreen.giftOneClaimed = true;
						loadOrSaveRecord(1);
						this.resetView();
					}
				} else if (SmsGiftScreen.pageIndex == 2) {
					if (SmsGiftScreen.totalSpent >= SmsGiftScreen.giftTwoThreshold && !SmsGiftScreen.giftTwoClaimed) {
						SmsGiftScreen.giftTwoClaimed = true;
						loadOrSaveRecord(1);
						this.resetView();
					}
				}
			}
		}
	}

	public void repaint() {
		HG.canvas.repaint();
	}

	public void onUpdate() {
	}

	public void resetView() {
		TextPager.reset();
		this.repaint();
		this.onUpdate();
	}

	public void setScreenState(final int screenState) {
		this.screenState = screenState;
		TextPager.reset();
		this.repaint();
		this.onUpdate();
	}

	public void closeView() {
		this.pageImage = null;
		this.mode = 0;
		this.repaint();
		this.onUpdate();
	}

	public void onSmsResult(final boolean b) {
		if (b) {
			// Every success adds one price to totalSpent whatever the subMode, e.g. two purchase
			// sends at 2 each give 4 and reach giftOneThreshold.
			totalSpent += smsPricePerItem;
			if (subMode == 0) {
				++sentCount;
				// On the last required send the view closes and a level loads, instead of showing
				// success.
				if (sentCount == maxSends) {
					this.closeView();
					SmsGiftScreen.active = false;
					HG.loadLevel(1, 1, 0);
				} else {
					this.setScreenState(3);// 提示发送成功
				}
			} else if (subMode == 1) {
				this.setScreenState(3);
			} else if (subMode == 2) {
				// 超值大礼包内容发放，数量与礼包说明一致
				for (int i = 0; i < 5; i++) {
					BattleField.player.addItem(ItemTable.createItem(13));
				}
				for (int i = 0; i < 2; i++) {
					BattleField.player.addItem(ItemTable.createItem(14));
				}
				for (int i = 0; i < 2; i++) {
					BattleField.player.addItem(ItemTable.createItem(15));
				}
				for (int i = 0; i < 2; i++) {
					BattleField.player.addItem(ItemTable.createItem(10));
				}
				for (int i = 0; i < 3; i++) {
					BattleField.player.addItem(ItemTable.createItem(11));
				}
				for (int i = 0; i < 3; i++) {
					BattleField.player.addItem(ItemTable.createItem(9));
				}
				for (int i = 0; i < 3; i++) {
					BattleField.player.addItem(ItemTable.createItem(8));
				}
				this.setScreenState(3);
			}
			// The totals are saved after every success, including the final purchase send that has
			// already started loading a level.
			loadOrSaveRecord(1);
		} else {
			// A failure changes no saved value and shows the failure state, from which confirm can
			// retry.
			this.setScreenState(4);
		}
	}

	/**
	 * 0 - 读取记录（无记录时重置），1 - 保存记录，2 - 重置并保存
	 */
	public static void loadOrSaveRecord(int isSave) {
		DataInputStream dis = null;
		ByteArrayInputStream bais = null;
		DataOutputStream dos = null;
		ByteArrayOutputStream baos = null;
		try {
			RecordStore sms = RecordStore.openRecordStore("smsOfCrazyHospital", true);
			if (isSave == 0) {
				// With no record yet, mode 0 becomes mode 2, which zeroes the state and then falls
				// into mode 1, so the first run creates the record.
				if (sms.getNumRecords() > 0) {
					byte[] record = sms.getRecord(1);
					if (record != null) {
						bais = new ByteArrayInputStream(record);
						dis = new DataInputStream(bais);

						// Read order must match the write order below: two ints, then two
						// booleans.
						sentCount = dis.readInt();
						totalSpent = dis.readInt();
						giftOneClaimed = dis.readBoolean();
						giftTwoClaimed = dis.readBoolean();

						dis.close();
						bais.close();
					}
				} else
					isSave = 2;
			}
			if (isSave == 2) {
				sentCount = 0;
				totalSpent = 0;
				giftOneClaimed = false;
				giftTwoClaimed = false;
				isSave = 1;
			}
			if (isSave == 1) {
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				dos.writeInt(sentCount);
				dos.writeInt(totalSpent);
				dos.writeBoolean(giftOneClaimed);
				dos.writeBoolean(giftTwoClaimed);
				byte[] data = baos.toByteArray();
				dos.close();
				baos.close();
				// Record ids start at 1, so the first addRecord creates the record that later
				// loads read and later saves overwrite as id 1.
				if (sms.getNumRecords() == 0)
					sms.addRecord(data, 0, data.length);
				else {
					sms.setRecord(1, data, 0, data.length);
				}
			}
			sms.closeRecordStore();
		} catch (Exception e) {
			// Any store or stream error is printed and ignored, and the static fields keep
			// whatever values they had reached.
			e.printStackTrace();
		}
	}
}
