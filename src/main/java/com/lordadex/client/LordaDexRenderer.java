package com.lordadex.client;

import com.lordadex.LordaDexEntity;

import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_765;
import net.minecraft.class_897;

import org.joml.Quaternionf;

@SuppressWarnings("null")
public class LordaDexRenderer extends class_897<LordaDexEntity> {

    private static final float RADIUS = 0.24f;

    private final class_2960[] textures = new class_2960[LordaDexEntity.TEXTURE_COUNT];
    private final class_2960[] texturesBw = new class_2960[LordaDexEntity.TEXTURE_COUNT];
    private final class_2960 angryFace = new class_2960("lordadex", "textures/entity/lordadex_angry.png");
    private final class_2960 angryTalk = new class_2960("lordadex", "textures/entity/lordadex_angry_talk.png");
    private final class_2960 seriousFace = new class_2960("lordadex", "textures/entity/lordadex_serious.png");
    private final class_2960 seriousTalk = new class_2960("lordadex", "textures/entity/lordadex_serious_talk.png");
    private final class_2960 chillFace = new class_2960("lordadex", "textures/entity/lordadex_chill.png");
    private final class_2960 chillTalk = new class_2960("lordadex", "textures/entity/lordadex_chill_talk.png");
    private final class_2960 giantFace = new class_2960("lordadex", "textures/entity/lordadex_giant.png");
    private final class_2960 whiteTex = new class_2960("lordadex", "textures/entity/lordadex_white.png");

