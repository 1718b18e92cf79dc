package com.lordadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.selection.Box;
import fi.dy.masa.litematica.world.SchematicWorldHandler;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2540;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Litematica placements share one static schematic world per JVM, so every test uses its own names and boxes. */
class PrintTest {
    @TempDir
    Path dir;

    /**
     * Group 1 captures the y of each placed block, in the order the lines were printed.
     */
    private static final Pattern BLOCK_LINE = Pattern.compile("block -?\\d+ (-?\\d+) -?\\d+ -> ");

    /** Job 25: a 1,520-block placement travels in two chunks and Verity builds it bottom layer first. */
    @Test
    void printsPlacementBottomLayerFirst() {
        try (Host host = new Host(dir)) {
            // The box spans 38 x 2 x 20 = 1520 blocks, and the bottom layer holds 38 x 20 = 760.
            host.run("tick 61", "placement cottage cottage.litematic 2 64 2 39 65 21 oak_planks", "/verity print cottage");
            // At most 40 steps of 500 ticks, so 20,000 ticks in all.
            String out = untilFinished(host, 500);
            assertTrue(out.contains("[action bar to Player] Verity finished building (1520 blocks)."), out);
            List<Integer> layers = layers(out);
            assertEquals(1520, layers.size());
            assertEquals(760, layers.indexOf(65), "every block of the bottom layer goes down before the first of the next");
        }
    }

    /** Job 25 rule: exact name, then exact file base, then name substring, then file base substring, ignoring case. */
    @Test
    void placementMatchesExactNameThenFileBaseThenSubstrings() {
        try (Host host = new Host(dir)) {
            // The four placements overlap in their names and file bases, so each query tests one
            // rung of the matching order.
            host.run("placement alpha wershop.litematic 0 200 0 0 200 0 stone disabled",
                    "placement keeper one.litematic 1 200 0 1 200 0 stone disabled",
                    "placement towerhouse keep.litematic 2 200 0 2 200 0 stone disabled",
                    "placement tower spire.schem 3 200 0 3 200 0 stone disabled");
            // Each placement is disabled, so the failure names the one that matched.
            assertTrue(host.run("/verity print TOWER", "tick 2").contains("Verity print: placement \"tower\" is disabled in Litematica."));
            // No placement is named "keep", but file base keep belongs to towerhouse. That exact
            // file base wins over the substring in "keeper".
            assertTrue(host.run("/verity print keep", "tick 2").contains("placement \"towerhouse\" is disabled"));
            // "wer" is a substring of names, which outrank the file base wershop.
            assertTrue(host.run("/verity print WER", "tick 2").contains("placement \"towerhouse\" is disabled"));
            // "pir" matches only a file base substring: spire, the file of tower.
            assertTrue(host.run("/verity print pir", "tick 2").contains("placement \"tower\" is disabled"));
        }
    }

