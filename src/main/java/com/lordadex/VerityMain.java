/*
 * Runs the server-side lifecycle of one tracked Verity entity and the operator command tree that
 * drives it. init hooks player join, entity load, end of tick, attacks and command registration.
 * The join hook queues a delayed first spawn, which serverTick later carries out through
 * spawnVerityFor. VerityWorldState is the shared persisted record: findVerity resolves its
 * verityUuid, and its disappearAt, returnAt and storedVerity fields let serverTick alternate
 * between vanishNow, which serializes the entity away, and returnNow, which rebuilds it near a
 * player. Commands call the same helpers, so a command and a timer change the state the same way.
 */
package com.lordadex;

import com.brasavex.BrasaVex;
import com.brasavex.BrasaVexEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side world tick for Verity: singleton enforcement, the delayed
 * first-spawn after a player joins, long-horizon event scheduling, ambient
 * sound queue, and the operator /verity command tree.
 *
 * The event timers live in persisted world state so leave/rejoin resumes
 * them instead of restarting them.
 */
public final class VerityMain {

    /**
     * Length of the pose handed to beginSpawnAnimation. The three queued chimes in spawnVerityFor
     * play at 15, 30 and 45 ticks, so all land inside this 60-tick window, with pitch rising 0.8,
     * 1.1, 1.4.
     */
    public static final int SPAWN_ANIM_TICKS = 60;

    // Event cadence (ticks): roughly every 20-40 minutes.
    private static final int EVENT_MIN_TICKS = 24000;
    /**
     * Every randBetween call in this class pairs this with EVENT_MIN_TICKS, so the bound passed on
     * is 48000 - 24000 + 1 = 24001.
     */
    private static final int EVENT_MAX_TICKS = 48000;
    /** Delay before the first-ever spawn fires after a player joins. */
    private static final int FIRST_SPAWN_DELAY = 60;

    /**
     * Maps a player UUID to the ticks left before that player's first spawn. Join events write
     * here and serverTick iterates it, hence the concurrent map. A rejoin before the entry fires
     * overwrites it and restarts the countdown at 60.
     */
    private static final Map<UUID, Integer> PENDING_FIRST_SPAWN = new ConcurrentHashMap<>();
    /**
     * Pending delayed sounds, held only in memory, so a server stop drops any that haven't played.
     * Every access synchronizes on the list itself, both in scheduleSound and in serverTick.
     */
    private static final List<ScheduledSound> SOUND_QUEUE = new ArrayList<>();

    /**
     * Holds only static members and is never instantiated.
     */
    private VerityMain() {}

