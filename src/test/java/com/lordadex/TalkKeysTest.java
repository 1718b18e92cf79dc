package com.lordadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TalkKeysTest {
    @TempDir
    Path dir;

    /** Job 10: T keeps the base balls talking while held, Y the chill ones; the talk ends soon after release. */
    @Test
    void heldKeyKeepsItsVariantTalking() {
        try (Host host = new Host(dir)) {
            // Verity spawns ahead; a mini fed an enchanted golden apple becomes a second base ball.
            host.run("tick 61", "look 90 60", "hold lordadex:verity_ball_mini", "use",
                    "hold minecraft:enchanted_golden_apple", "use", "look -90 60", "hold lordadex:verity_ball_chill", "use");
            List<LordaDexEntity> base = host.balls().stream().filter(b -> b.getVariant() == 0).toList();
            LordaDexEntity chill = host.balls().stream().filter(b -> b.getVariant() == 4).findFirst().orElseThrow();
            // Verity herself plus the fed mini.
            assertEquals(2, base.size());

            host.run("key talk 40");
            assertTrue(base.stream().allMatch(LordaDexEntity::isTalking));
            assertFalse(chill.isTalking());

            host.run("key talk_falsity 40");
            assertTrue(chill.isTalking());
            assertTrue(base.stream().noneMatch(LordaDexEntity::isTalking), "the other variant stops");

            // Waiting 15 ticks after release gives 3 ticks of margin over the 12-tick lapse.
            host.run("tick 15");
            assertFalse(chill.isTalking(), "talk lapses within 12 ticks of release");
        }
    }
}
