/*
 * Gives each of the two entity types its own instance of the same skinned renderer, differing only
 * in the texture passed at construction.
 */
package com.brasavex.client;

import com.brasavex.BrasaVex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5617;

/**
 * Registers this mod's own {@link BrasaVexRenderer} on the client.
 */
public class BrasaVexClient implements ClientModInitializer {

    /**
     * The namespace and path resolve to a texture inside this mod's assets folder.
     */
    private static final class_2960 AZURE_TEX =
            new class_2960("brasavex", "textures/entity/brasavex.png");
    private static final class_2960 GIANT_TEX =
            new class_2960("brasavex", "textures/entity/giantverity.png");

    @Override
    public void onInitializeClient() {
        // Each factory call builds a new renderer, but the JSON model is loaded only once and
        // shared across them.
        EntityRendererRegistry.register(BrasaVex.AZURE_FALSITY,
                (class_5617.class_5618 ctx) -> new BrasaVexRenderer<>(ctx, AZURE_TEX));
        EntityRendererRegistry.register(BrasaVex.GIANT_VERITY,
                (class_5617.class_5618 ctx) -> new BrasaVexRenderer<>(ctx, GIANT_TEX));
    }
}
