package hg;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import unnamed.Actor2;
import unnamed.BattleField;

public class VibrationTest extends Harness {
	int vibrations = 0;

	@Test
	public void theAnswerDecidesWhetherAStrikeInRangeVibrates() throws Exception {
		Device device = DeviceFactory.getDevice();
		DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class }, (proxy, method, args) -> {
			vibrations += method.getName().equals("vibrate") ? 1 : 0;
			return method.invoke(device, args);
		}));
		tap(FIRE);
		enterStage();
		Actor2 player = BattleField.player;
		Actor2 enemy = enemy(0);
		enemy.setPosition(player.posX + 384, player.posY);
		tap(HASH);
		assertEquals(1, vibrations);
		// Range 2: a strike at an enemy three cells away does nothing.
		enemy.setPosition(player.posX + 3 * 384, player.posY);
		tap(HASH);
		assertEquals(1, vibrations);

		HG.handleCommand(4104, 0);
		enemy.setPosition(player.posX + 384, player.posY);
		tap(HASH);
		assertEquals(1, vibrations);
	}
}
