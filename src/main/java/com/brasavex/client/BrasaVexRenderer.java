package com.brasavex.client;

import com.brasavex.BrasaVexEntity;
import com.google.gson.JsonParser;
import com.lordadex.LordaDexConfig;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders the BrasaVex mesh (embedded model + baked animations) for both the base and giant boss
 * (same mesh, different texture). Pose is driven by the entity's action and gait state, with a
 * cross-fade whenever the chosen clip changes.
 */
public class BrasaVexRenderer<T extends BrasaVexEntity> extends class_897<T> {

    private static final String MODEL_PATH = "/assets/brasavex/models/entity/brasavex_model.json";

    private static BrasaVexModel MODEL;
    private final class_2960 tex;

    /** Sign applied to the body yaw. */
    private static final float FACING_SIGN = -1f;
    /** Static yaw offset added after the sign. */
    private static final float FACING_OFFSET = 0f;
    // uniform model scale
    private static final float SCALE = 4.074074f;
    private static final float WALK_FPU = 0.5f;      // frames per unit of walked distance
    private static final float RUN_FPU = 0.33f;      // frames per unit of run distance (scaled for the giant by its run multiplier)
    private static final float BACK_FPU = 0.5f;   // backpedal rate
    private static final float BLEND_TICKS = 5f;   // ticks to cross-fade on clip change
    // flip V: texture coordinates are stored with V pointing up
    private static final boolean FLIP_V = true;
    private static final String[] ACTION_CLIP = {null, "attack", "strong", "damage", "death"};

    // reused scratch
    private float[] sx, sy, sz, nx, ny, nz;

    public BrasaVexRenderer(class_5617.class_5618 ctx, class_2960 tex) {
        super(ctx);
        this.tex = tex;
        // shadow radius
        this.field_4673 = 2.037037f;
        // The model is loaded once into a static and shared by every renderer instance; if loading
        // failed it stays null and a later renderer tries again.
        if (MODEL == null) MODEL = load();
    }

    // loads the shared model once; on failure logs and returns null so rendering falls back to super
    private static BrasaVexModel load() {
        try (InputStreamReader r = new InputStreamReader(
                BrasaVexRenderer.class.getResourceAsStream(MODEL_PATH), StandardCharsets.UTF_8)) {
            return new BrasaVexModel(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            System.err.println("[BrasaVex] failed to load model: " + e);
            return null;
        }
    }

    @Override
    public class_2960 method_3931(T entity) {
        return tex;
    }

    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 pose,
                            class_4597 buffers, int light) {
        // Without a model only the base render runs, so the entity shows just its shadow and name
        // tag.
        if (MODEL == null) { super.method_3936(entity, entityYaw, partialTick, pose, buffers, light); return; }

        // pick prioritizes action > gait > idle.
        String clip; float frame;
        int action = entity.getAction();
        if (action != BrasaVexEntity.A_NONE) {
            clip = ACTION_CLIP[action];
            // Every action index above 0 must map to a clip present in the model, or this lookup
            // throws.
            int frames = MODEL.clips.get(clip).frames;
            // One-shot: use the client-stamped start tick when known, else the synced action tick.
            // Hold on the last frame once the clip has played out.
            float t = entity.clientActionStart >= 0
                ? (entity.field_6012 - entity.clientActionStart) + partialTick
                : entity.getActionTick() + partialTick;
            // t can exceed the clip length; capping at frames holds the final pose until the
            // action ends.
            frame = Math.min(t, frames);
        } else {
            int gait = entity.getGait();
            if (gait == 0) {
                clip = "idle";
                frame = (entity.field_6012 + partialTick) % MODEL.clips.get("idle").frames;
            } else {
                // gait 2 = run, gait 3 = backpedal, anything else = walk.
                clip = (gait == 3) ? "back"
                     : (gait == 2) ? "run" : "walk";
                // per-clip frames-per-unit; the giant's run uses the configured multiplier.
                float fpu = (gait == 2) ? RUN_FPU
                          : (gait == 3) ? BACK_FPU : WALK_FPU;
                if (gait == 2 && entity.isGiantVerity())
                    fpu *= (float) LordaDexConfig.get().giantVerityRunAnimMultiplier;
                int frames = MODEL.clips.get(clip).frames;
                // Advance by limb-swing distance so stopping pauses the cycle; wrap negatives into range.
                frame = (entity.field_42108.method_48572(partialTick) * fpu) % frames;
                // Java's % keeps the sign of the dividend, so a negative distance must be shifted
                // up by one clip length.
                if (frame < 0f) frame += frames;
            }
        }

        // Cross-fade from any previous clip whenever the clip changes (idle<->gait<->action).
        // rClip/rPrevClip are per-entity instance fields (not statics) so multiple mobs blend independently.
        float now = entity.field_6012 + partialTick;
        // The first frame rendered for an entity starts with no cross-fade.
        if (entity.rClip == null) entity.rClip = clip;
        else if (!clip.equals(entity.rClip)) {
            // The previous clip is frozen at its last rendered frame during the fade rather than
            // continuing to play.
            entity.rPrevClip = entity.rClip; entity.rPrevFrame = entity.rFrame;
            entity.rClip = clip; entity.rBlendEnd = now + BLEND_TICKS;
        }
        entity.rFrame = frame;

        // interpolated body yaw
        float bodyYaw = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);

