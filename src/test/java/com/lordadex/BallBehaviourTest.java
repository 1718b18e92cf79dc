/*
 * Checks the LordaDex balls' states and commands (tweak, talk, protect, follow, gaze, pickup,
 * transform, damage and lunge) by scripting a Host, a game session on a temporary directory, with
 * text commands and ticks and then reading entity state back. Most tests first run "tick 121",
 * after which VerityMain.findVerity finds Verity on the server. Three helpers support them: one
 * finds the first BrasaVexEntity, one aims the current player at an entity's middle, and one ticks
 * toward a condition and fails the test when it never holds. Balls are read by slot with
 * host.ball(n) and all at once with host.balls(), and each test closes its Host through
 * try-with-resources.
 */
package com.lordadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.brasavex.BrasaVexEntity;
import com.lordadex.client.ClientTalk;

import java.nio.file.Path;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_8111;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BallBehaviourTest {
    @TempDir
    Path dir;

    /**
     * Answers whatever VerityMain.findVerity returns for the server; tests call it only once
     * Verity is expected to exist.
     */
    private static LordaDexEntity verity(Host host) {
        return VerityMain.findVerity(host.main.server);
    }

    /**
     * Answers the first BrasaVexEntity in entity order, or null when there is none, which the
     * transform test relies on.
     */
    private static BrasaVexEntity mob(Host host) {
        return (BrasaVexEntity) host.world().entities().stream().filter(e -> e instanceof BrasaVexEntity).findFirst().orElse(null);
    }

    /** Turns the current player's eyes to the middle of the entity. */
    private static void lookAt(Host host, class_1297 e) {
        // Aims at the entity's vertical middle, y plus half its height, from the player's eye; yaw
        // is -atan2(dx, dz) and pitch atan2(-dy, horizontal distance), so a target straight along
        // +z at eye height gives 0 0, and one 1 below at 1 across gives pitch 45.
        class_243 eye = host.player().method_33571();
        double dx = e.method_23317() - eye.field_1352, dz = e.method_23321() - eye.field_1350;
        double dy = e.method_23318() + e.method_17682() / 2 - eye.field_1351;
        // Locale.ROOT keeps a dot as the decimal separator so the look command parses the numbers.
        host.run(String.format(Locale.ROOT, "look %.3f %.3f", -Math.toDegrees(Math.atan2(dx, dz)),
                Math.toDegrees(Math.atan2(-dy, Math.hypot(dx, dz)))));
    }

    /** Ticks until the condition holds and answers how many ticks it took; fails past max. */
    private static int tickUntil(Host host, int max, BooleanSupplier done) {
        int ticks = host.tickUntil(max, done);
        // fail is generic, so it can stand in the int return position.
        return ticks >= 0 ? ticks : fail("condition not met within " + max + " ticks");
    }

    /** Job 8: tweak approaches to 5 blocks, waits 160 ticks, lunges at the owner, vanishes at 4 hp or less. */
    @Test
    void tweakApproachesWaitsAttacksAndVanishes() {
        try (Host host = new Host(dir)) {
            // The player moves to z 20 so the forced tweak has ground to cover before its
            // stand-off.
            host.run("tick 121", "tp 0.5 64 20");
            LordaDexEntity v = verity(host);
            assertTrue(host.run("/verity tweak").contains("Tweak Mode forced"));
            tickUntil(host, 100, () -> v.debugStateName().equals("TWEAK_WAIT"));
            double d = v.method_5739(host.player());
            // The ball stops between 4 and 5 blocks away, just inside the 5-block stand-off.
            assertTrue(d <= 5.0 && d > 4.0, "stops at the 5-block stand-off: " + d);
            // It is still waiting after 159 ticks and attacks on the 160th.
            host.run("tick 159");
            assertEquals("TWEAK_WAIT", v.debugStateName());
            host.run("tick");
            assertEquals("TWEAK_ATTACK", v.debugStateName());
            tickUntil(host, 60, () -> host.player().method_6032() < 20);
            assertEquals(16f, host.player().method_6032(), "one lunge deals the 2 tweak hearts");
            // The damage command brings the ball near the vanish line; the first blow must leave 5
            // and the second, at 4 or less, remove it.
            host.run("/verity damage 27");
            lookAt(host, v);
            host.run("attack");
            assertEquals(5f, v.method_6032(), "a blow leaving 5 hp hurts");
            // Aim is recomputed before the second blow because the ball may have moved since the
            // first.
            lookAt(host, v);
            host.run("attack");
            assertTrue(v.method_31481(), "a blow leaving 4 hp makes it vanish");
        }
    }

    /** Job 8: tweak arm makes the next throw tweak, tweak stop cancels an armed or running tweak, past 150 blocks it gives up. */
    @Test
    void tweakArmStopAndGiveUp() throws InterruptedException {
        try (Host host = new Host(dir)) {
            host.run("tick 121", "look 0 50", "/verity tweak arm");
            host.run("hold " + "lordadex:verity_ball_mini");
            host.throwHeld();
            host.run("tick 30");
            // After arming, the next thrown mini lands in slot 1 already in tweak; stopping it
            // leaves it with 8.
            LordaDexEntity mini = host.ball(1);
            assertTrue(mini.isInTweak());
            assertTrue(host.run("/verity tweak stop").contains("Tweak cancelled"));
            assertFalse(mini.isInTweak());
            assertEquals(8f, mini.method_6032());

            // Arming and then stopping right away disarms, so the next mini lands normally as the
            // third ball.
            host.run("/verity tweak arm", "/verity tweak stop");
            host.run("hold " + "lordadex:verity_ball_mini");
            host.throwHeld();
            host.run("tick 30");
            assertEquals(3, host.balls().size());
            assertTrue(host.balls().stream().noneMatch(LordaDexEntity::isInTweak), "a disarmed throw lands normally");
            assertTrue(host.run("/verity tweak stop").contains("No armed or active tweak to stop."));

            LordaDexEntity v = verity(host);
            // Within 150 blocks the tweak keeps running; the first tick past that, at z 160,
            // returns Verity to IDLE with no owner.
            host.run("/verity tweak", "tp 0.5 64 140", "tick 5");
            assertTrue(v.isInTweak(), "within 150 blocks it keeps going");
            host.run("tp 0.5 64 160", "tick");
            assertEquals("IDLE", v.debugStateName());
            assertNull(v.getOwnerUUID());
        }
    }

    /** Job 9: /verity talk makes the nearest or held variant talk (texture 1) and tells the client; stop and time end it. */
    @Test
    void talkAndStop() {
        try (Host host = new Host(dir)) {
            host.run("tick 121", "look 0 40", "use", "use", "look -90 20", "hold lordadex:verity_ball_chill", "use");
            LordaDexEntity v = verity(host), chill = host.ball(4);
            // Verity starts on texture 2; talking for 1 s swaps it to TALK_TEXTURE and 20 ticks
            // later restores 2.
            assertEquals(2, v.getTextureIndex());
            assertTrue(host.run("/verity talk 1").contains("Verity is talking for 1s..."));
            assertEquals(LordaDexEntity.TALK_TEXTURE, v.getTextureIndex());
            assertFalse(chill.isTalking(), "the nearest ball's variant only");
            host.run("tick 20");
            assertEquals(2, v.getTextureIndex(), "back to its own face");

            // The bare talk command first stops Verity's talk; holding the chill item then makes
            // the chill variant talk for 3 s, and Verity stays silent, since one variant talks at
            // a time.
            host.run("/verity talk", "hold lordadex:verity_ball_chill", "/verity talk 3");
            assertTrue(chill.isTalking());
            assertFalse(v.isTalking(), "one talking variant at a time");
            host.run("tick");
            assertEquals(4, ClientTalk.talkVariant);
            // The client is told variant 4 and an end time 60 ticks (3 s) past the client world's
            // method_8510; stopping resets it to 0.
            assertEquals(host.main.client.field_1687.method_8510() + 60, ClientTalk.talkUntil);
            assertTrue(host.run("/verity stop", "tick").contains("Verity went quiet."));
            assertEquals(0, ClientTalk.talkUntil);

            // With only gunpowder held and no ball in the nether, the talk command finds nothing.
            host.run("hold minecraft:gunpowder", "tp 0 64 0 minecraft:the_nether");
            assertTrue(host.run("/verity talk").contains("No Verity Ball nearby or in your hand."));
        }
    }

    /** Job 11: /verity protect goes for a monster near the owner; a player's attack near Verity makes her lunge at that entity. */
    @Test
    void protectAndJoinAttack() {
        try (Host host = new Host(dir)) {
            // The monster is near the owner, 21.5 blocks from Verity.
            host.run("tick 121", "tp 0.5 64 20", "spawn brasavex:azure_falsity 0.5 64 24");
            LordaDexEntity v = verity(host);
            BrasaVexEntity falsity = mob(host);
            assertTrue(host.run("/verity protect").contains("Verity is protecting you."));
            // Success is read from the Falsity's side: its method_6065 becomes Verity and its
            // method_6032 falls below method_6063.
            tickUntil(host, 200, () -> falsity.method_6065() == v);
            assertTrue(falsity.method_6032() < falsity.method_6063());
            assertTrue(host.run("/verity protect").contains("Verity stopped protecting."));
            // The Falsity is removed so it cannot be the monster in the second half.
            falsity.method_31472();

            // Bob stands 4 blocks along +x; the player faces +x and strikes him once, 20 to 19,
            // which puts Verity in PROTECT.
            host.run("join Bob", "as Bob", "tp 4.5 64 20.5", "as Player", "tp 0.5 64 20.5", "look -90 0", "attack");
            class_1657 bob = host.player("Bob");
            assertEquals(19f, bob.method_6032(), "the player's own blow");
            assertEquals("PROTECT", v.debugStateName());
            tickUntil(host, 100, () -> bob.method_6032() < 19);
            // Verity's lunge takes Bob from 19 to 9.
            assertEquals(9f, bob.method_6032(), "Verity's lunge deals the 5 attack hearts");
        }
    }

    /** Job 12: an owned ball follows (0.52 a tick beyond 10 blocks, 0.4 within), stops within 1.5, hops a 2-high wall, climbs a ladder. */
    @Test
    void followHopAndClimb() {
        try (Host host = new Host(dir)) {
            host.run("tick 121", "tp 0.5 64 30");
            LordaDexEntity v = verity(host);
            assertTrue(host.run("/verity follow").contains("FOLLOW state"));
            // One tick lets the follow state start; the next measured tick is the first full step.
            host.run("tick");
            double z = v.method_23321();
            host.run("tick");
            // Beyond 10 blocks each tick moves 0.52; once within 9 it moves 0.4, and after 40 more
            // ticks it rests between 0.6 and 1.5 away.
            assertEquals(0.52, v.method_23321() - z, 1e-6, "faster beyond 10 blocks");
            tickUntil(host, 60, () -> v.method_5739(host.player()) < 9);
            z = v.method_23321();
            host.run("tick");
            assertEquals(0.4, v.method_23321() - z, 1e-6);
            host.run("tick 40");
            double d = v.method_5739(host.player());
            assertTrue(d > 0.6 && d <= 1.5, "stops within 1.5 blocks: " + d);

            // A wall two blocks high from x -3 to 3 at z 33 stands between Verity and the player's
            // new spot at z 40; passing it means reaching z beyond 34 with method_24828 true.
            for (int x = -3; x <= 3; x++) host.run("setblock " + x + " 64 33 stone", "setblock " + x + " 65 33 stone");
            host.run("tp 0.5 64 40");
            tickUntil(host, 150, () -> v.method_23321() > 34 && v.method_24828());

            // A ladder column from y 64 to 71 at z 44 backed by stone at z 45; the player waits on
            // top at y 72.
            for (int y = 64; y <= 71; y++) host.run("setblock 0 " + y + " 44 ladder", "setblock 0 " + y + " 45 stone");
            host.run("tp 0.5 72 45.5");
            tickUntil(host, 60, () -> v.method_23318() > 64.1);
            // From above 64.1, 15 ticks at 0.2 a tick adds 3.0, so the height reaches at least 67.
            host.run("tick 15");
            assertTrue(v.method_23318() >= 67, "climbs 0.2 a tick: " + v.method_23318());
        }
    }

    /** Job 13: /verity lookatverity turns every ball's gaze on, or all off when any is on. */
    @Test
    void lookAtVerityFlipsEveryBall() {
        try (Host host = new Host(dir)) {
            host.run("tick 121", "look -90 20", "hold lordadex:verity_ball_mini", "use", "/verity lookatverity");
            assertTrue(host.balls().size() == 2 && host.balls().stream().allMatch(LordaDexEntity::isLookAtVerity));
            // Turning one ball off by hand leaves one on, and the toggle then turns every ball
            // off.
            host.ball(1).setLookAtVerity(false);
            host.run("/verity lookatverity");
            assertTrue(host.balls().stream().noneMatch(LordaDexEntity::isLookAtVerity), "one on turns all off");
            // In the nether no ball exists, so the toggle reports none.
            host.run("tp 0 64 0 minecraft:the_nether");
            assertTrue(host.run("/verity lookatverity").contains("No Verity Balls in this dimension."));
        }
    }

    /** Job 14: /verity pickup takes the player's own ball first, keeps gunpowder and fuse, and locks the throw for 20 ticks. */
    @Test
    void pickupOwnBallFirstKeepsFuseAndLocksThrow() throws InterruptedException {
        try (Host host = new Host(dir)) {
            // Picked up before Verity's first spawn, so the throw lock (world time) ends before other tests throw.
            host.run("look 0 60", "hold lordadex:verity_ball_serious", "use", "look 0 25");
            host.run("hold " + "lordadex:verity_ball_angry");
            host.throwHeld();
            // The angry ball is thrown with throwHeld and takes slot 2 once it lands.
            tickUntil(host, 60, () -> host.ball(2) != null);
            LordaDexEntity angry = host.ball(2);
            // The player stands 2 blocks short of it on z, aims and uses gunpowder to load it,
            // then returns to the origin, nearer the other ball.
            host.run(String.format(Locale.ROOT, "tp %.2f 64 %.2f", angry.method_23317(), angry.method_23321() - 2));
            lookAt(host, angry);
            host.run("hold minecraft:gunpowder", "use", "tp 0.5 64 0.5");
            assertTrue(angry.method_5739(host.player()) > 5, "the unowned ball is nearer");
            // The fuse end is fixed as world time plus the remaining detonate ticks, so the item
            // must carry this exact value under FuseEnd.
            long fuseEnd = host.world().method_8510() + angry.getDetonateTicks();
            assertTrue(host.run("/verity pickup").contains("Verity returned to your inventory."));
            class_1799 item = host.player().method_6047();
            assertTrue(item.method_31574(LordaDex.VERITY_BALL_ANGRY_ITEM));
            assertEquals(1, item.method_7969().method_10550("Gunpowder"));
            assertEquals(fuseEnd, item.method_7969().method_10537("FuseEnd"));
            assertTrue(host.player().method_7357().method_7904(LordaDex.VERITY_BALL_ANGRY_ITEM), "the item cools down");

            // A throw right after pickup leaves the held item unchanged because the item is
            // cooling down.
            host.throwHeld();
            assertEquals(item, host.player().method_6047(), "no throw right after the pickup");
            host.run("/verity pickup");
            // The second pickup takes the serious ball in slot 3, leaving no balls in the world.
            assertTrue(host.ball(3) == null && host.balls().isEmpty(), "then the nearest other ball");
            host.run("tick 20");
            // After 20 ticks the throw goes through and empties the hand.
            host.throwHeld("tick");
            assertTrue(host.player().method_6047().method_7960(), "thrown once 20 ticks passed");
            host.run("tp 0 64 0 minecraft:the_nether");
            assertTrue(host.run("/verity pickup").contains("No Verity Ball found within 96 blocks."));
        }
    }

    /** Job 15: /verity transform swaps Verity and Giant Verity, /falsityball transform a chill ball and Azure Falsity. */
    @Test
    void transformBothWays() {
        try (Host host = new Host(dir)) {
            host.run("tick 121");
            assertTrue(host.run("/verity transform").contains("Verity transformed into the Giant Verity!"));
            // The transform removes Verity from slot 0 and adds a BrasaVexEntity that reports
            // isGiantVerity; turning back removes it and restores a Verity.
            assertNull(host.ball(0));
            BrasaVexEntity giant = mob(host);
            assertTrue(giant.isGiantVerity());
            assertTrue(host.run("/verity transform").contains("The Giant Verity turned back into a Verity ball."));
            assertTrue(giant.method_31481());
            assertNotNull(verity(host));

            assertTrue(host.run("/falsityball transform").contains("No Falsity ball or Azure Falsity within 96 blocks."));
            host.run("look -90 20", "hold lordadex:verity_ball_chill", "use");
            assertTrue(host.run("/falsityball transform").contains("Falsity transformed into the Azure Falsity!"));
            // The chill ball leaves slot 4 while it is the Azure Falsity and returns there owned
            // by the player.
            assertNull(host.ball(4));
            assertTrue(host.run("/falsityball transform").contains("The Azure Falsity turned back into a Falsity ball."));
            assertEquals(host.player().method_5667(), host.ball(4).getOwnerUUID());
            assertNull(mob(host));
        }
    }

    /** Rule (method_5643): what hurts a ball depends on its state. */
    @Test
    void damageRulesFollowTheState() {
        try (Host host = new Host(dir)) {
            host.run("tick 121", "spawn brasavex:azure_falsity 0.5 64 80", "look -90 20", "hold lordadex:verity_ball_chill", "use");
            LordaDexEntity v = verity(host), chill = host.ball(4);
            BrasaVexEntity falsity = mob(host);
            // A source built from the class_8111 key with no attacker, used here as the one Verity
            // still takes while calm.
            class_1282 outOfWorld = new class_1282(class_8111.field_42347, null, null);
            class_1282 byMob = falsity.method_48923().method_48812(falsity);
            class_1282 byPlayer = host.player().method_48923().method_48802(host.player());

            assertFalse(v.method_5643(byMob, 5), "a mob's blow is ignored");
            assertTrue(v.method_5643(outOfWorld, 5));
            // Verity starts at 60 here, so the 5 from outOfWorld leaves 55.
            assertEquals(55f, v.method_6032());
            assertFalse(chill.method_5643(outOfWorld, 5), "a calm chill ball ignores even the void");
            assertEquals(60f, chill.method_6032());

            host.run("/verity tweak");
            // Under tweak a player's blow is refused and does not remove it, while outOfWorld
            // still lands.
            assertFalse(v.method_5643(byPlayer, 5), "before the attack phase players cannot touch it");
            assertFalse(v.method_31481());
            assertTrue(v.method_5643(outOfWorld, 5));

            // Verity tweak-attacks; the chill ball guards the player with 70 hp that only another ball can take.
            tickUntil(host, 250, chill::isChillGuarding);
            // While guarding, the chill ball holds 70; a mob's blow is refused and Verity's blow
            // of 10 lands.
            assertEquals(70f, chill.method_6032());
            class_1282 byVerity = v.method_48923().method_48812(v);
            assertFalse(chill.method_5643(byMob, 10));
            assertTrue(chill.method_5643(byVerity, 10));
            // A blow leaving exactly 4 returns false yet removes the ball.
            assertFalse(chill.method_5643(byVerity, chill.method_6032() - 4));
            assertTrue(chill.method_31481(), "a ball's blow down to 4 hp makes it vanish");

            // Bob picks it up: a pickup locks the picker's throws, and every test's first player has the same id.
            host.run("/verity tweak stop", "join Bob");
            class_1657 bob = host.player("Bob");
            // Bob's blow on calm Verity returns false and puts Verity's item in Bob's hand.
            assertFalse(v.method_5643(bob.method_48923().method_48802(bob), 1));
            assertTrue(v.method_31481(), "a player's hit picks a calm ball up");
            assertTrue(bob.method_6047().method_31574(LordaDex.VERITY_BALL_ITEM));
        }
    }

    /** Rule (lunge): a lunge only lands within 1.5 blocks, then the next waits attackDelaySeconds (80 ticks). */
    @Test
    void lungeHitsOnlyInRangeThenCoolsDown() {
        try (Host host = new Host(dir)) {
            // The player strikes Bob once, 20 to 19, then moves away so Verity lunges at Bob
            // rather than at the player.
            host.run("tick 121", "join Bob", "as Bob", "tp 0.5 64 10.5", "as Player", "tp 0.5 64 6.5", "look 0 0", "attack", "tp 0.5 64 0.5");
            class_1657 bob = host.player("Bob");
            LordaDexEntity v = verity(host);
            // A 2-high ring two blocks out keeps Verity 2.74 blocks from Bob: close enough to lunge, too far to hit.
            for (int x = -2; x <= 2; x++) for (int z = 8; z <= 12; z++) if (Math.abs(x) == 2 || Math.abs(z - 10) == 2)
                host.run("setblock " + x + " 64 " + z + " stone", "setblock " + x + " 65 " + z + " stone");
            double closest = 99;
            // Over 150 ticks the closest approach must fall below 3.5 while Bob stays at 19.
            for (int i = 0; i < 150; i++) {
                host.run("tick");
                closest = Math.min(closest, v.method_5739(bob));
            }
            assertTrue(closest < 3.5, "within lunge reach: " + closest);
            assertEquals(19f, bob.method_6032(), "no hit from beyond 1.5 blocks");

            // Clearing x -1 to 1 of the z 8 side opens the ring, so Verity can close within 1.5
            // and land a lunge.
            for (int x = -1; x <= 1; x++) host.run("setblock " + x + " 64 8 air", "setblock " + x + " 65 8 air");
            tickUntil(host, 100, () -> bob.method_6032() < 19);
            assertTrue(v.method_5739(bob) <= 1.5, "hit within 1.5: " + v.method_5739(bob));
            // The next lunge, 19 to 9, must come 79 to 109 ticks after the first, that is after
            // the 80-tick wait.
            int gap = tickUntil(host, 200, () -> bob.method_6032() < 9);
            assertTrue(gap >= 79 && gap < 110, "cooldown of 80 ticks, then the next lunge: " + gap);
        }
    }

    /** Rule (protect): a ball turns protective when a monster targets its owner; an unowned base ball adopts the targeted player, other variants do not. */
    @Test
    void protectTurnsOnByItself() {
        try (Host host = new Host(dir)) {
            host.run("tick 121", "look -90 20", "hold lordadex:verity_ball_serious", "use", "spawn brasavex:azure_falsity 0.5 64 9");
            LordaDexEntity v = verity(host), serious = host.ball(3);
            BrasaVexEntity falsity = mob(host);
            // With the Falsity spawned but no target set, a tick leaves Verity IDLE.
            host.run("tick");
            assertEquals("IDLE", v.debugStateName(), "no monster targets anyone yet");
            // Once the Falsity targets the player, one tick turns unowned Verity to PROTECT and
            // makes the player its owner, while the serious ball stays IDLE.
            falsity.method_5980(host.player());
            host.run("tick");
            assertEquals("PROTECT", v.debugStateName());
            assertEquals(host.player().method_5667(), v.getOwnerUUID());
            assertEquals("IDLE", serious.debugStateName(), "other unowned variants do not");

            // The follow command does not hold: with the monster still targeting the owner, the
            // next tick puts Verity back in PROTECT.
            host.run("/verity follow", "tick");
            assertEquals("PROTECT", v.debugStateName(), "back on guard while the monster targets the owner");
        }
    }
}