    /** Job 25 rule: each failure comes back as "Verity print: ..."; the 40,000-block limit; only a normal ball within 96 builds. */
    @Test
    void everyFailureComesBackAsVerityPrintMessage() throws Exception {
        try (Host host = new Host(dir)) {
            host.run("placement ruin ruin_v2.litematic 1000 64 0 1001 64 0 stone",
                    "placement void void.litematic 1010 64 0 1011 65 1 air",
                    "placement huge huge.litematic 2000 100 2000 2204 100 2199 dirt",
                    "placement limit limit.litematic 3000 100 3000 3199 100 3199 dirt");
            // An empty sub-region map gives a placement that has no enabled sub-regions.
            DataManager.getSchematicPlacementManager().addSchematicPlacement(new SchematicPlacement("hollow", new File("hollow.litematic"), true, Map.of()));
            String unknown = host.run("/verity print nowhere", "tick 2");
            assertTrue(unknown.contains("[chat to Player] Verity print: no placement named \"nowhere\" (have: "), unknown);
            assertTrue(unknown.contains("ruin [ruin_v2]"), unknown);
            assertTrue(host.run("/verity print hollow", "tick 2").contains("Verity print: placement \"hollow\" has no enabled sub-regions."));
            assertTrue(host.run("/verity print void", "tick 2").contains("Verity print: placement \"void\" contains no blocks (not loaded?)."));
            assertTrue(host.run("/verity print huge", "tick 2").contains("Verity print: placement is too big (over 40000 blocks)."));

            // A mini ball nearby and a normal ball 150 blocks away: neither may build; exactly 40,000 blocks pass the limit.
            host.run("look -90 0", "hold lordadex:verity_ball_mini");
            // The mini is thrown nearby and a normal ball spawned 150 blocks off, past the
            // 96-block range.
            host.throwHeld("tick 25", "spawn lordadex:verity_ball 150 64 0");
            assertTrue(host.balls().size() == 2 && host.balls().stream().anyMatch(LordaDexEntity::isMini));
            String limit = host.run("/verity print limit", "tick 2");
            assertTrue(limit.contains("Verity print: no normal Verity Ball within 96 blocks."), limit);
        }
        // A separate run dir, and a host without Litematica.
        try (Host host = new Host(dir.resolve("bare"), false)) {
            assertTrue(host.run("/verity print ruin", "tick 2").contains("Verity print: Litematica is not installed on this client."));
        }
    }

    /** Job 25 rule: only the placement's own sub-regions are read, not another placement's blocks in the gap between them. */
    @Test
    void readsOnlyThePlacementsOwnSubRegions() {
        try (Host host = new Host(dir)) {
            host.run("spawn lordadex:verity_ball 1 64 -13", "placement other other.litematic 5 64 -14 6 64 -14 dirt");
            // The schematic world is static and shared, so stone goes only at x 2, 3, 8 and 9,
            // away from other tests' boxes.
            for (int x : new int[] {2, 3, 8, 9}) SchematicWorldHandler.getSchematicWorld().method_8501(new class_2338(x, 64, -14), class_2246.STONE.method_9564());
            DataManager.getSchematicPlacementManager().addSchematicPlacement(new SchematicPlacement("split", new File("split.litematic"), true,
                    Map.of("left", new Box(new class_2338(2, 64, -14), new class_2338(3, 64, -14)), "right", new Box(new class_2338(9, 64, -14), new class_2338(8, 64, -14)))));
            host.run("/verity print split");
            String out = untilFinished(host, 100);
            assertTrue(out.contains("Verity finished building (4 blocks)."), out);
            // The block at x 5 belongs to the "other" placement in the gap and must stay air.
            assertEquals(class_2246.AIR, host.world().method_8320(new class_2338(5, 64, -14)).method_26204());
        }
    }

    /** Job 25 rule: pause holds the build, continue and resume go on, stop cancels; each says so when no ball fits. */
    @Test
    void pauseContinueResumeAndStop() {
        try (Host host = new Host(dir)) {
            // The fence covers x 2 to 21: 20 blocks.
            host.run("spawn lordadex:verity_ball 1 64 -2", "placement fence fence.litematic 2 64 -3 21 64 -3 stone", "/verity print fence", "tick 60");
            LordaDexEntity ball = host.balls().get(0);
            assertTrue(ball.isPrinting());
            // Resume is refused while the build is still running, not paused.
            assertTrue(host.run("/verity print resume").contains("error: No paused Verity build nearby."));
            int placed = placedIn(host, 2, 21, -3);
            assertTrue(placed > 0);
            assertTrue(host.run("/verity print pause").contains("Verity paused the build (" + (20 - placed) + " blocks left)."));
            assertTrue(ball.isPrintPaused());
            // A second pause is refused while the build is already paused.
            assertTrue(host.run("/verity print pause").contains("error: No Verity is actively printing nearby."));
            host.run("tick 60");
            assertEquals(placed, placedIn(host, 2, 21, -3), "a paused ball places nothing");

            assertTrue(host.run("/verity print continue").contains("[action bar to Player] Verity resumes building."));
            host.run("tick 60");
            assertTrue(placedIn(host, 2, 21, -3) > placed);
            host.run("/verity print pause");
            assertTrue(host.run("/verity print resume").contains("Verity resumes building."));
            assertFalse(ball.isPrintPaused());

            String stop = host.run("/verity print stop");
            // The placed count is read after the stop, when nothing more can land.
            assertTrue(stop.contains("Verity build cancelled (" + placedIn(host, 2, 21, -3) + " placed, 0 skipped)."), stop);
            assertFalse(ball.isPrinting());
            assertTrue(host.run("/verity print stop").contains("error: No Verity is printing nearby."));
            assertTrue(host.run("/verity print continue").contains("error: No paused Verity build nearby."));
        }
    }

