/*
 * Implements a ball-shaped companion mob that does nearly all its work in the server tick, where a
 * fixed priority chain runs one behaviour per tick: spawn lock, fuse countdown, post-explosion
 * idle, hostile mini chase, tweak sequence, giant roll, block printing, print helping, courier
 * delivery, then item seeking, threat checks and guarding. Following the owner is the single
 * registered goal, and it refuses to run while any of those states is active, so the tick code and
 * the goal never steer at the same time. Size and skin flags, texture, talk countdown, jump pose
 * and fuse live in tracked data entries that the renderer reads. All other state is in plain
 * fields, and part of it is written to and read back from the entity's compound tag. Damage is
 * mostly refused or turned into a pick-up, with exceptions that depend on the current state.
 */
package com.lordadex;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1324;
import net.minecraft.class_1352;
import net.minecraft.class_1409;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1548;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2498;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

import org.joml.Quaternionf;

public class LordaDexEntity extends class_1314 {

    /**
     * Texture indices wrap modulo this count in setTextureIndex, so the stored index is always
     * 0..5. TALK_TEXTURE and the texture 3 used while a tweak waits both fall inside that range.
     */
    public static final int TEXTURE_COUNT = 6;
    /** Texture index used while talking. */
    public static final int TALK_TEXTURE = 1;

    /** Render + hitbox scale of each size variant. */
    public static final float MINI_SCALE = 0.675F;
    /**
     * These two scales multiply the base dimensions in method_18377. variantScale checks mini,
     * then angry, then giant, so a ball that has both the mini and giant flags set is sized at
     * 0.675.
     */
    public static final float ANGRY_SCALE = 1.2F;
    /**
     * At 6.25 the hitbox grows a great deal, and rollSmashBlocks and rollImpact scale their probes
     * from method_17681 and method_17682, so those probes grow with it.
     */
    public static final float GIANT_SCALE = 6.25F;

