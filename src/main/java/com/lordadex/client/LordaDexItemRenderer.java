/*
 * Draws every ball item as the textured sphere from LordaDexMesh. Each call pushes the pose,
 * centers it, and turns it toward the camera outside the GUI. A vertical wobble is added while the
 * ball is talking or charging. The texture and radius are picked by item, and the charge overlay
 * and light are applied before drawing and popping the pose. Talking comes from ClientTalk,
 * matched by itemVariant. Charge comes from the stack's "FuseEnd" tag compared with the world
 * time.
 */
package com.lordadex.client;

import com.lordadex.LordaDex;
import com.lordadex.LordaDexEntity;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_765;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class LordaDexItemRenderer implements BuiltinItemRendererRegistry.DynamicItemRenderer {
    /**
     * Most variants have an idle and a talking texture. The giant and white textures have no
     * talking form.
     */
    private static final class_2960 TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_1.png");
    private static final class_2960 TALK_TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_2.png");
    private static final class_2960 TEXTURE_BW = new class_2960("lordadex", "textures/entity/lordadex_bw_6.png");
    private static final class_2960 TALK_TEXTURE_BW = new class_2960("lordadex", "textures/entity/lordadex_bw_2.png");
    private static final class_2960 ANGRY_TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_angry.png");
    private static final class_2960 ANGRY_TALK_TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_angry_talk.png");
    private static final class_2960 SERIOUS_TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_serious.png");
    private static final class_2960 SERIOUS_TALK_TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_serious_talk.png");
    private static final class_2960 CHILL_TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_chill.png");
    private static final class_2960 CHILL_TALK_TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_chill_talk.png");
    private static final class_2960 GIANT_TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_giant.png");
    private static final class_2960 WHITE_TEXTURE = new class_2960("lordadex", "textures/entity/lordadex_white.png");

    @Override
    public void render(class_1799 stack, class_811 displayContext, class_4587 pose,
                       class_4597 buffers, int light, int overlay) {
        // The push here is paired with the pop at the end. The translation moves the origin to the
        // center of the item's unit cube.
        pose.method_22903();
        pose.method_22904(0.5, 0.5, 0.5);

        // Outside the GUI, turn the face toward the camera.
        Quaternionf faceRot = null;
        if (displayContext != class_811.field_4317) {
            // The matrix is copied because JOML's invert works in place, and the pose must stay
            // intact. Inverting and transforming the origin gives the camera's position in item
            // space. Yaw comes from x and z, and pitch from y against the horizontal distance.
            Matrix4f model = new Matrix4f(pose.method_23760().method_23761());
            Vector3f eye = model.invert().transformPosition(new Vector3f(0, 0, 0));
            float yaw = (float) Math.atan2(eye.x, eye.z);
            float horiz = (float) Math.sqrt(eye.x * eye.x + eye.z * eye.z);
            float pitch = (float) -Math.atan2(eye.y, horiz);
            faceRot = new Quaternionf().rotateY(yaw).rotateX(pitch);
        }

        boolean talking = isTalking(stack, displayContext);
        class_310 mc = class_310.method_1551();
        float chargeP = -1f;
        long chargeRemaining = 0;
        // chargeP stays -1 without a FuseEnd tag, marking "not charging". Otherwise the remaining
        // ticks are clamped at 0, and chargeP = 1 − remaining / DETONATE_TOTAL, clamped to 0..1.
        // Remaining equal to half of DETONATE_TOTAL gives 0.5.
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10545("FuseEnd") && mc.field_1687 != null) {
            chargeRemaining = Math.max(0, tag.method_10537("FuseEnd") - mc.field_1687.method_8510());
            chargeP = class_3532.method_15363(1f - chargeRemaining / (float) LordaDexEntity.DETONATE_TOTAL, 0f, 1f);
        }
        if (talking || chargeP >= 0f) {
            // Masking the world time to its low 20 bits keeps the float precise enough for the
            // partial tick to matter. scaleY swings between 0.9 and 1.1, with a period of about
            // 12.6 ticks.
            float time = (float) ((mc.field_1687 == null ? 0L : mc.field_1687.method_8510() & 0xFFFFFL) + mc.method_1488());
            float scaleY = 1f + (float) Math.sin(time * 0.5f) * 0.1f;
            pose.method_22905(1f, scaleY, 1f);
        }
        // The rotation is applied after the Y scale in the pose, so each vertex is rotated first
        // and the wobble stays vertical whichever way the face turns.
        if (faceRot != null) pose.method_22907(faceRot);

        boolean mini = stack.method_31574(LordaDex.VERITY_BALL_MINI_ITEM);
        boolean angry = stack.method_31574(LordaDex.VERITY_BALL_ANGRY_ITEM);
        boolean serious = stack.method_31574(LordaDex.VERITY_BALL_SERIOUS_ITEM);
        boolean chill = stack.method_31574(LordaDex.VERITY_BALL_CHILL_ITEM);
        boolean giant = stack.method_31574(LordaDex.VERITY_BALL_GIANT_ITEM);
        class_2960 texture;
        float scale;
        // Giant is checked first and takes precedence. The scale here becomes the sphere radius
        // passed to LordaDexMesh.
        if (giant) {
            texture = GIANT_TEXTURE;
            scale = 0.85f;
        } else if (angry) {
            texture = talking ? ANGRY_TALK_TEXTURE : ANGRY_TEXTURE;
            scale = 0.6f;
        } else if (serious) {
            texture = talking ? SERIOUS_TALK_TEXTURE : SERIOUS_TEXTURE;
            scale = 0.5f;
        } else if (chill) {
            texture = talking ? CHILL_TALK_TEXTURE : CHILL_TEXTURE;
            scale = 0.5f;
        } else if (mini) {
            texture = talking ? TALK_TEXTURE_BW : TEXTURE_BW;
            scale = 0.5f * LordaDexEntity.MINI_SCALE;
        } else {
            texture = talking ? TALK_TEXTURE : TEXTURE;
            scale = 0.5f;
        }

        // Stacks that are not charging keep the default overlay and the given light.
        int packedOverlay = class_4608.field_21444;
        int packedLight = light;
        if (chargeP >= 0f) {
            packedOverlay = class_4608.method_23625(class_4608.method_23210(chargeP), class_4608.method_23212(false));
            // glow is truncated: chargeP 0.5 gives 7. Block and sky light are each raised to at
            // least glow, so a charging ball brightens even in the dark.
            int glow = (int) (chargeP * 15f);
            packedLight = class_765.method_23687(
                    Math.max(class_765.method_24186(light), glow),
                    Math.max(class_765.method_24187(light), glow));
            // In the last 8 ticks, including after the fuse time has passed, the white texture
            // replaces whatever was picked above.
            if (chargeRemaining <= 8) {
                texture = WHITE_TEXTURE;
            }
        }

        class_4588 vc = buffers.getBuffer(class_1921.method_23578(texture));
        LordaDexMesh.render(pose, vc, scale, packedLight, packedOverlay);

        pose.method_22909();
    }

    // True while this stack is held and its variant is the one currently talking.
    private static boolean isTalking(class_1799 stack, class_811 displayContext) {
        // GUI rendering never shows the talking art.
        if (displayContext == class_811.field_4317) return false;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return false;
        // The identity check means only the exact stacks in the main hand or off hand can talk.
        // The same item elsewhere renders idle.
        boolean held = stack == mc.field_1724.method_6047() || stack == mc.field_1724.method_6079();
        return held
                && mc.field_1687.method_8510() < ClientTalk.talkUntil
                && itemVariant(stack) == ClientTalk.talkVariant;
    }

    /**
     * These numbers must match the variant ints in the talk packet and the talk keys (0 and 4).
     * Unknown items give -1.
     */
    private static int itemVariant(class_1799 stack) {
        if (stack.method_31574(LordaDex.VERITY_BALL_ITEM)) return 0;
        if (stack.method_31574(LordaDex.VERITY_BALL_MINI_ITEM)) return 1;
        if (stack.method_31574(LordaDex.VERITY_BALL_ANGRY_ITEM)) return 2;
        if (stack.method_31574(LordaDex.VERITY_BALL_SERIOUS_ITEM)) return 3;
        if (stack.method_31574(LordaDex.VERITY_BALL_CHILL_ITEM)) return 4;
        if (stack.method_31574(LordaDex.VERITY_BALL_GIANT_ITEM)) return 5;
        return -1;
    }

}
