package com.lordadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1937;
import net.minecraft.class_1799;
import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test builds its own Host in a fresh temp dir. Indexes into host.balls() assume the balls
 * are listed in the order the test created them.
 */
class BallItemsTest {
    @TempDir
    Path dir;

    /** Job 21, issue 5: placed on the face, facing the player, one item used unless creative; base ball refused while Verity
     *  exists; a lit item keeps its fuse and ignites where the ball stands; a lit held ball explodes at its holder. */
    @Test
    void placeBallFromItem() {
        // try-with-resources closes the host even when an assertion fails part way.
        try (Host host = new Host(dir)) {
            // The player stands at 0.5 64 0.5. Yaw 90 points toward negative x, so the expected x
            // of -0.5 is one block over, and the ball takes the look's yaw of 90.
            host.run("look 90 60", "hold lordadex:verity_ball_serious 2", "use");
            LordaDexEntity serious = host.balls().get(0);
            assertEquals(3, serious.getVariant());
            assertEquals(List.of(-0.5, 64.0, 0.5, 90.0), List.of(serious.method_23317(), serious.method_23318(), serious.method_23321(), (double) serious.method_36454()));
            // The survival use took one of the two held items.
            assertEquals(1, held(host).method_7947());
            // Setting this flag on the live player makes the next use creative. It is cleared
            // again below, so later uses consume items.
            host.player().method_31549().field_7477 = true;
            host.run("look -90 60", "use");
            assertEquals(2, host.balls().size());
            assertEquals(1, held(host).method_7947(), "creative keeps the item");
            host.player().method_31549().field_7477 = false;

            // After 61 ticks Verity has appeared as a third ball, and from then on a base ball is
            // refused.
            host.run("look 180 60", "tick 61");
            String out = host.run("look 0 60", "hold lordadex:verity_ball", "use");
            assertTrue(out.contains("[action bar to Player] Verity already exists"), out);
            assertEquals(3, host.balls().size(), "only Verity joined the two placed balls");
            // A refused base ball is not consumed.
            assertEquals(1, held(host).method_7947());

            // A lit ball held past its FuseEnd explodes at the holder and drops a ball that idles.
            host.run("hold lordadex:verity_ball_angry");
            // The fuse ends 3 ticks from now and the run ticks 4, so the held ball goes off before
            // the run returns.
            light(host, 1, 3);
            out = host.run("tick 4");
            assertTrue(out.contains("explosion at 0.5 64.0 0.5 radius 1.67"), out);
            assertTrue(held(host).method_7960());
            // The fourth ball, after the two placed ones and Verity.
            LordaDexEntity dropped = host.balls().get(3);
            assertEquals(2, dropped.getVariant());
            // The owner moves 6 blocks off and 40 ticks pass, but the dropped ball's x stays 0.5.
            host.run("tp 6.5 64 0.5", "tick 40");
            assertEquals(0.5, dropped.method_23317(), "its owner walked off but it stays put");

            host.run("tp 0.5 64 0.5", "hold lordadex:verity_ball_angry");
            // The item's fuse is 50 ticks and it is used without a tick in between, so the placed
            // ball shows the same 50: the item's fuse carries over rather than restarting.
            light(host, 2, 50);
            host.run("use");
            LordaDexEntity lit = host.balls().get(4);
            assertEquals(2, lit.getGunpowder());
            assertEquals(50, lit.getDetonateTicks());
            // Yaw 0 points toward positive z, so the ball and its sound are one block ahead of the
            // player, at z 1.5.
            assertTrue(host.world().sounds.contains("minecraft:fuse_ignite 0.5 64.0 1.5"), host.world().sounds.toString());
        }
    }

    /** Job 22: left click throws (throttled), minis gently; the projectile hurts what it hits (a mini a quarter) and lands in protect mode. */
    @Test
    void throwBall() throws InterruptedException {
        try (Host host = new Host(dir)) {
            // Bob stands 4 blocks ahead on z, in the path of a level throw at yaw 0.
            host.run("join Bob", "as Bob", "tp 0.5 64 4.5", "as Player", "look 0 0", "hold lordadex:verity_ball_mini 3");
            // throwHeld waits out the throttle before its own click. The extra "attack" comes
            // within 200 ms of that click, so it sends nothing.
            host.throwHeld("attack", "tick");
            assertEquals(1, projectiles(host).size(), "the second click within 200 ms sends nothing");
            assertEquals(2, held(host).method_7947());
            // The throw starts at the player's z of 0.5: 0.5 + 0.45 = 0.95 after one tick. The
            // serious throw below gives 0.5 + 1.5 = 2.0.
            assertEquals(0.95, projectiles(host).get(0).method_23321(), 1e-6, "a mini flies 0.45 a tick");
            LordaDexEntity mini = landed(host);
            assertTrue(mini.isMini() && mini.isProtecting());
            // A full 20 health minus 2.5, a quarter of the serious ball's 10. After that hit: 17.5
            // - 10 = 7.5.
            assertEquals(17.5f, host.player("Bob").method_6032());

            host.run("hold lordadex:verity_ball_serious");
            host.throwHeld("tick");
            assertEquals(2.0, projectiles(host).get(0).method_23321(), 1e-6, "others fly 1.5 a tick");
            assertTrue(landed(host).isSerious());
            assertEquals(7.5f, host.player("Bob").method_6032(), "5 hearts");
        }
    }

