/*
 * Renders the thrown projectile as a spinning textured mesh. The texture comes from the entity's
 * mood flags and the mesh size from its size flags. A FuseEnd world time, read from an NBT tag
 * reached through the entity, drives a whitening overlay, a self-glow and a final swap to a solid
 * white texture. The spin and mesh are drawn inside a pushed pose, which is popped before the base
 * renderer runs.
 */
package com.lordadex.client;

import com.lordadex.LordaDexEntity;
import com.lordadex.LordaDexProjectile;

import net.minecraft.class_1921;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_765;
import net.minecraft.class_7833;
import net.minecraft.class_897;

public class LordaDexProjectileRenderer extends class_897<LordaDexProjectile> {
    private static final class_2960 TEXTURE = new class_2960("lordadex",
            "textures/entity/lordadex_1.png");
    private static final class_2960 TEXTURE_BW = new class_2960("lordadex",
            "textures/entity/lordadex_bw_6.png");

    private static final class_2960 ANGRY_TEXTURE = new class_2960("lordadex",
            "textures/entity/lordadex_angry.png");

    private static final class_2960 SERIOUS_TEXTURE = new class_2960("lordadex",
            "textures/entity/lordadex_serious.png");

    private static final class_2960 CHILL_TEXTURE = new class_2960("lordadex",
            "textures/entity/lordadex_chill.png");

    private static final class_2960 GIANT_TEXTURE = new class_2960("lordadex",
            "textures/entity/lordadex_giant.png");

    private static final class_2960 WHITE_TEXTURE = new class_2960("lordadex",
            "textures/entity/lordadex_white.png");

    /**
     * Base mesh radius, multiplied by the variant scale in each frame.
     */
    private static final float RADIUS = 0.22f;

    public LordaDexProjectileRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public class_2960 method_3931(LordaDexProjectile entity) {
        // Flags are checked in a fixed order, so an entity that is both angry and mini gets the
        // angry face. Mini alone selects the black-and-white sheet.
        return entity.isAngry() ? ANGRY_TEXTURE : (entity.isSerious() ? SERIOUS_TEXTURE : (entity.isChill() ? CHILL_TEXTURE : (entity.isGiant() ? GIANT_TEXTURE : (entity.isMini() ? TEXTURE_BW : TEXTURE))));
    }

    @Override
    public void method_3936(LordaDexProjectile entity, float entityYaw, float partialTick,
                            class_4587 pose, class_4597 buffers, int packedLight) {
        pose.method_22903();
        // Spins 22 degrees per tick, interpolated by partialTick so motion stays smooth between
        // ticks. For example, age 10 at partialTick 0.5 gives 231 degrees.
        pose.method_22907(class_7833.field_40716.rotationDegrees(
                (entity.field_6012 + partialTick) * 22f));
        class_2960 tex = method_3931(entity);
        // Uses a different order from the texture choice: an angry mini gets the mini size but the
        // angry texture.
        float scale = RADIUS * (entity.isMini() ? LordaDexEntity.MINI_SCALE : (entity.isAngry() ? LordaDexEntity.ANGRY_SCALE : (entity.isGiant() ? LordaDexEntity.GIANT_SCALE : 1f)));
        // Default overlay: no hit-flash for projectiles.
        int overlay = class_4608.field_21444;
        int light = packedLight;
        // Fuse flash: white overlay and self-glow ramp up from 0 to 1 across
        // the 140-tick fuse, snapping fully white for the last 8 ticks.
        class_2487 tag = entity.method_7495().method_7969();
        if (tag != null && tag.method_10545("FuseEnd")) {
            // Clamped at zero, so after the fuse end p stays at 1 instead of growing past it.
            long remaining = Math.max(0L, tag.method_10537("FuseEnd")
                    - entity.method_37908().method_8510());
            // For example, with half the fuse left, p is 0.5. The clamp below catches a remaining
            // time longer than the total.
            float p = 1f - remaining / (float) LordaDexEntity.DETONATE_TOTAL;
            p = class_3532.method_15363(p, 0f, 1f);
            overlay = class_4608.method_23625(
                    class_4608.method_23210(p),
                    class_4608.method_23212(false));
            // Light level from 0 to 15; p 0.5 gives 7. Taking the max with the block and sky light
            // means the glow can only brighten.
            int glow = (int) (p * 15f);
            light = class_765.method_23687(
                    Math.max(class_765.method_24186(packedLight), glow),
                    Math.max(class_765.method_24187(packedLight), glow));
            // This overrides the mood texture chosen earlier.
            if (remaining <= 8) {
                tex = WHITE_TEXTURE;
            }
        }
        class_4588 vc = buffers.getBuffer(
                class_1921.method_23578(tex));
        LordaDexMesh.render(pose, vc, scale, light, overlay);
        // Popped before the base call, so the base renderer works without the spin.
        pose.method_22909();
        super.method_3936(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }
}
