/*
 * Checks the life of Verity, the single base ball, by running commands through a Host. Results are
 * read from the printed output, from the entities, and from the fields of VerityWorldState. The
 * helpers reach the world state and Verity through host.main.server, so each check sees the
 * server's current data rather than a copy kept by the test. Each test starts in a new folder, so
 * a first join is pending. The restart test opens two Hosts in turn on the same folder to see what
 * is saved.
 */
package com.lordadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasavex.BrasaVex;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VerityLifeTest {
    /**
     * A new folder for each test, so no world state carries over between tests.
     */
    @TempDir
    Path dir;

    private static VerityWorldState state(Host host) {
        return VerityWorldState.get(host.main.server);
    }

    /**
     * Gives null when she is away or removed, which several assertions rely on.
     */
    private static LordaDexEntity verity(Host host) {
        return VerityMain.findVerity(host.main.server);
    }

    /**
     * Gives the dimension id as text, for example "minecraft:the_nether".
     */
    private static String dimension(LordaDexEntity ball) {
        return ball.method_37908().method_27983().method_29177().toString();
    }

    /**
     * Counts by entity type rather than by class, because the giant and Azure Falsity share a
     * class.
     */
    private static long giants(Host host) {
        return host.world().entities().stream().filter(e -> e.method_5864() == BrasaVex.GIANT_VERITY).count();
    }

    /**
     * Every part must appear. The failure message prints the whole output.
     */
    private static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), part + " missing in:\n" + out);
    }

    /** Job 2: 60 ticks after the first join, lightning and Verity SPAWNING (60 ticks) where the player looks; /verity spawn refuses, or spawns on demand. */
    @Test
    void firstJoinSpawnsVerityWhereThePlayerLooks() {
        try (Host host = new Host(dir)) {
            // Nothing happens in the first 60 ticks. The 61st tick brings the lightning.
            assertFalse(host.run("look -90 30", "tick 60").contains("lightning"));
            // The spawn spot is two blocks along the look: yaw -90 gives x 2.5, yaw 90 gives x
            // -1.5 further down, and yaw 0 gives z 2.5 in other tests.
            assertHas(host.run("tick 1"), "lightning at 2.5 64.0 0.5 (cosmetic)");
            LordaDexEntity ball = host.balls().get(0);
            // One List.of comparison checks the state, the x position, the first-spawn flag and
            // the stored UUID together.
            assertEquals(List.of("SPAWNING", 2.5, true, ball.method_5667()),
                    List.of(ball.debugStateName(), ball.method_23317(), state(host).firstSpawnDone, state(host).verityUuid));
            assertHas(host.run("/verity spawn"), "error: Verity already exists — there can only be one.");
            assertEquals(List.of(ball), host.balls());
            // 59 ticks and then 1 tick: SPAWNING lasts exactly 60 ticks from the spawn.
            host.run("tick 59");
            assertEquals("SPAWNING", ball.debugStateName());
            host.run("tick 1");
            assertEquals("IDLE", ball.debugStateName());

            host.run("/verity despawn", "look 90 30");
            assertHas(host.run("/verity spawn"), "lightning at -1.5 64.0 0.5 (cosmetic)", "Verity spawned with the lightning entrance.");
            assertEquals("SPAWNING", verity(host).debugStateName());
        }
    }

    /** Job 3: a second base ball loading is removed; a Giant Verity removes Verity; a Verity loading removes the Giant and is adopted. */
    @Test
    void oneVerityAtATime() {
        try (Host host = new Host(dir)) {
            host.run("tick 61");
            LordaDexEntity first = verity(host);
            // The spawned duplicate is gone before any tick runs.
            host.run("spawn lordadex:verity_ball 5 64 5");
            assertEquals(List.of(first), host.balls());

            // Within 20 ticks the giant removes Verity.
            host.run("spawn brasavex:giant_verity 8 64 8", "tick 20");
            assertTrue(host.balls().isEmpty());
            assertEquals(1, giants(host));
            // -1 means no disappearance countdown is set.
            assertEquals(-1, state(host).disappearAt, "no Verity, no disappearance countdown");

            // The new base ball removes the giant, becomes the stored Verity, and starts a
            // disappearance time that lies in the future.
            host.run("spawn lordadex:verity_ball 5 64 5", "tick 20");
            assertEquals(0, giants(host));
            assertEquals(host.balls().get(0).method_5667(), state(host).verityUuid);
            assertTrue(state(host).disappearAt > host.world().method_8510());
        }
    }

    /** Job 4: tp (same world; from the nether she moves with her data), follow, idle, status, lightning, despawn. */
    @Test
    void teleportFollowIdleStatusLightningDespawn() {
        try (Host host = new Host(dir)) {
            // 121 ticks is 61 to spawn plus 60 of SPAWNING, so she is past the spawn lock.
            host.run("tick 121", "tp 20 64 0");
            UUID id = verity(host).method_5667();
            assertHas(host.run("/verity tp"), "lightning at 20.5 64.0 2.5 (cosmetic)", "Verity teleported to you.");
            assertEquals(20.5, verity(host).method_23317());
            assertHas(host.run("/verity follow"), "Verity is now in FOLLOW state (following you).");

            // Health is counted in half hearts. Damage of 1 heart takes 60 down to 58, shown as
            // 29.0/30.0 hearts.
            host.run("/verity damage 1", "tp 0 64 0 minecraft:the_nether", "/verity tp");
            LordaDexEntity moved = verity(host);
            // She keeps her UUID and owner after moving dimension.
            assertEquals(List.of("minecraft:the_nether", id, host.player().method_5667(), 58f),
                    List.of(dimension(moved), moved.method_5667(), moved.getOwnerUUID(), moved.method_6032()));
            // The world returned by method_30002 holds no LordaDexEntity, so the move leaves no
            // copy behind.
            assertTrue(host.main.server.method_30002().entities().stream().noneMatch(e -> e instanceof LordaDexEntity));
            assertHas(host.run("/verity status"), "AI State: FOLLOW", "Health: 29.0/30.0 hearts", "Target: none | Owner: Player",
                    "Position: 0.5 64.0 2.5 (minecraft:the_nether)", "Current Event: present, disappears in ", "Trust: 50/100",
                    "returnAt=-", "Memory: damageTaken=1 spawns=1", "Singleton UUID: " + id);

            assertHas(host.run("/verity idle"), "Verity is now in IDLE state.");
            // Going idle clears the owner set by follow.
            assertNull(moved.getOwnerUUID());
            assertHas(host.run("/verity lightning"), "lightning at 0.5 64.0 2.5 (cosmetic)", "Lightning spawn effect played at Verity.");
            assertHas(host.run("/verity despawn"), "Verity removed (singleton slot cleared).");
            assertTrue(host.balls().isEmpty() && state(host).verityUuid == null);
        }
    }

    /** Job 5: disappear/vanish and return, the timer overrides, and the automatic disappearance and return (24000 to 48000 ticks). */
    @Test
    void disappearAndReturn() {
        try (Host host = new Host(dir)) {
            // Waits past the spawn lock, which delays disappearance.
            host.run("tick 121");
            UUID id = verity(host).method_5667();
            assertHas(host.run("/verity disappear"), "Verity disappeared. Returns in ");
            VerityWorldState st = state(host);
            assertTrue(host.balls().isEmpty());
            // The dimension she left from is kept while she is away.
            assertEquals("minecraft:overworld", st.storedDimension.method_29177().toString());
            assertHas(host.run("/verity return"), "Verity returned.");
            assertEquals(id, verity(host).method_5667());

            // Finishing the return countdown brings her back within 20 ticks.
            assertHas(host.run("/verity vanish", "/verity timer return"), "Return countdown finished");
            assertNull(verity(host));
            host.run("tick 20");
            assertNotNull(verity(host));
            assertHas(host.run("/verity timer disappear"), "Disappearance countdown finished");
            host.run("tick 20");
            assertNull(verity(host));

            // After 23900 ticks she is still here. After 24120 more ticks, 48020 in all, she has
            // left on her own.
            host.run("/verity return", "tick 23900");
            assertNotNull(verity(host));
            host.run("tick 24120");
            assertNull(verity(host));
            // Four disappearances: /verity disappear, /verity vanish, /verity timer disappear and
            // the automatic one. The returns are counted the same way: two /verity return, the
            // timer return and the automatic one.
            assertEquals(4, st.memory.method_10550("disappearances"));
            host.run("tick 48020");
            assertEquals(4, st.memory.method_10550("returns"));
        }
    }

    /** Job 6: trust show / set / add / remove (clamped; out of range is the argument's error), memory, resetmemory; trust under 10 starts a tweak. */
    @Test
    void trustAndMemory() {
        // Starts at the default of 50, is set to 100, adding 5 clamps it to 100, and removing 30
        // leaves 70.
        try (Host host = new Host(dir)) {
            assertHas(host.run("/verity trust", "/verity trust 100", "/verity trust add 5", "/verity trust remove 30"),
                    "Trust: 50/100", "Trust set to 100/100.", "Trust 100 -> 100/100.", "Trust 100 -> 70/100.");
            // Both are rejected by the argument's range check before the command runs, so trust
            // stays at 70.
            assertHas(host.run("/verity trust 101", "/verity trust add 0"),
                    "error: Integer must not be more than 100, found 101", "error: Integer must not be less than 1, found 0");
            assertEquals(70, state(host).trust);

            host.run("tick 61");
            // resetmemory clears only the memory. The trust of 70 stays.
            assertHas(host.run("/verity memory", "/verity resetmemory"), "=== Verity memory ===", "  spawns: 1", "Verity memory cleared.");
            assertHas(host.run("/verity memory"), "Verity memory is empty.");
            assertEquals(70, state(host).trust);

            // Trust below 10 starts a tweak within 80 ticks, aimed at the player as owner.
            host.run("/verity trust 9", "tick 80");
            assertTrue(verity(host).isInTweak());
            assertEquals(host.player().method_5667(), verity(host).getOwnerUUID());
        }
    }

    /** Job 7: damage (2 hearts by default, never kills), heal, lowhealth. */
    @Test
    void damageHealLowHealth() {
        try (Host host = new Host(dir)) {
            host.run("tick 61");
            LordaDexEntity v = verity(host);
            assertHas(host.run("/verity damage"), "Verity damaged 2.0 hearts -> 28.0/30.0 hearts");
            // A hit larger than her health still leaves half a heart.
            assertHas(host.run("/verity damage 100"), "-> 0.5/30.0 hearts");
            assertEquals(1f, v.method_6032(), "never below half a heart");
            assertHas(host.run("/verity damage 0.4"), "error: Float must not be less than 0.5");
            assertHas(host.run("/verity heal"), "Verity fully healed (30.0 hearts).");
            // 30 hearts is 60 health.
            assertEquals(60f, v.method_6032());
            assertHas(host.run("/verity lowhealth"), "Verity forced to low health (1 heart).");
            assertEquals(2f, v.method_6032());
            // Counts the hearts requested, 2 + 100. lowhealth adds nothing, and the 27.5 hearts
            // actually lost do not count.
            assertEquals(102, state(host).memory.method_10550("damageTaken"));
        }
    }

    /** Job 26: the world state (away Verity and her dimension included) and a ball's data survive a restart in the same folder. */
    @Test
    void stateAndBallDataSurviveRestart() {
        // Declared outside both try blocks so the second Host can compare against values taken
        // from the first.
        UUID verityId, ballId, owner;
        int texture;
        long returnAt;
        class_2487 memory;
        try (Host host = new Host(dir)) {
            // She is moved to the nether, following, damaged and sent away there. Back in the
            // overworld an angry ball is placed, fed gunpowder twice, used with an empty hand and
            // set to protect.
            host.run("tick 121", "/verity trust 77", "tp 0 64 0 minecraft:the_nether", "/verity tp", "/verity follow", "/verity damage 1",
                    "/verity disappear", "tp 0.5 64 0.5 minecraft:overworld", "look 180 60", "hold lordadex:verity_ball_angry", "use",
                    "look 180 50", "hold minecraft:gunpowder 4", "use", "use", "hold minecraft:air", "use", "/verity protect");
            LordaDexEntity ball = host.balls().get(0);
            verityId = state(host).verityUuid;
            ballId = ball.method_5667();
            owner = host.player().method_5667();
            texture = ball.getTextureIndex();
            returnAt = state(host).returnAt;
            // Taken while the first Host is open. It is compared with equals against the memory
            // loaded after the restart.
            memory = state(host).memory.method_10553();
            assertEquals(Set.of("spawns", "disappearances", "damageTaken"), memory.method_10541());
            // Variant 2 is the angry ball. The texture index of 1 comes from the empty-hand use,
            // and a gunpowder count of 2 from the two uses.
            assertEquals(List.of(2, 1, true, 2), List.of(ball.getVariant(), texture, ball.isProtecting(), ball.getGunpowder()));
        }
        // A new Host on the same folder acts as a restart.
        try (Host host = new Host(dir)) {
            VerityWorldState st = state(host);
            assertEquals(List.of(true, verityId, 77, memory, returnAt, "minecraft:the_nether"),
                    List.of(st.firstSpawnDone, st.verityUuid, st.trust, st.memory, st.returnAt, st.storedDimension.method_29177().toString()));
            // firstSpawnDone was loaded as true, so no first-spawn lightning comes.
            assertFalse(host.run("tick 61").contains("lightning"), "no second first spawn");
            LordaDexEntity ball = host.balls().get(0);
            assertEquals(List.of(ballId, owner, 2, texture, true, 2),
                    List.of(ball.method_5667(), ball.getOwnerUUID(), ball.getVariant(), ball.getTextureIndex(), ball.isProtecting(), ball.getGunpowder()));

            assertHas(host.run("/verity return"), "Verity returned.");
            LordaDexEntity v = verity(host);
            // She returns with her owner and her 58 health from before the restart.
            assertEquals(List.of(verityId, owner, 58f), List.of(v.method_5667(), v.getOwnerUUID(), v.method_6032()));
        }
    }

    /** Rule: the /verity tree is for operators; a player who is not one does not reach it, not even to despawn. */
    @Test
    void verityCommandsNeedAnOperator() {
        try (Host host = new Host(dir)) {
            // Bob joins, loses operator rights, and the following commands run as Bob.
            host.run("tick 61", "join Bob", "deop Bob", "as Bob");
            // The stub dispatcher skips nodes whose requirement fails, so a non-operator gets the
            // unknown-command error at "verity" itself.
            assertHas(host.run("/verity despawn", "/verity trust 0"), "error: Unknown command or argument 'verity' in: verity despawn",
                    "error: Unknown command or argument 'verity' in: verity trust 0");
            assertNotNull(verity(host));
            assertEquals(50, state(host).trust);
            // Back as the operator Player, the same despawn works.
            assertHas(host.run("as Player", "/verity despawn"), "Verity removed (singleton slot cleared).");
        }
    }

    /** Rule: without Verity each command that needs her answers with its error; lightning strikes where the player looks. */
    @Test
    void commandsWithoutVerityAnswerWithTheirErrors() {
        try (Host host = new Host(dir)) {
            assertHas(host.run("/verity status"), "AI State: NOT SPAWNED (no Verity exists)", "(first-spawn pending: appears when a player joins)", "Singleton UUID: none");
            String out = host.run("/verity tp", "/verity follow", "/verity idle", "/verity damage", "/verity heal", "/verity lowhealth", "/verity disappear");
            // The split limit of -1 keeps trailing empty strings, so the number of pieces minus
            // one counts every error, one per command, 7 in all.
            assertEquals(7, out.split("error: Verity isn't in the world right now.", -1).length - 1, out);
            assertHas(host.run("/verity despawn", "/verity timer disappear", "/verity return", "/verity timer return", "look 0 30", "/verity lightning"),
                    "error: There is no Verity to despawn.", "error: Verity isn't in the world — no disappearance countdown running.",
                    "error: Verity isn't away — nothing to return.", "error: Verity isn't away — no return countdown running.",
                    "lightning at 0.5 64.0 2.5 (cosmetic)", "Lightning spawn effect played where you're looking (no Verity present).");
            assertTrue(host.balls().isEmpty());
        }
    }

    /** Rule: while away she still exists (spawn refused); despawn clears the away state; a stray adopted meanwhile makes it stale. */
    @Test
    void awayVerityStillExists() {
        try (Host host = new Host(dir)) {
            host.run("tick 61", "/verity disappear");
            assertHas(host.run("/verity status", "/verity spawn", "/verity tp"), "AI State: DISAPPEARED (away event)", "Current Event: away, returns in ",
                    "error: Verity already exists", "error: Verity isn't in the world right now.");
            assertHas(host.run("/verity despawn"), "Verity removed (singleton slot cleared).");
            VerityWorldState st = state(host);
            // Despawn clears all four away fields, not only the UUID.
            assertTrue(st.storedVerity == null && st.storedDimension == null && st.verityUuid == null && st.returnAt == -1);
            String status = host.run("/verity status");
            assertHas(status, "AI State: NOT SPAWNED", "Current Event: none");
            // firstSpawnDone stays true, so the pending note is gone.
            assertFalse(status.contains("first-spawn pending"), status);

            // After the 60-tick spawn lock she is sent away. A stray base ball spawned meanwhile
            // is adopted as Verity.
            host.run("/verity spawn", "tick 60", "/verity disappear", "spawn lordadex:verity_ball 5 64 5");
            LordaDexEntity stray = host.balls().get(0);
            assertEquals(stray, verity(host));
            // Return is refused, and the leftover away data is dropped instead.
            assertHas(host.run("/verity return"), "error: Verity is already present; cleared the stale away-state.");
            assertNull(st.storedVerity);
            assertEquals(List.of(stray), host.balls());
        }
    }

    /** Rule: she returns next to a player in the dimension she left from, even if another player joined first. */
    @Test
    void returnPrefersAPlayerInHerDimension() {
        try (Host host = new Host(dir)) {
            // Other joins first and goes to the nether. Verity is teleported there and leaves from
            // there. Then control switches back to Player in the overworld.
            host.run("join Other", "as Other", "tp 0 64 0 minecraft:the_nether", "tick 121", "/verity tp", "/verity disappear", "as Player");
            assertHas(host.run("/verity return"), "Verity returned.");
            assertEquals("minecraft:the_nether", dimension(verity(host)));
        }
    }

    /** Rule: no tweak and no disappearance while spawning; low trust turns her on the owner, or the nearest player when the owner is in another world. */
    @Test
    void spawnLockDelaysTweakAndDisappearance() {
        try (Host host = new Host(dir)) {
            // Follow makes Player the owner. The low trust and the finished countdown both fall
            // within her 60 SPAWNING ticks, so neither acts within 40 ticks.
            host.run("join Other", "as Other", "tp 1 64 3", "as Player", "tick 61", "/verity follow", "/verity trust 9", "/verity timer disappear", "tick 40");
            assertFalse(verity(host).isInTweak());
            // Trust is raised so no tweak starts. Forty more ticks pass the lock, and the waiting
            // disappearance happens.
            host.run("/verity trust 50", "tick 40");
            assertNull(verity(host), "the disappearance waited for the spawn lock");

            // The tweak starts within 20 ticks of the return and targets the owner.
            host.run("/verity return", "/verity trust 9", "tick 20");
            LordaDexEntity v = verity(host);
            assertTrue(v.isInTweak());
            assertEquals(host.player().method_5667(), v.getOwnerUUID());
            // When the owner moves to the nether, the target becomes the player at index 1 in the
            // server's player list, who is the one still in her world.
            host.run("/verity idle", "/verity follow", "tp 0 64 0 minecraft:the_nether", "tick 20");
            assertEquals(host.main.server.method_3760().method_14571().get(1).method_5667(), v.getOwnerUUID());
        }
    }
}