    /** Job 25 rule: a mini landing within 20 blocks of the printing ball joins its crew and places blocks; a ball landing farther does not. */
    @Test
    void ballLandingNearPrintingBallJoinsCrew() throws Exception {
        try (Host host = new Host(dir)) {
            // The wall covers x 2 to 41: 40 blocks.
            host.run("spawn lordadex:verity_ball 1 64 -5", "placement wall wall.litematic 2 64 -6 41 64 -6 stone", "/verity print wall", "tick 20");
            LordaDexEntity foreman = host.balls().get(0);
            // The server throws what is in hand on its next tick, so each throw gets a tick of its own.
            host.run("look -90 0", "hold lordadex:verity_ball_mini");
            host.throwHeld("tick");
            host.run("hold lordadex:verity_ball_chill");
            host.throwHeld("tick 60");
            LordaDexEntity mini = host.balls().stream().filter(LordaDexEntity::isMini).findFirst().orElseThrow();
            LordaDexEntity chill = host.balls().stream().filter(b -> b.getVariant() == 4).findFirst().orElseThrow();
            assertTrue(mini.isPrintHelping());
            assertFalse(chill.isPrintHelping());
            // The foreman stays below x 5 while blocks from x 7 on get placed.
            assertTrue(foreman.method_23317() < 5);
            assertTrue(placedIn(host, 7, 41, -6) > 0, "blocks far from the foreman were placed by the helper");

            String out = untilFinished(host, 200);
            assertTrue(out.contains("Verity finished building (40 blocks)."), out);
            // Help ends one tick after the finish message.
            host.run("tick");
            assertFalse(mini.isPrintHelping(), "help ends with the build");
        }
    }

    /** Job 25 rule: the server assembles chunks by offset and sorts bottom-up; an out-of-range or short chunk drops the upload. */
    @Test
    void chunksAssembleByOffsetAndBuildBottomUp() {
        try (Host host = new Host(dir)) {
            host.run("spawn lordadex:verity_ball 3 64 -9");
            LordaDexEntity ball = host.balls().get(0);
            // Nearest first would be top, middle, bottom: the exact reverse of bottom-up.
            class_2338 top = new class_2338(3, 66, -10), middle = new class_2338(6, 65, -10), bottom = new class_2338(8, 64, -10);
            // Upload 8 loses its assembly to a chunk past its total, so its last chunk alone never completes it.
            sendChunk(8, 2, 0, 1, top, class_2246.STONE);
            // Offset 5 lies past the total of 2, so the upload's assembly is dropped.
            sendChunk(8, 2, 5, 1, middle, class_2246.STONE);
            // This chunk alone cannot complete a total of 2.
            sendChunk(8, 2, 1, 1, bottom, class_2246.STONE);
            // Upload 9 claims two entries but carries one.
            sendChunk(9, 1, 0, 2, top, class_2246.STONE);
            host.run("tick 5");
            assertFalse(ball.isPrinting());

            // Upload 7 lists the top block first and arrives last chunk first.
            sendChunk(7, 3, 2, 1, bottom, class_2246.DIRT);
            sendChunk(7, 3, 0, 2, top, class_2246.STONE, middle, class_2246.OAK_PLANKS);
            String out = untilFinished(host, 100);
            assertTrue(out.contains("Verity finished building (3 blocks)."), out);
            assertEquals(List.of(64, 65, 66), layers(out));
            assertEquals(List.of(class_2246.DIRT, class_2246.OAK_PLANKS, class_2246.STONE),
                    Stream.of(bottom, middle, top).map(p -> host.world().method_8320(p).method_26204()).toList());
        }
    }

