/*
 * Checks the BrasaVex mobs and several LordaDex balls by driving a Host, a scripted game session
 * on a temporary directory, with text commands and tick counts, then asserting on the entities it
 * holds and the lines it logs. Each test opens its own Host in try-with-resources, runs "tick 61"
 * and "/verity despawn", then spawns, throws or transforms its subject and steps time with "tick
 * N" or Host.tickUntil, which answers a negative count when the condition never held. Block
 * changes are read from log lines of the form "block X Y Z -> id". One test writes to the
 * LordaDexConfig object and puts the old value back in finally.
 */
package com.brasavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordadex.Host;
import com.lordadex.LordaDexConfig;
import com.lordadex.LordaDexEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobsTest {
    /**
     * JUnit injects a fresh directory for every test, so each Host starts from its own empty
     * state.
     */
    @TempDir
    Path dir;

    /**
     * Keeps the entities whose method_5864 result is the given type object, compared by identity,
     * in the order host.world().entities() yields them; callers index into the list, so an empty
     * result fails with an index exception rather than an assertion.
     */
    private static List<BrasaVexEntity> mobs(Host host, class_1299<BrasaVexEntity> type) {
        return host.world().entities().stream().filter(e -> e.method_5864() == type).map(e -> (BrasaVexEntity) e).toList();
    }

    /**
     * Answers the toString of the state at that position, which tests compare with ids such as
     * "minecraft:stone".
     */
    private static String block(Host host, int x, int y, int z) {
        return host.world().method_8320(new class_2338(x, y, z)).toString();
    }

    /** Job 16: Giant Verity 30-40 ahead watches 8 s, chases through a wall, strikes on cooldown, flees once at low health. */
    @Test
    void creatureWatchesChasesStrikesAndFlees() {
        Host host = new Host(dir);
        // The config object is read before the try so the finally block can restore
        // giantVerityAttackDamage even when an assertion fails partway through.
        LordaDexConfig config = LordaDexConfig.get();
        double damage = config.giantVerityAttackDamage;
        try (host) {
            class_3222 player = host.player();
            host.run("tick 61", "/verity despawn", "look 0 0");
            assertTrue(host.run("/verity creature").contains("Giant Verity spawned"));
            BrasaVexEntity giant = mobs(host, BrasaVex.GIANT_VERITY).get(0);
            // The giant must appear 30 to 40 blocks along z from the player with exactly the same
            // x, that is straight along the look set by "look 0 0".
            double ahead = giant.method_23321() - player.method_23321();
            assertTrue(ahead >= 30 && ahead <= 40 && giant.method_23317() == player.method_23317(), "ahead " + ahead);

            // Two stones at z 20, at y 64 and 67, stand between them; during the 160 ticks (8 s at
            // 20 ticks a second) the z velocity stays 0, and only the 161st tick sets the target
            // and starts the chase.
            host.run("setblock 0 64 20 stone", "setblock 0 67 20 stone", "tick 160");
            assertEquals(0.0, giant.method_18798().field_1350, "still watching");
            host.run("tick");
            assertSame(player, giant.method_5968());
            assertTrue(giant.method_18798().field_1350 < -0.9, "chases");
            String out = host.run("tick 30");
            assertTrue(out.contains("block 0 64 20 -> minecraft:air") && out.contains("block 0 67 20 -> minecraft:air"), out);
            // The first strike takes method_6032 from 20 to 14; 19 more ticks leave it there and
            // the 20th brings it to 8, so strikes are 20 ticks apart.
            assertTrue(host.tickUntil(60, () -> player.method_6032() < 20) >= 0);
            assertEquals(14.0f, player.method_6032());
            host.run("tick 19");
            assertEquals(14.0f, player.method_6032(), "cooldown of 1 s");
            host.run("tick");
            assertEquals(8.0f, player.method_6032());

            // Strikes of 1 bring the player to 6 hp where one roll decides: a lost roll strikes on without
            // rolling again; healing above the line re-arms it.
            config.giantVerityAttackDamage = 1;
            // Each round waits up to 70 ticks for the giant to drop its target or for the player
            // to fall below 6; the loop stops after 12 rounds, when that wait fails, or once the
            // target is null, which the assertion after the loop requires.
            for (int round = 0; round < 12 && host.tickUntil(70, () -> giant.method_5968() == null || player.method_6032() < 6) >= 0
                    && giant.method_5968() != null; round++) {
                assertTrue(host.tickUntil(20, () -> player.method_6032() < 5) >= 0, "a lost roll keeps striking");
                assertSame(player, giant.method_5968(), "no second roll");
                // Setting 7 lifts the player back above the line of 6 so the next round can roll
                // again.
                player.method_6033(7);
            }
            assertNull(giant.method_5968(), "fled");
            // The distance when fleeing began; 79 ticks later the giant must still exist and be
            // more than 40 blocks farther away.
            double gap = giant.method_5739(player);
            host.run("tick 79");
            assertTrue(!giant.method_31481() && giant.method_5739(player) > gap + 40, "runs from the player");
            // The 80th tick after fleeing logs a "(cosmetic)" line and removes the giant, as
            // method_31481 then reports.
            assertTrue(host.run("tick").contains("(cosmetic)"));
            assertTrue(giant.method_31481());
        } finally {
            // Restores the saved damage so other tests see the configured value.
            config.giantVerityAttackDamage = damage;
        }
    }

    /** Job 17: Falsities (transform, egg) target each other and strike; an attacker becomes the target; dying, then lightning. */
    @Test
    void falsitiesDuelTakeRevengeAndVanishInLightning() {
        try (Host host = new Host(dir)) {
            class_3222 player = host.player();
            // The chill ball is thrown from the origin and then turned into the first Azure
            // Falsity by /falsityball transform.
            host.run("tick 61", "/verity despawn", "look 0 30", "hold lordadex:verity_ball_chill", "use");
            assertTrue(host.run("/falsityball transform").contains("transformed into the Azure Falsity"));
            // The egg used at x 16.5 adds the second Falsity; the player then moves to 8.5, -30.5,
            // away from both.
            host.run("tp 16.5 64 0.5", "hold brasavex:azure_falsity_spawn_egg", "use", "tp 8.5 64 -30.5");
            List<BrasaVexEntity> two = mobs(host, BrasaVex.AZURE_FALSITY);
            BrasaVexEntity a = two.get(0), b = two.get(1);
            // The list order puts the transformed Falsity first, so the egg one sits 16 blocks
            // further along x.
            assertEquals(16.0, b.method_23317() - a.method_23317(), 1e-6);
            assertTrue(host.tickUntil(200, () -> a.method_5968() == b && b.method_5968() == a) >= 0);
            // Either one dropping below 500 shows a strike landed within 300 ticks.
            assertTrue(host.tickUntil(300, () -> a.method_6032() < 500 || b.method_6032() < 500) >= 0, "closes in and strikes");

            // The player stands 5 blocks short of a along z, faces +z and attacks it, which must
            // make the player a's target.
            host.run("tp " + a.method_23317() + " 64 " + (a.method_23321() - 5), "look 0 0", "attack", "tick");
            assertSame(player, a.method_5968(), "the attacker becomes the target");
            // After method_6033(19) and one tick, a is in A_DEATH with no target; method_6033(1)
            // and one more attack remove it and log "lightning at" with its x to one decimal.
            a.method_6033(19);
            host.run("tick");
            assertEquals(BrasaVexEntity.A_DEATH, a.getAction());
            assertNull(a.method_5968());
            a.method_6033(1);
            String out = host.run("attack");
            assertTrue(a.method_31481() && out.contains(String.format("lightning at %.1f", a.method_23317())), out);
        }
    }

    /** Job 18: /miniverityball tweak turns every mini hostile (through a door, hits the player) and calm again. */
    @Test
    void miniTweakTurnsMinisHostileAndBack() {
        try (Host host = new Host(dir)) {
            class_3222 player = host.player();
            // With no mini thrown yet the tweak command finds nothing and reports it.
            assertTrue(host.run("tick 61", "/verity despawn", "/miniverityball tweak").contains("No mini Verity Balls"));
            host.run("look 0 30", "hold lordadex:verity_ball_mini", "use");
            LordaDexEntity mini = host.balls().get(0);
            // Turning hostile sets the mini's method_6032 to 1; calming it later sets 60.
            assertTrue(host.run("/miniverityball tweak").contains("(1) are now HOSTILE"));
            assertEquals(1.0f, mini.method_6032());
            // The player at z -6 stands behind an oak door at z -3; within 100 ticks the door
            // becomes air and the mini passes it to a z below -3, hitting once for 20 to 14.
            String out = host.run("tp 0.5 64 -6", "setblock 0 64 -3 oak_door", "tick 100");
            assertTrue(out.contains("block 0 64 -3 -> minecraft:air") && mini.method_23321() < -3, out);
            assertEquals(14.0f, player.method_6032(), "one hit of 3 hearts");
            assertTrue(host.run("/miniverityball tweak").contains("(1) are calm again"));
            assertEquals(60.0f, mini.method_6032());
        }
    }

    /** Rule (job 18): a hostile mini chews a door in 40 ticks, not stone; in break mode stone in 20, never bedrock or water. */
    @Test
    void miniChewsDoorsAndMinesOnlyInBreakMode() {
        try (Host host = new Host(dir)) {
            host.run("tick 61", "/verity despawn", "look 0 30", "hold lordadex:verity_ball_mini", "use", "/miniverityball tweak", "tp 0.5 64 -8");
            LordaDexEntity mini = host.balls().get(0);
            // The block at z -3 spans z -3 to -2, so its face is at -2; half the mini's width plus
            // 0.05 puts its centre just in front of that face, and method_5808 with yaw 180
            // re-places it there before each phase.
            double front = -2.0 + mini.method_17681() / 2 + 0.05; // touching the wall at z = -3
            mini.method_5808(0.5, 64, front, 180, 0);
            // Two stones, at y 64 and 65, are still stone after 60 ticks, so stone is not chewed
            // outside break mode.
            host.run("setblock 0 64 -3 stone", "setblock 0 65 -3 stone", "tick 60");
            assertEquals("minecraft:stone", block(host, 0, 64, -3));
            // The door is intact after 39 ticks and becomes air on the 40th.
            host.run("setblock 0 64 -3 oak_door", "tick 39");
            assertEquals("minecraft:oak_door", block(host, 0, 64, -3));
            assertTrue(host.run("tick").contains("block 0 64 -3 -> minecraft:air"));

            assertTrue(host.run("/miniverityball break").contains("can now MINE"));
            mini.method_5808(0.5, 64, front, 180, 0);
            // In break mode stone is intact after 19 ticks and becomes air on the 20th.
            host.run("setblock 0 64 -3 stone", "tick 19");
            assertEquals("minecraft:stone", block(host, 0, 64, -3));
            assertTrue(host.run("tick").contains("block 0 64 -3 -> minecraft:air"));
            mini.method_5808(0.5, 64, front, 180, 0);
            // Bedrock at y 64 and water at y 65 replace the blocks; 60 ticks must log no change to
            // air at all.
            String out = host.run("setblock 0 64 -3 bedrock", "setblock 0 65 -3 water", "tick 60");
            assertFalse(out.contains("-> minecraft:air"), out);
        }
    }

    /** Job 19: the giant ball rolls at the closest player, smashing blocks only before the point, hitting each entity once, to a wall or 8 past. */
    @Test
    void giantBallRollsAtThePlayerAndStopsAtTheWall() {
        try (Host host = new Host(dir)) {
            class_3222 player = host.player();
            // From z -10 the player throws the giant ball forward along +z.
            host.run("tick 61", "/verity despawn", "tp 0.5 64 -10", "look 0 20", "hold lordadex:verity_ball_giant", "use");
            LordaDexEntity giant = host.balls().get(0);
            // The player stands at z 10, the point; stones at z 0 lie before it, a Falsity at z 4,
            // and a stone-and-bedrock wall at z 15 lies 5 blocks past it.
            host.run("tp 0.5 64 10", "setblock 0 64 0 stone", "setblock 0 65 0 stone", "spawn brasavex:azure_falsity 0.5 64 4",
                    "setblock 0 64 15 stone", "setblock 0 65 15 bedrock", "setblock 0 66 15 bedrock", "/giantverityball roll");
            assertTrue(giant.isRolling());
            String out = host.run("tick 60");
            assertTrue(out.contains("block 0 64 0 -> minecraft:air") && out.contains("block 0 65 0 -> minecraft:air"), out);
            assertFalse(giant.isRolling() || out.contains("block 0 64 15"), out);
            // The block at z 15 spans 15 to 16, so a stop against its face leaves the ball's
            // centre at 15 minus half its width.
            assertEquals(15.0 - giant.method_17681() / 2, giant.method_23321(), 1e-6, "stopped at the wall past the point");
            assertEquals(10.0f, player.method_6032(), "hit once for 5 hearts");
            assertEquals(490.0f, mobs(host, BrasaVex.AZURE_FALSITY).get(0).method_6032(), "hit once");

            // A second roll from the ball's spot toward x 10.5 crosses open ground, so it ends by
            // distance, not a wall.
            host.run("tp 10.5 64 " + giant.method_23321(), "/giantverityball roll");
            assertTrue(host.tickUntil(60, () -> !giant.isRolling()) >= 0);
            double past = giant.method_23317() - 10.5;
            assertTrue(past >= 8 && past < 8.8, "ends within a tick's roll (0.8) of 8 blocks past the point: " + past);
        }
    }

    /** Job 20: detonate 2 loads 6 gunpowder and a 140-tick fuse, explodes with radius 10, idles 200 ticks; level 4 or 0 is refused. */
    @Test
    void angryBallDetonatesWithItsLevel() {
        try (Host host = new Host(dir)) {
            host.run("tick 61", "/verity despawn", "look 0 20", "hold lordadex:verity_ball_angry", "use", "tp 0.5 64 -15");
            LordaDexEntity angry = host.balls().get(0);
            // Levels outside 1 to 3 fail command parsing with the integer-range messages, so 4 and
            // 0 change nothing.
            assertTrue(host.run("/angryverityball detonate 4").contains("Integer must not be more than 3, found 4"));
            assertTrue(host.run("/angryverityball detonate 0").contains("Integer must not be less than 1, found 0"));
            host.run("/angryverityball detonate 2");
            // Level 2 loads 6 gunpowder and a 140-tick fuse: no explosion after 139 ticks, one on
            // the 140th at the ball's x and z with radius 10.00.
            assertEquals(6, angry.getGunpowder());
            assertFalse(host.run("tick 139").contains("explosion"));
            String out = host.run("tick");
            assertTrue(out.contains(String.format("explosion at %.1f 64.0 %.1f radius 10.00", angry.method_23317(), angry.method_23321())), out);
            // The idle count is read from the tag method_5647 writes into a new class_2487, under
            // the key PostExplodeIdle.
            assertEquals(200, angry.method_5647(new class_2487()).method_10550("PostExplodeIdle"));
            double z = angry.method_23321();
            // With the player as owner the ball stays put for 199 ticks and, within 20 more, moves
            // toward the owner at z -15, so its z drops.
            angry.setOwner(host.player().method_5667());
            host.run("tick 199");
            assertEquals(z, angry.method_23321(), "idles");
            host.run("tick 20");
            assertTrue(angry.method_23321() < z, "follows its owner after the idle");
        }
    }

    /** Rule (job 17): strikes land at action ticks 22 and 32 within reach (widths / 2 + 5.5); hits may start the damage action, not during a strong one. */
    @Test
    void strikesLandAtTheirFramesWithinReach() {
        try (Host host = new Host(dir)) {
            class_3222 player = host.player();
            // The Falsity at z 10.5 and the player at 3.2 are 7.3 apart, just inside the reach of
            // 7.4 that widths / 2 + 5.5 gives.
            host.run("tick 61", "/verity despawn", "spawn brasavex:azure_falsity 0.5 64 10.5", "tp 0.5 64 3.2");
            BrasaVexEntity falsity = mobs(host, BrasaVex.AZURE_FALSITY).get(0);
            // The target is set and the attack started by hand so that the action tick count
            // starts from this moment.
            falsity.method_5980(player);
            falsity.startAction(BrasaVexEntity.A_ATTACK);
            // After 22 ticks nothing has landed; the 23rd tick lands the first strike, 20 to 8.
            host.run("tick 22");
            assertEquals(20.0f, player.method_6032());
            host.run("tick");
            assertEquals(8.0f, player.method_6032(), "first strike, 7.3 away (reach 7.4)");
            player.method_6033(20);
            // At z 2.9 the gap is 7.6, beyond reach; 26 more ticks pass the second strike frame
            // with no damage while the action runs.
            host.run("tp 0.5 64 2.9", "tick 26");
            assertEquals(20.0f, player.method_6032(), "second strike out of reach at 7.6");
            assertEquals(BrasaVexEntity.A_ATTACK, falsity.getAction());
            // One more tick ends the attack action, which lasts 50 ticks in all.
            host.run("tick");
            assertEquals(BrasaVexEntity.A_NONE, falsity.getAction(), "the attack lasts 50 ticks");

            class_1282 hit = player.method_48923().method_48802(player);
            // Hits of 1 are repeated, up to 60, until one starts A_DAMAGE; the assertion after the
            // loop fails if none did.
            for (int i = 0; i < 60 && falsity.getAction() != BrasaVexEntity.A_DAMAGE; i++) falsity.method_5643(hit, 1);
            assertEquals(BrasaVexEntity.A_DAMAGE, falsity.getAction());
            falsity.startAction(BrasaVexEntity.A_STRONG);
            // Once A_STRONG runs, 40 further hits must leave the action unchanged.
            for (int i = 0; i < 40; i++) falsity.method_5643(hit, 1);
            assertEquals(BrasaVexEntity.A_STRONG, falsity.getAction());
        }
    }

    /** Rule (job 17): the duel goal chases beyond widths / 2 + 4, attacks inside it, backs off within 1.5 less unless walled in. */
    @Test
    void duelGoalChasesAttacksAndBacksOffByBand() {
        try (Host host = new Host(dir)) {
            host.run("tick 61", "/verity despawn", "spawn brasavex:azure_falsity 0.5 64 10.5");
            BrasaVexEntity falsity = mobs(host, BrasaVex.AZURE_FALSITY).get(0);
            falsity.method_5980(host.player());
            // player z, expected step along z, stone behind; the bands are 5.9 and 4.4 blocks
            double[][] cases = {{4.5, -1, 0}, {6.2, 1, 0}, {6.2, 0, 1}, {5.6, 0, 0}};
            for (double[] c : cases) {
                // Position, facing and motion are reset each case so only this tick's step is
                // measured.
                falsity.method_5808(0.5, 64, 10.5, 180, 0);
                falsity.method_18800(0, 0, 0);
                host.run("tp 0.5 64 " + c[0], "setblock 0 64 11 " + (c[2] > 0 ? "stone" : "air"), "tick");
                // The step is rounded to hundredths before signum, so drifts under 0.005 count as
                // standing still.
                assertEquals(c[1], Math.signum(Math.round((falsity.method_23321() - 10.5) * 100)), "player at " + c[0]);
                // Identity with cases[3] picks the in-band case, the only one expected to start an
                // action.
                assertEquals(c == cases[3], falsity.getAction() != BrasaVexEntity.A_NONE, "attacks only in the band");
            }
        }
    }
}
