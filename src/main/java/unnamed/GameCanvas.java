package unnamed;

import hg.HG;

import javax.microedition.lcdui.Graphics;

public class GameCanvas 
	extends javax.microedition.lcdui.Canvas 
{

	public GameCanvas() 
	{
		setFullScreenMode(true);
	}

	public void paint(Graphics g) 
	{
		
		// While SmsGiftScreen.active, painting and presses go to the SMS screen and releases are
		// dropped. A key held when the screen opens stays held in InputManager until a later press
		// latches it.
		if (SmsGiftScreen.active) {
			HG.instance.smsGiftScreen.paint(g);
			return;
		}
		
		HG.paint(g);
	}

	public void keyPressed(int keyCode) 
	{
		if (SmsGiftScreen.active) {
			HG.instance.smsGiftScreen.handleKey(keyCode);
		} else {
			InputManager.setKey(translateKey(keyCode), true);
		}
	}
	
	public void keyReleased(int keyCode) 
	{
		if (SmsGiftScreen.active) {
			return;
		} else {
			InputManager.setKey(translateKey(keyCode), false);
		}
	}
	
	public void pointerPressed (int x, int y)
	{
		InputManager.pointerEvent(x, y, 2);
	}
	
	public void pointerReleased(int x, int y)
	{
		InputManager.pointerEvent(x, y, 1);
	}
	
	public void pointerDragged(int x, int y)
	{
		InputManager.pointerEvent(x, y, 3);
	}
	
	public void hideNotify() 
	{
		HG.instance.pauseApp();
	}
	
	public void showNotify()
	{
		
	}
	
	public  void sizeChanged(int w, int h) 
	{
		HG.resize(w,h);
	}
	
	private int translateKey(int keyCode) 
	{
		return keyCode;
	}
}