    /** Job 22 rules: lava gives a ball, lightning and trust 40; a fast ball bounces once then lands; an armed throw tweaks;
     *  a base ball drops as an item while Verity exists; a lit ball explodes in flight. */
    @Test
    void thrownBallBouncesOnceThenLandsByItsOutcome() throws InterruptedException {
        try (Host host = new Host(dir)) {
            // Lava first, before Verity's first spawn: the ball from the lava becomes Verity.
            host.run("look 0 45", "/verity trust 70", "setblock 0 63 2 lava", "hold lordadex:verity_ball");
            String out = host.throwHeld("tick 3");
            assertTrue(out.contains("lightning at 0.5"), out);
            assertEquals(0, host.balls().get(0).getVariant());
            assertTrue(host.run("/verity status").contains("Trust: 40/100"));

            // Each throw moves 200 blocks along x, away from the lava and the earlier balls.
            host.run("tp 200.5 64 0.5", "hold lordadex:verity_ball_serious");
            host.throwHeld("tick 100");
            // Over 100 ticks exactly one bounce sound plays, so the ball bounced once and then
            // landed.
            assertEquals(1, host.world().sounds.stream().filter(s -> s.startsWith("minecraft:bounce")).count());
            assertTrue(projectiles(host).isEmpty());
            assertTrue(host.balls().get(1).isSerious());

            host.run("tp 400.5 64 0.5", "/verity tweak arm", "hold lordadex:verity_ball_serious");
            host.throwHeld("tick 100");
            assertTrue(host.balls().get(2).isInTweak());

            // The lava ball is Verity now: a second base ball comes down as an item.
            host.run("tp 600.5 64 0.5", "hold lordadex:verity_ball");
            host.throwHeld("tick 100");
            // Still three balls: the base ball did not become an entity.
            assertEquals(3, host.balls().size());
            assertEquals(1, items(host.world()).size());
            assertTrue(items(host.world()).get(0).method_6983().method_31574(LordaDex.VERITY_BALL_ITEM));

            // Pitch -60 throws upward. The 8-tick fuse runs out in flight, at y 74.7.
            host.run("tp 800.5 64 0.5", "look 0 -60", "hold lordadex:verity_ball_angry");
            light(host, 1, 8);
            out = host.throwHeld("tick 8");
            assertTrue(out.contains("explosion at 800.5 74.7"), out);
            assertTrue(projectiles(host).isEmpty());
            assertTrue(host.balls().get(3).isAngry());
        }
    }

    /** Job 23: gunpowder charges an angry ball one a click and restarts the fuse (creative keeps it); apple and star change
     *  a mini; an empty hand cycles the face; a hit picks a ball up. */
    @Test
    void rightClickBall() {
        try (Host host = new Host(dir)) {
            // 12 - 1 = 11 gunpowder left in hand. The charge set the fuse to 140, and 10 ticks
            // bring it to 130.
            host.run("look 90 60", "hold lordadex:verity_ball_angry", "use", "hold minecraft:gunpowder 12", "use", "tick 10");
            LordaDexEntity angry = host.balls().get(0);
            assertEquals(List.of(1, 130, 11), List.of(angry.getGunpowder(), angry.getDetonateTicks(), held(host).method_7947()));
            host.player().method_31549().field_7477 = true;
            String out = host.run("use");
            assertTrue(out.contains("Verity charge: 2/9"), out);
            // The creative charge restarts the fuse at 140 without taking from the stack.
            assertEquals(List.of(2, 140, 11), List.of(angry.getGunpowder(), angry.getDetonateTicks(), held(host).method_7947()));
            host.player().method_31549().field_7477 = false;

            // The single apple is used up, which leaves the hand empty.
            host.run("look -90 60", "hold lordadex:verity_ball_mini", "use", "hold minecraft:enchanted_golden_apple", "use");
            LordaDexEntity grown = host.balls().get(1);
            assertEquals(0, grown.getVariant());
            assertTrue(held(host).method_7960());
            host.run("look 180 60", "hold lordadex:verity_ball_mini", "use", "hold minecraft:nether_star", "use");
            LordaDexEntity star = host.balls().get(2);
            assertEquals(2, star.getVariant());

            // Dropping what is held empties the hand. An empty-hand use on the ball in view then
            // moves its face index to 1.
            host.run("drop", "use");
            assertEquals(1, star.getTextureIndex());
            // Bob hits it: the pickup's 1 s throw lock (kept per player across hosts) stays off Player's throws.
            host.run("join Bob", "as Bob", "tp 2.5 64 0.5", "look 90 60", "attack");
            assertTrue(grown.method_31481());
            assertTrue(held(host).method_31574(LordaDex.VERITY_BALL_ITEM));
        }
    }