    public LordaDexRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        // Shadow radius.
        this.field_4673 = RADIUS;
        for (int i = 0; i < LordaDexEntity.TEXTURE_COUNT; i++) {
            textures[i] = new class_2960("lordadex", "textures/entity/lordadex_" + (i + 1) + ".png");
            texturesBw[i] = new class_2960("lordadex", "textures/entity/lordadex_bw_" + (i + 1) + ".png");
        }
    }

    @Override
    public class_2960 method_3931(LordaDexEntity entity) {
        // floorMod keeps any stored index, even a negative one, within 0..5 for the six textures.
        int i = Math.floorMod(entity.getTextureIndex(), textures.length);
        // Detonating forces index 0, so mood faces never show their talk frame and the plain skin
        // is used.
        if (entity.isDetonating()) i = 0;
        if (entity.isAngry()) {
            return (i == LordaDexEntity.TALK_TEXTURE) ? angryTalk : angryFace;
        }
        if (entity.isSerious()) {
            return (i == LordaDexEntity.TALK_TEXTURE) ? seriousTalk : seriousFace;
        }
        if (entity.isChill()) {
            return (i == LordaDexEntity.TALK_TEXTURE) ? chillTalk : chillFace;
        }
        if (entity.isGiant()) {
            return giantFace;
        }
        if (entity.isMini()) {
            // Mini balls have only two looks: talk frame for index 1, the sixth black and white
            // frame otherwise.
            return (i == LordaDexEntity.TALK_TEXTURE) ? texturesBw[LordaDexEntity.TALK_TEXTURE] : texturesBw[5];
        }
        return textures[i];
    }

    private static Quaternionf aimAt(LordaDexEntity entity,
                                     double px, double py, double pz, double centerY) {
        double dx = px - entity.method_23317();
        double dz = pz - entity.method_23321();
        // Height is measured from the lifted mesh centre, not the entity's feet, so the aim
        // matches where the face is drawn.
        double dy = py - (entity.method_23318() + centerY);
        float yaw = (float) Math.atan2(dx, dz);
        float horiz = (float) Math.sqrt(dx * dx + dz * dz);
        // Negated because a positive X rotation tilts the face downward; a target above must pitch
        // up.
        float pitch = (float) -Math.atan2(dy, horiz);
        return new Quaternionf().rotateY(yaw).rotateX(pitch);
    }

    /**
     * Closest other ball within 48 blocks of self, or null.
     */
    private static LordaDexEntity nearestVerity(LordaDexEntity self) {
        class_238 box = self.method_5829().method_1014(48.0);
        LordaDexEntity best = null;
        double bd = Double.MAX_VALUE;
        for (LordaDexEntity v : self.method_37908().method_8390(
                LordaDexEntity.class, box, vx -> vx != self)) {
            // Compared by squared distance, which orders the same as true distance without a
            // square root.
            double d = self.method_5858(v);
            if (d < bd) { bd = d; best = v; }
        }
        return best;
    }

    @Override
    @SuppressWarnings("null")
    public void method_3936(LordaDexEntity entity, float entityYaw,
                            float partialTick, class_4587 pose,
                            class_4597 buffers, int packedLight) {
        pose.method_22903();

        // Variant size; the shadow follows it every frame.
        float radius = RADIUS * entity.variantScale();
        // The shadow radius is rewritten every frame so it tracks variant size changes.
        this.field_4673 = radius;

        float scaleY = 1f;

        if (entity.isTalking() || entity.isDetonating()) {
            scaleY *= 1f + (float) Math.sin(
                    (entity.field_6012 + partialTick) * 0.5) * 0.10f;
        }

        // Jump stretch: ease toward the target state scaled by the last frame
        // duration, then stretch vertically.
        float jumpTarget = entity.isJumpAnim() ? 1f : 0f;
        // Frame time times 0.5, clamped to 1, makes the ease rate frame-rate independent; a long
        // stall snaps straight to the target.
        float ease = class_3532.method_15363(
                class_310.method_1551().method_1534() * 0.5f, 0f, 1f);
        entity.jumpStretch += (jumpTarget - entity.jumpStretch) * ease;
        scaleY *= 1f + entity.jumpStretch * 0.35f;

        if (scaleY != 1f) {
            // Scaling is applied before the lift, so the stretch pivots at the ball's base and it
            // grows upward from the ground.
            pose.method_22905(1f, scaleY, 1f);
        }

        // Lift the mesh centre by one radius.
        double centerY = radius;
        pose.method_22904(0.0, centerY, 0.0);

        // Rolling spin integrated from the interpolated position change per
        // rendered frame. Zero at rest, so idle balls show no heading jitter.
        double curX = class_3532.method_16436(partialTick, entity.field_6014, entity.method_23317());
        double curY = class_3532.method_16436(partialTick, entity.field_6036, entity.method_23318());
        double curZ = class_3532.method_16436(partialTick, entity.field_5969, entity.method_23321());
        // The first rendered frame seeds the last position, so a ball appearing far away does not
        // spin from a huge initial delta.
        if (!entity.renderInit) {
            entity.lastRenderX = curX;
            entity.lastRenderY = curY;
            entity.lastRenderZ = curZ;
            entity.renderInit = true;
        }
        double mx = curX - entity.lastRenderX;
        double my = curY - entity.lastRenderY;
        double mz = curZ - entity.lastRenderZ;
        entity.lastRenderX = curX;
        entity.lastRenderY = curY;
        entity.lastRenderZ = curZ;
        double horizDist = Math.sqrt(mx * mx + mz * mz);
        // Moves under 0.0025 are treated as rest to avoid jitter; moves of 0.5 or more are treated
        // as teleports and roll nothing.
        boolean movingH = horizDist > 0.0025 && horizDist < 0.5;
        boolean movingV = Math.abs(my) > 0.0025 && Math.abs(my) < 0.5;
        boolean moving = movingH || movingV;

        float dt = class_310.method_1551().method_1534();

        // Orientation: face the camera by default, or gaze toward the nearest
        // other ball when requested. Both use full 3D aim.
        class_243 cam = field_4676.field_4686.method_19326();
        Quaternionf faceQ = aimAt(entity, cam.field_1352, cam.field_1351, cam.field_1350, centerY);
        // 3D verity aim so balls on different Y planes also meet eyes
        boolean wantVerity = entity.isLookAtVerity();
        // The neighbour search also runs while the blend is fading out, so the gaze can ease back
        // instead of snapping.
        LordaDexEntity nearest = (wantVerity || entity.lookVerityBlend > 0.001f)
                && entity.method_37908() != null ? nearestVerity(entity) : null;
        // Blend between camera-face and verity-aim; linear over 20 ticks of frame time
        float wantBlend = (wantVerity && nearest != null) ? 1f : 0f;
        // The blend changes by frame time over 20, so a full switch takes 20 ticks at any frame
        // rate.
        float step = dt / 20f;
        entity.lookVerityBlend = wantBlend > entity.lookVerityBlend
                ? Math.min(wantBlend, entity.lookVerityBlend + step)
                : Math.max(wantBlend, entity.lookVerityBlend - step);
        Quaternionf target = faceQ;
        if (entity.lookVerityBlend > 0.001f && nearest != null) {
            double tx = class_3532.method_16436(partialTick, nearest.field_6014, nearest.method_23317());
            double ty = class_3532.method_16436(partialTick, nearest.field_6036, nearest.method_23318());
            double tz = class_3532.method_16436(partialTick, nearest.field_5969, nearest.method_23321());
            // The target's centre is its feet plus the same centre height, which is valid only
            // when both balls share this ball's radius.
            Quaternionf verityQ = aimAt(entity, tx, ty + centerY, tz, centerY);
            // Smoothstep ease-in/out so blend ramps gently, not linearly
            float b = entity.lookVerityBlend; b = b * b * (3f - 2f * b);
            target = new Quaternionf(faceQ).slerp(verityQ, b);
        }

        Quaternionf shown;
        if (moving) {
            if (movingH) {
                // Integrate horizontal roll: axis = velocity rotated 90°, angle = arc/radius
                float ax = (float) (mz / horizDist), az = (float) (-mx / horizDist);
                float angle = (float) (horizDist / radius);
                // premul applies the new roll in world space on top of the accumulated rotation,
                // so consecutive rolls compose in motion order.
                entity.renderQ.premul(new Quaternionf().fromAxisAngleRad(ax, 0f, az, angle));
                entity.lastHeadingX = mx / horizDist;
                entity.lastHeadingZ = mz / horizDist;
            }
            // Vertical motion rolls about the last horizontal heading; a ball that has never moved
            // sideways rolls about its starting heading, +Z.
            if (movingV) {
                // Roll about the last horizontal heading (axis perpendicular to it)
                float hx = (float) entity.lastHeadingX, hz = (float) entity.lastHeadingZ;
                float angle = (float) (my / radius);
                entity.renderQ.premul(new Quaternionf().fromAxisAngleRad(hz, 0f, -hx, angle));
            }
            entity.wasMoving = true;
            shown = new Quaternionf(entity.renderQ);
        } else {
            // Ease back to target over 20 ticks measured in render frame dt.
            if (entity.wasMoving) {
                entity.wasMoving = false;
                entity.returnTicks = 0f;
                entity.returnFromQ.set(entity.renderQ);
            }
            entity.returnTicks = Math.min(20f, entity.returnTicks + dt);
            float t = entity.returnTicks / 20f;
            t = t * t * (3f - 2f * t); // smoothstep
            shown = new Quaternionf(entity.returnFromQ).slerp(target, t);
            // Writing the shown pose back keeps the next roll continuous with what was last drawn.
            entity.renderQ.set(shown);
        }

        pose.method_22907(shown);

        class_2960 tex = method_3931(entity);

        // No whiteness unless detonating.
        float whiteness = 0f;
        int light = packedLight;

        if (entity.isDetonating()) {
            // Smooth 0→1 ramp during the 140-tick countdown so the white
            // fades up gradually rather than stepping in discrete ticks.
            float p = 1f - (entity.getDetonateTicks() - partialTick) / LordaDexEntity.DETONATE_TOTAL;
            whiteness = class_3532.method_15363(p, 0f, 1f);
            // Match the self-light ramp so the skin actually glows, not
            // just flashes white against a dark world.
            int glow = (int) (whiteness * 15f);
            light = class_765.method_23687(
                    Math.max(class_765.method_24186(packedLight), glow),
                    Math.max(class_765.method_24187(packedLight), glow));
            // The white texture swap compares whole ticks, so it begins exactly at 8 remaining
            // regardless of the partial tick.
            if (entity.getDetonateTicks() <= 8) {
                // Last 8 ticks: swap to the solid white texture.
                tex = whiteTex;
            }
        }

        // Overlay: detonation whiteness, plus the red hurt tint while hurt.
        int overlay = class_4608.method_23625(
                class_4608.method_23210(whiteness),
                class_4608.method_23212(entity.field_6235 > 0));

        class_4588 vc = buffers.getBuffer(
                class_1921.method_23578(tex));
        LordaDexMesh.render(pose, vc, radius, light, overlay);

        pose.method_22909();

        super.method_3936(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }
}