    /** Job 25 rule: a spot not reached in 260 ticks is skipped; a solid spot is skipped at once; a block already there is left uncounted. */
    @Test
    void unreachableBlockIsSkippedAfter260Ticks() {
        try (Host host = new Host(dir)) {
            // Spawned at y 2000, so its fall lasts far longer than 260 ticks.
            host.run("spawn lordadex:verity_ball 3 2000 3");
            LordaDexEntity ball = host.balls().get(0);
            // The ball falls from y 2000 for far longer than 260 ticks, so it never gets near the spot.
            class_2338 far = new class_2338(40, 64, 40), solid = new class_2338(1, 63, 1), same = new class_2338(2, 63, 2);
            // The target at far is dirt, while stone already fills the solid spot. same already
            // holds the stone asked for, so it counts neither as placed nor as skipped.
            ball.startPrint(new long[] {far.method_10063(), solid.method_10063(), same.method_10063()},
                    new int[] {rawId(class_2246.DIRT), rawId(class_2246.DIRT), rawId(class_2246.STONE)}, host.player());
            // The two blocks at y 63 are settled at once. The far block's 260 ticks run out just
            // after this 262-tick run.
            host.run("tick 262");
            assertTrue(ball.isPrinting(), "the far block gets 260 ticks after the two at y 63 are settled");
            String out = host.run("tick 2");
            assertTrue(out.contains("Verity finished building (0 blocks, 2 skipped)."), out);
            assertEquals(class_2246.AIR, host.world().method_8320(far).method_26204());
            assertEquals(class_2246.STONE, host.world().method_8320(solid).method_26204());
        }
    }

    /** Ticks in steps (at most 40) until a build finishes; returns all that was printed. */
    private static String untilFinished(Host host, int step) {
        StringBuilder out = new StringBuilder();
        // At most 40 steps. The check looks at everything printed so far.
        for (int i = 0; i < 40 && !out.toString().contains("Verity finished"); i++) out.append(host.run("tick " + step));
        return out.toString();
    }

    /** The height of each block the host reported placed, in order. */
    private static List<Integer> layers(String out) {
        return BLOCK_LINE.matcher(out).results().map(m -> Integer.parseInt(m.group(1))).toList();
    }

    private static int rawId(class_2248 block) {
        return class_2248.method_9507(block.method_9564());
    }

    /** Sends one print-data chunk as the client does: nonce, total, offset, count, then position and raw state pairs. */
    private static void sendChunk(int nonce, int total, int offset, int count, Object... posAndBlock) {
        class_2540 buf = PacketByteBufs.create();
        // The header is read in this order: nonce, total, offset, count. Each entry then has a
        // long position and an int raw state.
        buf.writeInt(nonce).writeInt(total).writeInt(offset).writeInt(count);
        for (int i = 0; i < posAndBlock.length; i += 2) {
            buf.writeLong(((class_2338) posAndBlock[i]).method_10063());
            buf.writeInt(rawId((class_2248) posAndBlock[i + 1]));
        }
        ClientPlayNetworking.send(LordaDex.PRINT_DATA_PACKET, buf);
    }

    private static int placedIn(Host host, int x1, int x2, int z) {
        int n = 0;
        for (int x = x1; x <= x2; x++) {
            // Counts the non-air blocks at y 64 from x1 to x2, both ends included.
            if (!host.world().method_8320(new class_2338(x, 64, z)).method_26215()) n++;
        }
        return n;
    }
}
