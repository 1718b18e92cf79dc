/*
 * Registers two entity types that share one entity class and identical builder settings, a spawn
 * egg for each, and two sound events. All of these are static fields, so their registry calls run
 * once when the class is first loaded, before onInitialize uses them. onInitialize then gives each
 * entity type its own default attribute set and adds both eggs to an existing creative tab.
 */
package com.brasavex;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class BrasaVex implements ModInitializer {
    public static final String MODID = "brasavex";

    /**
     * Built exactly like GIANT_VERITY except for its id, so the two types differ only in id,
     * default attributes and egg colours.
     */
    public static final class_1299<BrasaVexEntity> AZURE_FALSITY = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960(MODID, "azure_falsity"),
            class_1299.class_1300.method_5903(BrasaVexEntity::new, class_1311.field_6302)
                    .method_17687(3.2F, 11.0F)
                    .method_27299(12)
                    .method_5905("azure_falsity"));

    /** Second entity type sharing the same entity class. */
    public static final class_1299<BrasaVexEntity> GIANT_VERITY = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960(MODID, "giant_verity"),
            class_1299.class_1300.method_5903(BrasaVexEntity::new, class_1311.field_6302)
                    .method_17687(3.2F, 11.0F)
                    .method_27299(12)
                    .method_5905("giant_verity"));

    /**
     * The two hex values are the egg's base and spot colours; the egg spawns AZURE_FALSITY, which
     * is already registered because static fields initialise in order.
     */
    public static final class_1792 SPAWN_EGG = class_2378.method_10230(
            class_7923.field_41178,
            new class_2960(MODID, "azure_falsity_spawn_egg"),
            new class_1826(AZURE_FALSITY, 0x1B2A4A, 0x2F6FD0, new class_1792.class_1793()));

    public static final class_1792 GIANT_VERITY_SPAWN_EGG = class_2378.method_10230(
            class_7923.field_41178,
            new class_2960(MODID, "giant_verity_spawn_egg"),
            new class_1826(GIANT_VERITY, 0x6B5A24, 0xA79141, new class_1792.class_1793()));

    /**
     * The registry name and the sound event's own id are the same identifier.
     */
    public static final class_3414 MONSTER_WOUNDED = class_2378.method_10230(
            class_7923.field_41172,
            new class_2960(MODID, "monster_wounded"),
            class_3414.method_47908(new class_2960(MODID, "monster_wounded")));

    public static final class_3414 BONE_CREAK = class_2378.method_10230(
            class_7923.field_41172,
            new class_2960(MODID, "bone_creak"),
            class_3414.method_47908(new class_2960(MODID, "bone_creak")));

    @Override
    public void onInitialize() {
        // Each type gets a different attribute set even though both construct BrasaVexEntity.
        FabricDefaultAttributeRegistry.register(AZURE_FALSITY, BrasaVexEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(GIANT_VERITY, BrasaVexEntity.createGiantVerityAttributes());

        // The eggs are appended to this tab in the order added, Azure Falsity first.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40205)
                .register(entries -> {
                    entries.method_45421(SPAWN_EGG);
                    entries.method_45421(GIANT_VERITY_SPAWN_EGG);
                });
    }
}