    /** Job 23 rule: the tenth gunpowder is refused, neither used nor counted. */
    @Test
    void gunpowderChargesStopAtNine() {
        try (Host host = new Host(dir)) {
            host.run("look 90 60", "hold lordadex:verity_ball_angry", "use", "hold minecraft:gunpowder 12");
            // Nine charges use 9 of the 12 held. The tenth use leaves 3.
            for (int i = 0; i < 9; i++) host.run("use");
            String out = host.run("use");
            assertTrue(out.contains("Verity is fully charged (9/9)."), out);
            assertEquals(9, host.balls().get(0).getGunpowder());
            assertEquals(3, held(host).method_7947());
        }
    }

    /** Job 24: thrown items are collected until 5 s after the last, carried to another player, dropped one stack a second
     *  in front of him, then he owns the ball. */
    @Test
    void courierCarriesItemsToAnotherPlayer() {
        try (Host host = new Host(dir)) {
            host.run("join Bob", "as Bob", "tp 20.5 64 0.5", "as Player", "look 90 60", "hold lordadex:verity_ball_serious", "use",
                    "hold minecraft:gunpowder 5", "drop", "tick 50", "hold minecraft:nether_star 2", "drop", "tick 95");
            LordaDexEntity ball = host.balls().get(0);
            assertTrue(ball.isCouriering());
            assertTrue(items(host.world()).isEmpty());
            assertTrue(ball.method_23317() < 1, "still collecting");
            // 95 + 25 = 120 ticks since the last drop, past the 100-tick wait.
            host.run("tick 25");
            assertTrue(ball.method_23317() > 5, "on its way to Bob");

            // Ticks one at a time, at most 200, until the first stack is on the ground.
            for (int i = 0; i < 200 && items(host.world()).isEmpty(); i++) host.run("tick");
            class_1542 first = items(host.world()).get(0);
            // Bob is at z 0.5, so 0.5 + 1.5 puts the item at z 2.0.
            assertEquals(List.of(20.5, 2.0), List.of(first.method_23317(), first.method_23321()), "1.5 blocks in front of Bob");
            assertEquals("5 minecraft:gunpowder", first.method_6983().toString());
            host.run("tick 10");
            // Twenty ticks, one second, separate the first stack from the second.
            assertEquals(1, items(host.world()).size());
            host.run("tick 10");
            assertEquals(2, items(host.world()).size());
            host.run("tick 100");
            assertFalse(ball.isCouriering());
            assertEquals(host.player("Bob").method_5667(), ball.getOwnerUUID());
        }
    }

    /** Job 24 rule: with the giver gone and nobody within 48 blocks, the items drop where the ball stands. */
    @Test
    void courierWithNobodyAroundDropsWhereItStands() {
        try (Host host = new Host(dir)) {
            host.run("look 90 60", "hold lordadex:verity_ball_serious", "use", "hold minecraft:gunpowder 5", "drop", "tick 5");
            LordaDexEntity ball = host.balls().get(0);
            // The giver leaves for another dimension. 5 + 110 = 115 ticks since the drop is past
            // the 100-tick wait, with nobody left nearby.
            host.run("tp 0.5 64 0.5 minecraft:the_nether", "tick 110");
            assertFalse(ball.isCouriering());
            // The items are looked up in the ball's own world.
            class_1542 item = items(ball.method_37908()).get(0);
            assertEquals("5 minecraft:gunpowder", item.method_6983().toString());
            assertTrue(item.method_5739(ball) < 1, "at the ball");
        }
    }

    private static class_1799 held(Host host) {
        return host.player().method_6047();
    }

    /** Gives the held ball item gunpowder and a fuse ending that many ticks from now. */
    private static void light(Host host, int gunpowder, long fuseTicks) {
        // Writes straight onto the held stack's tag, so the next use or tick sees it.
        class_2487 tag = held(host).method_7948();
        tag.method_10569("Gunpowder", gunpowder);
        // FuseEnd holds an absolute world time, not a countdown.
        tag.method_10544("FuseEnd", host.world().method_8510() + fuseTicks);
    }

    private static List<LordaDexProjectile> projectiles(Host host) {
        return host.world().entities().stream().filter(e -> e instanceof LordaDexProjectile).map(e -> (LordaDexProjectile) e).toList();
    }

    private static List<class_1542> items(class_1937 world) {
        return world.entities().stream().filter(e -> e instanceof class_1542).map(e -> (class_1542) e).toList();
    }

    /** Ticks until the projectile is gone and returns the newest ball, before it has ticked. */
    private static LordaDexEntity landed(Host host) {
        // Gives up after 100 ticks, and the assertion then fails if a projectile is still flying.
        for (int i = 0; i < 100 && !projectiles(host).isEmpty(); i++) host.run("tick");
        assertTrue(projectiles(host).isEmpty());
        List<LordaDexEntity> balls = host.balls();
        // The newest ball is taken to be the last one listed.
        return balls.get(balls.size() - 1);
    }
}
