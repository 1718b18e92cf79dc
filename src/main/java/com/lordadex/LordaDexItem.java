/*
 * Turns this item into a placed LordaDexEntity ball on the server and, while the item is held,
 * handles a lit fuse. On use, a variant 0 item is refused while VerityMain reports that Verity
 * exists. Otherwise a ball is spawned beside the clicked face, with one variant flag set from the
 * constructor's number and any gunpowder and fuse copied from the stack's tag. The inventory
 * callback checks the stack's "FuseEnd" against level time and explodes the stack where it is
 * held, then drops a fresh ball.
 */
package com.lordadex;

import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public class LordaDexItem extends class_1792 {

    private final int variant;

    public LordaDexItem(class_1792.class_1793 settings, int variant) {
        super(settings);
        this.variant = variant; // 0 normal, 1 mini, 2 angry, 3 serious, 4 chill, 5 giant
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level instanceof class_3218 serverLevel) {
            // The one-Verity rule only applies to variant 0, so mini, angry, serious, chill and
            // giant balls can be placed any number of times.
            if (variant == 0 && VerityMain.verityExists(serverLevel.method_8503())) {
                class_1657 player = context.method_8036();
                if (player != null) {
                    player.method_7353(class_2561.method_43470("Verity already exists — there can only be one."), true);
                }
                return class_1269.field_5814;
            }

            class_2350 face = context.method_8038();
            class_2338 placePos = context.method_8037().method_10093(face);
            LordaDexEntity ball = LordaDex.VERITY_BALL.method_5883(serverLevel);
            if (ball == null) return class_1269.field_5814;

            // All five flags are written, so a variant outside 0–5 leaves every flag false.
            ball.setMini(variant == 1);
            ball.setAngry(variant == 2);
            ball.setSerious(variant == 3);
            ball.setChill(variant == 4);
            ball.setGiant(variant == 5);

            double x = placePos.method_10263() + 0.5;
            // X and Z are centred on the block with +0.5, while Y stays at the block's bottom
            // edge.
            double y = placePos.method_10264();
            double z = placePos.method_10260() + 0.5;
            float yaw = context.method_8044();

            ball.method_5808(x, y, z, yaw, 0.0f);
            ball.method_5636(yaw);
            ball.method_5847(yaw);

            class_2487 itemTag = context.method_8041().method_7969();
            // A stack with no tag, or with zero "Gunpowder", places an unlit ball.
            if (itemTag != null && itemTag.method_10550("Gunpowder") > 0) {
                ball.setGunpowder(itemTag.method_10550("Gunpowder"));
                // The fuse is clamped between 1 and DETONATE_TOTAL. If "FuseEnd" is missing, the
                // full DETONATE_TOTAL is used, and a FuseEnd already in the past gives 1.
                long fuseEnd = itemTag.method_10545("FuseEnd") ? itemTag.method_10537("FuseEnd") : level.method_8510() + LordaDexEntity.DETONATE_TOTAL;
                ball.startDetonation((int) Math.max(1L, Math.min(fuseEnd - level.method_8510(), LordaDexEntity.DETONATE_TOTAL)));
            }

            serverLevel.method_8649(ball);

            class_1657 player = context.method_8036();
            // With no player, for example a non-player use, the stack is always reduced by one.
            if (player == null || !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }
        // This is only reached when the level is not a class_3218.
        return class_1269.method_29236(level.field_9236);
    }

    /**
     * A lit ball whose fuse has run out explodes at its holder and drops out as a ball.
     */
    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
        if (level.field_9236) return;
        class_2487 itemTag = stack.method_7969();
        if (itemTag == null) return;
        if (itemTag.method_10545("FuseEnd") && level.method_8510() >= itemTag.method_10537("FuseEnd")) {
            // At least one gunpowder is used, so the blast radius is never zero.
            int gunpowder = Math.max(1, itemTag.method_10550("Gunpowder"));
            stack.method_7939(0); // consume the ball so it can't detonate twice
            level.method_8437(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), gunpowder * LordaDexEntity.RADIUS_PER_GUNPOWDER, class_1937.class_7867.field_40890);
            LordaDexEntity ball = LordaDex.VERITY_BALL.method_5883(level);
            if (ball != null) {
                ball.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(), 0f);
                ball.setMini(variant == 1);
                ball.setAngry(variant == 2);
                ball.setSerious(variant == 3);
                ball.setChill(variant == 4);
                ball.setGiant(variant == 5);
                // The cooldown is keyed to the holder's UUID.
                ball.beginPostExplodeCooldown(entity.method_5667());
                level.method_8649(ball);
            }
        }
    }
}
