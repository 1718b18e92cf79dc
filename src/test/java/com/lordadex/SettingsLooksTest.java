/*
 * Checks two things by driving a Host with text commands and reading back what it prints. First,
 * that the lordadex.json settings are read at start, shown on the config screen, saved on edit and
 * written with defaults when the file is missing. Second, that each ball look, talk face, fuse
 * flash, thrown ball and BrasaVex mob comes out of its renderer with the expected texture. The
 * static edited folder is shared by every test and is filled in before any test runs. Each test
 * also gets its own dir. The private look helpers pull one texture name out of a "render" output.
 */
package com.lordadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasavex.BrasaVexEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1297;
import net.minecraft.class_1799;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsLooksTest {
    /** The mod reads its config once per JVM, at the first start: this run folder has an edited file. */
    @TempDir
    static Path edited;

    /**
     * A new folder for each test method. The subprocess test needs it because it must find no
     * config file there.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void firstStartReadsEditedFile() throws IOException {
        // Only one key is written. The config screen test shows that other keys, such as
        // attackDamageHearts = 5.0, keep their default values.
        Files.createDirectories(edited.resolve("config"));
        // 123.0 is below the default of 500.0 that the missing-file test expects, so a newly
        // spawned giant has to be clamped down from its default health.
        Files.writeString(edited.resolve("config/lordadex.json"), "{\"giantVerityMaxHealth\": 123.0}");
        // Opening and closing a Host right away is the start that reads this file, before any test
        // body runs.
        new Host(edited).close();
    }

    /** Job 27: an edited file is read at start; Mod Menu lists the settings and a saved value is used at the next tick and kept in the file. */
    @Test
    void settingsFileAndModMenuScreen() throws IOException {
        // Reuses the edited folder, so the save further down rewrites the same file that was
        // written before all tests.
        try (Host host = new Host(edited)) {
            assertEquals(123.0, LordaDexConfig.get().giantVerityMaxHealth);
            host.run("spawn brasavex:giant_verity 20 64 20", "tick 1");
            // Only one BrasaVex mob exists in this run, so the first match is the giant that was
            // just spawned.
            BrasaVexEntity giant = (BrasaVexEntity) host.world().entities().stream().filter(e -> e instanceof BrasaVexEntity).findFirst().orElseThrow();
            assertEquals(123.0f, giant.method_6063(), "max health from the file");
            assertEquals(123.0f, giant.method_6032(), "health is clamped to the lower maximum");

            String screen = host.run("config");
            // The trailing newline stops a longer value such as 123.05 from passing as 123.0.
            assertTrue(screen.contains("giantVerityMaxHealth = 123.0\n") && screen.contains("attackDamageHearts = 5.0\n"), screen);
            // Twenty settings, one per "key = value" line. This matches the 20 keys the
            // missing-file test finds in the written file.
            assertEquals(20, screen.lines().filter(l -> l.contains(" = ")).count(), screen);

            String saved = host.run("config giantVerityMaxHealth 80");
            assertTrue(saved.contains("saved giantVerityMaxHealth") && saved.contains("giantVerityMaxHealth = 80.0"), saved);
            assertEquals(80.0, LordaDexConfig.get().giantVerityMaxHealth);
            // Parses the file on disk, so this checks that the saved value was persisted and not
            // only held in memory.
            JsonObject file = JsonParser.parseString(Files.readString(edited.resolve("config/lordadex.json"))).getAsJsonObject();
            assertEquals(80.0, file.get("giantVerityMaxHealth").getAsDouble());
            // The entity is checked only after another tick. Health drops from 123 to 80 because
            // it is clamped to the new, lower maximum.
            host.run("tick 1");
            assertEquals(80.0f, giant.method_6063());
            assertEquals(80.0f, giant.method_6032());
        }
    }

    /** Job 27: a start with no config file writes the defaults into the run folder (a fresh process, as the config loads once). */
    @Test
    void startWritesDefaultsWhenFileMissing() throws Exception {
        // Starts a second JVM with the running JDK's java binary and the same class path, so the
        // config is loaded fresh in that process. Stderr is merged into stdout so that any failure
        // message shows both.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                "net.minecraft.server.Main", "--run", dir.toString()).redirectErrorStream(true).start();
        // Closing stdin after the single "config" line ends the input. The test then expects the
        // process to exit with 0.
        try (OutputStream in = p.getOutputStream()) {
            in.write("config\n".getBytes(StandardCharsets.UTF_8));
        }
        // Reads the output to the end before waitFor. A child process can block on a full pipe if
        // nobody drains it.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        JsonObject file = JsonParser.parseString(Files.readString(dir.resolve("config/lordadex.json"))).getAsJsonObject();
        // With no file present, all 20 defaults are written, the same count the config screen
        // lists.
        assertEquals(20, file.size());
        assertEquals(5.0, file.get("attackDamageHearts").getAsDouble());
        assertEquals(500.0, file.get("giantVerityMaxHealth").getAsDouble());
        assertTrue(out.contains("giantVerityMaxHealth = 500.0"), out);
    }

    /** Job 28: every ball variant, the talking looks, the gaze, a thrown ball and both BrasaVex mobs render through their registered renderers. */
    @Test
    void renderersDrawEveryLook() {
        // Uses the per-test folder, but the config loaded first in this JVM still applies.
        try (Host host = new Host(dir)) {
            // Verity comes once per world and talks at will: she is sent away first.
            host.run("tick 61", "/verity despawn", "look 0 60", "hold lordadex:verity_ball", "use", "look 90 60", "hold lordadex:verity_ball_mini", "use",
                    "look -90 60", "hold lordadex:verity_ball_angry", "use", "look 180 60", "hold lordadex:verity_ball_serious", "use",
                    "look 45 60", "hold lordadex:verity_ball_chill", "use", "tp 8.5 64 0.5", "look 0 60", "hold lordadex:verity_ball_giant", "use",
                    "tp 0.5 64 0.5", "look 0 0", "tick 1");
            // Indexes 0 to 5 follow the order in which the balls were placed above. The expected
            // textures below pair them as base, mini, angry, serious, chill and giant.
            LordaDexEntity base = host.ball(0), chill = host.ball(4);
            String out = host.run("render");
            assertEquals("lordadex_1", look(out, base));
            assertEquals("lordadex_bw_6", look(out, host.ball(1)));
            assertEquals("lordadex_angry", look(out, host.ball(2)));
            assertEquals("lordadex_serious", look(out, host.ball(3)));
            assertEquals("lordadex_chill", look(out, chill));
            assertEquals("lordadex_giant", look(out, host.ball(5)));

            // Holding the talk key for 20 ticks makes the base variant talk. The held verity_ball
            // item switches to the talk face too.
            host.run("hold lordadex:verity_ball", "key talk 20");
            out = host.run("render");
            assertEquals("lordadex_2", look(out, base));
            assertEquals("lordadex_2", look(out, "lordadex:verity_ball in hand"), "the held ball of the talking variant talks");
            // Switching to the falsity key makes the chill ball talk and sends the base ball, and
            // the held item, back to lordadex_1.
            host.run("key talk_falsity 20");
            out = host.run("render");
            assertEquals("lordadex_chill_talk", look(out, chill));
            assertEquals("lordadex_1", look(out, base));
            assertEquals("lordadex_1", look(out, "lordadex:verity_ball in hand"));

            // A single render after the command is enough to check that the blend toward the ball
            // has risen above zero.
            host.run("/verity lookatverity", "render");
            assertTrue(base.lookVerityBlend > 0f, "the gaze blends toward the nearest ball");

            // Looking up and attacking with the serious ball held throws it. One tick later the
            // projectile exists.
            host.run("hold lordadex:verity_ball_serious", "look 0 -30", "attack", "tick 1");
            class_1297 thrown = host.world().entities().stream().filter(e -> e instanceof LordaDexProjectile).findFirst().orElseThrow();
            assertEquals("lordadex_serious", look(host.run("render"), thrown));

            host.run("spawn brasavex:azure_falsity 10 64 10", "spawn brasavex:giant_verity -10 64 -10", "tick 1");
            // The two mobs share one class and are told apart only by isGiantVerity.
            BrasaVexEntity azure = (BrasaVexEntity) host.world().entities().stream().filter(e -> e instanceof BrasaVexEntity b && !b.isGiantVerity()).findFirst().orElseThrow();
            BrasaVexEntity giant = (BrasaVexEntity) host.world().entities().stream().filter(e -> e instanceof BrasaVexEntity b && b.isGiantVerity()).findFirst().orElseThrow();
            out = host.run("render");
            assertEquals("brasavex", look(out, azure));
            assertEquals("giantverity", look(out, giant));
            // Right after spawning, both mobs play the idle clip.
            assertEquals("idle", azure.rClip);
            assertEquals("idle", giant.rClip);

            // Azure Falsity chases the giant (another BrasaVex mob), then strikes it.
            host.run("tick 20", "render");
            assertEquals("run", azure.rClip);
            assertEquals("idle", azure.rPrevClip, "a new clip cross-fades from the last one");
            // Waits at most 200 ticks for an action to start, so the test cannot hang. If no
            // action starts, the next assertion fails and shows the clip name.
            for (int i = 0; i < 200 && azure.getAction() == 0; i++) host.run("tick 1");
            host.run("render");
            assertTrue(azure.rClip.equals("attack") || azure.rClip.equals("strong"), azure.rClip);
            // The giant watches the player for 8 s, then charges.
            for (int i = 0; i < 200 && giant.getGait() == 0; i++) host.run("tick 1");
            host.run("render");
            assertEquals("run", giant.rClip);
        }
    }

    /** Job 28 rule: a lit ball shows its plain face even when its talk texture is set, and turns white for the last 8 fuse ticks; the picked-up item and the thrown ball keep the fuse look. */
    @Test
    void litBallsTurnWhiteAtTheEndOfTheFuse() throws InterruptedException {
        try (Host host = new Host(dir)) {
            // Two uses: the first places the angry ball, and the second, per the message below,
            // switches its face to the talk texture.
            host.run("tick 61", "/verity despawn", "look -90 60", "hold lordadex:verity_ball_angry", "use", "use");
            LordaDexEntity angry = host.ball(2);
            assertEquals("lordadex_angry_talk", look(host.run("render"), angry), "an empty hand cycles to the talk face");
            // Lighting the ball with detonate brings back its plain face even though the talk face
            // was set.
            host.run("/angryverityball detonate 1", "tick 1");
            assertEquals("lordadex_angry", look(host.run("render"), angry));
            // These ticks and the single tick after them bracket the edge of the last 8 fuse
            // ticks. One tick short of it the face is still plain, and one tick later it is white.
            host.run("tick " + (angry.getDetonateTicks() - 9));
            assertEquals("lordadex_angry", look(host.run("render"), angry));
            host.run("tick 1");
            assertEquals("lordadex_white", look(host.run("render"), angry));

            // The ball is lit again and picked up with attack after 40 ticks, partway through its
            // fuse.
            host.run("/angryverityball detonate 1", "tick 40", "attack");
            class_1799 held = host.player().method_6047();
            // The fuse survives as a FuseEnd entry in the held stack's tag.
            assertTrue(held.method_7969() != null && held.method_7969().method_10545("FuseEnd"), "the picked-up ball keeps its fuse");
            assertEquals("lordadex_angry", look(host.run("render"), "lordadex:verity_ball_angry in hand"));
            // FuseEnd is compared with the world time from method_8510. For example, with FuseEnd
            // 500 and time 470 this runs 22 ticks, which leaves 8, the point where the item turns
            // white.
            host.run("tick " + (held.method_7969().method_10537("FuseEnd") - host.world().method_8510() - 8));
            assertEquals("lordadex_white", look(host.run("render"), "lordadex:verity_ball_angry in hand"));

            host.run("look 0 -30");
            // Throwing the white item shows that the projectile takes over the same fuse look.
            host.throwHeld("tick 1");
            class_1297 thrown = host.world().entities().stream().filter(e -> e instanceof LordaDexProjectile).findFirst().orElseThrow();
            assertEquals("lordadex_white", look(host.run("render"), thrown));
        }
    }

    /** The texture name chosen for an entity, checking that its vertex count is not zero. */
    private static String look(String out, class_1297 entity) {
        // Matches by the entity number after "#" with any type word before it, so the match does
        // not depend on how the type is printed.
        return lookOf(out, "\\S+ #" + entity.method_5628());
    }

    private static String look(String out, String heldItem) {
        // Quotes the item label so that its spaces and colon are matched literally.
        return lookOf(out, Pattern.quote(heldItem));
    }

    private static String lookOf(String out, String who) {
        // Expects text such as "render lordadex:verity_ball in hand:
        // {lordadex:textures/entity/lordadex_1.png=24}". That gives lordadex_1 and the count 24.
        // find takes only the first match in the output.
        Matcher m = Pattern.compile("render " + who + ": \\{\\w+:textures/entity/(\\S+)\\.png=(\\d+)}").matcher(out);
        assertTrue(m.find(), who + " not rendered in\n" + out);
        // A count of zero fails the check even when the texture name is right.
        assertNotEquals(0, Integer.parseInt(m.group(2)), out);
        return m.group(1);
    }
}