    /**
     * Each call adds another full set of listeners, so this must run exactly once during mod
     * initialization, or every handler would fire twice.
     */
    public static void init() {
        // A spawn is queued only while firstSpawnDone is false; once any spawn has set it, later
        // joins add nothing.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            VerityWorldState st = VerityWorldState.get(server);
            if (!st.firstSpawnDone) {
                // Queue the first-ever spawn shortly after someone joins the world.
                PENDING_FIRST_SPAWN.put(handler.field_14140.method_5667(), FIRST_SPAWN_DELAY);
            }
        });

        // ── Singleton enforcement: the first Verity ever stored wins; strays despawn.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // Only variant 0 takes part in the singleton rule; other LordaDexEntity variants load
            // without passing through this handler's logic.
            if (entity instanceof LordaDexEntity ball && ball.getVariant() == 0) {
                enforceSingleton(ball, level);
                // Checked after enforceSingleton, which may already have discarded this ball as a
                // duplicate.
                if (ball.method_5805()) {
                    // While Verity is alive, no Giant Verity may exist anywhere.
                    for (class_3218 l : level.method_8503().method_3738()) {
                        // Scans every level in method_3738, not just the one the ball loaded in,
                        // and discards each match through method_31472.
                        for (BrasaVexEntity g : l.method_18198(BrasaVex.GIANT_VERITY, class_1297::method_5805)) {
                            g.method_31472();
                        }
                    }
                }
            } else if (entity instanceof BrasaVexEntity g
                    && g.method_5864() == BrasaVex.GIANT_VERITY) {
                // A Giant Verity loading removes every live Verity ball.
                for (class_3218 l : level.method_8503().method_3738()) {
                    // Mirror of the rule above: the filter takes only variant 0 balls that pass
                    // method_5805, so other variants survive a Giant Verity load.
                    for (LordaDexEntity b : l.method_18198(LordaDex.VERITY_BALL,
                            e -> e.method_5805() && e.getVariant() == 0)) {
                        b.method_31472();
                    }
                }
            }
        });

        // Every timed behaviour in this class is driven from serverTick at the end of each server
        // tick.
        ServerTickEvents.END_SERVER_TICK.register(VerityMain::serverTick);

        // When a player attacks a living entity near Verity, she joins the attack.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Every condition must hold: field_9236 is false, the world is a class_3218, the
            // target is a class_1309 that isn't itself a LordaDexEntity (so hitting Verity or
            // another ball never triggers this), and the target passes method_5805.
            if (!world.field_9236 && world instanceof class_3218 sl
                    && entity instanceof class_1309 living
                    && !(entity instanceof LordaDexEntity)
                    && living.method_5805()) {
                // findVerity resolves only the tracked UUID, so at most one ball receives the
                // order.
                LordaDexEntity v = findVerity(sl.method_8503());
                // Requires the same world object, a method_5858 value to the attacker under 96
                // squared (9216), and none of the tweak, spawn-lock or printing states. The
                // attacker's UUID is passed with the order.
                if (v != null && v.method_37908() == world && v.method_5858(player) < 96.0 * 96.0
                        && !v.isInTweak() && !v.isSpawnLocked() && !v.isPrinting()) {
                    v.orderAttack(living, player.method_5667());
                }
            }
            return class_1269.field_5811; // never cancel vanilla handling
        });

        // register builds the whole /verity tree; the registry and environment arguments go
        // unused.
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registry, env) -> register(dispatcher));
    }

    // ─────────────────────────── Lookup & singleton ───────────────────────────

    /** The single Verity, if it currently exists in any loaded level. */
    public static LordaDexEntity findVerity(MinecraftServer server) {
        // With no recorded UUID there is nothing to resolve, e.g. before the first spawn or after
        // /verity despawn clears the slot.
        UUID id = VerityWorldState.get(server).verityUuid;
        if (id == null) return null;
        // Looks the UUID up in each level in turn and returns the first hit that is a
        // LordaDexEntity passing method_5805. The variant isn't checked here.
        for (class_3218 level : server.method_3738()) {
            class_1297 e = level.method_14190(id);
            if (e instanceof LordaDexEntity ball && ball.method_5805()) return ball;
        }
        return null;
    }

    /** True if Verity exists anywhere: present in the world OR currently stored
     *  away (a disappearance is an event, not a deletion). Creation paths
     *  must NOT spawn a fresh one while she's away. */
    public static boolean verityExists(MinecraftServer server) {
        // Stored NBT counts as existing, so cmdSpawn and the delayed first spawn both refuse while
        // Verity is away.
        return findVerity(server) != null || VerityWorldState.get(server).storedVerity != null;
    }

    /** First Verity entity to finish loading anywhere becomes THE Verity. */
    private static void enforceSingleton(LordaDexEntity ball, class_3218 level) {
        // Four cases. With no UUID recorded, this ball is adopted. With the same UUID, nothing
        // changes. With a different UUID whose recorded entity still resolves, this ball is
        // discarded. With a different UUID that no longer resolves, this ball is adopted.
        VerityWorldState st = VerityWorldState.get(level.method_8503());
        if (st.verityUuid != null && !st.verityUuid.equals(ball.method_5667())) {
            // A duplicate. If the tracked original still exists elsewhere, this copy
            // is a stray and disappears immediately.
            LordaDexEntity original = findVerity(level.method_8503());
            if (original != null && original != ball) {
                ball.method_31472();
                return;
            }
            // The recorded one is gone — adopt this one.
            st.verityUuid = ball.method_5667();
            st.method_80();
        } else if (st.verityUuid == null) {
            st.verityUuid = ball.method_5667();
            st.method_80();
        }
    }

    // ─────────────────────────────── World tick ───────────────────────────────

    private static void serverTick(MinecraftServer server) {
        // Delayed first spawn for players who joined this session.
        if (!PENDING_FIRST_SPAWN.isEmpty()) {
            // Uses an explicit iterator so finished entries can be removed during the walk.
            var it = PENDING_FIRST_SPAWN.entrySet().iterator();
            while (it.hasNext()) {
                var e = it.next();
                // A value of 60 counts down one per tick to 0, and the entry fires on the
                // following tick, so the spawn comes 61 ticks after the join.
                if (e.getValue() > 0) {
                    e.setValue(e.getValue() - 1);
                    continue;
                }
                // The entry is removed before the checks below, so a skipped spawn is not retried
                // for this player.
                it.remove();
                // The player may have left during the countdown; a null lookup simply drops the
                // entry.
                class_3222 player = server.method_3760().method_14602(e.getKey());
                VerityWorldState st = VerityWorldState.get(server);
                // Rechecked at fire time because another pending player may have triggered the
                // spawn this same tick, or a command may have spawned Verity meanwhile. The first
                // entry to fire sets firstSpawnDone and the rest skip.
                if (player != null && !st.firstSpawnDone && !verityExists(server)) {
                    spawnVerityFor(player, st);
                }
            }
        }

        // Scheduled ambient sounds.
        synchronized (SOUND_QUEUE) {
            if (!SOUND_QUEUE.isEmpty()) {
                // Read once for the whole pass; each due time is compared against this one value.
                long now = server.method_30002().method_8510();
                var it = SOUND_QUEUE.iterator();
                while (it.hasNext()) {
                    ScheduledSound s = it.next();
                    // The queued level is re-resolved by its key on every pass rather than used
                    // directly.
                    class_3218 level = server.method_3847(s.level.method_27983());
                    if (level == null) {
                        it.remove(); // dimension gone; drop the queued sound
                        continue;
                    }
                    // Sounds not yet due stay queued. Several can play in the same tick if their
                    // due times have all passed.
                    if (now >= s.at) {
                        level.method_43128(null, s.x, s.y, s.z, s.sound, class_3419.field_15254, s.volume, s.pitch);
                        it.remove();
                    }
                }
            }
        }

        // Timer checks once a second (cheap; all state is persisted epoch times).
        long now = server.method_30002().method_8510();
        // The rest runs only on ticks divisible by 20, e.g. 1200 and 1220 but not 1210, so the
        // state lookup and entity search happen once per 20 ticks.
        if (now % 20 != 0) return;
        VerityWorldState st = VerityWorldState.get(server);

        // While Verity is away there is no entity, so the trust and disappear checks below are
        // skipped.
        if (st.storedVerity != null) {
            // Away: only the return timer matters now.
            if (st.returnAt >= 0 && now >= st.returnAt) returnNow(server, null);
            return;
        }

        // Looked up once and used for both the trust rule and the disappear timer.
        LordaDexEntity v = findVerity(server);
        // Low trust: Verity turns on her owner, or on the nearest player if the
        // owner isn't around.
        if (v != null && st.trust < 10 && !v.isInTweak()
                && !v.isSpawnLocked()) {
            // The owner counts only while online, not method_7325, and in the same world as
            // Verity. Otherwise the target falls back to sl.method_18460(v, 96.0), cast to a
            // player.
            class_3222 grudge = v.getOwnerUUID() != null
                    ? server.method_3760().method_14602(v.getOwnerUUID()) : null;
            if (grudge == null || grudge.method_7325()
                    || grudge.method_37908() != v.method_37908()) {
                grudge = v.method_37908() instanceof class_3218 sl
                        ? (class_3222) sl.method_18460(v, 96.0) : null;
            }
            // Trust under 10 is rechecked every second, so if a tweak ends while trust is still
            // low, the next check can start another.
            if (grudge != null) v.startTweak(grudge.method_5667());
        }
        if (v != null) {
            // A negative disappearAt means unscheduled. A present Verity gets a fresh 24000 to
            // 48000 tick timer the first second she is seen without one.
            if (st.disappearAt < 0) {
                st.disappearAt = now + randBetween(server, EVENT_MIN_TICKS, EVENT_MAX_TICKS);
                st.method_80();
            } else if (now >= st.disappearAt && !v.isInTweak() && !v.isPrinting()
                    && !v.isSpawnLocked()) {
                // Vanishing waits while she is in tweak, printing or spawn-locked. An expired
                // timer stays expired and fires on the first check where none of these hold.
                vanishNow(server, null);
            }
        } else if (st.disappearAt >= 0) {
            // With no entity and nothing stored, a leftover timer is cleared so the next
            // appearance schedules its own.
            st.disappearAt = -1;
            st.method_80();
        }
    }

    // ──────────────────────────── Spawn / vanish / return ─────────────────────

    /** Lightning strike where the player looks, then Verity stands on that spot. */
    private static LordaDexEntity spawnVerityFor(class_3222 player, VerityWorldState st) {
        // Placement searches up to 48 blocks along the look ray, and the lightning is spawned
        // before the ball.
        class_3218 level = player.method_51469();
        class_243 ground = findGroundAlongLook(player, 48);
        strikeVisualLightning(level, ground);
        LordaDexEntity ball = LordaDex.VERITY_BALL.method_5883(level);
        // A null from method_5883 aborts before any state is written, so firstSpawnDone stays
        // false.
        if (ball == null) return null;
        // Face back toward the player.
        float yaw = player.method_36454() + 180f;
        ball.method_5808(ground.field_1352, ground.field_1351, ground.field_1350, yaw, 0);
        ball.method_5636(yaw);
        ball.method_5847(yaw);

        // The UUID and timers are recorded before method_8649 adds the ball. When the load
        // handler's enforceSingleton sees the ball, its UUID already matches, so it is not treated
        // as a duplicate.
        st.verityUuid = ball.method_5667();
        st.firstSpawnDone = true;
        st.disappearAt = level.method_8510() + randBetween(level.method_8503(), EVENT_MIN_TICKS, EVENT_MAX_TICKS);
        // Memory counters are keyed by name, and "spawns" is shared by the command path and the
        // join-driven spawn.
        st.bumpMemory("spawns", 1);
        st.method_80();

        level.method_8649(ball);
        // The 3s activation pose and its sounds.
        ball.beginSpawnAnimation(SPAWN_ANIM_TICKS);

        level.method_43128(null, ground.field_1352, ground.field_1351, ground.field_1350,
                class_3417.field_43154, class_3419.field_15254, 1.2f, 0.9f);
        level.method_43128(null, ground.field_1352, ground.field_1351, ground.field_1350,
                class_3417.field_14709, class_3419.field_15254, 0.7f, 1.2f);
        // Three delayed chimes, 15 ticks apart, go through the queue that serverTick drains.
        scheduleSound(level, ground, 15, class_3417.field_26980, 1.0f, 0.8f);
        scheduleSound(level, ground, 30, class_3417.field_26980, 1.0f, 1.1f);
        scheduleSound(level, ground, 45, class_3417.field_26980, 1.0f, 1.4f);
        return ball;
    }

    /** Verity vanishes via lightning; her entity NBT is stored until she returns. */
    private static boolean vanishNow(MinecraftServer server, class_2168 feedback) {
        // Only a present Verity can vanish. When feedback is null, as on the timer path, failure
        // is silent.
        LordaDexEntity ball = findVerity(server);
        VerityWorldState st = VerityWorldState.get(server);
        if (ball == null) {
            if (feedback != null) feedback.method_9213(class_2561.method_43470("Verity isn't in the world right now."));
            return false;
        }
        // The full entity NBT and its dimension key are captured before the entity goes, so
        // returnNow can rebuild her from the same data.
        st.storedVerity = ball.method_5647(new class_2487());
        st.storedDimension = ball.method_37908().method_27983();
        // e.g. at time 100000 with a roll of 30000, returnAt is 130000. disappearAt is cleared
        // because there is no entity left to time.
        st.returnAt = server.method_30002().method_8510() + randBetween(server, EVENT_MIN_TICKS, EVENT_MAX_TICKS);
        st.disappearAt = -1;
        st.bumpMemory("disappearances", 1);
        st.method_80();

        // strikeAndVanish runs only after the away-state is saved, so the record exists before the
        // entity leaves.
        ball.strikeAndVanish();
        if (feedback != null) {
            // e.g. 30000 ticks left is 1500 seconds, shown as "25m 0s".
            long left = st.returnAt - server.method_30002().method_8510();
            feedback.method_9226(() -> class_2561.method_43470(
                    "Verity disappeared. Returns in " + mmss(left) + " (use /verity return or /verity timer return to skip)."), false);
        }
        return true;
    }

    /** Brings the stored Verity back near an online player, preferring one in
     *  the dimension she left from. */
    private static boolean returnNow(MinecraftServer server, class_2168 feedback) {
        VerityWorldState st = VerityWorldState.get(server);
        // No stored NBT means she is present or was never created; either way there is nothing to
        // bring back.
        if (st.storedVerity == null) {
            if (feedback != null) feedback.method_9213(class_2561.method_43470("Verity isn't away — nothing to return."));
            return false;
        }
        // Singleton guard: never spawn a second ball on top of a live one;
        // drop the stale away-state and leave her be.
        if (findVerity(server) != null) {
            st.storedVerity = null;
            st.returnAt = -1;
            st.method_80();
            if (feedback != null) {
                feedback.method_9213(class_2561.method_43470(
                        "Verity is already present; cleared the stale away-state."));
            }
            return false;
        }

        class_3222 target = null;
        // Players for whom method_7325 is true are skipped. The first eligible player becomes the
        // fallback, and any later one in storedDimension replaces it, so the result is the last
        // match in that dimension, or else the first player. E.g. with A in the overworld and B
        // and C in the stored nether, A is taken, then B, then C is chosen.
        for (class_3222 p : server.method_3760().method_14571()) {
            if (p.method_7325()) continue;
            if (target == null || p.method_51469().method_27983() == st.storedDimension) target = p;
        }
        // With nobody eligible online, returnAt is left as it was, so the tick retries once a
        // second until someone is.
        if (target == null) {
            if (feedback != null) feedback.method_9213(class_2561.method_43470("No player online to return Verity to."));
            return false;
        }
        class_3218 level = target.method_51469();
        LordaDexEntity ball = LordaDex.VERITY_BALL.method_5883(level);
        // A null from method_5883 also leaves the away-state intact for a later attempt.
        if (ball == null) return false;
        // The NBT is loaded first and method_5808 then places her, so the spot in front of the
        // target replaces her saved position. This search reaches 24 blocks, half the first-spawn
        // range.
        ball.method_5651(st.storedVerity);
        class_243 ground = findGroundAlongLook(target, 24);
        ball.method_5808(ground.field_1352, ground.field_1351, ground.field_1350, target.method_36454() + 180f, 0);

        st.storedVerity = null;
        st.storedDimension = null;
        st.returnAt = -1;
        // The return timer is cleared and a new disappear timer is rolled from this level's time,
        // restarting the present phase.
        st.disappearAt = level.method_8510() + randBetween(server, EVENT_MIN_TICKS, EVENT_MAX_TICKS);
        // Read after the NBT load and recorded before method_8649, as in spawnVerityFor, so the
        // load handler sees a matching UUID.
        st.verityUuid = ball.method_5667();
        st.bumpMemory("returns", 1);
        st.method_80();

        level.method_8649(ball);
        ball.strikeLightningVisual();
        if (feedback != null) feedback.method_9226(() -> class_2561.method_43470("Verity returned."), false);
        return true;
    }

    // ──────────────────────────────── Placement ───────────────────────────────

    /** Ground at the first solid surface along the player's look ray; falls back
     *  to the surface three blocks ahead of the player when none is in range. */
    private static class_243 findGroundAlongLook(class_3222 player, double maxDist) {
        // Ray samples start 2 blocks from the eye and step by 0.5, so a 48-block search tests 93
        // points. Each point walks down through seven blocks looking for a floor.
        class_3218 level = player.method_51469();
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720();
        for (double t = 2.0; t <= maxDist; t += 0.5) {
            class_243 point = eye.method_1019(look.method_1021(t));
            class_2338 column = class_2338.method_49638(point);
            // Walk down up to six blocks to find a floor under the ray point.
            for (int down = 0; down <= 6; down++) {
                class_2338 floor = column.method_10087(down);
                // The first block passing method_26206 counts as the floor. The two blocks above
                // it must both pass the method_26220 shape method_1110 test.
                if (level.method_8320(floor).method_26206(level, floor, class_2350.field_11036)) {
                    class_2338 feet = floor.method_10084();
                    if (level.method_8320(feet).method_26220(level, feet).method_1110()
                            && level.method_8320(feet.method_10084()).method_26220(level, feet.method_10084()).method_1110()) {
                        // Centers the result on the block: feet at (10, 64, -5) give (10.5, 64.0,
                        // -4.5).
                        return new class_243(feet.method_10263() + 0.5, feet.method_10264(), feet.method_10260() + 0.5);
                    }
                    // A floor without headroom ends this column's walk. The search moves on to the
                    // next ray point rather than looking lower.
                    break;
                }
            }
        }
        // Fallback column: three blocks from the player's block in the method_5735 direction,
        // resolved through level.method_8598 and centered the same way.
        class_2338 fallback = level.method_8598(class_2902.class_2903.field_13197,
                player.method_24515().method_10079(player.method_5735(), 3));
        return new class_243(fallback.method_10263() + 0.5, fallback.method_10264(), fallback.method_10260() + 0.5);
    }

    /** Ground snap at a fixed x/z, scanning down onto the terrain below {@code yStart}. */
    private static class_243 findGroundAt(class_3218 level, double x, double z, int yStart) {
        // Unlike the look search, only the one block above the floor must be clear, and the walk
        // covers 25 blocks, from yStart down to yStart - 24.
        class_2338 column = class_2338.method_49637(x, yStart, z);
        for (int down = 0; down <= 24; down++) {
            class_2338 floor = column.method_10087(down);
            if (level.method_8320(floor).method_26206(level, floor, class_2350.field_11036)) {
                class_2338 feet = floor.method_10084();
                if (level.method_8320(feet).method_26220(level, feet).method_1110()) {
                    return new class_243(feet.method_10263() + 0.5, feet.method_10264(), feet.method_10260() + 0.5);
                }
            }
        }
        // Fallback column query at this x and z, used when the walk finds nothing.
        class_2338 fallback = level.method_8598(class_2902.class_2903.field_13197, class_2338.method_49637(x, 0, z));
        return new class_243(fallback.method_10263() + 0.5, fallback.method_10264(), fallback.method_10260() + 0.5);
    }

    /** Server visual-only lightning (no fire, no damage). */
    private static void strikeVisualLightning(class_3218 level, class_243 pos) {
        // A null bolt skips the strike without reporting anything.
        class_1538 bolt = class_1299.field_6112.method_5883(level);
        if (bolt != null) {
            bolt.method_24203(pos.field_1352, pos.field_1351, pos.field_1350);
            bolt.method_29498(true); // visual only
            level.method_8649(bolt);
        }
    }

    // ──────────────────────────────────── Sound queue ──────────────────────────

    private record ScheduledSound(class_3218 level, long at, double x, double y, double z,
                                  class_3414 sound, float volume, float pitch) {
    }

    /**
     * The due time is the level's own time plus the delay. E.g. 15 ticks scheduled at 5000 plays
     * on the first drain at or after 5015.
     */
    private static void scheduleSound(class_3218 level, class_243 pos, int delayTicks,
                                      class_3414 sound, float volume, float pitch) {
        synchronized (SOUND_QUEUE) {
            SOUND_QUEUE.add(new ScheduledSound(level, level.method_8510() + delayTicks,
                    pos.field_1352, pos.field_1351, pos.field_1350, sound, volume, pitch));
        }
    }

    private static long randBetween(MinecraftServer server, int min, int max) {
        // Adds min to method_43048 called with max - min + 1; for 24000 and 48000 that argument is
        // 24001.
        return min + server.method_30002().method_8409().method_43048(max - min + 1);
    }

    private static String mmss(long ticks) {
        // Negative spans clamp to zero and partial seconds are dropped: 1250 ticks is 62 seconds,
        // shown as "1m 2s", and -40 gives "0m 0s".
        long totalSec = Math.max(0, ticks) / 20;
        return (totalSec / 60) + "m " + (totalSec % 60) + "s";
    }

    // ─────────────────────────────── Commands ───────────────────────────────

    private static void register(CommandDispatcher<class_2168> d) {
        // The requires check gates the whole tree, so every subcommand needs method_9259(2) to
        // pass for the source. Handlers return 1 on success and 0 after reporting an error. When
        // the argument is omitted, talk defaults to 5 seconds and damage to 2 hearts. Trust remove
        // negates its amount before calling cmdTrustDelta.
        d.register(class_2170.method_9247("verity")
                .requires(src -> src.method_9259(2))
                // Spawning
                .then(class_2170.method_9247("spawn")
                        .executes(ctx -> cmdSpawn(ctx.getSource())))
                .then(class_2170.method_9247("despawn")
                        .executes(ctx -> cmdDespawn(ctx.getSource())))
                // Movement / presence
                .then(class_2170.method_9247("tp")
                        .executes(ctx -> cmdTp(ctx.getSource())))
                .then(class_2170.method_9247("follow")
                        .executes(ctx -> cmdFollow(ctx.getSource())))
                .then(class_2170.method_9247("idle")
                        .executes(ctx -> cmdIdle(ctx.getSource())))
                // Disappearance / return
                .then(class_2170.method_9247("disappear")
                        .executes(ctx -> cmdDisappear(ctx.getSource())))
                .then(class_2170.method_9247("return")
                        .executes(ctx -> cmdReturn(ctx.getSource())))
                .then(class_2170.method_9247("vanish") // alias
                        .executes(ctx -> cmdDisappear(ctx.getSource())))
                // Tweak mode
                .then(class_2170.method_9247("tweak")
                        .executes(ctx -> cmdTweak(ctx.getSource()))
                        .then(class_2170.method_9247("arm")
                                .executes(ctx -> LordaDex.tweak(ctx.getSource())))
                        .then(class_2170.method_9247("stop")
                                .executes(ctx -> LordaDex.tweakStop(ctx.getSource()))))
                .then(class_2170.method_9247("talk")
                        .executes(ctx -> LordaDex.talk(ctx.getSource(), 5))
                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(1, 86400))
                                .executes(ctx -> LordaDex.talk(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "seconds")))))
                .then(class_2170.method_9247("stop")
                        .executes(ctx -> LordaDex.stop(ctx.getSource())))
                .then(class_2170.method_9247("protect")
                        .executes(ctx -> LordaDex.protect(ctx.getSource())))
                .then(class_2170.method_9247("lookatverity")
                        .executes(ctx -> LordaDex.lookAtVerity(ctx.getSource())))
                .then(class_2170.method_9247("pickup")
                        .executes(ctx -> LordaDex.returnBall(ctx.getSource())))
                .then(class_2170.method_9247("transform")
                        .executes(ctx -> LordaDex.transform(ctx.getSource(), false)))
                .then(class_2170.method_9247("print")
                        .then(class_2170.method_9247("stop")
                                .executes(ctx -> LordaDex.printStop(ctx.getSource())))
                        .then(class_2170.method_9247("pause")
                                .executes(ctx -> LordaDex.printPause(ctx.getSource())))
                        .then(class_2170.method_9247("continue")
                                .executes(ctx -> LordaDex.printContinue(ctx.getSource())))
                        // alias of continue
                        .then(class_2170.method_9247("resume")
                                .executes(ctx -> LordaDex.printContinue(ctx.getSource())))
                        .then(class_2170.method_9244("litematic", StringArgumentType.greedyString())
                                .executes(ctx -> LordaDex.print(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "litematic")))))
                // Trust
                .then(class_2170.method_9247("trust")
                        .executes(ctx -> cmdTrustShow(ctx.getSource()))
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 100))
                                        .executes(ctx -> cmdTrustDelta(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "amount")))))
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 100))
                                        .executes(ctx -> cmdTrustDelta(ctx.getSource(),
                                                -IntegerArgumentType.getInteger(ctx, "amount")))))
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 100))
                                .executes(ctx -> cmdTrustSet(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "value")))))
                // Memory
                .then(class_2170.method_9247("memory")
                        .executes(ctx -> cmdMemory(ctx.getSource())))
                .then(class_2170.method_9247("resetmemory")
                        .executes(ctx -> cmdResetMemory(ctx.getSource())))
                // Health / combat tests
                .then(class_2170.method_9247("damage")
                        .executes(ctx -> cmdDamage(ctx.getSource(), 2f))
                        .then(class_2170.method_9244("hearts", FloatArgumentType.floatArg(0.5f, 100f))
                                .executes(ctx -> cmdDamage(ctx.getSource(),
                                        FloatArgumentType.getFloat(ctx, "hearts")))))
                .then(class_2170.method_9247("heal")
                        .executes(ctx -> cmdHeal(ctx.getSource())))
                .then(class_2170.method_9247("lowhealth")
                        .executes(ctx -> cmdLowHealth(ctx.getSource())))
                .then(class_2170.method_9247("creature")
                        .executes(ctx -> cmdCreature(ctx.getSource())))
                // Effects
                .then(class_2170.method_9247("lightning")
                        .executes(ctx -> cmdLightning(ctx.getSource())))
                // Timer overrides
                .then(class_2170.method_9247("timer")
                        .then(class_2170.method_9247("disappear")
                                .executes(ctx -> cmdTimerDisappear(ctx.getSource())))
                        .then(class_2170.method_9247("return")
                                .executes(ctx -> cmdTimerReturn(ctx.getSource()))))
                // Status
                .then(class_2170.method_9247("status")
                        .executes(ctx -> cmdStatus(ctx.getSource()))));
    }

    private static int cmdSpawn(class_2168 src) {
        // Needs a player as the source, because placement depends on where that player looks.
        if (!(src.method_9228() instanceof class_3222 player)) {
            src.method_9213(class_2561.method_43470("Only a player can spawn Verity."));
            return 0;
        }
        // Also refuses while Verity is away, because verityExists counts the stored NBT.
        if (verityExists(src.method_9211())) {
            src.method_9213(class_2561.method_43470(
                    "Verity already exists — there can only be one. (/verity despawn first, or /verity return if it's away.)"));
            return 0;
        }
        VerityWorldState st = VerityWorldState.get(src.method_9211());
        // spawnVerityFor also sets firstSpawnDone, so after a command spawn, player joins no
        // longer queue one.
        LordaDexEntity ball = spawnVerityFor(player, st);
        if (ball == null) {
            src.method_9213(class_2561.method_43470("Failed to create the Verity entity."));
            return 0;
        }
        src.method_9226(() -> class_2561.method_43470("Verity spawned with the lightning entrance."), false);
        return 1;
    }

    private static int cmdDespawn(class_2168 src) {
        // Clears both forms of Verity, the live entity and the stored copy, and fails only if
        // neither was there.
        VerityWorldState st = VerityWorldState.get(src.method_9211());
        LordaDexEntity ball = findVerity(src.method_9211());
        boolean any = false;
        if (ball != null) {
            ball.strikeAndVanish();
            any = true;
        }
        if (st.storedVerity != null) {
            st.storedVerity = null;
            st.storedDimension = null;
            any = true;
        }
        if (!any) {
            src.method_9213(class_2561.method_43470("There is no Verity to despawn."));
            return 0;
        }
        // firstSpawnDone is left true, so no join-driven spawn follows a despawn; /verity spawn is
        // needed to bring her back.
        st.verityUuid = null;
        st.disappearAt = -1;
        st.returnAt = -1;
        st.method_80();
        src.method_9226(() -> class_2561.method_43470("Verity removed (singleton slot cleared)."), false);
        return 1;
    }

    private static int cmdTp(class_2168 src) {
        if (!(src.method_9228() instanceof class_3222 player)) {
            src.method_9213(class_2561.method_43470("Only a player can teleport Verity to themselves."));
            return 0;
        }
        LordaDexEntity ball = findVerity(src.method_9211());
        if (ball == null) {
            src.method_9213(class_2561.method_43470("Verity isn't in the world right now."));
            return 0;
        }
        // Lands within 8 blocks along the player's look.
        class_243 ground = findGroundAlongLook(player, 8);
        // In the same world the entity is moved in place. Otherwise she is rebuilt from NBT in the
        // player's level.
        if (ball.method_37908() == player.method_37908()) {
            ball.method_5859(ground.field_1352, ground.field_1351, ground.field_1350);
            ball.method_5942().method_6340(); // drop any in-flight vanilla path
        } else {
            // Cross-dimension: the singleton follows; NBT carries everything over.
            class_2487 nbt = ball.method_5647(new class_2487());
            // The old entity is discarded before the copy is spawned, so the two never exist side
            // by side.
            ball.method_31472();
            LordaDexEntity moved = LordaDex.VERITY_BALL.method_5883(player.method_51469());
            if (moved == null) {
                src.method_9213(class_2561.method_43470("Cross-dimension teleport failed."));
                return 0;
            }
            moved.method_5651(nbt);
            // Positioned after the NBT load, so the copy stands at the player's spot rather than
            // her saved one.
            moved.method_5808(ground.field_1352, ground.field_1351, ground.field_1350, player.method_36454() + 180f, 0);
            player.method_51469().method_8649(moved);
            ball = moved;
        }
        // Both paths play the strike effect at her final position.
        ball.strikeLightningVisual();
        src.method_9226(() -> class_2561.method_43470("Verity teleported to you."), false);
        return 1;
    }

    private static int cmdFollow(class_2168 src) {
        if (!(src.method_9228() instanceof class_3222 player)) {
            src.method_9213(class_2561.method_43470("Only a player can be followed."));
            return 0;
        }
        LordaDexEntity ball = findVerity(src.method_9211());
        if (ball == null) {
            src.method_9213(class_2561.method_43470("Verity isn't in the world right now."));
            return 0;
        }
        // Clears protect before making the caller her owner.
        ball.setProtect(false);
        ball.setOwner(player.method_5667());
        src.method_9226(() -> class_2561.method_43470("Verity is now in FOLLOW state (following you)."), false);
        return 1;
    }

    private static int cmdIdle(class_2168 src) {
        LordaDexEntity ball = findVerity(src.method_9211());
        if (ball == null) {
            src.method_9213(class_2561.method_43470("Verity isn't in the world right now."));
            return 0;
        }
        // Tweak and print are torn down first, then protect and owner, then the current path.
        if (ball.isInTweak()) ball.cancelTweak();
        if (ball.isPrinting()) ball.cancelPrint("forced idle");
        ball.setProtect(false);
        ball.clearOwner();
        ball.method_5942().method_6340(); // actually stop in place
        src.method_9226(() -> class_2561.method_43470("Verity is now in IDLE state."), false);
        return 1;
    }

    private static int cmdDisappear(class_2168 src) {
        // The boolean from vanishNow becomes the command's result count.
        return vanishNow(src.method_9211(), src) ? 1 : 0;
    }

    private static int cmdReturn(class_2168 src) {
        // Same mapping for returnNow: true gives 1, false gives 0.
        return returnNow(src.method_9211(), src) ? 1 : 0;
    }

    private static int cmdTweak(class_2168 src) {
        if (!(src.method_9228() instanceof class_3222 player)) {
            src.method_9213(class_2561.method_43470("Only a player can trigger Tweak Mode."));
            return 0;
        }
        LordaDexEntity ball = findVerity(src.method_9211());
        if (ball == null) {
            src.method_9213(class_2561.method_43470("Verity isn't in the world right now."));
            return 0;
        }
        if (ball.isInTweak()) {
            src.method_9213(class_2561.method_43470("Verity is already in Tweak Mode."));
            return 0;
        }
        // Unlike the low-trust rule in serverTick, this targets the caller whatever the trust, and
        // it records a "tweaks" memory entry.
        ball.startTweak(player.method_5667());
        VerityWorldState.get(src.method_9211()).bumpMemory("tweaks", 1);
        src.method_9226(() -> class_2561.method_43470("Tweak Mode forced — Verity is turning on you."), false);
        return 1;
    }

    private static int cmdTrustShow(class_2168 src) {
        VerityWorldState st = VerityWorldState.get(src.method_9211());
        src.method_9226(() -> class_2561.method_43470("Trust: " + st.trust + "/100"), false);
        return 1;
    }

    private static int cmdTrustSet(class_2168 src, int value) {
        VerityWorldState st = VerityWorldState.get(src.method_9211());
        // The argument parser has already limited value to 0 through 100.
        st.setTrust(value);
        src.method_9226(() -> class_2561.method_43470("Trust set to " + st.trust + "/100."), false);
        return 1;
    }

    private static int cmdTrustDelta(class_2168 src, int delta) {
        VerityWorldState st = VerityWorldState.get(src.method_9211());
        int before = st.trust;
        // The raw sum is passed on: trust 95 with add 10 hands 105 to setTrust, and the message
        // reports st.trust as setTrust left it.
        st.setTrust(st.trust + delta);
        src.method_9226(() -> class_2561.method_43470("Trust " + before + " -> " + st.trust + "/100."), false);
        return 1;
    }

    private static int cmdMemory(class_2168 src) {
        VerityWorldState st = VerityWorldState.get(src.method_9211());
        if (st.memory.method_10541().isEmpty()) {
            src.method_9226(() -> class_2561.method_43470("Verity memory is empty."), false);
        } else {
            src.method_9226(() -> class_2561.method_43470("=== Verity memory ==="), false);
            // Keys are sorted alphabetically. Each becomes its own feedback message, built into a
            // local so the lambda captures a final value.
            for (String key : st.memory.method_10541().stream().sorted().toList()) {
                String line = "  " + key + ": " + st.memory.method_10550(key);
                src.method_9226(() -> class_2561.method_43470(line), false);
            }
        }
        return 1;
    }

    private static int cmdResetMemory(class_2168 src) {
        VerityWorldState st = VerityWorldState.get(src.method_9211());
        // Replacing the compound drops every counter at once.
        st.memory = new class_2487(); // memory only — trust/state untouched
        st.method_80();
        src.method_9226(() -> class_2561.method_43470("Verity memory cleared."), false);
        return 1;
    }

    private static int cmdDamage(class_2168 src, float hearts) {
        LordaDexEntity ball = findVerity(src.method_9211());
        if (ball == null) {
            src.method_9213(class_2561.method_43470("Verity isn't in the world right now."));
            return 0;
        }
        float amount = hearts * 2f; // health is tracked in half-hearts
        // Never drops below half a heart; use /verity lowhealth for an explicit
        // crisis state.
        float newHealth = Math.max(1f, ball.method_6032() - amount);
        // e.g. 20 health and 3 hearts gives 14; 4 health and 5 hearts gives max(1, -6) = 1.
        ball.method_6033(newHealth);
        ball.method_37908().method_8421(ball, (byte) 2);
        ball.method_5783(class_3417.field_14940, 1f, 1f);
        // The memory counter takes whole hearts only: 2.5 adds 2 and 0.5 adds 0.
        VerityWorldState.get(src.method_9211()).bumpMemory("damageTaken", (int) hearts);
        src.method_9226(() -> class_2561.method_43470("Verity damaged " + hearts + " hearts -> "
                + (newHealth / 2f) + "/" + (ball.method_6063() / 2f) + " hearts (never drops below half a heart via this command)."), false);
        return 1;
    }

    private static int cmdHeal(class_2168 src) {
        LordaDexEntity ball = findVerity(src.method_9211());
        if (ball == null) {
            src.method_9213(class_2561.method_43470("Verity isn't in the world right now."));
            return 0;
        }
        // Health is set to the method_6063 value, and particles are added only when her level is a
        // class_3218.
        ball.method_6033(ball.method_6063());
        if (ball.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11201, ball.method_23317(),
                    ball.method_23318() + 0.5, ball.method_23321(), 6, 0.3, 0.3, 0.3, 0.02);
        }
        src.method_9226(() -> class_2561.method_43470("Verity fully healed (" + (ball.method_6063() / 2f) + " hearts)."), false);
        return 1;
    }

    private static int cmdLowHealth(class_2168 src) {
        LordaDexEntity ball = findVerity(src.method_9211());
        if (ball == null) {
            src.method_9213(class_2561.method_43470("Verity isn't in the world right now."));
            return 0;
        }
        ball.method_6033(2f); // 1 heart
        ball.method_37908().method_8421(ball, (byte) 2);
        if (ball.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11237, ball.method_23317(),
                    ball.method_23318() + 0.3, ball.method_23321(), 12, 0.25, 0.3, 0.25, 0.01);
        }
        src.method_9226(() -> class_2561.method_43470("Verity forced to low health (1 heart). [placeholder: dedicated low-health behavior not implemented yet]"), false);
        return 1;
    }

    /** Spawns Giant Verity 30-40 blocks ahead along the player's horizontal look. */
    private static int cmdCreature(class_2168 src) {
        if (!(src.method_9228() instanceof class_3222 player)) {
            src.method_9213(class_2561.method_43470("Only a player can spawn Giant Verity."));
            return 0;
        }
        class_3218 level = player.method_51469();
        // The distance is 30 plus ten times the method_43058 roll.
        double dist = 30 + player.method_6051().method_43058() * 10;
        class_243 look = player.method_5720();
        // look direction with the vertical removed
        class_243 dir = new class_243(look.field_1352, 0, look.field_1350);
        // With a near-vertical look, the horizontal part is almost zero. If method_1027 gives
        // under 1e-4, the direction falls back to (0, 0, 1); otherwise method_1029 rescales it.
        dir = dir.method_1027() < 1e-4 ? new class_243(0, 0, 1) : dir.method_1029();
        double tx = player.method_23317() + dir.field_1352 * dist;
        double tz = player.method_23321() + dir.field_1350 * dist;
        // The scan starts 12 above the player's block y: a player at 64 has blocks tested from 76
        // down to 52.
        class_243 ground = findGroundAt(level, tx, tz, player.method_31478() + 12);

        BrasaVexEntity creature = BrasaVex.GIANT_VERITY.method_5883(level);
        if (creature == null) {
            src.method_9213(class_2561.method_43470("Failed to create Giant Verity."));
            return 0;
        }
        creature.method_5808(ground.field_1352, ground.field_1351, ground.field_1350,
                player.method_36454() + 180f, 0);
        // If the load handler runs for this entity, it removes every variant 0 ball passing
        // method_5805 in all levels.
        level.method_8649(creature);
        strikeVisualLightning(level, ground);
        src.method_9226(() -> class_2561.method_43470("Giant Verity spawned. It charges the nearest player on sight."), false);
        return 1;
    }

    private static int cmdLightning(class_2168 src) {
        LordaDexEntity ball = findVerity(src.method_9211());
        // Uses Verity's position first, then the caller's look, and fails for a source that has
        // neither.
        if (ball != null) {
            ball.strikeLightningVisual();
            src.method_9226(() -> class_2561.method_43470("Lightning spawn effect played at Verity."), false);
            return 1;
        }
        if (src.method_9228() instanceof class_3222 player) {
            class_243 ground = findGroundAlongLook(player, 48);
            strikeVisualLightning(player.method_51469(), ground);
            src.method_9226(() -> class_2561.method_43470("Lightning spawn effect played where you're looking (no Verity present)."), false);
            return 1;
        }
        src.method_9213(class_2561.method_43470("No Verity and no player position to strike at."));
        return 0;
    }

    private static int cmdTimerDisappear(class_2168 src) {
        VerityWorldState st = VerityWorldState.get(src.method_9211());
        if (findVerity(src.method_9211()) == null) {
            src.method_9213(class_2561.method_43470("Verity isn't in the world — no disappearance countdown running."));
            return 0;
        }
        // Sets the timer to now instead of vanishing directly, so the usual serverTick guards
        // still apply. The vanish happens on the next check where tweak, print and spawn-lock are
        // all clear.
        st.disappearAt = src.method_9211().method_30002().method_8510();
        st.method_80();
        src.method_9226(() -> class_2561.method_43470("Disappearance countdown finished — Verity vanishes within a second."), false);
        return 1;
    }

    private static int cmdTimerReturn(class_2168 src) {
        VerityWorldState st = VerityWorldState.get(src.method_9211());
        if (st.storedVerity == null) {
            src.method_9213(class_2561.method_43470("Verity isn't away — no return countdown running."));
            return 0;
        }
        // Same approach for the return: the next check calls returnNow, which still needs an
        // online player.
        st.returnAt = src.method_9211().method_30002().method_8510();
        st.method_80();
        src.method_9226(() -> class_2561.method_43470("Return countdown finished — Verity comes back within a second."), false);
        return 1;
    }

    private static int cmdStatus(class_2168 src) {
        MinecraftServer server = src.method_9211();
        VerityWorldState st = VerityWorldState.get(server);
        LordaDexEntity ball = findVerity(server);
        // One time value is used for every countdown shown, so the lines agree with each other.
        long now = server.method_30002().method_8510();
        List<String> lines = new ArrayList<>();
        lines.add("=== Verity status ===");
        if (ball != null) {
            lines.add("AI State: " + ball.debugStateName());
            lines.add("Health: " + ball.method_6032() / 2f + "/" + ball.method_6063() / 2f + " hearts");
            class_1309 target = ball.method_5968();
            // Online owners show by name; offline ones fall back to the raw UUID.
            String owner = ball.getOwnerUUID() == null ? "none"
                    : (server.method_3760().method_14602(ball.getOwnerUUID()) != null
                    ? server.method_3760().method_14602(ball.getOwnerUUID()).method_5477().getString()
                    : String.valueOf(ball.getOwnerUUID()));
            lines.add("Target: " + (target == null ? "none" : target.method_5477().getString())
                    + " | Owner: " + owner);
            lines.add(String.format("Position: %.1f %.1f %.1f (%s)",
                    ball.method_23317(), ball.method_23318(), ball.method_23321(),
                    ball.method_37908().method_27983().method_29177()));
            lines.add("Angry: " + ball.isAngry() + " | Tweak Mode: " + ball.isInTweak()
                    + (ball.isInTweak() ? " (" + ball.debugStateName() + ")" : ""));
            // Countdowns go through mmss, which clamps at zero, so an overdue timer shows "0m 0s".
            lines.add("Current Event: " + (st.disappearAt >= 0
                    ? "present, disappears in " + mmss(st.disappearAt - now)
                    : "present, no disappearance scheduled"));
        } else if (st.storedVerity != null) {
            lines.add("AI State: DISAPPEARED (away event)");
            lines.add("Current Event: away, returns in " + (st.returnAt >= 0
                    ? mmss(st.returnAt - now) : "unscheduled"));
            lines.add("Angry: n/a | Tweak Mode: false");
        } else {
            lines.add("AI State: NOT SPAWNED (no Verity exists)");
            lines.add("Current Event: none" + (st.firstSpawnDone ? "" : " (first-spawn pending: appears when a player joins)"));
        }
        lines.add("Trust: " + st.trust + "/100");
        // Raw timers are listed in every branch, with "-" for unscheduled.
        lines.add("Timers: disappearAt=" + (st.disappearAt >= 0 ? mmss(st.disappearAt - now) : "-")
                + " | returnAt=" + (st.returnAt >= 0 ? mmss(st.returnAt - now) : "-"));
        StringBuilder mem = new StringBuilder("Memory:");
        if (st.memory.method_10541().isEmpty()) {
            mem.append(" (empty)");
        } else {
            for (String key : st.memory.method_10541().stream().sorted().toList()) {
                mem.append(" ").append(key).append("=").append(st.memory.method_10550(key));
            }
        }
        lines.add(mem.toString());
        lines.add("Singleton UUID: " + (st.verityUuid == null ? "none" : st.verityUuid));
        // The lines are collected first and then sent as one feedback message each.
        for (String line : lines) {
            src.method_9226(() -> class_2561.method_43470(line), false);
        }
        return 1;
    }
}