    /**
     * Each tracked key is registered once for this class with method_12791 and given its default
     * in method_5693. Values that the renderer or the client side needs are kept here. Behaviour
     * timers and flags are plain fields further down.
     */
    private static final class_2940<Integer> TEXTURE =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13327);
    /** Ticks remaining of talk animation (0 = idle). */
    private static final class_2940<Integer> TALK_TICKS =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13327);
    /** Size variant: mini ball. */
    private static final class_2940<Boolean> MINI =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13323);
    /** Size variant: bigger render + hitbox. */
    private static final class_2940<Boolean> ANGRY =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13323);
    /** Skin variant only: size stays normal. */
    private static final class_2940<Boolean> SERIOUS =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13323);
    /** Skin variant: chill balls guard their owner against rogue balls. */
    private static final class_2940<Boolean> CHILL =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13323);
    /** Render flag: look at Verity. */
    private static final class_2940<Boolean> LOOK_VERITY =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13323);
    /** Size variant: giant ball. */
    private static final class_2940<Boolean> GIANT =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13323);
    /** Jump pose flag for the renderer. */
    private static final class_2940<Boolean> JUMP_ANIM =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13323);
    /** Ticks left until detonation (0 = not armed). */
    private static final class_2940<Integer> DETONATE_TICKS =
            class_2945.method_12791(LordaDexEntity.class, class_2943.field_13327);
    /**
     * Restored when talking ends. It is captured only when talking starts from an idle state, so
     * calling startTalking again during a talk keeps the original texture rather than storing the
     * talk texture.
     */
    private int textureBeforeTalk = 0;
    /**
     * Null means unowned. Follow, threat checks, tweak and the reach helper resolve the owner
     * again each time through method_18470, and they treat a null result as the owner being absent
     * rather than clearing this id.
     */
    private UUID ownerUUID = null;
    /** True while in protect (guard) mode. */
    private boolean protectMode = false;
    /** True while mid-lunge at a target. */
    private boolean lunging = false;
    /**
     * Counts ticks of the current lunge that have not yet hit. handleLunge gives up after 30 such
     * ticks, or after 4 once the ball is back on the ground.
     */
    private int lungeTicks = 0;
    /**
     * Shared by protect and tweak attack. It counts down only on ticks where the ball approaches
     * instead of lunging, and a new lunge can start only when it is 0.
     */
    private int attackCooldown = 0;
    /**
     * Stops a single lunge from landing more than one hit while the ball stays within 1.5 blocks
     * of the target.
     */
    private boolean damagedThisLunge = false;
    /**
     * The lunge target is kept as a UUID and looked up in the server world each tick, so a target
     * that is removed or missing simply ends the lunge.
     */
    private UUID lungeTargetUUID = null;
    /** Tweak sequence: walk over to the owner, wait, then attack. */
    private static final int TWEAK_NONE = 0, TWEAK_APPROACH = 1, TWEAK_WAIT = 2, TWEAK_ATTACK = 3;
    /**
     * Compared with the plain distance from method_5739, not a squared value, so the approach
     * stops once the owner is 5 blocks away or closer.
     */
    private static final double TWEAK_STANDOFF = 5.0;        // stop walking (and start waiting) within 5 blocks
    private static final int TWEAK_WAIT_TICKS = 160;         // 8 s waiting near the owner
    private static final double TWEAK_HEALTH = 34.0;
    /**
     * Compared against the health left after the incoming hit. A tweak-attacking ball whose health
     * would drop to 4 or lower vanishes instead, and a guarding chill ball uses the same rule for
     * hits from other balls.
     */
    private static final float TWEAK_DEATH_THRESHOLD = 4.0F;
    private static final double TWEAK_LOSE_DISTANCE = 150.0; // give up if the owner is further
    private static final double TWEAK_CLIMB_SPEED = 0.4;
    /**
     * The phases only move forward: APPROACH, then WAIT, then ATTACK. The sequence goes back to
     * TWEAK_NONE only through endTweak, which cancelTweak calls and which the 150-block distance
     * check also calls.
     */
    private int tweakPhase = TWEAK_NONE;
    /** Post-release window: the ball falls/animates but the brain waits. */
    private int spawnLockTicks = 0;
    /** Ordered attack target; validated when used (alive + in range). */
    private UUID forcedTargetUUID;
    /**
     * Counts down the wait phase. It is saved with the phase, so a reload during the wait resumes
     * the remaining ticks instead of starting over.
     */
    private int tweakTimer = 0;
    /**
     * Read by the method_6101 override. method_5773 clears it at the start of each server tick,
     * and only ladderClimb or tweakClimbIfNeeded set it again, so it is true only on ticks where a
     * climb routine actually pushed the ball.
     */
    private boolean climbing = false;
    /**
     * Holds the previous tick's climbing value. tweakClimbIfNeeded uses it to detect the tick the
     * wall runs out and to give the extra push over the edge.
     */
    private boolean wasClimbing = false;
    /** Courier: items thrown near the ball are carried to another player. */
    private static final int COURIER_NONE = 0, COURIER_LEAVE = 1, COURIER_APPROACH = 2,
            COURIER_WAIT_BEFORE = 3, COURIER_WAIT_AFTER = 4, COURIER_LEAVE_WAIT = 5,
            COURIER_COLLECT = 6, COURIER_DROPPING = 7;
    /**
     * Leaving ends when the giver is this far away (plain distance) or cannot be found.
     * courierDeliver then picks the recipient.
     */
    private static final double COURIER_LEAVE_DISTANCE = 30.0;
    /**
     * The approach stops within 2 blocks of the recipient and starts the 80-tick wait before
     * dropping items.
     */
    private static final double COURIER_STANDOFF = 2.0;
    /**
     * Half-size of the box searched for recipients. The giver is excluded in the first search and
     * is considered again only when nobody else is found.
     */
    private static final double COURIER_FIND_RANGE = 48.0;
    /**
     * Used twice: once as the wait before the first stack is dropped, and once as the wait after
     * the last stack, before ownership passes to the recipient.
     */
    private static final int COURIER_WAIT_TICKS = 80;
    private static final int COURIER_STUCK_TICKS = 80;       // 4 s without getting 0.5 blocks further away
    private static final int COURIER_STUCK_WAIT_TICKS = 200; // 10 s waiting before delivering anyway
    private static final int COURIER_COLLECT_TICKS = 100;   // 5 s to keep grabbing items before setting out
    private static final int COURIER_DROP_INTERVAL = 20;    // ticks between item drops near the player
    /**
     * Squared (2.25) when it is compared with method_5858 to choose between walking to an item and
     * absorbing it. The absorb box is the hitbox grown by this same radius.
     */
    private static final double COURIER_PICKUP_RADIUS = 1.5;
    private static final double COURIER_SEEK_RANGE = 7.0;   // look for thrown items
    /** The 27 courier slots. */
    private final class_1277 courierInv = new class_1277(27);
    /**
     * The constant values do not follow the order of the flow. The real sequence is COLLECT,
     * LEAVE, optionally LEAVE_WAIT, APPROACH, WAIT_BEFORE, DROPPING, WAIT_AFTER, then back to
     * NONE.
     */
    private int courierPhase = COURIER_NONE;
    private int courierTimer = 0;
    /**
     * The farthest distance from the giver reached while leaving. It only counts as progress when
     * it grows by more than 0.5; for example, from 6.2 the ball must pass 6.7 to reset the stuck
     * counter.
     */
    private double courierMaxDist = 0;
    private int courierStuckTicks = 0;
    /**
     * The thrower of the first item actually taken in. LEAVE walks away from this player, and this
     * player is excluded when the other recipients are searched.
     */
    private UUID courierGiver = null;
    private UUID courierRecipient = null;
    /** Fuse length set by each gunpowder right-click. */
    public static final int DETONATE_TOTAL = 140; // 7 s
    /**
     * The charge limit for both right-clicks and setGunpowder. At 9, a gunpowder click only
     * reports a full charge and leaves the fuse as it is.
     */
    private static final int GUNPOWDER_MAX = 9;
    /** Explosion radius of one gunpowder unit (nine units = 15 blocks). */
    public static final float RADIUS_PER_GUNPOWDER = 15.0F / GUNPOWDER_MAX;
    /** Cooldown after an explosion: no movement for this long. */
    private static final int POST_EXPLODE_IDLE = 200;
    /**
     * Loaded charge from 0 to 9. explodeNow turns it into a radius of gunpowder * 15/9; for
     * example, 3 units give 5.0 blocks. The charge is then reset to 0.
     */
    private int gunpowder = 0;
    /**
     * Counts down once per server tick, after the spawn lock and fuse checks and before every
     * other behaviour. FollowPlayerGoal reads it directly, so the ball does not follow its owner
     * during the idle either.
     */
    private int postExplodeIdle = 0;
    /** Hostile mini ball: chases and hits the nearest player. */
    private static final double MINI_HOSTILE_RANGE = 32.0;
    /**
     * Used when block-breaking mode is off. With the mode on, MINI_MINE_TIME applies to every
     * chewed block, doors included.
     */
    private static final int MINI_DOOR_BREAK_TIME = 40; // ticks of chewing through one blocking door
    private static final int MINI_MINE_TIME = 20;       // ticks per block in block-breaking mode
    /**
     * Saved with the entity. Turning it off through setMiniBreakBlocks also drops any block being
     * chewed and clears its crack overlay.
     */
    private boolean miniBreakBlocks; // breaks anything breakable in its way
    /**
     * The chase runs only when the ball is also mini: method_5773 checks both flags, so a non-mini
     * ball with this flag set carries on with the rest of its tick chain.
     */
    private boolean miniHostile = false;
    /**
     * Counts down only on hostile ticks. A hit is allowed once it reaches 0 and the target is
     * within 3 blocks.
     */
    private int miniAttackCooldown = 0;
    /** Block currently being chewed through to reach the player + ticks chewed so far. */
    private class_2338 miniDoorPos = null;
    /**
     * Ticks spent on the block at miniDoorPos. It is reset whenever the chewed block changes, is
     * broken, or is released.
     */
    private int miniDoorTicks = 0;
    /** Minimum ticks between fallback hops. */
    private static final int JUMP_COOLDOWN = 80;
    /** Upper bound of the hop height used by jumpToward. */
    private static final double JUMP_MAX_HEIGHT = 10.0;
    /** Ticks without real movement before a fallback hop toward the target. */
    private static final int REACH_STUCK_LIMIT = 40;
    /**
     * Decremented at the start of every server tick, before any behaviour runs, so it keeps
     * running during spawn lock, fuse and idle ticks.
     */
    private int jumpCooldown = 0;
    /** Ticks without enough real movement. */
    private int reachStuckTicks = 0;
    /**
     * Counts airborne ticks of the jump pose. The pose is cleared on landing or once this passes
     * 60.
     */
    private int jumpAnimTicks = 0;
    /**
     * Position at the previous tickReach call. Moving less than 0.05 blocks (squared 0.0025) since
     * then counts as a stuck tick.
     */
    private class_243 lastReachPos = class_243.field_1353;
    /** Render-side animation state used by the renderer. */
    public final Quaternionf renderQ = new Quaternionf();
    /**
     * None of the public render fields are read or written by the server logic in this class. They
     * only hold per-instance state for the code that draws the ball.
     */
    public final Quaternionf returnFromQ = new Quaternionf();
    public double lastRenderX;
    public double lastRenderY;
    public double lastRenderZ;
    public double lastHeadingX = 0.0;
    public double lastHeadingZ = 1.0;
    public boolean renderInit = false;
    public boolean wasMoving = false;
    public float returnTicks = 20.0F;
    public float jumpStretch = 0.0F;
    public float lookVerityBlend = 0.0F;
    /**
     * Per-block budget, counted in workPrintBlock calls. Once it runs out the block is skipped; at
     * 20 calls a second that is 13 seconds.
     */
    private static final int PRINT_BLOCK_TIMEOUT = 260;
    /**
     * After each placement the worker spends these ticks standing still before it picks or works
     * the next block.
     */
    private static final int PRINT_PLACE_COOLDOWN = 5;
    /**
     * Ticks of walking without the squared horizontal distance dropping by more than 0.01 below
     * the best seen so far. After that, the worker hops toward the spot above the target.
     */
    private static final int PRINT_STUCK_LIMIT = 50;
    /**
     * Compared with method_5649 against the block centre, the same squared-distance call that
     * tickReach tests against 2.5 * 2.5, so a value of 1.0 means within 1 block.
     */
    private static final double PRINT_RANGE = 1.0;
    /**
     * Once printBlockTicks passes 90 while the worker is on the ground, it teleports onto the
     * target. This comes well before the 260-tick skip.
     */
    private static final int PRINT_TELEPORT_AFTER = 90;
    /**
     * These three parallel arrays are sorted bottom-up by startPrint: packed positions, raw state
     * ids and handled flags. isPrinting only checks whether printPos is non-null.
     */
    private long[] printPos;
    private int[] printState;
    private boolean[] printHandled;
    /**
     * Index into the arrays of the block being worked, or -1 when printTick has to pick a new one.
     */
    private int printCurrent = -1;
    private int printBlockTicks;
    private int printCooldown;
    private int printStuckTicks;
    /**
     * The best squared horizontal distance reached toward the current target. Starting at
     * Double.MAX_VALUE means the first walking tick always counts as progress.
     */
    private double printLastDistSq = Double.MAX_VALUE;
    /**
     * Set after a hop out of the target spot. While it is set, workPrintBlock waits for the hitbox
     * to leave the block before placing.
     */
    private boolean printAirborne;
    /**
     * For 5 ticks after take-off, landing is not judged, so the tick the hop starts is not
     * mistaken for a landing.
     */
    private int printHopGrace;
    /**
     * Failed hops on the current block. The third one teleports the worker above the spot, and
     * picking a new target resets the count.
     */
    private int printHopTries;
    private boolean printPaused;
    /**
     * Placed and skipped counts feed the progress messages. Blocks that were already in the wanted
     * state count toward neither.
     */
    private int printPlaced;
    private int printSkipped;
    private UUID printRequester;
    /**
     * Helper side: the foreman's UUID, and an index into the foreman's arrays. A helper keeps no
     * arrays of its own.
     */
    private UUID helpForemanId;
    private int helpIndex = -1;

    public LordaDexEntity(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
        this.method_5971(); // never despawns
    }

    /**
     * The 60 set here for field_23716 is the same value restored when hostile mode ends, when
     * chill guarding ends, and when a tweak attack begins.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 60.0)   // 30 hearts
                .method_26868(class_5134.field_23719, 0.4)
                .method_26868(class_5134.field_23717, 96.0);
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /**
     * Replaces the owner without touching protect mode or any running behaviour.
     */
    public void setOwner(UUID uuid) {
        this.ownerUUID = uuid;
    }

    /** Drop the owner and stop protecting. */
    public void clearOwner() {
        this.ownerUUID = null;
        this.protectMode = false;
        this.lunging = false;
        // Every mode switch in this class ends with this method_6340 call on method_5942(), so a
        // walk planned by the previous mode is not carried on.
        this.method_5942().method_6340();
    }

    /**
     * Post-release window: gravity and animation keep running, the brain idles for
     * {@code ticks}.
     */
    public void beginSpawnAnimation(int ticks) {
        // Clamped to at least 1, so even a zero or negative request leaves the ball spawn-locked
        // for one tick. The talk texture is held for the raw tick count.
        this.spawnLockTicks = Math.max(1, ticks);
        startTalking(ticks);
        this.method_5942().method_6340();
    }

    public boolean isSpawnLocked() {
        return spawnLockTicks > 0;
    }

    /** Human-readable behaviour state for debugging. */
    public String debugStateName() {
        // The checks follow the order of the behaviour chain in method_5773, minus the
        // post-explosion idle, so when several states are set the earlier one is named; for
        // example, a ball that is rolling and printing reports ROLLING.
        if (isSpawnLocked()) {
            return "SPAWNING";
        }
        if (isDetonating()) {
            return "DETONATING";
        }
        if (isMiniHostile()) {
            return "MINI_HOSTILE";
        }
        if (isInTweak()) {
            if (isTweakAttacking()) {
                return "TWEAK_ATTACK";
            }
            return tweakPhase == TWEAK_WAIT ? "TWEAK_WAIT" : "TWEAK_APPROACH";
        }
        if (isRolling()) {
            return "ROLLING";
        }
        if (isPrinting()) {
            return isPrintPaused() ? "PRINT_PAUSED" : "PRINTING";
        }
        if (isPrintHelping()) {
            return "PRINT_HELPING";
        }
        if (isCouriering()) {
            return "COURIER";
        }
        if (isProtecting()) {
            return "PROTECT";
        }
        return getOwnerUUID() != null ? "FOLLOW" : "IDLE";
    }

    /** Order an attack on {@code target}; other Verity balls cannot be ordered as targets. */
    public void orderAttack(class_1309 target, UUID commander) {
        // Self, other balls and targets that are not alive are refused. For a valid target,
        // protect mode is forced on so that protectTick, which tries the ordered target before any
        // enemy search, acts on the next tick.
        if (target == this || target instanceof LordaDexEntity || !target.method_5805()) {
            return;
        }
        // A non-null commander also takes ownership, so once the order ends the ball follows that
        // player.
        if (commander != null) {
            setOwner(commander);
        }
        forcedTargetUUID = target.method_5667();
        protectMode = true;
    }

    private class_1309 resolveForcedTarget() {
        // Works only in the server world. Each call checks the target again, and a dead target, or
        // one 96 or more blocks away (squared 9216), clears the order so target selection falls
        // back to the nearest enemy.
        if (forcedTargetUUID == null || !(method_37908() instanceof class_3218 server)) {
            return null;
        }
        var e = server.method_14190(forcedTargetUUID);
        if (!(e instanceof class_1309 le) || !le.method_5805() || method_5858(le) >= 96.0 * 96.0) {
            forcedTargetUUID = null;   // gone/out of range: forget it
            return null;
        }
        return le;
    }

    public boolean isProtecting() {
        return protectMode;
    }

    /**
     * Turning protect on only sets the flag. Turning it off also drops any lunge, its target and
     * its cooldown, so the next guard starts fresh.
     */
    public void setProtect(boolean on) {
        this.protectMode = on;
        if (!on) {
            this.lunging = false;
            this.attackCooldown = 0;
            this.lungeTargetUUID = null;
            this.method_5942().method_6340();
        }
    }

    private class_1657 getOwnerEntity() {
        // Resolved on each call, with no caching. A null owner id or a player that cannot be found
        // both give null.
        return ownerUUID == null ? null : method_37908().method_18470(ownerUUID);
    }

    /** Start the tweak sequence. Chill balls instead switch to guarding the player. */
    public void startTweak(UUID owner) {
        // Chill balls never enter the tweak phases. They take the owner and start guarding, and
        // tweakPhase stays as it was.
        if (isChill()) {
            this.ownerUUID = owner;
            this.protectMode = true;
            return;
        }
        // Guard, lunge and cooldown state are wiped so the tweak starts from a clean approach.
        // tweakTimer gets its 160 ticks only when the approach arrives.
        this.ownerUUID = owner;
        this.protectMode = false;
        this.lunging = false;
        this.attackCooldown = 0;
        this.lungeTargetUUID = null;
        this.tweakPhase = TWEAK_APPROACH;
        this.tweakTimer = 0;
        this.method_5942().method_6340();
    }

    public boolean isInTweak() {
        return tweakPhase != TWEAK_NONE;
    }

    public boolean isTweakAttacking() {
        return tweakPhase == TWEAK_ATTACK;
    }

    public void cancelTweak() {
        // The guard keeps an idle ball from being hit by endTweak's drop to 8 health and from
        // losing its owner.
        if (isInTweak()) {
            endTweak();
        }
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(TEXTURE, 0);
        field_6011.method_12784(TALK_TICKS, 0);
        field_6011.method_12784(MINI, false);
        field_6011.method_12784(ANGRY, false);
        field_6011.method_12784(SERIOUS, false);
        field_6011.method_12784(CHILL, false);
        field_6011.method_12784(LOOK_VERITY, false);
        field_6011.method_12784(GIANT, false);
        field_6011.method_12784(JUMP_ANIM, false);
        field_6011.method_12784(DETONATE_TICKS, 0);
    }

    public int getGunpowder() {
        return gunpowder;
    }

    public void setGunpowder(int amount) {
        // Values are clamped to 0..GUNPOWDER_MAX; for example, 12 is stored as 9 and -3 as 0.
        this.gunpowder = class_3532.method_15340(amount, 0, GUNPOWDER_MAX);
    }

    public boolean isMiniHostile() {
        return miniHostile;
    }

    public void setMiniHostile(boolean hostile) {
        // Protect mode and the hit cooldown are always reset. Turning hostility on sets max and
        // current health from the config. Turning it off restores 60, releases the chewed block
        // and undoes the navigation flag.
        this.miniHostile = hostile;
        this.protectMode = false;
        this.miniAttackCooldown = 0;
        this.method_5942().method_6340();
        class_1324 hp = method_5996(class_5134.field_23716);
        if (hostile) {
            // A config value below 1 is raised to 1, so the ball never gets zero or negative max
            // health.
            double max = Math.max(1.0, LordaDexConfig.get().miniHostileHealth);
            if (hp != null) {
                hp.method_6192(max);
            }
            method_6033((float) max);
        } else {
            // Back to the normal 60 hp.
            if (hp != null) {
                hp.method_6192(60.0);
            }
            method_6033(60.0F);
            clearMiniDoor();
            // Reverses the method_6363(true) call that miniHostileTick makes on every hostile tick
            // on the class_1409 navigation.
            if (method_5942() instanceof class_1409 gpn) {
                gpn.method_6363(false);
            }
        }
    }

    /** True while the fuse is burning. */
    public boolean isDetonating() {
        return field_6011.method_12789(DETONATE_TICKS) > 0;
    }

    public int getDetonateTicks() {
        return field_6011.method_12789(DETONATE_TICKS);
    }

    /**
     * Ignite the fuse, or reset it to {@code fuseTicks} if it is already burning.
     */
    public void startDetonation(int fuseTicks) {
        // The armed state is read before DETONATE_TICKS changes, so the ignition sound plays once
        // per arming and not on each refill. The fuse is set to at least 1, so any call arms it.
        boolean wasArmed = isDetonating();
        // Guarding and lunging are dropped, since from the next tick on the fuse branch returns
        // before protectTick could run.
        this.protectMode = false;
        this.lunging = false;
        this.method_5942().method_6340();
        field_6011.method_12778(DETONATE_TICKS, Math.max(1, fuseTicks));
        if (!wasArmed) {
            method_5783(class_3417.field_15079, 1.0F, 1.0F);
        }
    }

    /** Idle for a while with no gunpowder, same as after an explosion. */
    public void beginPostExplodeCooldown(UUID owner) {
        // Sets the owner and empties the charge, but leaves DETONATE_TICKS alone, so a fuse that
        // is already burning still wins over this idle in the tick order.
        this.ownerUUID = owner;
        this.gunpowder = 0;
        this.postExplodeIdle = POST_EXPLODE_IDLE;
    }

    /** Stand still, tick down, explode when the fuse runs out. */
    private void detonationTick() {
        this.method_5942().method_6340();
        // The decrement stops at 0, and the explosion happens on the tick the value reaches 0;
        // with 140 set, that is the 140th detonation tick.
        int ticks = Math.max(0, field_6011.method_12789(DETONATE_TICKS) - 1);
        field_6011.method_12778(DETONATE_TICKS, ticks);
        if (ticks == 0) {
            explodeNow();
        }
    }

    /** Explosion sized by the loaded gunpowder, then the post-explosion idle. */
    private void explodeNow() {
        // For example, 9 units give a radius of 15.0 and 0 units give 0.0. The charge is cleared
        // and the 200-tick idle is set before the explosion call, so the ball is already idle when
        // the blast is handled.
        float radius = gunpowder * RADIUS_PER_GUNPOWDER;
        gunpowder = 0;
        postExplodeIdle = POST_EXPLODE_IDLE;
        method_37908().method_8437(this, method_23317(), method_23318(), method_23321(), radius,
                class_1937.class_7867.field_40890);
    }

    /** One server tick of the hostile mini ball: chase the nearest player and hit on cooldown. */
    private void miniHostileTick(LordaDexConfig c) {
        // Applied again on every hostile tick. setMiniHostile(false) is the only place that sets
        // it back to false.
        if (method_5942() instanceof class_1409 gpn) {
            gpn.method_6363(true);
        }
        if (miniAttackCooldown > 0) {
            miniAttackCooldown--;
        }
        // With no live, non-spectator player within 32 blocks, the ball stands still and releases
        // any block it was chewing.
        class_1657 target = nearestHostileTargetPlayer();
        if (target == null) {
            method_5942().method_6340();
            clearMiniDoor();
            return;
        }
        method_5988().method_6226(target, 30.0F, 30.0F);
        // Chewing runs before movement every tick, so a blocking door is worked on even while the
        // path is being refreshed or has stopped.
        miniBreakDoorIfBlocked(target);
        // Squared distance. Beyond 2 blocks (4.0) the ball chases, planning a new path every 5
        // ticks or when method_6357 reports true; within 2 blocks it stands still.
        if (method_5858(target) > 4.0) {
            if (field_6012 % 5 == 0 || method_5942().method_6357()) {
                method_5942().method_6335(target, c.followSpeed * 1.2);
            }
        } else {
            method_5942().method_6340();
        }
        // The hit reaches 3 blocks (9.0 squared). Damage is the config hearts times 2, so 1.5
        // hearts deal 3.0. Afterwards the ball jumps 0.4 horizontally away and 0.3 up, and the
        // cooldown becomes round(seconds * 20), at least 1; for example, 0.8 s gives 16 ticks.
        if (miniAttackCooldown <= 0 && method_5858(target) <= 9.0) {
            target.method_5643(method_48923().method_48812(this), (float) (c.miniHostileDamageHearts * 2.0));
            spawnCritParticles(target);
            class_243 away = method_19538().method_1020(target.method_19538());
            // When the ball sits exactly on the target, the zero vector cannot be normalised, so
            // +Z is used as the direction to bounce away.
            away = away.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : away.method_1029();
            method_18800(away.field_1352 * 0.4, 0.3, away.field_1350 * 0.4);
            field_6007 = true;
            method_5783(class_3417.field_14863, 0.8F, 1.2F);
            miniAttackCooldown = Math.max(1, (int) Math.round(c.miniHostileAttackSeconds * 20.0));
        }
    }

    private class_1657 nearestHostileTargetPlayer() {
        // The box is the hitbox grown by 32 on every side, so it is cube-shaped and reaches
        // further than 32 at its corners. Ranking uses the true squared distance from method_5858.
        class_238 box = method_5829().method_1014(MINI_HOSTILE_RANGE);
        class_1657 best = null;
        double bestDist = Double.MAX_VALUE;
        for (class_1657 p : method_37908().method_18467(class_1657.class, box)) {
            if (!p.method_5805() || p.method_7325()) {
                continue; // dead players and spectators are ignored
            }
            double d = method_5858(p);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    public boolean isMiniBreakBlocks() {
        return miniBreakBlocks;
    }

    public void setMiniBreakBlocks(boolean on) {
        this.miniBreakBlocks = on;
        if (!on) {
            clearMiniDoor();
        }
    }

    /** Doors always; in block-breaking mode also any breakable, non-fluid block. */
    private boolean isMiniBreakable(class_2680 state, class_2338 pos) {
        // Blocks tagged field_15494 pass in both modes. In block-breaking mode, any state where
        // method_26215 is false, the fluid state is empty and method_26214 is not negative also
        // passes, which rules out fluids and blocks with a negative value.
        if (state.method_26164(class_3481.field_15494)) {
            return true;
        }
        if (!miniBreakBlocks) {
            return false;
        }
        return !state.method_26215() && state.method_26227().method_15769()
                ? state.method_26214(method_37908(), pos) >= 0 : false;
    }

    /** Chew through the first breakable block ahead (feet or head height) toward the target,
     *  with crack overlay and sounds, then break it without drops. */
    private void miniBreakDoorIfBlocked(class_1657 target) {
        // The direction is the flat unit vector toward the player. When the player is less than
        // 0.05 blocks away horizontally, it falls back to +Z.
        double dx = target.method_23317() - method_23317();
        double dz = target.method_23321() - method_23321();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        double dirX = horiz < 0.05 ? 0 : dx / horiz;
        double dirZ = horiz < 0.05 ? 1 : dz / horiz;
        class_2338 door = null;
        // Probes 0.7 blocks ahead at foot level (h = 0) and then one block up. When both qualify,
        // the one at foot level is chosen.
        for (double h = 0; h <= 1 && door == null; h += 1) {
            class_2338 p = class_2338.method_49637(
                    method_23317() + dirX * 0.7, method_23318() + h, method_23321() + dirZ * 0.7);
            if (isMiniBreakable(method_37908().method_8320(p), p)) {
                door = p;
            }
        }
        if (door == null) {
            clearMiniDoor();
            return;
        }
        // A different block restarts the count and clears the old crack overlay, so progress never
        // carries over from one block to the next.
        if (!door.equals(miniDoorPos)) {
            clearMiniDoor();
            miniDoorPos = door;
        }
        int total = miniBreakBlocks ? MINI_MINE_TIME : MINI_DOOR_BREAK_TIME;
        class_2680 chewing = method_37908().method_8320(miniDoorPos);
        miniDoorTicks++;
        // Crack overlay stage 0-9 and a chew sound every 5 ticks.
        int stage = Math.min(9, miniDoorTicks * 10 / total);
        // The counter is incremented before use. With 40 ticks per door, tick 4 gives stage 1 and
        // tick 36 gives stage 9; with 20 ticks in mining mode the stage rises every 2 ticks.
        // Sounds play on ticks 1, 6, 11 and so on.
        method_37908().method_8517(method_5628(), miniDoorPos, stage);
        if (miniDoorTicks % 5 == 1) {
            if (chewing.method_26164(class_3481.field_15494)) {
                method_5783(class_3417.field_14562, 0.9F, 1.1F);
            } else {
                class_2498 snd = chewing.method_26231();
                method_5783(snd.method_10596(), (snd.method_10597() + 1.0F) / 2.0F, snd.method_10599() * 0.75F);
            }
        }
        // On completion, method_22352 is called with false, a break sound comes from either the
        // door branch or the block's sound group, stage -1 clears the overlay, and tracking is
        // reset so the next block starts at 0.
        if (miniDoorTicks >= total) {
            boolean wasDoor = chewing.method_26164(class_3481.field_15494);
            method_37908().method_22352(miniDoorPos, false);
            method_5783(wasDoor ? class_3417.field_14742 : chewing.method_26231().method_10595(), 1.0F, 1.0F);
            method_37908().method_8517(method_5628(), miniDoorPos, -1);
            miniDoorPos = null;
            miniDoorTicks = 0;
        }
    }

    private void clearMiniDoor() {
        // Does nothing when no block is tracked. Otherwise it clears the overlay drawn under this
        // entity's id and resets the count.
        if (miniDoorPos != null) {
            method_37908().method_8517(method_5628(), miniDoorPos, -1);
            miniDoorPos = null;
            miniDoorTicks = 0;
        }
    }

    /** Jump pose flag; cleared on landing or after 60 ticks. */
    public boolean isJumpAnim() {
        return field_6011.method_12789(JUMP_ANIM);
    }

    private void setJumpAnim(boolean on) {
        field_6011.method_12778(JUMP_ANIM, on);
    }

    public boolean isMini() {
        return field_6011.method_12789(MINI);
    }

    /**
     * method_18382 updates sizing at once so method_18377 applies the new scale, and method_5674
     * reacts to the same key when the tracked value changes.
     */
    public void setMini(boolean mini) {
        field_6011.method_12778(MINI, mini);
        this.method_18382();
    }

    public boolean isAngry() {
        return field_6011.method_12789(ANGRY);
    }

    public void setAngry(boolean angry) {
        field_6011.method_12778(ANGRY, angry);
        this.method_18382();
    }

    public boolean isSerious() {
        return field_6011.method_12789(SERIOUS);
    }

    /**
     * No size update is needed because variantScale never reads the serious flag; only the skin
     * changes.
     */
    public void setSerious(boolean serious) {
        field_6011.method_12778(SERIOUS, serious);
    }

    public boolean isChill() {
        return field_6011.method_12789(CHILL);
    }

    public void setChill(boolean chill) {
        field_6011.method_12778(CHILL, chill);
    }

    /** Chill ball guarding against a tweak-attacking ball: raised health, and only other
     *  Verity balls can finish it off. */
    private boolean chillGuardHealth;
    private static final double CHILL_GUARD_HEALTH = 70.0;

    public boolean isChillGuarding() {
        return chillGuardHealth;
    }

    /**
     * Raises max health and sets current health to 70 only on the first call, so repeated protect
     * ticks against the same rogue do not keep healing the guard.
     */
    private void beginChillGuardHealth() {
        if (!chillGuardHealth) {
            chillGuardHealth = true;
            class_1324 hp = method_5996(class_5134.field_23716);
            if (hp != null) {
                hp.method_6192(CHILL_GUARD_HEALTH);
            }
            method_6033((float) CHILL_GUARD_HEALTH);
        }
    }

    /**
     * Restores 60 max and sets current health to 60, but only when guard health was active, so
     * calling it every tick while no target is found changes nothing.
     */
    private void endChillGuardHealth() {
        if (chillGuardHealth) {
            chillGuardHealth = false;
            class_1324 hp = method_5996(class_5134.field_23716);
            if (hp != null) {
                hp.method_6192(60.0);
            }
            method_6033(60.0F);
        }
    }

    public boolean isGiant() {
        return field_6011.method_12789(GIANT);
    }

    public void setGiant(boolean giant) {
        field_6011.method_12778(GIANT, giant);
        method_18382();
    }

    /** 0 base · 1 mini · 2 angry · 3 serious · 4 chill · 5 giant. */
    public int getVariant() {
        // Flags are checked in priority order, so a combination reports the first one set; for
        // example, mini plus angry gives 1. autoEscalateProtect treats only 0 as the base variant.
        if (isMini()) {
            return 1;
        }
        if (isAngry()) {
            return 2;
        }
        if (isSerious()) {
            return 3;
        }
        if (isChill()) {
            return 4;
        }
        return isGiant() ? 5 : 0;
    }

    public boolean isLookAtVerity() {
        return field_6011.method_12789(LOOK_VERITY);
    }

    public void setLookAtVerity(boolean on) {
        field_6011.method_12778(LOOK_VERITY, on);
    }

    /** Render and hitbox scale. */
    public float variantScale() {
        // Serious and chill balls keep a scale of 1.0, since only the mini, angry and giant flags
        // affect size.
        return isMini() ? MINI_SCALE : (isAngry() ? ANGRY_SCALE : (isGiant() ? GIANT_SCALE : 1.0F));
    }

    /** Hitbox scales with the variant (width and height). */
    @Override
    public class_4048 method_18377(class_4050 pose) {
        // At exactly 1.0 the parent dimensions are returned unchanged; otherwise method_18383
        // applies the factor, for example 6.25 for a giant.
        class_4048 base = super.method_18377(pose);
        float s = variantScale();
        return s == 1.0F ? base : base.method_18383(s);
    }

    @Override
    public void method_5674(class_2940<?> key) {
        super.method_5674(key);
        // Limited to the three size keys, the same ones whose setters call method_18382, so
        // texture, talk and skin changes do not trigger a size update.
        if (MINI.equals(key) || ANGRY.equals(key) || GIANT.equals(key)) {
            this.method_18382();
        }
    }

    @Override
    protected void method_5959() {
        // Only following is a goal; everything else runs from the tick.
        this.field_6201.method_6277(1, new FollowPlayerGoal(this));
    }

    public int getTextureIndex() {
        return field_6011.method_12789(TEXTURE);
    }

    public void setTextureIndex(int index) {
        // The double modulo keeps negative input in range: -1 gives ((-1 % 6) + 6) % 6 = 5, and 7
        // gives 1, so stepping past the last texture returns to 0.
        field_6011.method_12778(TEXTURE, ((index % TEXTURE_COUNT) + TEXTURE_COUNT) % TEXTURE_COUNT);
    }

    /** True while holding the talk texture. */
    public boolean isTalking() {
        return field_6011.method_12789(TALK_TICKS) > 0;
    }

    /** Switch to the talk texture for {@code ticks}, remembering the current one. */
    public void startTalking(int ticks) {
        // Only the first call of a talk stores the current texture. A second call while talking
        // would otherwise store TALK_TEXTURE itself and never return to the real skin.
        if (!isTalking()) {
            textureBeforeTalk = getTextureIndex();
        }
        setTextureIndex(TALK_TEXTURE);
        field_6011.method_12778(TALK_TICKS, ticks);
    }

    /** Cancel talking and restore the texture the ball had before. */
    public void stopTalking() {
        // Does nothing when not talking, so an extra call does not overwrite the current texture
        // with an older textureBeforeTalk.
        if (isTalking()) {
            field_6011.method_12778(TALK_TICKS, 0);
            setTextureIndex(textureBeforeTalk);
        }
    }

    /** Giant-ball roll state. See rollTick(). */
    private boolean rolling;
    /**
     * The roll continues this many blocks past the target point. With the target 10 blocks away,
     * it ends at 18 blocks travelled or after ROLL_MAX_TICKS (300) ticks, whichever comes first.
     */
    private static final double ROLL_OVERSHOOT = 8.0;
    private static final int ROLL_MAX_TICKS = 300;
    /**
     * Set together by startRoll: a flat unit direction, the start position, and the distance to
     * the target measured along that direction.
     */
    private class_243 rollDir;
    private class_243 rollStartPos;
    private double rollPassDist;
    private int rollTicks;
    /**
     * UUIDs already run over in the current roll. startRoll clears it, so each entity can be hit
     * at most once per roll.
     */
    private final Set<UUID> rollHit = new HashSet<>();

    public boolean isRolling() {
        return this.rolling;
    }

    /** Roll horizontally toward {@code targetPos} and past it. */
    public void startRoll(class_243 targetPos) {
        // Only the horizontal offset counts. Within 0.1 blocks (squared 0.01) of the point, the
        // roll does not start and no state changes.
        class_243 flat = new class_243(targetPos.field_1352 - method_23317(), 0, targetPos.field_1350 - method_23321());
        if (flat.method_1027() < 0.01) {
            return; // standing on the point
        }
        this.rollDir = flat.method_1029();
        this.rollStartPos = method_19538();
        this.rollPassDist = flat.method_1033();
        this.rolling = true;
        this.rollTicks = 0;
        this.rollHit.clear();
        // Guard mode is switched off when the roll starts. autoEscalateProtect can turn it back on
        // after the roll, once a threat appears.
        this.protectMode = false;
        this.method_5942().method_6340();
        this.method_5783(class_3417.field_38063, 1.2F, 0.55F);
    }

    private void endRoll() {
        this.rolling = false;
        // Horizontal speed is cut to a tenth while vertical speed is kept, so after a roll the
        // ball slides only briefly.
        class_243 v = method_18798();
        this.method_18800(v.field_1352 * 0.1, v.field_1351, v.field_1350 * 0.1);
        this.method_5942().method_6340();
    }

    private void rollTick() {
        rollTicks++;
        // Distance travelled is the projection of the displacement onto rollDir, so sideways drift
        // does not count toward passing the target or the overshoot.
        class_243 flat = new class_243(method_23317() - rollStartPos.field_1352, 0,
                method_23321() - rollStartPos.field_1350);
        double traveled = flat.method_1026(rollDir);
        // Before the target point blocks ahead are smashed; past it, the first wall hit ends the roll.
        boolean passed = traveled >= rollPassDist;
        if (rollTicks > ROLL_MAX_TICKS || traveled >= rollPassDist + ROLL_OVERSHOOT) {
            endRoll();
        } else if (passed && this.field_5976) {
            rollImpact();
        } else {
            // Horizontal velocity is overwritten each tick with the configured speed along
            // rollDir, and the current vertical speed is kept so the ball still falls. field_6017
            // is zeroed here, as the hop and climb code also do.
            double speed = LordaDexConfig.get().giantRollSpeed;
            class_243 v = method_18798();
            method_18800(rollDir.field_1352 * speed, v.field_1351, rollDir.field_1350 * speed);
            field_6007 = true;
            field_6017 = 0.0F;
            if (!passed) {
                rollSmashBlocks();
            }
            rollRunOver();
        }
    }

    /** Break (without drops) the blocks just ahead of the ball, above its feet, skipping
     *  fluids, unbreakable blocks and anything close to the roll start. */
    private void rollSmashBlocks() {
        // The sweep is the current hitbox moved 1.2 blocks along rollDir and grown by 0.1. Its
        // bottom is then raised to 0.05 above the feet.
        class_238 sweep = method_5829()
                .method_18804(rollDir.method_1021(1.2)).method_1014(0.1);
        // Start just above the feet so the floor stays.
        sweep = new class_238(sweep.field_1323, method_23318() + 0.05, sweep.field_1321,
                sweep.field_1320, sweep.field_1325, sweep.field_1324);
        class_2338 min = class_2338.method_49637(sweep.field_1323, sweep.field_1322, sweep.field_1321);
        class_2338 max = class_2338.method_49637(sweep.field_1320, sweep.field_1325, sweep.field_1324);
        // Blocks whose centre is within half of method_17681() plus 1 block of the start, measured
        // along rollDir, are spared; for example, if method_17681() returns 6.0, that is 4.0
        // blocks.
        double startClear = method_17681() * 0.5 + 1.0;
        for (class_2338 p : class_2338.method_10097(min, max)) {
            // Distance along the path from the roll start.
            double fwd = (p.method_10263() + 0.5 - rollStartPos.field_1352) * rollDir.field_1352
                    + (p.method_10260() + 0.5 - rollStartPos.field_1350) * rollDir.field_1350;
            if (fwd < startClear) {
                continue;
            }
            class_2680 state = method_37908().method_8320(p);
            // Skips empty states, any state with a fluid, and states whose method_26214 value is
            // negative.
            if (state.method_26215() || !state.method_26227().method_15769()
                    || state.method_26214(method_37908(), p) < 0) {
                continue;
            }
            // Each remaining block is broken with false, the same call the mini ball uses when it
            // finishes chewing.
            method_37908().method_22352(p.method_10062(), false);
        }
    }

    /** Any living non-ball entity in the roll path takes a hit + knockback (once per roll). */
    private void rollRunOver() {
        // Targets any living entity other than a ball that touches the hitbox grown by 0.4. Damage
        // is attackDamageHearts * 2, so 3 hearts deal 6.0. The hit also adds rollDir times
        // giantRollKnockback horizontally and 0.5 upward.
        LordaDexConfig c = LordaDexConfig.get();
        for (class_1309 e : method_37908().method_8390(class_1309.class,
                method_5829().method_1014(0.4),
                ex -> ex != this && !(ex instanceof LordaDexEntity) && ex.method_5805())) {
            // Set.add returns false for a UUID already present, which is what limits each entity
            // to one hit per roll.
            if (rollHit.add(e.method_5667())) {
                e.method_5643(method_48923().method_48812(this), (float) (c.attackDamageHearts * 2.0));
                e.method_5762(rollDir.field_1352 * c.giantRollKnockback, 0.5, rollDir.field_1350 * c.giantRollKnockback);
                e.field_6037 = true; // sends the knockback to the client too
                spawnCritParticles(e);
            }
        }
    }

    /** Impact against a wall: sound + particles, then the roll ends. */
    private void rollImpact() {
        // The impact probe sits half of method_17681() plus 0.5 ahead, at 40% of method_17682().
        // If that block is empty, it drops to 0.3 above the feet so a low wall still yields block
        // particles.
        double cx = method_23317() + rollDir.field_1352 * (method_17681() / 2 + 0.5);
        double cz = method_23321() + rollDir.field_1350 * (method_17681() / 2 + 0.5);
        double cy = method_23318() + method_17682() * 0.4;
        class_2338 hit = class_2338.method_49637(cx, cy, cz);
        class_2680 state = method_37908().method_8320(hit);
        if (state.method_26215()) {
            hit = class_2338.method_49637(cx, method_23318() + 0.3, cz);
            state = method_37908().method_8320(hit);
        }
        method_5783(class_3417.field_15152, 1.0F, 0.9F);
        if (method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236,
                    cx, cy, cz, 2, 0.3, 0.3, 0.3, 0.0);
            if (!state.method_26215()) {
                sl.method_14199(new class_2388(class_2398.field_11217, state),
                        cx, cy, cz, 40, 0.6, 0.8, 0.6, 0.05);
            }
        }
        endRoll();
    }

    public boolean isPrinting() {
        return printPos != null;
    }

    public boolean isPrintHelping() {
        return helpForemanId != null;
    }

    public boolean isPrintPaused() {
        return printPaused;
    }

    /** Take a batch of blocks to place, sorted bottom-up by height. */
    public void startPrint(long[] pos, int[] state, class_1657 requester) {
        // Sorts the index order by Y only. Arrays.sort on objects is stable, so blocks on the same
        // layer keep the caller's order. state must be at least as long as pos, since it is read
        // at every sorted index.
        Integer[] order = new Integer[pos.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> Integer.compare(
                class_2338.method_10092(pos[a]).method_10264(),
                class_2338.method_10092(pos[b]).method_10264()));
        printPos = new long[pos.length];
        printState = new int[pos.length];
        for (int i = 0; i < order.length; i++) {
            printPos[i] = pos[order[i]];
            printState[i] = state[order[i]];
        }
        printHandled = new boolean[pos.length];
        printCurrent = -1;
        printBlockTicks = 0;
        printCooldown = 0;
        printStuckTicks = 0;
        printLastDistSq = Double.MAX_VALUE;
        printAirborne = false;
        printPaused = false;
        printPlaced = 0;
        printSkipped = 0;
        // The requester also becomes the owner, so once the build finishes or is cancelled the
        // ball follows them.
        printRequester = requester.method_5667();
        setOwner(requester.method_5667());
        this.protectMode = false;
        this.method_5942().method_6340();
    }

    public void cancelPrint(String reason) {
        // Does nothing when no build is running. Otherwise the requester, if still found, gets a
        // status line with the reason and the counts, and then the build state is cleared.
        if (isPrinting()) {
            class_1657 req =
                    printRequester == null ? null : method_37908().method_18470(printRequester);
            if (req != null) {
                req.method_7353(class_2561.method_43470(
                        "Verity build " + reason + " (" + printPlaced + " placed, "
                                + printSkipped + " skipped)."), true);
            }
            clearPrint();
        }
    }

    private void clearPrint() {
        // Counters and requester stay as they are until the next startPrint resets them. A null
        // printPos is what makes each helper end its help on its next tick.
        printPos = null;
        printState = null;
        printHandled = null;
        printCurrent = -1;
        printAirborne = false;
        printPaused = false;
    }

    /** Hold the build where it stands; progress stays. */
    public void pausePrint() {
        // Must only be called during a build, because the message reads printPos.length. The
        // current target index is kept, so resuming continues on the same block.
        this.printPaused = true;
        this.printAirborne = false;
        this.method_5942().method_6340();
        class_1657 req =
                printRequester == null ? null : method_37908().method_18470(printRequester);
        if (req != null) {
            // Blocks left = total minus placed minus skipped; for example, 20 blocks with 12
            // placed and 2 skipped report 6.
            int left = printPos.length - printPlaced - printSkipped;
            req.method_7353(class_2561.method_43470(
                    "Verity paused the build (" + left + " blocks left)."), true);
        }
    }

    /** Continue a paused build; travel/attempt timers reset. */
    public void resumePrint() {
        // Resets the per-block budget and the walking progress, so the block being worked gets a
        // fresh 260 ticks after a pause.
        this.printPaused = false;
        this.printBlockTicks = 0;
        this.printStuckTicks = 0;
        this.printLastDistSq = Double.MAX_VALUE;
        this.printAirborne = false;
        class_1657 req =
                printRequester == null ? null : method_37908().method_18470(printRequester);
        if (req != null) {
            req.method_7353(class_2561.method_43470(
                    "Verity resumes building."), true);
        }
    }

    private void finishPrint() {
        class_1657 req =
                printRequester == null ? null : method_37908().method_18470(printRequester);
        if (req != null) {
            req.method_7353(class_2561.method_43470(
                    "Verity finished building (" + printPlaced + " blocks"
                            + (printSkipped > 0 ? ", " + printSkipped + " skipped" : "") + ")."), true);
        }
        method_5783(class_3417.field_14709, 0.6F, 1.4F);
        clearPrint();
    }

    /** Mark the current target handled and count it as placed, skipped, or neither. */
    private void resolvePrintCurrent(boolean placed, boolean skipped) {
        // Sets the handled flag before clearing printCurrent. Passing false for both counts
        // nothing, which is used when the wanted state was already in place.
        printHandled[printCurrent] = true;
        if (placed) {
            printPlaced++;
        }
        if (skipped) {
            printSkipped++;
        }
        printCurrent = -1;
        printAirborne = false;
    }

    /** Next unhandled block: lowest level first, closest within the level. */
    private boolean pickNextPrintTarget() {
        // The first pass finds the lowest unhandled Y. The second pass takes the unhandled block
        // on that layer closest to the ball by method_10268; for example, unhandled blocks at y
        // 64, 64 and 65 leave only the two at 64 as candidates.
        int bestY = Integer.MAX_VALUE;
        for (int i = 0; i < printPos.length; i++) {
            if (!printHandled[i]) {
                bestY = Math.min(bestY, class_2338.method_10092(printPos[i]).method_10264());
            }
        }
        if (bestY == Integer.MAX_VALUE) {
            return false;
        }
        // Timers for the new target are reset here, so each block starts with a full budget, a
        // zero stuck count and no hop tries.
        int best = -1;
        double bd = Double.MAX_VALUE;
        for (int i = 0; i < printPos.length; i++) {
            if (!printHandled[i]) {
                class_2338 bp = class_2338.method_10092(printPos[i]);
                if (bp.method_10264() == bestY) {
                    double d = bp.method_10268(method_23317(), method_23318(), method_23321());
                    if (d < bd) {
                        bd = d;
                        best = i;
                    }
                }
            }
        }
        printCurrent = best;
        printBlockTicks = 0;
        printStuckTicks = 0;
        printLastDistSq = Double.MAX_VALUE;
        printAirborne = false;
        printHopTries = 0;
        return best >= 0;
    }

    /** Place one block: state + sound + block particles + a short place cooldown. Shared
     *  between foreman and helper. */
    private void placePrintBlock(class_2338 pos, class_2680 want) {
        // Sets the wanted state directly, without taking any item. The sound volume and pitch come
        // from the state's sound group, and the 5-tick cooldown that follows stops the foreman or
        // helper until it ends.
        method_37908().method_8501(pos, want);
        class_2498 snd = want.method_26231();
        method_5783(snd.method_10598(), (snd.method_10597() + 1.0F) / 2.0F, snd.method_10599() * 0.9F);
        if (method_37908() instanceof class_3218 sl) {
            sl.method_14199(new class_2388(class_2398.field_11217, want),
                    pos.method_10263() + 0.5, pos.method_10264() + 0.6, pos.method_10260() + 0.5, 10, 0.25, 0.2, 0.25, 0.02);
        }
        printCooldown = PRINT_PLACE_COOLDOWN;
    }

    /** Every 5 ticks: if stuck inside blocks, move up to the first free spot (up to 12 blocks). */
    private void printUnstickIfBuried() {
        // Checked only on ticks where field_6012 is a multiple of 5. Boxes raised 1 to 12 blocks
        // are tested, and the ball moves to the first one method_8587 accepts. If none of the 12
        // does, it stays where it is.
        if (field_6012 % 5 == 0) {
            class_238 body = method_5829().method_1011(0.02);
            if (!method_37908().method_8587(this, body)) {
                for (int up = 1; up <= 12; up++) {
                    class_238 test = body.method_989(0, up, 0);
                    if (method_37908().method_8587(this, test)) {
                        method_5859(method_23317(), method_23318() + up, method_23321());
                        field_6017 = 0.0F;
                        method_5942().method_6340();
                        return;
                    }
                }
            }
        }
    }

    private void printTeleportToTarget(class_2338 pos) {
        double dx = pos.method_10263() + 0.5;
        double dz = pos.method_10260() + 0.5;
        // Places the ball at the block centre, 1.01 above the target's base, which is 0.51 above
        // the centre and within PRINT_RANGE, so the next work call places the block straight away.
        // The budget restarts as well.
        method_5859(dx, pos.method_10264() + 1.01, dz);
        field_6017 = 0.0F;
        method_5942().method_6340();
        printAirborne = false;
        printStuckTicks = 0;
        printLastDistSq = Double.MAX_VALUE;
        printBlockTicks = 0;
        if (method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11214,
                    method_23317(), method_23318() + 0.3, method_23321(), 12, 0.2, 0.2, 0.2, 0.05);
        }
        method_5783(class_3417.field_14879, 0.3F, 1.6F);
    }

    /** One build tick: pick a target, work on it, record the result. */
    private void printTick() {
        // Cooldown ticks use the whole tick, standing still. With no current target a new one is
        // picked, and when none remain the build finishes on that same tick.
        if (printCooldown > 0) {
            printCooldown--;
            method_5942().method_6340();
            return;
        }
        if (printCurrent < 0 && !pickNextPrintTarget()) {
            finishPrint();
            return;
        }
        class_2338 pos = class_2338.method_10092(printPos[printCurrent]);
        class_2680 want = class_2248.method_9531(printState[printCurrent]);
        int r = workPrintBlock(pos, want);
        // Result 1 counts as placed, 2 as skipped, and 3 as neither. Result 0 keeps the same
        // target for the next tick.
        if (r == 1) resolvePrintCurrent(true, false);
        else if (r == 2) resolvePrintCurrent(false, true);
        else if (r == 3) resolvePrintCurrent(false, false);
    }

    /** One building effort at a spot: 0 = still working, 1 = placed, 2 = skip,
     *  3 = the wanted state is already there. */
    private int workPrintBlock(class_2338 pos, class_2680 want) {
        // The order matters. A spot already in the wanted state costs nothing; a state where
        // method_45474() is false is skipped at once; and from then on every call, airborne ones
        // included, uses up the 260-tick budget.
        printUnstickIfBuried();
        class_2680 cur = method_37908().method_8320(pos);
        if (cur == want) return 3;
        if (!cur.method_45474()) return 2;
        if (++printBlockTicks > PRINT_BLOCK_TIMEOUT) return 2;
        double cx = pos.method_10263() + 0.5;
        double cy = pos.method_10264() + 0.5;
        double cz = pos.method_10260() + 0.5;
        double dx = cx - method_23317();
        double dz = cz - method_23321();
        // Squared horizontal distance to the block centre. It is used only to track walking
        // progress, while placement range is judged in full 3D by method_5649.
        double h2 = dx * dx + dz * dz;
        this.method_5988().method_20248(cx, cy, cz);
        // After a hop, the ball waits in the air until its hitbox leaves the target block's box,
        // then places the block beneath itself.
        if (printAirborne) {
            if (printHopGrace > 0) {
                printHopGrace--;
            }
            if (!method_5829().method_994(new class_238(pos))) {
                placePrintBlock(pos, want); // hopped clear of the spot: place under us
                printAirborne = false;
                return 1;
            }
            // Landed back inside the spot: after 3 failed hops teleport above it.
            if (printHopGrace == 0 && method_24828()) {
                // Landing is judged only after the 5-tick grace and only on the ground. The third
                // failed hop for this block moves the ball on top of it.
                printAirborne = false;
                if (++printHopTries >= 3) {
                    printTeleportToTarget(pos);
                    printHopTries = 0;
                }
            }
            return 0;
        }
        // A hitbox overlapping the target block would collide with the placed block, so the ball
        // must first leave the spot by hopping.
        if (method_5829().method_994(new class_238(pos))) {
            // Standing inside the target: hop up out of it.
            if (method_24828()) {
                double need = pos.method_10264() + 1.0 - method_23318();
                // need is the height still to climb to the top of the block; standing at the
                // block's base it is 1.0, giving vy = min(1.1, sqrt(0.16 * 1.55) * 1.18) ≈ 0.59.
                // The 0.9 floor guarantees a minimum hop.
                double vy = Math.min(1.1, Math.sqrt(0.16 * Math.max(0.9, need + 0.55)) * 1.18);
                method_5942().method_6340();
                method_18800(dx * 0.06, vy, dz * 0.06);
                field_6007 = true;
                field_6017 = 0.0F;
                jumpAnimTicks = 0;
                setJumpAnim(true);
                method_5783(class_3417.field_14919, 0.5F, 1.1F);
                printAirborne = true;
                printHopGrace = 5;
            }
            return 0;
        }
        // Within 1 block of the centre (squared distance ≤ 1.0) with a clear hitbox, the block is
        // placed without walking.
        if (method_5649(cx, cy, cz) <= PRINT_RANGE) {
            placePrintBlock(pos, want);
            return 1;
        }
        // Walk to the spot above the target; hop when stuck, teleport when it takes too long.
        if (method_24828()) {
            // Walking is steered only while on the ground. The goal is the spot on top of the
            // target at follow speed, so the ball ends up standing where the placement check
            // passes.
            method_5942().method_6337(cx, pos.method_10264() + 1.0, cz, LordaDexConfig.get().followSpeed);
            // Progress means the squared horizontal distance dropping more than 0.01 below the
            // best seen. After 50 ticks without progress comes a jumpToward hop, and the progress
            // measure restarts.
            if (h2 < printLastDistSq - 0.01) {
                printLastDistSq = h2;
                printStuckTicks = 0;
            } else if (++printStuckTicks > PRINT_STUCK_LIMIT) {
                jumpToward(new class_243(cx, pos.method_10264() + 1.0, cz));
                printStuckTicks = 0;
                printLastDistSq = Double.MAX_VALUE;
            }
            // Teleports once more than 90 budget ticks have been used on this block, whether or
            // not the ball is making progress.
            if (printBlockTicks > PRINT_TELEPORT_AFTER) {
                printTeleportToTarget(pos);
            }
        }
        return 0;
    }

    /** Help another ball's build; ends when the foreman stops printing. */
    public void joinPrintCrew(LordaDexEntity foreman) {
        // Only the helper's own timers are reset. The helper reads the foreman's arrays live each
        // tick, so blocks resolved by the foreman or by other helpers show up at once.
        this.helpForemanId = foreman.method_5667();
        this.helpIndex = -1;
        this.printBlockTicks = 0;
        this.printStuckTicks = 0;
        this.printLastDistSq = Double.MAX_VALUE;
        this.printAirborne = false;
        this.printHopTries = 0;
        this.printCooldown = 0;
        this.protectMode = false;
        this.method_5942().method_6340();
    }

    /**
     * Clears only the help link and stops walking. The print timers stay as they are until the
     * next joinPrintCrew or target pick.
     */
    private void endHelp() {
        this.helpForemanId = null;
        this.helpIndex = -1;
        this.method_5942().method_6340();
    }

    /** Record a block handled by a helper. */
    void markPrintHandled(int index, boolean placed) {
        // Ignores indexes out of range and entries already handled, so when the foreman and a
        // helper reach the same block only the first result counts. Any result other than placed
        // is counted as skipped.
        if (printHandled != null && index >= 0 && index < printHandled.length && !printHandled[index]) {
            printHandled[index] = true;
            if (placed) {
                printPlaced++;
            } else {
                printSkipped++;
            }
        }
    }

    private void helpTick() {
        // The foreman is looked up in the server world each tick. Help ends when it cannot be
        // found or has stopped printing.
        LordaDexEntity foreman = helpForemanId != null && method_37908() instanceof class_3218 sl
                && sl.method_14190(helpForemanId) instanceof LordaDexEntity vb ? vb : null;
        if (foreman == null || !foreman.isPrinting()) {
            endHelp();
            return;
        }
        // While the foreman is paused, the helper stands still but keeps its index and resumes the
        // same block.
        if (foreman.isPrintPaused()) {
            method_5942().method_6340();
            return;
        }
        if (printCooldown > 0) {
            printCooldown--;
            method_5942().method_6340();
            return;
        }
        boolean[] handled = foreman.printHandled;
        // A new target is picked when none is held, when the foreman's arrays are missing or
        // shorter than the index, or when the held block has been resolved by someone else.
        if ((helpIndex < 0 || handled == null || helpIndex >= handled.length || handled[helpIndex])
                && !pickHelpTarget(foreman)) {
            method_5942().method_6340();
            return;
        }
        class_2338 pos = class_2338.method_10092(foreman.printPos[helpIndex]);
        class_2680 want = class_2248.method_9531(foreman.printState[helpIndex]);
        int r = workPrintBlock(pos, want);
        // Any final result is reported to the foreman. A helper's result 3 (wanted state already
        // present) therefore lands in the foreman's skipped count.
        if (r > 0) {
            foreman.markPrintHandled(helpIndex, r == 1);
            printAirborne = false;
            helpIndex = -1;          // next target on the next tick
        }
    }

    /** Lowest unhandled level, closest within it. */
    private boolean pickHelpTarget(LordaDexEntity foreman) {
        // Same layer-then-closest choice as pickNextPrintTarget, but over the foreman's arrays and
        // with distances measured from the helper.
        long[] pos = foreman.printPos;
        boolean[] handled = foreman.printHandled;
        if (pos == null || handled == null) {
            return false;
        }
        int bestY = Integer.MAX_VALUE;
        for (int i = 0; i < pos.length; i++) {
            if (!handled[i]) {
                bestY = Math.min(bestY, class_2338.method_10092(pos[i]).method_10264());
            }
        }
        if (bestY == Integer.MAX_VALUE) {
            return false;
        }
        int best = -1;
        double bd = Double.MAX_VALUE;
        for (int i = 0; i < pos.length; i++) {
            if (!handled[i]) {
                class_2338 bp = class_2338.method_10092(pos[i]);
                if (bp.method_10264() == bestY) {
                    double d = bp.method_10268(method_23317(), method_23318(), method_23321());
                    if (d < bd) {
                        bd = d;
                        best = i;
                    }
                }
            }
        }
        if (best < 0) {
            return false;
        }
        helpIndex = best;
        printBlockTicks = 0;
        printStuckTicks = 0;
        printLastDistSq = Double.MAX_VALUE;
        printAirborne = false;
        printHopTries = 0;
        return true;
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Server side only: talk countdown, then the current behaviour.
        if (!this.method_37908().field_9236) {
            // Talk countdown: on the tick it reaches 0 the stored texture comes back, the same
            // restore that stopTalking does early.
            int t = field_6011.method_12789(TALK_TICKS);
            if (t > 0) {
                t--;
                this.field_6011.method_12778(TALK_TICKS, t);
                if (t == 0) {
                    setTextureIndex(textureBeforeTalk);
                }
            }
            // Cleared every tick; only a climb routine that runs later in the same tick sets it
            // again. This keeps the climbing override false once climbing stops; the wall climb
            // reads the previous tick's flag from wasClimbing.
            wasClimbing = climbing;
            climbing = false;
            // Cooldown and jump-pose bookkeeping run before the behaviour chain, so they keep
            // advancing during spawn lock, fuse and idle ticks.
            if (jumpCooldown > 0) {
                jumpCooldown--;
            }
            // Jump pose ends on landing or after 60 ticks.
            if (isJumpAnim()) {
                // Reaching the ground clears the pose right away; otherwise it is cleared after 60
                // airborne ticks.
                if (method_24828() || ++jumpAnimTicks > 60) {
                    setJumpAnim(false);
                    jumpAnimTicks = 0;
                }
            } else {
                jumpAnimTicks = 0;
            }
            LordaDexConfig c = LordaDexConfig.get();
            // Creeper defusing runs every server tick before any early return, so it also works
            // during spawn lock, a burning fuse or the post-explosion idle.
            defuseCreepersTargetingMe();
            if (spawnLockTicks > 0) {
                // Only falling; no horizontal movement and no upward motion.
                spawnLockTicks--;
                method_5942().method_6340();
                method_18800(0, Math.min(0, method_18798().field_1351), 0);
                return;
            }
            // From here on, each branch returns after acting, so at most one behaviour runs per
            // tick and the order below is the priority; for example, a ball with a burning fuse
            // ignores tweak and courier state until it has exploded.
            if (isDetonating()) {
                detonationTick();
                return;
            }
            if (postExplodeIdle > 0) {
                postExplodeIdle--;
                method_5942().method_6340();
                return;
            }
            if (isMini() && miniHostile) {
                miniHostileTick(c);
                return;
            }
            if (isInTweak()) {
                tweakTick(c);
                return;
            }
            if (rolling) {
                rollTick();
                return;
            }
            // A paused build falls through to the later branches, so a ball with a paused build
            // can still guard, gather thrown items or follow its owner.
            if (isPrinting() && !printPaused) {
                printTick();
                return;
            }
            if (isPrintHelping()) {
                helpTick();
                return;
            }
            // The reach helper also runs for couriers, but currentReachTarget gives a position
            // only in the APPROACH phase.
            if (isCouriering()) {
                courierTick(c);
                tickReach(c);
                return;
            }
            // Only items with a field_7200 thrower, within 7 blocks, attract the ball. If an item
            // within 1.5 blocks yields nothing to absorb (a full inventory, for example), this
            // tick carries on to the guard logic below.
            class_1542 nearItem = nearestThrownItem(COURIER_SEEK_RANGE);
            if (nearItem != null) {
                if (method_5858(nearItem) <= COURIER_PICKUP_RADIUS * COURIER_PICKUP_RADIUS) {
                    UUID giver = absorbNearbyItems();
                    if (giver != null) {
                        startCourier(giver);
                        return;
                    }
                } else {
                    method_5988().method_6226(nearItem, 30.0F, 30.0F);
                    method_5942().method_6335(nearItem, c.followSpeed);
                    return;
                }
            }
            // Threat escalation runs before the protect check, so a threat found this tick is
            // engaged on the same tick.
            autoEscalateProtect(c);
            if (protectMode) {
                protectTick(c);
            }
            tickReach(c);
        }
    }

    /** Position the ball is trying to reach: courier recipient, nearest enemy, or the owner. */
    private class_243 currentReachTarget() {
        // A courier targets only its recipient during APPROACH and returns null in every other
        // phase, so the reach helper does not hop while leaving, collecting or dropping.
        if (isCouriering()) {
            if (courierPhase == COURIER_APPROACH) {
                class_1657 r =
                        courierRecipient == null ? null : method_37908().method_18470(courierRecipient);
                return r == null ? null : r.method_19538();
            }
            return null;
        }
        // A guard reaches for the nearest enemy around itself. When none is found it returns null,
        // not the owner.
        if (protectMode) {
            class_1309 e =
                    nearestEnemy(method_19538(), LordaDexConfig.get().attackRadius);
            return e == null ? null : e.method_19538();
        }
        class_1657 owner = getOwnerEntity();
        return owner == null ? null : owner.method_19538();
    }

    /** When the target is more than 2.5 blocks away: climb a ladder if the target is higher,
     *  otherwise hop toward it after {@link #REACH_STUCK_LIMIT} ticks without movement. */
    private void tickReach(LordaDexConfig c) {
        // Pursues only targets more than 2.5 blocks away (method_5649 against 6.25). Closer than
        // that, the stuck tracking resets.
        class_243 target = currentReachTarget();
        if (target == null || method_5649(target.field_1352, target.field_1351, target.field_1350) < 2.5 * 2.5) {
            reachStuckTicks = 0;
            lastReachPos = method_19538();
            return;
        }
        // Climbing is tried only when the target is more than 1 block higher. A successful climb
        // tick counts as movement.
        if (target.field_1351 - method_23318() > 1.0 && ladderClimb(target)) {
            reachStuckTicks = 0;
            lastReachPos = method_19538();
            return;
        }
        class_243 pos = method_19538();
        // Moving less than 0.05 blocks since the last call (squared 0.0025) counts as a stuck
        // tick.
        boolean moved = pos.method_1025(lastReachPos) > 0.0025;
        lastReachPos = pos;
        if (moved) {
            reachStuckTicks = 0;
            return;
        }
        // The stuck counter keeps rising while the 80-tick cooldown runs. After a hop it restarts,
        // passes 40 before the cooldown ends, and the next hop comes on the first tick the
        // cooldown is 0.
        if (++reachStuckTicks < REACH_STUCK_LIMIT || jumpCooldown > 0) {
            return;
        }
        jumpToward(target);
        jumpCooldown = JUMP_COOLDOWN;
        reachStuckTicks = 0;
    }

    /** Hop toward {@code target}: upward speed from the height difference (clamped to
     *  2..JUMP_MAX_HEIGHT), fixed horizontal speed. */
    private void jumpToward(class_243 target) {
        // The hop height comes from the vertical gap. With dy = 3, desired = 4.5 and vy = min(1.4,
        // sqrt(0.72) * 1.25) ≈ 1.06. With dy = 20, desired is clamped to 10 and vy reaches the 1.4
        // cap. Horizontal speed is 0.4 along the flat direction, or 0 when almost straight below.
        double dx = target.field_1352 - method_23317();
        double dz = target.field_1350 - method_23321();
        double dy = target.field_1351 - method_23318();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        double desired = class_3532.method_15350(dy + 1.5, 2.0, JUMP_MAX_HEIGHT);
        double vy = Math.min(1.4, Math.sqrt(0.16 * desired) * 1.25);
        double hx = horiz < 0.05 ? 0 : dx / horiz;
        double hz = horiz < 0.05 ? 0 : dz / horiz;
        method_5942().method_6340();
        method_18800(hx * 0.4, vy, hz * 0.4);
        field_6007 = true;
        field_6017 = 0.0F;
        jumpAnimTicks = 0;
        setJumpAnim(true);
        method_5783(class_3417.field_14919, 0.6F, 0.9F);
    }

    /** Climb if a climbable block is at feet or head height, here or just ahead toward the target. */
    private boolean ladderClimb(class_243 target) {
        // Probes four spots: foot and head height, at the ball and 0.6 blocks toward the target.
        // The first block tagged field_22414 counts; below 0.05 blocks horizontally the direction
        // is +Z.
        double dx = target.field_1352 - method_23317();
        double dz = target.field_1350 - method_23321();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        double dirX = horiz < 0.05 ? 0 : dx / horiz;
        double dirZ = horiz < 0.05 ? 1 : dz / horiz;
        boolean onLadder = false;
        for (double h = 0; h <= 1 && !onLadder; h += 1) {
            for (double f = 0; f <= 0.6 && !onLadder; f += 0.6) {
                class_2338 p = class_2338.method_49637(
                        method_23317() + dirX * f, method_23318() + h, method_23321() + dirZ * f);
                if (method_37908().method_8320(p).method_26164(class_3481.field_22414)) {
                    onLadder = true;
                }
            }
        }
        if (!onLadder) {
            return false;
        }
        // Setting climbing makes the method_6101 override report true on this tick. The push is
        // 0.12 toward the target and 0.2 upward.
        climbing = true;
        this.field_6017 = 0.0F;
        this.method_5942().method_6340();
        method_18800(dirX * 0.12, 0.2, dirZ * 0.12);
        this.field_6007 = true;
        return true;
    }

    private void tweakTick(LordaDexConfig c) {
        // A missing or dead owner freezes the sequence where it is rather than ending it. Only the
        // 150-block check below ends it from here.
        class_1657 owner = getOwnerEntity();
        if (owner == null || !owner.method_5805()) {
            method_5942().method_6340();
            return;
        }
        if (method_5739(owner) > TWEAK_LOSE_DISTANCE) {
            endTweak(); // too far off: give up
            return;
        }
        method_5988().method_6226(owner, 30.0F, 30.0F);
        switch (tweakPhase) {
            case TWEAK_APPROACH -> {
                // While tweakClimbIfNeeded is climbing toward the owner, it does the steering and
                // the path-based approach is skipped.
                if (!tweakClimbIfNeeded(owner)) {
                    if (method_5739(owner) > TWEAK_STANDOFF) {
                        // Beyond 5 blocks the path to the owner is planned again every 5 ticks, or
                        // when method_6357 reports true, at 1.2 times follow speed.
                        if (field_6012 % 5 == 0 || method_5942().method_6357()) {
                            method_5942().method_6335(owner, c.followSpeed * 1.2);
                        }
                    } else {
                        // Arrived: hold position and switch texture.
                        method_5942().method_6340();
                        // Texture 3 marks the waiting ball until endTweak resets it to 0.
                        setTextureIndex(3);
                        tweakPhase = TWEAK_WAIT;
                        tweakTimer = TWEAK_WAIT_TICKS;
                    }
                }
            }
            case TWEAK_WAIT -> {
                method_5942().method_6340();
                // Pre-decrement: with 160 set, the attack begins on the 160th wait tick.
                if (--tweakTimer <= 0) {
                    beginTweakAttack();
                }
            }
            case TWEAK_ATTACK -> tweakAttack(c, owner);
            default -> {
            }
        }
    }

    /** Switch to the attack phase at full 60 hp. */
    private void beginTweakAttack() {
        // Full 60 health here, combined with the vanish rule at 4 health in method_5643, means the
        // ball can take about 56 points of damage before it vanishes.
        tweakPhase = TWEAK_ATTACK;
        class_1324 hp = method_5996(class_5134.field_23716);
        if (hp != null) {
            hp.method_6192(60.0);
        }
        method_6033(60.0F);
        attackCooldown = 0;
        lunging = false;
        method_5783(class_3417.field_38063, 1.0F, 0.6F);
    }

    /** Attack the owner, or a nearby guarding chill ball first. */
    private void tweakAttack(LordaDexConfig c, class_1657 owner) {
        // A lunge in flight is finished first. Otherwise a guarding chill ball within attackRadius
        // is attacked before the owner, and climbing toward the owner is only considered when no
        // guard is present.
        if (lunging) {
            handleLunge(c);
            return;
        }
        class_1309 target = owner;
        LordaDexEntity guard = nearestGuardingFalsity(c.attackRadius);
        if (guard != null) {
            target = guard;
        } else if (tweakClimbIfNeeded(owner)) {
            return;
        }
        // A lunge starts within 3.5 blocks (12.25 squared) once the cooldown is 0. While cooling
        // down, the ball keeps approaching.
        if (attackCooldown > 0) {
            attackCooldown--;
            approach(target, c);
        } else if (method_5858(target) <= 12.25) {
            startLunge(target, c);
        } else {
            approach(target, c);
        }
    }

    /** Nearest other chill ball that is currently guarding. */
    private LordaDexEntity nearestGuardingFalsity(double range) {
        // The search box is the hitbox grown by range. Only chill balls with guard health active
        // count, and the closest is picked by squared distance.
        class_238 box = method_5829().method_1014(range);
        LordaDexEntity best = null;
        double bd = Double.MAX_VALUE;
        for (LordaDexEntity vb : method_37908().method_8390(LordaDexEntity.class, box,
                v -> v != this && v.isChill() && v.isChillGuarding())) {
            double d = method_5858(vb);
            if (d < bd) {
                bd = d;
                best = vb;
            }
        }
        return best;
    }

    /** Visual-only lightning bolt plus spark particles at the ball. */
    public void strikeLightningVisual() {
        // Only acts in the server world. The bolt is flagged with method_29498(true), and 25
        // particles are spread around the ball.
        if (method_37908() instanceof class_3218 server) {
            class_1538 bolt = class_1299.field_6112.method_5883(server);
            if (bolt != null) {
                bolt.method_24203(method_23317(), method_23318(), method_23321());
                bolt.method_29498(true);
                server.method_8649(bolt);
            }
            server.method_14199(class_2398.field_11237,
                    method_23317(), method_23318() + 0.3, method_23321(), 25, 0.25, 0.4, 0.25, 0.02);
        }
    }

    /**
     * Runs the visual strike, then removes the ball with method_31472, so nothing else in the
     * calling tick should rely on the ball afterwards.
     */
    public void strikeAndVanish() {
        strikeLightningVisual();
        this.method_31472();
    }

    private void tweakVanish() {
        strikeAndVanish();
    }

    /**
     * Climb toward the owner when they are more than 0.5 blocks higher and within 4 blocks
     * horizontally. Returns true while climbing replaces the normal approach.
     */
    private boolean tweakClimbIfNeeded(class_1657 owner) {
        // Climbing is used only when the owner is more than 0.5 blocks higher and no more than 4
        // blocks away horizontally. Outside that range, a climb that ran last tick still gets a
        // push of 0.45 toward the owner and 0.42 up.
        double dy = owner.method_23318() - method_23318();
        double dx = owner.method_23317() - method_23317();
        double dz = owner.method_23321() - method_23321();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (dy <= 0.5 || horiz > 4.0) {
            if (wasClimbing) {
                // Just finished climbing: push over the edge toward the owner.
                double h = Math.max(horiz, 1.0E-4);
                method_18800(dx / h * 0.45, 0.42, dz / h * 0.45);
                this.field_6007 = true;
            }
            climbing = false;
            return false;
        }
        // Below 0.05 blocks horizontally the direction falls back to +Z, so the ball never divides
        // by zero.
        double dirX = horiz < 0.05 ? 0 : dx / horiz;
        double dirZ = horiz < 0.05 ? 1 : dz / horiz;
        method_5942().method_6340();
        this.field_6007 = true;
        this.field_6017 = 0.0F;

        // Either field_5976 or a solid shape ahead counts as a wall. On a wall the ball climbs at
        // 0.4 up and 0.3 forward.
        if (field_5976 || wallInFront(dirX, dirZ)) {
            climbing = true;
            method_18800(dirX * 0.3, 0.4, dirZ * 0.3);
        } else if (wasClimbing) {
            // Reached the top: one more step carries us over the edge.
            climbing = false;
            method_18800(dirX * 0.45, 0.42, dirZ * 0.45);
        } else {
            // With no wall and no climb on the previous tick, the ball moves toward the owner at
            // 0.3, keeping its vertical speed. It still returns true so the caller does not plan a
            // path.
            method_18800(dirX * 0.3, method_18798().field_1351, dirZ * 0.3);
        }
        return true;
    }

    /** Any block with a collision shape about 0.7 blocks ahead at height 0, 0.5 or 1. */
    private boolean wallInFront(double dirX, double dirZ) {
        // Probes 0.7 blocks ahead at heights 0, 0.5 and 1.0. A non-empty collision shape at any of
        // them counts as a wall.
        double fx = method_23317() + dirX * 0.7;
        double fz = method_23321() + dirZ * 0.7;
        for (double h = 0.0; h <= 1.0; h += 0.5) {
            class_2338 p = class_2338.method_49637(fx, method_23318() + h, fz);
            if (!method_37908().method_8320(p).method_26220(method_37908(), p).method_1110()) {
                return true;
            }
        }
        return false;
    }

    private void endTweak() {
        // Back to 8 hp, owner binding dropped.
        tweakPhase = TWEAK_NONE;
        // Max health is set to 8 as well as current health, so the ball stays at 8 afterwards.
        // clearOwner then also turns off protect and halts.
        tweakTimer = 0;
        climbing = false;
        lunging = false;
        attackCooldown = 0;
        lungeTargetUUID = null;
        class_1324 hp = method_5996(class_5134.field_23716);
        if (hp != null) {
            hp.method_6192(8.0);
        }
        method_6033(8.0F);
        setTextureIndex(0);
        clearOwner();
    }

    @Override
    public boolean method_6101() {
        // Adds the tick-local climbing flag to the inherited check, so a climb routine only needs
        // to set the flag for one tick.
        return climbing || super.method_6101();
    }

    public boolean isCouriering() {
        return courierPhase != COURIER_NONE;
    }

    /** Begin collecting thrown items; delivery starts 5 s after the last pickup. */
    private void startCourier(UUID giver) {
        // The recipient is chosen later, in LEAVE. The courier starts with the 100-tick collect
        // window and leaves guard mode.
        this.courierGiver = giver;
        this.courierRecipient = null;
        this.courierPhase = COURIER_COLLECT;
        this.courierTimer = COURIER_COLLECT_TICKS;
        this.courierMaxDist = 0;
        this.courierStuckTicks = 0;
        this.protectMode = false;
        this.method_5942().method_6340();
        this.method_5783(class_3417.field_15197, 0.7F, 1.2F);
    }

    private void endCourier() {
        this.courierPhase = COURIER_NONE;
        this.courierTimer = 0;
        this.courierGiver = null;
        this.courierRecipient = null;
        this.method_5942().method_6340();
    }

    /** Pull nearby thrown items into the courier inventory (leftovers stay on the ground).
     *  Returns the thrower of the first item that was taken in. */
    private UUID absorbNearbyItems() {
        // Only live item entities with a thrower and a non-empty stack are offered. Each is
        // inserted through method_5491; a remainder smaller than the stack's count means something
        // was taken. An empty remainder removes the item entity, otherwise the entity keeps the
        // remainder.
        List<class_1542> items = method_37908().method_8390(
                class_1542.class, method_5829().method_1014(COURIER_PICKUP_RADIUS),
                ie -> ie.method_5805() && ie.field_7200 != null && !ie.method_6983().method_7960());
        UUID firstGiver = null;
        for (class_1542 ie : items) {
            int before = ie.method_6983().method_7947();
            class_1799 remainder = courierInv.method_5491(ie.method_6983().method_7972());
            if (remainder.method_7947() < before) {
                // The giver is the thrower of the first item, in list order, that actually yielded
                // something. Items rejected because the inventory is full do not set it.
                if (firstGiver == null) {
                    firstGiver = ie.field_7200;
                }
                if (remainder.method_7960()) {
                    ie.method_31472();
                } else {
                    ie.method_6979(remainder);
                }
            }
        }
        return firstGiver;
    }

    /** Nearest live, non-empty item with a thrower within {@code range}. */
    private class_1542 nearestThrownItem(double range) {
        // Nearest by squared distance within the hitbox grown by range, using the same filter as
        // absorbNearbyItems.
        class_1542 best = null;
        double bestDist = Double.MAX_VALUE;
        for (class_1542 ie : method_37908().method_8390(
                class_1542.class, method_5829().method_1014(range),
                e -> e.method_5805() && e.field_7200 != null && !e.method_6983().method_7960())) {
            double d = method_5858(ie);
            if (d < bestDist) {
                bestDist = d;
                best = ie;
            }
        }
        return best;
    }

    private void courierTick(LordaDexConfig c) {
        switch (courierPhase) {
            case COURIER_COLLECT -> courierCollect(c);
            case COURIER_LEAVE -> courierLeave(c);
            case COURIER_LEAVE_WAIT -> courierLeaveWait();
            case COURIER_APPROACH -> courierApproach(c);
            case COURIER_WAIT_BEFORE -> courierWaitBefore();
            case COURIER_DROPPING -> courierDropping();
            case COURIER_WAIT_AFTER -> courierWaitAfter();
            // Any value outside the phase constants ends the courier; a tag that held an unknown
            // phase number would do this on load.
            default -> endCourier();
        }
    }

    private void courierCollect(LordaDexConfig c) {
        // Each new pickup restarts the 5 s timer.
        UUID got = absorbNearbyItems();
        // Each pickup resets the window to 100 ticks, so items thrown 3 seconds apart keep the
        // ball collecting. 100 ticks without a new pickup moves it to LEAVE.
        if (got != null) {
            courierTimer = COURIER_COLLECT_TICKS;
        }
        // Walks to the nearest thrown item while it is further than 1.5 blocks; otherwise it
        // stands still and lets the absorb box reach.
        class_1542 item = nearestThrownItem(COURIER_SEEK_RANGE);
        if (item != null && method_5858(item) > COURIER_PICKUP_RADIUS * COURIER_PICKUP_RADIUS) {
            method_5988().method_6226(item, 30.0F, 30.0F);
            method_5942().method_6335(item, c.followSpeed);
        } else {
            method_5942().method_6340();
        }
        if (--courierTimer <= 0) {
            courierPhase = COURIER_LEAVE;
            courierMaxDist = 0;
            courierStuckTicks = 0;
            method_5942().method_6340();
        }
    }

    private void courierLeave(LordaDexConfig c) {
        // Items passing nearby are still absorbed while leaving, but this does not reset any
        // timer.
        absorbNearbyItems(); // passing items still get gathered
        class_1657 giver = courierGiver == null ? null : method_37908().method_18470(courierGiver);
        // Any other player nearby becomes the recipient.
        class_1657 other = nearestPlayerExcept(courierGiver, COURIER_FIND_RANGE);
        // The recipient search comes before the distance check, so any other player within the
        // 48-block box is chosen as soon as one appears.
        if (other != null) {
            courierRecipient = other.method_5667();
            courierPhase = COURIER_APPROACH;
            return;
        }
        // The giver being missing counts the same as reaching 30 blocks, so delivery starts at
        // once.
        if (giver == null || method_5739(giver) >= COURIER_LEAVE_DISTANCE) {
            courierDeliver(giver);
            return;
        }
        double dist = method_5739(giver);
        // For example, with the best distance at 12.0, reaching 12.6 counts as progress, while
        // staying at 12.4 for 80 ticks switches to a 200-tick wait.
        if (dist > courierMaxDist + 0.5) {
            courierMaxDist = dist;
            courierStuckTicks = 0;
        } else if (++courierStuckTicks >= COURIER_STUCK_TICKS) {
            // Can't get further away: wait, then deliver anyway.
            method_5942().method_6340();
            courierPhase = COURIER_LEAVE_WAIT;
            courierTimer = COURIER_STUCK_WAIT_TICKS;
            return;
        }
        method_5988().method_6226(giver, 30.0F, 30.0F);
        // Every 8 ticks, or when method_6357 reports true, a point 10 blocks straight away from
        // the giver becomes the goal. The direction is flat, and +X is used when the ball stands
        // on the giver.
        if (field_6012 % 8 == 0 || method_5942().method_6357()) {
            class_243 away = new class_243(method_23317() - giver.method_23317(), 0, method_23321() - giver.method_23321());
            away = away.method_1027() < 1.0E-4 ? new class_243(1, 0, 0) : away.method_1029();
            class_243 dest = method_19538().method_1019(away.method_1021(10));
            method_5942().method_6337(dest.field_1352, dest.field_1351, dest.field_1350, c.followSpeed * 1.2);
        }
    }

    /** Stand still, then try to deliver. */
    private void courierLeaveWait() {
        // Stands still and looks at the giver while waiting. The giver is looked up again when
        // delivery starts.
        method_5942().method_6340();
        class_1657 giver = courierGiver == null ? null : method_37908().method_18470(courierGiver);
        if (giver != null) {
            method_5988().method_6226(giver, 30.0F, 30.0F);
        }
        if (--courierTimer <= 0) {
            courierDeliver(giver);
        }
    }

    /** Recipient order: another nearby player, the giver, any nearby player; otherwise drop
     *  the items here. */
    private void courierDeliver(class_1657 giver) {
        // Three fallbacks: another player, then the giver, then any player at all. Only with
        // nobody in range are the items dropped where the ball stands.
        class_1657 other = nearestPlayerExcept(courierGiver, COURIER_FIND_RANGE);
        if (other != null) {
            courierRecipient = other.method_5667();
            courierPhase = COURIER_APPROACH;
        } else if (giver != null) {
            courierRecipient = courierGiver;
            courierPhase = COURIER_APPROACH; // no one else around: bring the items back
        } else {
            class_1657 any = nearestPlayerExcept(null, COURIER_FIND_RANGE);
            if (any != null) {
                courierRecipient = any.method_5667();
                courierPhase = COURIER_APPROACH;
            } else {
                dropCourierItemsAt(method_19538());
                endCourier();
            }
        }
    }

    /**
     * A recipient that cannot be found or has died makes the ball drop everything where it stands
     * and end the courier.
     */
    private void courierApproach(LordaDexConfig c) {
        class_1657 rec = courierRecipient == null ? null : method_37908().method_18470(courierRecipient);
        if (rec == null || !rec.method_5805()) {
            dropCourierItemsAt(method_19538());
            endCourier();
            return;
        }
        method_5988().method_6226(rec, 30.0F, 30.0F);
        // Within 2 blocks (plain distance) the ball stops and waits 80 ticks. Beyond that it plans
        // a new path every 5 ticks at 1.3 times follow speed.
        if (method_5739(rec) <= COURIER_STANDOFF) {
            method_5942().method_6340();
            courierPhase = COURIER_WAIT_BEFORE;
            courierTimer = COURIER_WAIT_TICKS;
        } else if (field_6012 % 5 == 0 || method_5942().method_6357()) {
            method_5942().method_6335(rec, c.followSpeed * 1.3);
        }
    }

    private void courierWaitBefore() {
        class_1657 rec = courierRecipient == null ? null : method_37908().method_18470(courierRecipient);
        // In this phase only absence is checked, so a dead recipient still reaches the dropping
        // phase.
        if (rec == null) {
            dropCourierItemsAt(method_19538());
            endCourier();
            return;
        }
        method_5942().method_6340();
        method_5988().method_6226(rec, 30.0F, 30.0F);
        if (--courierTimer <= 0) {
            courierPhase = COURIER_DROPPING;
            courierTimer = 0; // first drop immediately
        }
    }

    /** Drop one stack in front of the recipient every second until empty. */
    private void courierDropping() {
        class_1657 rec = courierRecipient == null ? null : method_37908().method_18470(courierRecipient);
        if (rec == null) {
            dropCourierItemsAt(method_19538());
            endCourier();
            return;
        }
        method_5942().method_6340();
        method_5988().method_6226(rec, 30.0F, 30.0F);
        // The timer arrives here at 0, so the first stack drops on the first tick and then one
        // every 20 ticks; for example, 3 stacks drop at ticks 1, 21 and 41, and WAIT_AFTER starts
        // at tick 61 when no stack is left.
        if (--courierTimer <= 0) {
            if (dropNextStackInFrontOf(rec)) {
                courierTimer = COURIER_DROP_INTERVAL;
            } else {
                courierPhase = COURIER_WAIT_AFTER;
                courierTimer = COURIER_WAIT_TICKS;
            }
        }
    }

    private void courierWaitAfter() {
        class_1657 rec = courierRecipient == null ? null : method_37908().method_18470(courierRecipient);
        method_5942().method_6340();
        if (rec != null) {
            method_5988().method_6226(rec, 30.0F, 30.0F);
        }
        // Only the recipient's UUID is needed, so ownership passes even if the player can no
        // longer be found. Guard mode is cleared so the ball starts out following.
        if (--courierTimer <= 0) {
            if (courierRecipient != null) {
                setOwner(courierRecipient); // the recipient becomes the owner
                protectMode = false;
            }
            endCourier();
        }
    }

    /** Nearest live, non-spectator player other than {@code exclude} (null = any). */
    private class_1657 nearestPlayerExcept(UUID exclude, double range) {
        // The box is the hitbox grown by range. Dead players, spectators and the excluded UUID are
        // skipped, and a null exclude lets every player count.
        class_238 box = method_5829().method_1014(range);
        class_1657 best = null;
        double bestDist = Double.MAX_VALUE;
        for (class_1657 p : method_37908().method_18467(class_1657.class, box)) {
            if (!p.method_5805() || p.method_7325() || (exclude != null && p.method_5667().equals(exclude))) {
                continue;
            }
            double d = method_5858(p);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    /** Drop the first non-empty courier stack 1.5 blocks in front of the player. */
    private boolean dropNextStackInFrontOf(class_1657 rec) {
        // Scans slots in order and drops only the first non-empty one, so the return value tells
        // the caller whether any item was left.
        for (int i = 0; i < courierInv.method_5439(); i++) {
            class_1799 s = courierInv.method_5438(i);
            if (!s.method_7960()) {
                // The recipient's look direction is flattened and normalised (+Z when looking
                // straight up or down). The stack lands 1.5 blocks out, 0.2 above their feet, with
                // a 0.12 upward pop and method_6982(10).
                class_243 look = rec.method_5720();
                class_243 flat = new class_243(look.field_1352, 0, look.field_1350);
                flat = flat.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : flat.method_1029();
                class_243 front = rec.method_19538().method_1019(flat.method_1021(1.5));
                class_1542 ie = new class_1542(
                        method_37908(), front.field_1352, rec.method_23318() + 0.2, front.field_1350, s.method_7972());
                ie.method_18800(0, 0.12, 0);
                ie.method_6982(10);
                method_37908().method_8649(ie);
                courierInv.method_5447(i, class_1799.field_8037);
                method_5783(class_3417.field_14770, 0.7F, 1.0F);
                return true;
            }
        }
        return false;
    }

    private void dropCourierItemsAt(class_243 pos) {
        // Does nothing on the client. On the server every non-empty slot is spawned at pos with a
        // small upward pop and then emptied.
        if (method_37908().field_9236) {
            return;
        }
        for (int i = 0; i < courierInv.method_5439(); i++) {
            class_1799 s = courierInv.method_5438(i);
            if (!s.method_7960()) {
                class_1542 ie = new class_1542(
                        method_37908(), pos.field_1352, pos.field_1351, pos.field_1350, s.method_7972());
                ie.method_18800(0, 0.12, 0);
                ie.method_6982(10);
                method_37908().method_8649(ie);
                courierInv.method_5447(i, class_1799.field_8037);
            }
        }
    }

    /** Switch into protect mode when a threat shows up: a tweak-attacking ball near a chill
     *  ball, a monster targeting the owner, or (unowned base variant) a monster targeting
     *  any non-spectator player, who then becomes the owner. */
    private void autoEscalateProtect(LordaDexConfig c) {
        // Runs only while not guarding. The chill check comes before the ownership split, so an
        // unowned chill ball can take a rogue ball's owner.
        if (protectMode) {
            return;
        }
        // Chill balls react to tweak-attacking balls nearby and adopt their owner if unowned.
        if (isChill()) {
            // Any tweak-attacking ball within attackRadius counts. The first in list order
            // provides the owner, not the nearest.
            List<LordaDexEntity> rogues = method_37908().method_8390(
                    LordaDexEntity.class, method_5829().method_1014(c.attackRadius),
                    v -> v != this && v.isTweakAttacking());
            if (!rogues.isEmpty()) {
                LordaDexEntity rogue = rogues.get(0);
                if (ownerUUID == null && rogue.getOwnerUUID() != null) {
                    setOwner(rogue.getOwnerUUID());
                }
                protectMode = true;
                return;
            }
        }
        if (ownerUUID == null) {
            // Only the base variant gets an owner this way; other unowned variants never start
            // guarding here.
            if (getVariant() == 0) {
                List<class_1308> aggressors = method_37908().method_8390(
                        class_1308.class, method_5829().method_1014(c.attackRadius),
                        mob -> mob.method_5805() && mob instanceof class_1569
                                && (mob.method_5968() instanceof class_1657 p
                                && !p.method_7325()));
                if (!aggressors.isEmpty()) {
                    // The filter ensures that method_5968() is a non-spectator player here, so
                    // that player becomes the owner.
                    setOwner(aggressors.get(0).method_5968().method_5667());
                    protectMode = true;
                }
            }
            return;
        }
        class_1657 owner = getOwnerEntity();
        if (owner == null) {
            return;
        }
        // The search is centred on the owner's hitbox, not on the ball. It catches monsters aiming
        // at the owner, hostile mini balls and, for chill balls, tweak-attacking balls.
        List<class_1308> threats = method_37908().method_8390(
                class_1308.class, owner.method_5829().method_1014(c.attackRadius),
                mob -> mob.method_5805() && (mob instanceof class_1569
                        && mob.method_5968() == owner
                        || mob instanceof LordaDexEntity vb && vb != this
                        && (vb.isMiniHostile() || isChill() && vb.isTweakAttacking())));
        if (!threats.isEmpty()) {
            protectMode = true;
        }
    }

    private void protectTick(LordaDexConfig c) {
        // While a lunge is in flight, target selection is skipped until handleLunge ends it.
        if (lunging) {
            handleLunge(c);
            return;
        }
        class_1657 owner = getOwnerEntity();
        // Priority: ordered target, then the nearest enemy to us or to the owner
        // (whichever is closer, or the one attacking the owner).
        class_1309 target = resolveForcedTarget();
        if (target == null) {
            target = nearestEnemy(method_19538(), c.attackRadius);
            if (owner != null) {
                class_1309 ownerThreat =
                        nearestEnemy(owner.method_19538(), c.attackRadius);
                // Example: an enemy 5 blocks from the ball that is not attacking the owner,
                // against a threat 8 blocks away that targets the owner. The threat wins, because
                // attacking the owner outranks being closer.
                if (ownerThreat != null && (target == null
                        || method_5858(ownerThreat) < method_5858(target)
                        || (isAttackingPlayer(ownerThreat, owner) && !isAttackingPlayer(target, owner)))) {
                    target = ownerThreat;
                }
            }
        }
        // Guard health turns on only when a chill ball actually picks a tweak-attacking ball as
        // its target.
        if (isChill() && target instanceof LordaDexEntity vb && vb.isTweakAttacking()) {
            beginChillGuardHealth();
        }
        // With no enemy anywhere, guarding ends: guard health and protect mode are dropped
        // together and the cooldown is cleared.
        if (target == null) {
            endChillGuardHealth();
            protectMode = false; // no threats anywhere: guard duty over
            attackCooldown = 0;
            method_5942().method_6340();
            return;
        }
        this.method_5988().method_6226(target, 30.0F, 30.0F);
        if (attackCooldown > 0) {
            attackCooldown--;
            approach(target, c);
        } else if (method_5858(target) <= 12.25) {
            startLunge(target, c);
        } else {
            approach(target, c);
        }
    }

    private void approach(class_1309 target, LordaDexConfig c) {
        // Plans a path only every 5 ticks, or when method_6357 reports true, so the pathfinder is
        // not run on every tick.
        if (field_6012 % 5 == 0 || method_5942().method_6357()) {
            method_5942().method_6335(target, c.followSpeed * 1.2);
        }
    }

    private void startLunge(class_1309 target, LordaDexConfig c) {
        method_5942().method_6340();
        // The direction is flattened so the launch is horizontal; a target exactly level with the
        // ball gets +Z. guardJumpHeight is used directly as the upward speed.
        class_243 dir = target.method_19538().method_1020(method_19538());
        dir = new class_243(dir.field_1352, 0, dir.field_1350);
        dir = dir.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : dir.method_1029();
        method_18800(dir.field_1352 * c.guardLungeSpeed, c.guardJumpHeight, dir.field_1350 * c.guardLungeSpeed);
        this.field_6007 = true;
        this.lungeTargetUUID = target.method_5667();
        this.lunging = true;
        this.damagedThisLunge = false;
        this.lungeTicks = 0;
    }

    private void handleLunge(LordaDexConfig c) {
        class_1309 target = resolveLungeTarget();
        // A missing or dead target ends the lunge without a cooldown, so a new target can be
        // attacked on the next tick.
        if (target == null || !target.method_5805()) {
            lunging = false;
            return;
        }
        // The hit radius is 1.5 blocks (2.25 squared), checked on every lunge tick. For example, 4
        // hearts from a mini ball become 1 heart, or 2.0 damage.
        if (!damagedThisLunge && method_5858(target) <= 1.5 * 1.5) {
            // Tweak damage during the tweak attack, normal damage otherwise; mini balls deal a quarter.
            double hearts = (tweakPhase == TWEAK_ATTACK) ? c.tweakDamageHearts : c.attackDamageHearts;
            if (isMini()) {
                hearts *= 0.25;
            }
            target.method_5643(method_48923().method_48812(this), (float) (hearts * 2.0));
            spawnCritParticles(target);
            damagedThisLunge = true;
            // Bounce back away from the target.
            class_243 away = method_19538().method_1020(target.method_19538());
            away = away.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : away.method_1029();
            method_18800(away.field_1352 * 0.5, 0.35, away.field_1350 * 0.5);
            this.field_6007 = true;
            lunging = false;
            // The cooldown after a hit is round(attackDelaySeconds * 20) with a minimum of 1; for
            // example, 1.25 s gives 25 ticks.
            attackCooldown = Math.max(1, (int) Math.round(c.attackDelaySeconds * 20.0));
        } else {
            lungeTicks++;
            // A miss ends after 30 ticks, or once back on the ground after 4 ticks. The 4-tick
            // margin stops the take-off tick from ending the lunge.
            if (lungeTicks > 30 || (method_24828() && lungeTicks > 4)) {
                lunging = false;
                attackCooldown = 10; // short breather before re-engaging
            }
        }
    }

    /** True if {@code candidate} is a mob whose target is {@code player}. */
    private static boolean isAttackingPlayer(class_1309 candidate, class_1657 player) {
        // True only for class_1308 mobs; any other living entity, including a player, is never
        // counted as attacking.
        return candidate instanceof class_1308 mob && mob.method_5968() == player;
    }

    /** Nearest living monster (or hostile mini ball / tweak-attacking ball for chill balls)
     *  within {@code range} of {@code center}; ones targeting the owner are preferred. */
    private class_1309 nearestEnemy(class_243 center, double range) {
        // Candidates come from a cube of half-size range around center and are then cut to a
        // sphere by squared distance from center. Ranking uses distance from the ball itself, so a
        // search centred on the owner still picks what is closest to the ball.
        class_238 box = new class_238(
                center.method_1023(range, range, range), center.method_1031(range, range, range));
        List<class_1308> mobs = method_37908().method_8390(
                class_1308.class, box,
                mx -> mx.method_5805() && mx.method_5707(center) <= range * range
                        && (mx instanceof class_1569
                        || mx instanceof LordaDexEntity vb && vb != this
                        && (vb.isMiniHostile() || isChill() && vb.isTweakAttacking())));
        class_1657 owner = getOwnerEntity();
        class_1309 best = null;
        double bestDist = Double.MAX_VALUE;
        class_1309 bestOnOwner = null;
        double bestOnOwnerDist = Double.MAX_VALUE;
        for (class_1308 m : mobs) {
            double d = method_5858(m);
            if (d < bestDist) {
                bestDist = d;
                best = m;
            }
            if (owner != null && m.method_5968() == owner && d < bestOnOwnerDist) {
                bestOnOwnerDist = d;
                bestOnOwner = m;
            }
        }
        // An enemy targeting the owner beats a closer one that is not; only when none targets the
        // owner does plain nearest win.
        return bestOnOwner != null ? bestOnOwner : best;
    }

    private class_1309 resolveLungeTarget() {
        // Resolved in the server world only. The caller checks whether the entity is alive.
        if (lungeTargetUUID != null && method_37908() instanceof class_3218 server) {
            return server.method_14190(lungeTargetUUID) instanceof class_1309 le ? le : null;
        }
        return null;
    }

    /** Creepers within 12 blocks that target this ball stop swelling. */
    private void defuseCreepersTargetingMe() {
        // Scans a 12-block box every server tick and applies method_7005(-1) to each creeper whose
        // method_5968 is this ball.
        class_238 box = method_5829().method_1014(12.0);
        for (class_1548 creeper : method_37908().method_8390(
                class_1548.class, box, cr -> cr.method_5968() == this)) {
            creeper.method_7005(-1);
        }
    }

    private void spawnCritParticles(class_1309 target) {
        // Server world only. Twelve particles are spread around the middle of the target's
        // method_17682 height.
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11205,
                    target.method_23317(), target.method_23318() + target.method_17682() * 0.5, target.method_23321(),
                    12, 0.4, 0.4, 0.4, 0.25);
        }
    }

    /** Turn the ball into the matching item in the player's inventory. Hostile mini balls
     *  cannot be picked up. */
    public void pickUp(class_1657 player) {
        // Hostile mini balls refuse, so the player hit that calls this falls through to returning
        // false without any effect.
        if (isMiniHostile()) {
            return;
        }
        // The build, the help link and the carried items are all settled before the item is made,
        // because the ball is removed at the end.
        cancelPrint("stopped \u2014 Verity was picked up");
        endHelp();
        dropCourierItemsAt(method_19538()); // carried items drop before the ball disappears
        // Picks the item in the same priority as getVariant, so a ball with several flags becomes
        // the item of its first flag.
        class_1799 stack = new class_1799(
                isMini() ? LordaDex.VERITY_BALL_MINI_ITEM
                        : isAngry() ? LordaDex.VERITY_BALL_ANGRY_ITEM
                        : isSerious() ? LordaDex.VERITY_BALL_SERIOUS_ITEM
                        : isChill() ? LordaDex.VERITY_BALL_CHILL_ITEM
                        : isGiant() ? LordaDex.VERITY_BALL_GIANT_ITEM : LordaDex.VERITY_BALL_ITEM);
        // Loaded gunpowder and a burning fuse (as the game time it ends) are kept on the item.
        if (gunpowder > 0) {
            stack.method_7948().method_10569("Gunpowder", gunpowder);
        }
        if (isDetonating()) {
            // The fuse is stored as an end time, not as ticks left; for example, at game time 1000
            // with 60 ticks left, FuseEnd is 1060.
            stack.method_7948().method_10544("FuseEnd", method_37908().method_8510() + getDetonateTicks());
        }
        // A 20-tick cooldown on the item keeps the same click from throwing the ball straight back
        // out. It is set while the stack still holds the item, before the inventory takes it.
        player.method_7357().method_7906(stack.method_7909(), 20);
        // When the inventory cannot take the stack, method_7328 drops it. The ball is removed in
        // both cases.
        if (!player.method_7270(stack)) {
            player.method_7328(stack, false);
        }
        LordaDex.lockThrowAfterPickup(player);
        method_5783(class_3417.field_14770, 0.7F, 1.0F);
        method_31472();
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Checks in order: gunpowder on an angry ball, then the two mini conversions, then an
        // empty hand. Each item branch changes state only on the server but returns a result on
        // both sides.
        class_1799 held = player.method_5998(hand);

        // Angry ball + gunpowder: add one charge (up to 9) and restart the fuse.
        if (isAngry() && held.method_31574(class_1802.field_8054)) {
            if (!method_37908().field_9236) {
                // Each accepted charge makes the clicking player the owner and restarts the full
                // 140-tick fuse, so charges can be added while the fuse burns. Five charges give
                // radius 5 * 15/9 ≈ 8.3.
                if (gunpowder >= GUNPOWDER_MAX) {
                    method_5783(class_3417.field_15008, 0.8F, 1.0F);
                    player.method_7353(class_2561.method_43470(
                            "Verity is fully charged (" + GUNPOWDER_MAX + "/" + GUNPOWDER_MAX + ")."), true);
                } else {
                    // When method_31549().field_7477 is set, the item is not used up.
                    if (!player.method_31549().field_7477) {
                        held.method_7934(1);
                    }
                    gunpowder++;
                    setOwner(player.method_5667());
                    startDetonation(DETONATE_TOTAL);
                    method_5783(class_3417.field_20614, 0.9F, 0.8F);
                    if (method_37908() instanceof class_3218 server) {
                        server.method_14199(class_2398.field_11251,
                                method_23317(), method_23318() + 0.3, method_23321(), 6, 0.15, 0.15, 0.15, 0.01);
                    }
                    player.method_7353(class_2561.method_43470(
                            "Verity charge: " + gunpowder + "/" + GUNPOWDER_MAX), true);
                }
            }
            return class_1269.method_29236(method_37908().field_9236);
        }

        // Mini ball grows back to normal size.
        if (isMini() && held.method_31574(class_1802.field_8367)) {
            if (!method_37908().field_9236) {
                if (!player.method_31549().field_7477) {
                    held.method_7934(1);
                }
                // Hostility is cleared first, so health is back at 60 before the size changes.
                if (miniHostile) setMiniHostile(false);
                setMini(false);
                setTextureIndex(0);
                method_5783(class_3417.field_20614, 0.9F, 1.0F);
                method_5783(class_3417.field_14709, 0.5F, 1.4F);
                if (method_37908() instanceof class_3218 server) {
                    server.method_14199(class_2398.field_11211,
                            method_23317(), method_23318() + 0.4, method_23321(), 16, 0.35, 0.4, 0.35, 0.02);
                }
            }
            return class_1269.method_29236(method_37908().field_9236);
        }

        // Mini ball turns into an angry ball.
        if (isMini() && held.method_31574(class_1802.field_8137)) {
            if (!method_37908().field_9236) {
                if (!player.method_31549().field_7477) {
                    held.method_7934(1);
                }
                if (miniHostile) setMiniHostile(false);
                setMini(false);
                // Mini is cleared before angry is set, so variantScale goes straight from 0.675 to
                // 1.2 without passing through any other size.
                setAngry(true);
                setTextureIndex(0);
                method_5783(class_3417.field_20614, 0.9F, 0.9F);
                method_5783(class_3417.field_38063, 0.7F, 0.8F);
                if (method_37908() instanceof class_3218 server) {
                    server.method_14199(class_2398.field_11231,
                            method_23317(), method_23318() + 0.4, method_23321(), 16, 0.35, 0.4, 0.35, 0.02);
                }
            }
            return class_1269.method_29236(method_37908().field_9236);
        }

        // Empty hand: cycle the texture.
        if (!method_37908().field_9236 && player.method_5998(hand).method_7960()) {
            // Runs only on the server and returns field_5812 there; a client click falls through
            // to the final return.
            setTextureIndex(getTextureIndex() + 1);
            method_5783(class_3417.field_15038, 0.6F, 1.4F);
            return class_1269.field_5812;
        }
        return class_1269.method_29236(method_37908().field_9236);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // The client refuses all damage. The server decides by state in this order: tweak attack,
        // other tweak phases, hostile mini, guarding chill ball, a hit by a player (pick-up), and
        // finally the damage types field_42347 and field_44869.
        if (method_37908().field_9236) {
            return false;
        }
        if (tweakPhase == TWEAK_ATTACK) {
            // A blow that would bring it to 4 hp or below makes it vanish instead.
            if (method_6032() - amount <= TWEAK_DEATH_THRESHOLD) {
                // For example, at 10 health a 6-point hit would leave 4, which meets the
                // threshold, so the ball vanishes and reports no damage; a 5-point hit is applied
                // normally.
                tweakVanish();
                return false;
            }
            return super.method_5643(source, amount);
        }
        if (isInTweak()) {
            // Only the two allowed damage types hurt it in the other tweak phases.
            return (source.method_49708(class_8111.field_42347)
                    || source.method_49708(class_8111.field_44869))
                    ? super.method_5643(source, amount) : false;
        }
        if (isMiniHostile()) {
            // Hurt by players and other Verity balls, plus the two allowed damage types.
            boolean ordered = source.method_5526() instanceof class_1657
                    || source.method_5526() instanceof LordaDexEntity;
            // Hits whose method_5526 is a player or another ball, plus the two listed damage
            // types, get through; everything else is refused.
            return (ordered || source.method_49708(class_8111.field_42347)
                    || source.method_49708(class_8111.field_44869))
                    ? super.method_5643(source, amount) : false;
        }
        if (isChill() && chillGuardHealth) {
            // While guarding, other Verity balls can finish it off (vanishing at 4 hp or below).
            if (source.method_5526() instanceof LordaDexEntity) {
                // For example, a guard at 20 health hit for 16 by a ball would drop to 4 and
                // vanishes instead; a 15-point hit is applied.
                if (method_6032() - amount <= TWEAK_DEATH_THRESHOLD) {
                    strikeAndVanish();
                    return false;
                }
                return super.method_5643(source, amount);
            }
            return (source.method_49708(class_8111.field_42347)
                    || source.method_49708(class_8111.field_44869))
                    ? super.method_5643(source, amount) : false;
        }
        // Outside the special states, a player's hit picks the ball up instead of hurting it, and
        // the hit reports no damage.
        if (source.method_5526() instanceof class_1657 player) {
            pickUp(player);
            return false;
        }
        // Only the two allowed damage types get through; chill balls ignore even those.
        if (source.method_49708(class_8111.field_42347)
                || source.method_49708(class_8111.field_44869)) {
            // Chill balls refuse even the two listed damage types while not guarding, so only the
            // guard branch above can hurt them.
            if (isChill()) {
                return false;
            }
            return super.method_5643(source, amount);
        }
        return false;
    }

    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        // Returns false for any distance.
        return false;
    }

    public boolean method_5931(class_1657 player) {
        // Returns false for any player.
        return false;
    }

    @Override
    public void method_5652(class_2487 compound) {
        // Writes flags, phases, timers, owner, fuse and courier state. Lunge, roll, print, help,
        // mini-door and render state are not written, so they start fresh after loading.
        super.method_5652(compound);
        compound.method_10569("Texture", getTextureIndex());
        compound.method_10556("Protect", protectMode);
        compound.method_10556("Mini", isMini());
        compound.method_10556("Angry", isAngry());
        compound.method_10556("Serious", isSerious());
        compound.method_10556("Chill", isChill());
        compound.method_10556("Giant", isGiant());
        compound.method_10556("ChillGuard", chillGuardHealth);
        compound.method_10556("LookVerity", isLookAtVerity());
        compound.method_10569("TweakPhase", tweakPhase);
        compound.method_10569("TweakTimer", tweakTimer);
        // Spawn lock is saved, so a ball saved mid-release resumes the remaining lock after
        // loading.
        compound.method_10569("SpawnLock", spawnLockTicks);
        if (forcedTargetUUID != null) {
            compound.method_25927("ForcedTarget", forcedTargetUUID);
        }
        if (ownerUUID != null) {
            compound.method_25927("Owner", ownerUUID);
        }
        compound.method_10569("Gunpowder", gunpowder);
        compound.method_10569("DetonateTicks", field_6011.method_12789(DETONATE_TICKS));
        compound.method_10569("PostExplodeIdle", postExplodeIdle);
        compound.method_10556("MiniHostile", miniHostile);
        compound.method_10556("MiniBreak", miniBreakBlocks);
        compound.method_10569("CourierPhase", courierPhase);
        compound.method_10569("CourierTimer", courierTimer);
        if (courierGiver != null) {
            compound.method_25927("CourierGiver", courierGiver);
        }
        if (courierRecipient != null) {
            compound.method_25927("CourierRecipient", courierRecipient);
        }
        // Only non-empty slots are written, each tagged with its slot index as a byte, so empty
        // slots produce no entries.
        class_2499 inv = new class_2499();
        for (int i = 0; i < courierInv.method_5439(); i++) {
            class_1799 s = courierInv.method_5438(i);
            if (!s.method_7960()) {
                class_2487 it = new class_2487();
                it.method_10567("Slot", (byte) i);
                s.method_7953(it);
                inv.add(it);
            }
        }
        compound.method_10566("CourierInv", inv);
    }

    @Override
    public void method_5749(class_2487 compound) {
        super.method_5749(compound);
        // Tracked values go through their setters, so texture wrapping and size updates apply.
        // Plain fields are assigned directly, without the side effects their setters have.
        setTextureIndex(compound.method_10550("Texture"));
        protectMode = compound.method_10577("Protect");
        setMini(compound.method_10577("Mini"));
        setAngry(compound.method_10577("Angry"));
        setSerious(compound.method_10577("Serious"));
        setChill(compound.method_10577("Chill"));
        setGiant(compound.method_10577("Giant"));
        chillGuardHealth = compound.method_10577("ChillGuard");
        setLookAtVerity(compound.method_10577("LookVerity"));
        tweakPhase = compound.method_10550("TweakPhase");
        tweakTimer = compound.method_10550("TweakTimer");
        spawnLockTicks = compound.method_10550("SpawnLock");
        forcedTargetUUID = compound.method_25928("ForcedTarget") ? compound.method_25926("ForcedTarget") : null;
        ownerUUID = compound.method_25928("Owner") ? compound.method_25926("Owner") : null;
        gunpowder = compound.method_10550("Gunpowder");
        // The fuse tick count is restored as it was, so a ball saved mid-fuse continues counting
        // down from that value.
        field_6011.method_12778(DETONATE_TICKS, compound.method_10550("DetonateTicks"));
        postExplodeIdle = compound.method_10550("PostExplodeIdle");
        miniHostile = compound.method_10577("MiniHostile");
        miniBreakBlocks = compound.method_10577("MiniBreak");
        courierPhase = compound.method_10550("CourierPhase");
        courierTimer = compound.method_10550("CourierTimer");
        courierGiver = compound.method_25928("CourierGiver") ? compound.method_25926("CourierGiver") : null;
        courierRecipient = compound.method_25928("CourierRecipient") ? compound.method_25926("CourierRecipient") : null;
        // The inventory is emptied first, so loading replaces its contents rather than merging
        // with existing items.
        courierInv.method_5448();
        // Reads a list whose elements are compound tags (type 10 in the NBT format).
        class_2499 inv = compound.method_10554("CourierInv", 10);
        for (int i = 0; i < inv.size(); i++) {
            class_2487 it = inv.method_10602(i);
            // Masking with 255 turns the signed byte back into 0..255. Slots at 27 or above are
            // ignored.
            int slot = it.method_10571("Slot") & 255;
            if (slot < courierInv.method_5439()) {
                courierInv.method_5447(slot, class_1799.method_7915(it));
            }
        }
    }

    /** Follows the owner whenever no other behaviour is active. */
    static class FollowPlayerGoal extends class_1352 {

        /**
         * The owning ball, whose owner, navigation and state flags the goal reads on every check.
         */
        private final LordaDexEntity ball;
        private class_1657 target;
        private int recalc;

        FollowPlayerGoal(LordaDexEntity ball) {
            this.ball = ball;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        private class_1657 resolve() {
            UUID id = ball.getOwnerUUID();
            return id == null ? null : ball.method_37908().method_18470(id);
        }

        @Override
        public boolean method_6264() {
            // Blocks following whenever the tick code has a behaviour running (a paused build
            // excluded) and also while protect mode is on, so the goal yields whenever the tick
            // code steers.
            if (ball.isSpawnLocked() || ball.isDetonating() || ball.postExplodeIdle > 0
                    || ball.isMiniHostile() || ball.isInTweak()
                    || ball.isCouriering() || ball.isRolling()
                    || (ball.isPrinting() && !ball.isPrintPaused())
                    || ball.isPrintHelping() || ball.isProtecting()) {
                return false; // another behaviour is in control
            }
            class_1657 p = resolve();
            // No follow when the owner is missing, dead or spectating; the target field keeps its
            // last value until method_6270 clears it.
            if (p == null || !p.method_5805() || p.method_7325()) {
                return false;
            }
            target = p;
            return true;
        }

        @Override
        public boolean method_6266() {
            // Uses the same test as the start check, so the goal stops on the tick any other
            // behaviour begins.
            return method_6264();
        }

        @Override
        public boolean method_38846() {
            return true;
        }

        @Override
        public void method_6269() {
            // Starting at 0 makes the first method_6268 call plan a path at once, since the
            // decrement takes it to -1.
            this.recalc = 0;
        }

        @Override
        public void method_6270() {
            // Halts the ball when the goal stops, so a walk toward the owner does not carry on
            // into the next behaviour.
            target = null;
            ball.method_5942().method_6340();
        }

        @Override
        public void method_6268() {
            if (target == null) {
                return;
            }
            ball.method_5988().method_6226(target, 30.0F, 30.0F);
            double d2 = ball.method_5858(target);
            // Stops within 1.5 blocks (2.25 squared) and zeroes recalc, so moving away again
            // triggers a new path at once.
            if (d2 <= 1.5 * 1.5) {
                ball.method_5942().method_6340();
                recalc = 0;
                return;
            }
            // Recalculate every 5 ticks or when the current path ended; faster beyond 10 blocks.
            if (--recalc <= 0 || ball.method_5942().method_6357()) {
                recalc = 5;
                double follow = LordaDexConfig.get().followSpeed;
                // Beyond 10 blocks (100 squared) the speed is follow speed times 1.3; for example,
                // a follow speed of 1.0 becomes 1.3.
                double speed = d2 > 10.0 * 10.0 ? follow * 1.3 : follow;
                ball.method_5942().method_6335(target, speed);
            }
        }
    }
}
