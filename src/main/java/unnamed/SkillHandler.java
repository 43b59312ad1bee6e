/*
 * Loads a flat table of skill properties from a binary stream and applies skill effects on the
 * battlefield. loadSkills must run before getSkillProperty, which indexes the table by skill index
 * times 20 plus property slot and returns 0 on any failure. The check and action methods branch on
 * a skill type: types 3 and 5 work on battlefield objects or a target, and type 0 tests
 * reachability and range. Other types pass the checks as true and take no action.
 */
package unnamed;

import hg.HG;

import java.io.DataInputStream;
import java.io.IOException;

public final class SkillHandler
{
	private static int[] skillProps = null;

	public static final void loadSkills(DataInputStream dis) throws IOException
	{
		// The first short is read and thrown away before the count.
		dis.readShort();
		// 获得条数
		int count = dis.readShort();
		// 每个技能占20个属性
		skillProps = new int[count * 20];
		HG.logInfo(new StringBuffer("skills: ").append(count).toString());
		for (int i = 0; i < count; i++) {
			// Slots are not filled in slot order; the reads below follow the stream layout, so
			// moving one read shifts every later field.
			int j = i * 20;
			skillProps[j + 3] = dis.readShort();
			skillProps[j + 0] = dis.readInt();
			skillProps[j + 1] = dis.readInt();
			// Two unsigned shorts form one int, high half first; e.g. 0x0001 then 0x0002 gives
			// 0x00010002.
			skillProps[j + 2] = dis.readUnsignedShort() << 16
					| dis.readUnsignedShort();
			skillProps[j + 4] = dis.readByte();
			skillProps[j + 5] = dis.readByte();
			skillProps[j + 6] = dis.readByte();
			skillProps[j + 7] = dis.readByte();
			skillProps[j + 8] = dis.readByte();
			skillProps[j + 10] = dis.readByte();
			skillProps[j + 9] = dis.readByte();
			skillProps[j + 11] = dis.readByte();
			skillProps[j + 12] = dis.readByte();
			skillProps[j + 13] = dis.readShort();
			// The first unsigned byte is shifted by 16 and the second fills bits 0 to 7, leaving
			// bits 8 to 15 zero; e.g. 3 then 4 gives 0x30004.
			skillProps[j + 16] = dis.readUnsignedByte() << 16
					| dis.readUnsignedByte();
			skillProps[j + 15] = dis.readShort();
			skillProps[j + 14] = dis.readShort();
			skillProps[j + 17] = dis.readByte();
			skillProps[j + 18] = dis.readByte();
			skillProps[j + 19] = dis.readByte();
		}
	}

	public static final int getSkillProperty(final int skillIndex,
			final int skillProp) {
		try {
			// A table that is not loaded yet, or an index out of range, throws here and is logged,
			// and 0 is returned instead.
			return skillProps[skillIndex * 20 + skillProp];
		} catch (final Throwable t) {
			HG.logException(t, new StringBuffer("getSkillProperty(").append(
					skillIndex).append(", ").append(skillProp).append(")")
					.toString());
			return 0;
		}
	}

	/**
	 * 判断技能是否可用：需要有距离小于7且可到达的对象
	 */
	public static final boolean canUseSkill(Actor2 caster, int skillType)
	{
		switch (skillType) {
		case 3:
		case 5:
			if (BattleField.objectCount() == 0) {
				return false;
			}
			// Counts down from the last object, and the first one closer than 7 that is also
			// reachable ends the search with true.
			for (int i = BattleField.objectCount(); --i >= 0;) {
				Packet obj = BattleField.objectAt(i);
				if (caster.distanceTo(obj) < 7 && 
						Geometry.isReachable(caster.posX, caster.posY, obj.posX, obj.posY))
					return true;
			}
			return false;
		}
		return true;
	}

	public static final boolean sendSkillRequest(Actor2 caster, Actor2 target,
			int skillType)
	{
		switch (skillType) {
		case 3:
		case 5:
			// No packet is queued for an invalid target; skill types other than 3 and 5 return
			// true without queueing anything.
			if (!BattleField.canTarget(target))
				return false;
			Packet packet = new Packet((byte) 11);
			packet.setAnimation(149, 288);
			// 目标
			packet.attachTo(target);
			packet.setOffset(0, 10);
			BattleField.add(packet);
		}
		return true;
	}

	public static final boolean checkSkillTarget(Actor2 caster,
			Actor2 target, int skillType, int option)
	{
		switch (skillType) {
		case 0:
			// 未指定目标时以玩家为目标
			if (target == null)
				target = BattleField.player;
			return Geometry.isReachable(caster.posX, caster.posY, target.posX, target.posY);
		}
		return true;
	}

	/**
	 * 使用技能
	 */
	public static final void useSkill(Actor2 caster, Actor2 target,
			int skillType)
	{
		try {
			switch (skillType) {
			case 0:
				int totalRange = getSkillProperty(0, 17);
				// 比较距离的平方
				if (caster.distanceSquared(target) <= (totalRange *= 0x180) * totalRange) {
					// 改变动作
					caster.setAction(14);
					caster.playEffect(13);
					BattleField.onSkillHit();
				}
				return;
			case 3:
			case 5:
				// Returns without effect on an invalid target, the same test that sendSkillRequest
				// applies.
				if (BattleField.canTarget(target) == false)
					return;
				target.setStatus((byte) 3);
				target.stopAction();
				target.deathCounter = -1;
				target.setLifeState((byte) 1);
				target.setAction(6);
				// 设置标志位
				target.flags |= 1;
				target.health = target.maxHealth;
				BattleField.scoreKill(target);
				BattleField.add(target);
			}
			return;
		} catch (final Throwable e) {
			HG.logException(e, new StringBuffer("SkillHandler.useSkill(").append(
					caster).append(", ").append(target).append(", ").append(
					skillType).append(")").toString());
		}
	}
}
