/*
 * Opens one host in a temporary run directory and, while it stays open, checks what the mod's
 * entrypoints left behind: registry entries, built-in item renderers, a sound, default attribute
 * keys, creative tab contents, entity renderers, key bindings, network receivers and commands.
 * Every check reads shared static registries or the host's own state, so it passes only if loading
 * has already filled them.
 */
package com.lordadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasavex.BrasaVex;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_5135;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    @TempDir
    Path dir;

    /** Job 1: the loader reads fabric.mod.json and every entrypoint registers its part. */
    @Test
    void entrypointsRegisterEverything() {
        // All checks run inside the try, so the host is closed even when an assertion fails.
        try (Host host = new Host(dir)) {
            for (String id : List.of("lordadex:verity_ball", "lordadex:verity_ball_projectile", "brasavex:azure_falsity", "brasavex:giant_verity")) {
                assertNotNull(class_7923.field_41177.method_10223(new class_2960(id)), id);
            }
            for (String id : List.of("verity_ball", "verity_ball_mini", "verity_ball_angry", "verity_ball_serious", "verity_ball_chill", "verity_ball_giant")) {
                // Each item is looked up under the lordadex namespace, and its registry value is
                // the key checked in the renderer map.
                assertTrue(BuiltinItemRendererRegistry.INSTANCE.renderers.containsKey(class_7923.field_41178.method_10223(new class_2960("lordadex", id))), id);
            }
            assertNotNull(class_7923.field_41172.method_10223(new class_2960("brasavex:bone_creak")));
            assertTrue(class_5135.DEFAULTS.keySet().containsAll(List.of(LordaDex.VERITY_BALL, BrasaVex.AZURE_FALSITY, BrasaVex.GIANT_VERITY)));
            // assertEquals on lists compares order too, so the two spawn eggs must appear in
            // exactly this sequence.
            assertEquals(List.of(BrasaVex.SPAWN_EGG, BrasaVex.GIANT_VERITY_SPAWN_EGG), host.main.creativeTabs.get(class_7706.field_40205));
            assertEquals(6, host.main.creativeTabs.get(class_7706.field_41060).size());
            assertTrue(EntityRendererRegistry.FACTORIES.keySet().containsAll(List.of(LordaDex.VERITY_BALL, LordaDex.VERITY_BALL_PROJECTILE, BrasaVex.GIANT_VERITY)));
            // An exact count, so an added or missing binding both fail here.
            assertEquals(2, KeyBindingHelper.BINDINGS.size());
            // A channel that already has a receiver refuses a second one.
            for (class_2960 id : List.of(LordaDex.THROW_PACKET, LordaDex.TALK_KEY_PACKET, LordaDex.PRINT_DATA_PACKET)) {
                assertFalse(ServerPlayNetworking.registerGlobalReceiver(id, (s, p, h, b, r) -> { }), id.toString());
            }
            // These two ids are tried on the client side, the three above on the server side,
            // matching where each receiver is registered.
            for (class_2960 id : List.of(LordaDex.TALK_PACKET, LordaDex.PRINT_REQUEST_PACKET)) {
                assertFalse(ClientPlayNetworking.registerGlobalReceiver(id, (c, h, b, r) -> { }), id.toString());
            }
            // One run collects the replies of all five commands, so the two checks below cover
            // each of them at once.
            String out = host.run("/verity status", "/falsityball transform", "/miniverityball break", "/giantverityball roll", "/angryverityball detonate 2");
            assertTrue(out.contains("=== Verity status ==="), out);
            assertFalse(out.contains("Unknown"), out);
        }
    }
}