        // Skinning matrices: blend the inbound clip over BLEND_TICKS while rPrevClip != null, else plain.
        Matrix4f[] skin;
        if (entity.rPrevClip != null && now < entity.rBlendEnd) {
            // alpha climbs from 0 at the change to 1 after BLEND_TICKS; with 5 ticks, 2 ticks in
            // gives alpha 0.4.
            float alpha = 1f - (entity.rBlendEnd - now) / BLEND_TICKS; // 0 -> 1 over the blend window
            skin = MODEL.computeSkinBlend(entity.rPrevClip, entity.rPrevFrame, clip, frame, alpha);
        } else {
            // Clearing the previous clip ends the blend, so later frames take the cheaper
            // single-clip path.
            entity.rPrevClip = null;
            skin = MODEL.computeSkin(clip, frame);
        }

        int V = MODEL.positions.length;
        // Scratch arrays only grow, and are reused across frames to avoid allocating per vertex
        // each render.
        if (sx == null || sx.length < V) {
            sx = new float[V]; sy = new float[V]; sz = new float[V];
            nx = new float[V]; ny = new float[V]; nz = new float[V];
        }
        Vector3f p = new Vector3f(), n = new Vector3f();
        Vector3f accP = new Vector3f(), accN = new Vector3f();
        for (int k = 0; k < V; k++) {
            accP.zero(); accN.zero();
            float[] pp = MODEL.positions[k]; float[] nn = MODEL.normals[k];
            int[] b = MODEL.vBones[k]; float[] w = MODEL.vWeights[k];
            for (int j = 0; j < 4; j++) {
                float wj = w[j];
                // Zero-weight slots are skipped, so their bone index is never looked up.
                if (wj <= 0f) continue;
                Matrix4f m = skin[b[j]];
                p.set(pp[0], pp[1], pp[2]); m.transformPosition(p); accP.fma(wj, p);
                n.set(nn[0], nn[1], nn[2]); m.transformDirection(n); accN.fma(wj, n);
            }
            // normalizing skinned directions keeps lighting correct
            if (accN.lengthSquared() > 1e-8f) accN.normalize();
            sx[k] = accP.x; sy[k] = accP.y; sz[k] = accP.z;
            nx[k] = accN.x; ny[k] = accN.y; nz[k] = accN.z;
        }

        pose.method_22903();
        // The body yaw is negated before rotating so the mesh's forward axis lines up with the
        // entity's facing.
        pose.method_22907(class_7833.field_40716.rotationDegrees(FACING_SIGN * bodyYaw + FACING_OFFSET));
        // Uniform scale only.
        pose.method_22905(SCALE, SCALE, SCALE);
        Matrix4f mat = pose.method_23760().method_23761();
        Matrix3f nmat = pose.method_23760().method_23762();
        // Red hurt tint while the entity is hurt; no white flash.
        int overlay = class_4608.method_23625(class_4608.method_23210(0f),
                class_4608.method_23212(entity.field_6235 > 0));
        class_4588 vc = buffers.getBuffer(class_1921.method_23578(tex));

        int[][] triV = MODEL.triV; float[][] triUV = MODEL.triUV;
        for (int t = 0; t < triV.length; t++) {
            int[] tv = triV[t]; float[] uv = triUV[t];
            emit(vc, mat, nmat, tv[0], uv[0], uv[1], light, overlay); // u, v per corner
            emit(vc, mat, nmat, tv[1], uv[2], uv[3], light, overlay);
            emit(vc, mat, nmat, tv[2], uv[4], uv[5], light, overlay);
            // Each triangle is sent as a quad with its third corner repeated, which draws a
            // degenerate quad that looks like the triangle.
            emit(vc, mat, nmat, tv[2], uv[4], uv[5], light, overlay);   // repeat the last corner: the buffer takes quads
        }
        pose.method_22909();

        // super draws the shadow and name tag.
        super.method_3936(entity, entityYaw, partialTick, pose, buffers, light);
    }

    private void emit(class_4588 vc, Matrix4f mat, Matrix3f nmat, int vi,
                      float u, float v, int light, int overlay) {
        // Stored V points up while texture sampling expects V down, so v becomes 1 - v.
        float vv = FLIP_V ? (1f - v) : v;
        vc.method_22918(mat, sx[vi], sy[vi], sz[vi]).method_1336(255, 255, 255, 255).method_22913(u, vv)
          .method_22922(overlay).method_22916(light).method_23763(nmat, nx[vi], ny[vi], nz[vi]).method_1344();
    }
}
