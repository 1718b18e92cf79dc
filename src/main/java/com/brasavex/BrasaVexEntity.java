package com.brasavex;

import com.lordadex.LordaDexConfig;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1335;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1538;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class BrasaVexEntity extends class_1588 {

	// Server-synced action state: 0 none, 1 attack, 2 strong, 3 damage reaction, 4 death.
	public static final int A_NONE = 0;
	public static final int A_ATTACK = 1;
	public static final int A_STRONG = 2;
	public static final int A_DAMAGE = 3;
	public static final int A_DEATH = 4;

	/** Action ticks at which the strikes of the attack and strong actions land. */
	private static final int[] ATTACK_FRAMES = { 22, 32 };
	private static final int[] STRONG_FRAMES = { 59, 74, 79 };

	public static final float DMG_ATTACK = 12.0f;
	public static final float DMG_STRONG = 11.0f;

	private static final class_2940<Integer> DATA_ACTION = class_2945.method_12791(BrasaVexEntity.class,
			class_2943.field_13327);
	private static final class_2940<Integer> DATA_ACTION_TICK = class_2945
			.method_12791(BrasaVexEntity.class, class_2943.field_13327);

	private static int clipLen(int action) {
		switch (action) {
		case A_ATTACK:
			return 49;
		case A_STRONG:
			return 117;
		case A_DAMAGE:
			return 54;
		case A_DEATH:
			return 70;
		default:
			return 0;
		}
	}

	/** Length of the current action in ticks. */
	private int actionDuration;
	/** Index of the next un-landed strike. */
	private int strikeIdx;
	/** Set by the duel goal while backing off, so the run clip plays in retreat. */
	private boolean retreating;
	/** Gait hysteresis candidate — only commit to a different gait after it persists. */
	private int pendingGait, pendingGaitTicks;
	/** Tick at which the synced action last changed (-1 never). */
	public int clientActionStart = -1;

	// Render-side blend state, written by the renderer.
	public String rClip, rPrevClip;
	public float rFrame, rPrevFrame, rBlendEnd;
	/** Max turn per tick in degrees. */
	public static final float MAX_TURN = 5.0f;

	public BrasaVexEntity(class_1299<? extends class_1588> type, class_1937 level) {
		super(type, level);
		// The step height is set once here from the entity type, so a giant can climb 3 blocks and
		// the regular form 2.
		this.method_49477(isGiantVerity() ? 3.0f : 2.0f);
		this.field_6207 = new SlowMoveControl(this, MAX_TURN);
		this.field_6194 = 40;
	}

	@Override
	public int method_5986() {
		return 30;
	}

	/** Records the tick at which the synced action changes. */
	@Override
	public void method_5674(class_2940<?> key) {
		super.method_5674(key);
		if (DATA_ACTION.equals(key)) {
			clientActionStart = this.field_6012;
		}
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1588.method_26918().method_26868(class_5134.field_23716, 500.0)
				.method_26868(class_5134.field_23719, 0.4).method_26868(class_5134.field_23721, 12.0)
				.method_26868(class_5134.field_23717, 48.0).method_26868(class_5134.field_23718, 0.6)
				.method_26868(class_5134.field_23722, 1.0);
	}

	public static class_5132.class_5133 createGiantVerityAttributes() {
		return class_1588.method_26918().method_26868(class_5134.field_23716, 500.0)
				.method_26868(class_5134.field_23719, 1.0).method_26868(class_5134.field_23721, 6.0)
				.method_26868(class_5134.field_23717, 64.0).method_26868(class_5134.field_23718, 0.6)
				.method_26868(class_5134.field_23722, 1.0);
	}

	public boolean isGiantVerity() {
		return this.method_5864() == BrasaVex.GIANT_VERITY;
	}

	// =====================================================================
	//  Synced action state
	// =====================================================================

	@Override
	protected void method_5693() {
		super.method_5693();
		this.field_6011.method_12784(DATA_ACTION, A_NONE);
		this.field_6011.method_12784(DATA_ACTION_TICK, 0);
		this.field_6011.method_12784(DATA_GAIT, 0);
	}

	@Override
	protected void method_5959() {
		this.field_6201.method_6277(0, new class_1347(this));
		// The giant gets only the float goal; everything else it does runs from giantVerityTick.
		if (isGiantVerity()) {
			return;
		}
		this.field_6201.method_6277(2, new AzureDuelGoal(this));
		this.field_6201.method_6277(7, new class_1394(this, 1.0));
		this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 14.0f));
		this.field_6201.method_6277(9, new class_1376(this));
		this.field_6185.method_6277(1, new class_1399(this));
		this.field_6185.method_6277(2, new class_1400<>(this, BrasaVexEntity.class, true));
	}

	public int getAction() {
		return this.field_6011.method_12789(DATA_ACTION);
	}

	public int getActionTick() {
		return this.field_6011.method_12789(DATA_ACTION_TICK);
	}

	// Gaits (DATA_GAIT): 0 idle, 1 walk, 2 chase, 3 retreat.
	private static final class_2940<Integer> DATA_GAIT = class_2945.method_12791(
			BrasaVexEntity.class, class_2943.field_13327);
	private void setGait(int gait) {
		if (this.getGait() != gait) this.field_6011.method_12778(DATA_GAIT, gait);
	}

	public int getGait() { return this.field_6011.method_12789(DATA_GAIT); }

	public boolean isBusy() {
		int action = getAction();
		return action == A_ATTACK || action == A_STRONG || action == A_DAMAGE;
	}

	public boolean isDying() {
		return getAction() == A_DEATH;
	}

	/** Duel goal toggles this while backing off so the run clip plays in retreat. */
	public void setRetreating(boolean retreat) {
		this.retreating = retreat;
	}

	/** Turn toward an absolute yaw by at most {@link #MAX_TURN} degrees this tick,
	    keeping body and head yaw in line. */
	public void faceYaw(float targetYaw) {
		float diff = class_3532.method_15393(targetYaw - this.method_36454());
		float step = class_3532.method_15363(diff, -MAX_TURN, MAX_TURN);
		float newYaw = this.method_36454() + step;
		this.method_36456(newYaw);
		this.field_6283 = newYaw;
		this.field_6241 = newYaw;
	}

	public void startAction(int action) {
		if (this.method_37908().field_9236) {
			return;
		}
		this.field_6011.method_12778(DATA_ACTION, action);
		this.field_6011.method_12778(DATA_ACTION_TICK, 0);
		// actionDuration and strikeIdx live only on the server; clients see just DATA_ACTION and
		// DATA_ACTION_TICK.
		this.actionDuration = clipLen(action);
		this.strikeIdx = 0;
		this.method_5942().method_6340();
	}

	/** Advances the current action and lands its scheduled hits. */
	private void tickAction() {
		int action = getAction();
		if (action == A_NONE)
			return;

		int t = getActionTick();

		// Hold still horizontally while an action plays; vertical velocity is kept.
		class_243 v = this.method_18798();
		this.method_18800(0.0, v.field_1351, 0.0);

		int[] frames = action == A_ATTACK ? ATTACK_FRAMES : (action == A_STRONG ? STRONG_FRAMES : null);
		if (frames != null) {
			float dmg = action == A_STRONG ? DMG_STRONG : DMG_ATTACK;
			// Strikes land by catch-up, not exact tick match: every scheduled frame at or before t
			// fires once, so a skipped or restored tick still lands each strike exactly once per
			// action.
			while (strikeIdx < frames.length && t >= frames[strikeIdx]) {
				landHit(dmg);
				strikeIdx++;
			}
		}

		// The tick runs from 0 to actionDuration inclusive, so an attack (49) occupies 50 server
		// ticks before returning to A_NONE.
		if (t < actionDuration) {
			this.field_6011.method_12778(DATA_ACTION_TICK, t + 1);
		} else if (action == A_DEATH) {
			// The death action stays in place once its clip has finished.
		} else {
			this.field_6011.method_12778(DATA_ACTION, A_NONE);
		}
	}

	private void landHit(float dmg) {
		class_1309 target = this.method_5968();
		if (target == null || !target.method_5805()) {
			return;
		}
		double reach = reachSqr(target);
		if (this.method_5858(target) > reach) {
			return; // out of reach
		}
		target.method_5643(this.method_48923().method_48812(this), dmg);
		double dx = target.method_23317() - this.method_23317();
		double dz = target.method_23321() - this.method_23321();
		// Knockback takes the direction from target to this entity, so negating dx and dz pushes
		// the target away.
		target.method_6005(0.6, -dx, -dz);
		spawnMaceImpact(target);
	}

	/** Impact effect: a particle burst at the target's torso and a ring of particles on the ground. */
	private void spawnMaceImpact(class_1309 target) {
		if (!(this.method_37908() instanceof class_3218 level)) {
			return;
		}
		double x = target.method_23317();
		double z = target.method_23321();
		double y = target.method_23318() + target.method_17682() * 0.55;
		level.method_14199(class_2398.field_11236, x, y, z, 5, 0.7, 0.9, 0.7, 0.0);
		level.method_14199(class_2398.field_11227, x, y, z, 2, 0.6, 0.6, 0.6, 0.0);
		int count = 30;
		for (int i = 0; i < count; i++) {
			// Thirty evenly spaced angles, 12 degrees apart, trace a ring of radius 0.8 around the
			// target's feet.
			double a = 2.0 * Math.PI * i / count;
			double cx = Math.cos(a);
			double cz = Math.sin(a);
			// A count of 0 makes the offset arguments act as a direction and 0.6 as a speed, so
			// each particle flies outward along its ring angle.
			level.method_14199(class_2398.field_11203, x + cx * 0.8, target.method_23318() + 0.3, z + cz * 0.8, 0, cx, 0.05, cz, 0.6);
		}
	}

	/** Squared strike reach: half the combined widths plus 5.5 blocks. */
	public double reachSqr(class_1309 target) {
		// Example: two entities 2.0 wide give 2.0 * 0.5 + 5.5 = 6.5, so the squared reach is 42.25
		// and is compared directly with the squared distance.
		double radius = (this.method_17681() + target.method_17681()) * 0.5 + AzureDuelGoal.STAND_GAP + 1.5;
		return radius * radius;
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		boolean result = super.method_5643(source, amount);
		// Reactions only follow damage that was applied, on the server, to a living entity not yet
		// in its death action.
		if (result && !this.method_37908().field_9236 && this.method_6032() > 0.0f && !isDying()) {
			if (isGiantVerity()) {
				if (source.method_5529() instanceof class_1657) {
					giantTriggered = true;
					giantWatchTicks = 0; // deliberately attacked the guard — skip the acclimation watch
				}
				// Wounded cue, at most once every 30 s
				long gameTime = this.method_37908().method_8510();
				// 600 ticks is 30 seconds at 20 ticks per second; the starting value of -1000 lets
				// the first hit always play the cue.
				if (gameTime - giantLastWounded >= 600L) {
					giantLastWounded = gameTime;
					this.method_37908().method_43128(null, this.method_23317(), this.method_23320(), this.method_23321(),
							BrasaVex.MONSTER_WOUNDED, class_3419.field_15251, 2.5f, 1.0f);
				}
				return result;
			}
			int action = getAction();
			// A hit starts the reaction at most 15% of the time, and never while a strong swing or
			// reaction is already playing, so hits cannot interrupt a strong swing or restart a
			// reaction.
			if (action != A_DAMAGE && action != A_STRONG && this.method_6051().method_43057() < REACT_CHANCE) {
				startAction(A_DAMAGE);
			}
		}
		return result;
	}

	/** Strong-swing chance, damage-reaction chance, and dying health threshold. */
	public static final float STRONG_CHANCE = 0.15f;
	public static final float REACT_CHANCE = 0.15f;
	public static final float DYING_HP = 20f;

	// Giant verity state.
	private int ballOrigin;
	private boolean giantTriggered;
	private boolean giantSawPlayer;
	private int giantAttackCooldown;
	private int giantRetreatTicks;
	private boolean giantMercyRolled;
	private int giantWatchTicks;
	private long giantNextCreak;
	private long giantLastWounded = -1000L;

	@Override
	public void method_5773() {
		super.method_5773();
		if (this.method_37908().field_9236) {
			return;
		}
		if (isGiantVerity()) {
			giantVerityTick();
			return;
		}

		// Enter the death action once health drops below DYING_HP.
		if (this.method_6032() < DYING_HP && !isDying()) {
			field_6011.method_12778(DATA_ACTION, A_DEATH);
			field_6011.method_12778(DATA_ACTION_TICK, 0);
			actionDuration = clipLen(A_DEATH);
			method_5980(null);
			method_5942().method_6340();
		}
		tickAction();
		// Gait from actual horizontal speed; hysteresis smooths noisy speed into sustained states.
		if (getAction() == A_NONE) {
			double spd = this.method_18798().method_37268();
			// Gait codes: retreat needs any motion while retreating, 0.0016 squared speed (0.04
			// per tick) splits idle from moving, and chase needs a target.
			int raw = retreating && spd > 0.0001 ? 3
					: spd < 0.0016 ? 0 : method_5968() != null ? 2 : 1;
			if (raw == getGait()) {
				pendingGaitTicks = 0;
			} else if (raw == pendingGait) {
				// A new gait must be seen 3 ticks in a row before it is committed; any other value
				// restarts the count at 1.
				if (++pendingGaitTicks >= 3) {
					setGait(raw);
					pendingGaitTicks = 0;
				}
			} else {
				pendingGait = raw;
				pendingGaitTicks = 1;
			}
		}
		// Target and path are cleared every tick while dying so no goal can move the entity again.
		if (isDying()) {
			this.method_5980(null);
			this.method_5942().method_6340();
		}
	}

	// =====================================================================
	//  Giant verity spawn guard
	// =====================================================================

	private void giantVerityTick() {
		LordaDexConfig config = LordaDexConfig.get();
		class_1324 health = this.method_5996(class_5134.field_23716);
		// Max health follows the config each tick, and current health is clamped when the new
		// maximum is lower.
		if (health != null && health.method_6201() != config.giantVerityMaxHealth) {
			health.method_6192(config.giantVerityMaxHealth);
			if (this.method_6032() > this.method_6063()) {
				this.method_6033(this.method_6063());
			}
		}
		if (giantAttackCooldown > 0) {
			giantAttackCooldown--;
		}
		// The 0.05 floor keeps the chase and retreat from stalling when the configured speed is
		// zero or negative.
		double chaseSpeed = Math.max(0.05, config.giantVerityChaseSpeed);

		// Retreat: run from the nearest player, then vanish in a visual-only lightning strike.
		if (giantRetreatTicks > 0) {
			giantRetreatTicks--;
			this.method_5980(null);
			this.method_5942().method_6340();
			class_1657 from = this.method_37908().method_8604(this.method_23317(), this.method_23318(), this.method_23321(),
					config.giantVerityDetectRange * 2.0, p -> p.method_5805() && !p.method_7325());
			// With no player nearby, the retreat goes along the current facing; -sin and cos of
			// the yaw give that forward vector.
			double ax = from == null ? -Math.sin(Math.toRadians(this.method_36454())) : this.method_23317() - from.method_23317();
			double az = from == null ? Math.cos(Math.toRadians(this.method_36454())) : this.method_23321() - from.method_23321();
			double ah = Math.sqrt(ax * ax + az * az);
			if (ah > 0.01) {
				// atan2 of dz, dx gives degrees from +X; subtracting 90 turns that into entity
				// yaw, which counts 0 as +Z.
				faceYawFast((float) (class_3532.method_15349(az, ax) * (180.0 / Math.PI)) - 90.0f, 45.f);
				class_243 v = this.method_18798();
				this.method_18800(ax / ah * chaseSpeed, v.field_1351, az / ah * chaseSpeed);
			}
			setGait(2);
			// Discard runs only on the tick the countdown reaches zero, after an 80 tick flight.
			if (giantRetreatTicks == 0) {
				if (this.method_37908() instanceof class_3218 level) {
					class_1538 bolt = class_1299.field_6112.method_5883(level);
					if (bolt != null) {
						bolt.method_24203(this.method_23317(), this.method_23318(), this.method_23321());
						bolt.method_29498(true); // cosmetic only
						level.method_8649(bolt);
					}
				}
				this.method_31472();
			}
			return;
		}

		class_1657 player = this.method_37908().method_8604(this.method_23317(), this.method_23318(), this.method_23321(),
				config.giantVerityDetectRange, p -> p.method_5805() && !p.method_7325());
		// Losing every player resets the whole encounter, so the next detection replays the watch
		// and the alert sound.
		if (player == null) {
			giantTriggered = false;
			giantSawPlayer = false;
			giantMercyRolled = false;
			giantWatchTicks = 0; // acclimation resets once the player walks away
			this.method_5980(null);
			this.method_5728(false);
			setGait(0);
			this.method_5942().method_6340();
			return;
		}

		// Acclimation watch: on first detection stand still, face the player and track them
		// with the head for giantVerityWatchSeconds.
		if (!giantSawPlayer) {
			giantSawPlayer = true;
			// Seconds are converted at 20 ticks per second; negative config values give no watch
			// at all.
			giantWatchTicks = Math.max(0, (int) Math.round(config.giantVerityWatchSeconds * 20.0));
			this.method_37908().method_43128(null, this.method_23317(), this.method_23320(), this.method_23321(),
					class_3417.field_14564.comp_349(), class_3419.field_15251, 2.0f, 1.0f);
		}
		if (giantWatchTicks > 0) {
			giantWatchTicks--;
			this.method_5980(null);
			this.method_5728(false);
			this.method_5942().method_6340();
			class_243 v = this.method_18798();
			this.method_18800(0.0, v.field_1351, 0.0);
			double wx = player.method_23317() - this.method_23317();
			double wz = player.method_23321() - this.method_23321();
			faceYawFast((float) (class_3532.method_15349(wz, wx) * (180.0 / Math.PI)) - 90.0f, 45.f); // snappy facing, not the 5°/tick drag
			this.method_5988().method_6226(player, 60.f, 60.f);
			setGait(0);
			long watchTime = this.method_37908().method_8510();
			if (watchTime >= giantNextCreak) {
				// Creaks repeat at random gaps of 60 to 159 ticks.
				giantNextCreak = watchTime + 60 + this.method_6051().method_43048(100);
				this.method_37908().method_43128(null, this.method_23317(), this.method_23320(), this.method_23321(),
						BrasaVex.BONE_CREAK, class_3419.field_15251, 2.0f, 1.0f);
			}
			return;
		}

		if (!giantTriggered) {
			giantTriggered = true;
			this.method_37908().method_43128(null, this.method_23317(), this.method_23320(), this.method_23321(),
					class_3417.field_15203, class_3419.field_15251, 2.5f, 0.8f);
		}
		// Mercy is rolled at most once while the player stays at or below the mercy health;
		// healing above it allows another roll.
		if (player.method_6032() > config.giantVerityMercyHealth) {
			giantMercyRolled = false; // healed above the line — arm the once-per-fight mercy again
		}
		this.method_5728(true); // aggressive only while engaged
		this.method_5980(player);
		this.method_5942().method_6340();

		double dx = player.method_23317() - this.method_23317();
		double dz = player.method_23321() - this.method_23321();
		double distance = Math.sqrt(dx * dx + dz * dz);
		faceYawFast((float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f, 45.f);
		this.method_5988().method_6226(player, 60.f, 60.f);

		// The 0.35 block inflation lets the guard strike from just outside contact instead of
		// needing overlap.
		boolean touching = this.method_5829().method_1014(0.35).method_994(player.method_5829());
		class_243 v = this.method_18798();
		if (!touching && distance > 0.01) {
			this.method_18800(dx / distance * chaseSpeed, v.field_1351, dz / distance * chaseSpeed);
			// Blocked: break through instead of walking around.
			if (this.field_5976) {
				giantSmashObstacles(dx / distance, dz / distance);
			}
		} else {
			this.method_18800(0.0, v.field_1351, 0.0);
		}
		// Chase gait while actually moving (velocity-gated, consistent with the base gait).
		boolean charging = this.method_18798().method_37268() > 0.0001;
		setGait(charging ? 2 : 0);
		// Footsteps every 4 ticks while moving.
		if (charging && this.field_6012 % 4 == 0) {
			this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
					class_3417.field_14929, class_3419.field_15251, 1.5f, 0.85f);
		}

		if (touching && giantAttackCooldown <= 0) {
			// Mercy: once per fight, at or below mercyHealth — 50/50 to flee;
			// the coin-flip loss falls through and strikes.
			if (player.method_6032() <= config.giantVerityMercyHealth && !giantMercyRolled) {
				giantMercyRolled = true;
				if (this.method_6051().method_43056()) {
					giantRetreatTicks = 80; // 4 s of retreat before the lightning
					this.method_5980(null);
					return;
				}
			}
			player.method_5643(this.method_48923().method_48812(this), (float) config.giantVerityAttackDamage);
			player.method_6005(0.6, -dx, -dz);
			// The cooldown is at least one tick, so a zero setting still stops a strike on every
			// tick.
			giantAttackCooldown = Math.max(1, (int) Math.round(config.giantVerityAttackCooldownSeconds * 20.0));
		}
	}

	/** Break the blocks directly ahead so the charge plows forward. */
	private void giantSmashObstacles(double dirX, double dirZ) {
		if (!(this.method_37908() instanceof class_3218 level)) {
			return;
		}
		class_238 box = this.method_5829();
		// The swept box covers from 0.3 to 1.5 blocks ahead of the current box.
		class_238 ahead = box.method_989(dirX * 1.5, 0.0, dirZ * 1.5).method_991(box.method_989(dirX * 0.3, 0.0, dirZ * 0.3));
		// The 0.05 insets keep the floor under the feet and the block just above the head out of
		// the range.
		int minY = class_3532.method_15357(this.method_23318() + 0.05);
		int maxY = class_3532.method_15357(box.field_1325 - 0.05);
		int broken = 0;
		for (class_2338 pos : class_2338.method_10094(class_3532.method_15357(ahead.field_1323), minY, class_3532.method_15357(ahead.field_1321),
				class_3532.method_15357(ahead.field_1320), maxY, class_3532.method_15357(ahead.field_1324))) {
			class_2680 state = level.method_8320(pos);
			// Fluid-holding blocks are skipped, and a hardness below zero marks a block that
			// cannot be broken.
			if (state.method_26215() || !state.method_26227().method_15769()
					|| state.method_26214(level, pos) < 0.0f) {
				continue; // skip air, blocks holding fluid, and unbreakable blocks
			}
			level.method_8651(pos.method_10062(), false, this);
			// At most 80 blocks are broken in one tick.
			if (++broken >= 80) {
				break; // per-tick cap
			}
		}
	}

	/** Like {@link #faceYaw} but with a caller step cap for the snappier spawn-guard turning. */
	private void faceYawFast(float targetYaw, float maxStep) {
		float diff = class_3532.method_15393(targetYaw - this.method_36454());
		float step = class_3532.method_15363(diff, -maxStep, maxStep);
		float newYaw = this.method_36454() + step;
		this.method_36456(newYaw);
		this.field_6283 = newYaw;
		this.field_6241 = newYaw;
	}

	@Override
	public boolean method_5747(float distance, float multiplier, class_1282 source) {
		// The guard ignores fall damage entirely.
		return isGiantVerity() ? false : super.method_5747(distance, multiplier, source);
	}

	/** Never despawns on its own. */
	@Override
	public boolean method_5974(double distanceSq) {
		return false;
	}

	// =====================================================================
	//  Sounds
	// =====================================================================

	@Override
	protected class_3414 method_5994() {
		return isGiantVerity() ? class_3417.field_38062 : class_3417.field_15200;
	}

	@Override
	protected class_3414 method_6011(class_1282 source) {
		return isGiantVerity() ? class_3417.field_38069 : class_3417.field_15069;
	}

	@Override
	protected class_3414 method_6002() {
		return isGiantVerity() ? class_3417.field_38065 : class_3417.field_14877;
	}

	@Override
	public float method_6017() {
		return 0.55f;
	}

	@Override
	public float method_6107() {
		return 1.4f;
	}

	// =====================================================================
	//  NBT
	// =====================================================================

	public int getBallOrigin() {
		return ballOrigin;
	}

	public void setBallOrigin(int origin) {
		this.ballOrigin = origin;
	}

	@Override
	public void method_6078(class_1282 source) {
		// On the server, vanish in a visual-only lightning strike instead of dying normally.
		if (!this.method_37908().field_9236 && !method_31481()) {
			if (this.method_37908() instanceof class_3218 level) {
				class_1538 bolt = class_1299.field_6112.method_5883(level);
				if (bolt != null) {
					bolt.method_24203(this.method_23317(), this.method_23318(), this.method_23321());
					bolt.method_29498(true);
					level.method_8649(bolt);
				}
			}
			this.method_31472();
			return;
		}
		super.method_6078(source);
	}

	@Override
	public void method_5652(class_2487 output) {
		super.method_5652(output);
		output.method_10569("Action", getAction());
		output.method_10569("ActionTick", getActionTick());
		output.method_10569("BallOrigin", ballOrigin);
		output.method_10556("GiantTriggered", giantTriggered);
	}

	@Override
	public void method_5749(class_2487 input) {
		super.method_5749(input);
		this.field_6011.method_12778(DATA_ACTION, input.method_10550("Action"));
		this.field_6011.method_12778(DATA_ACTION_TICK, input.method_10550("ActionTick"));
		// actionDuration is not saved, so it is rebuilt from the restored action; strikeIdx
		// restarts at 0, and the catch-up loop then re-lands any strike whose frame the saved tick
		// has already passed.
		this.actionDuration = clipLen(getAction());
		this.ballOrigin = input.method_10550("BallOrigin");
		this.giantTriggered = input.method_10577("GiantTriggered");
	}

	/**
	 * MoveControl whose per-tick body turn is capped at {@code maxTurn} degrees.
	 */
	private static final class SlowMoveControl extends class_1335 {
		private final float maxTurn;

		SlowMoveControl(class_1308 mob, float maxTurn) {
			super(mob);
			this.maxTurn = maxTurn;
		}

		@Override
		protected float method_6238(float from, float to, float amount) {
			// The requested turn is capped before the base rotation, so pathing never turns the
			// body more than maxTurn degrees per tick.
			return super.method_6238(from, to, Math.min(amount, maxTurn));
		}
	}
}
