package com.brasavex.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix4f;

/**
 * Skinned-mesh and keyframe-animation data, parsed from a JSON model file. It contains no
 * Minecraft classes; {@link BrasaVexRenderer} uses it for sampling and skinning.
 *
 * This uses a generic boned keyframe skeleton (an arbitrary bone table with arbitrary joint offsets).
 */
public class BrasaVexModel {

    // skeleton/rig
    public final int nb;
    public final int[] parent;            // bone -> parent index, -1 = root
    public final Matrix4f[] inverseBind;  // bind-pose inverse, one per bone

    // bind mesh (one entry per vertex)
    public final float[][] positions;     // {x,y,z}
    public final float[][] normals;       // {x,y,z}
    public final int[][] vBones;          // 4 bone ids
    public final float[][] vWeights;      // 4 weights

    // triangles: 3 vertex indices each
    public final int[][] triV;
    public final float[][] triUV;         // [tu0,tv0,tu1,tv1,tu2,tv2]

    public static final class Clip {
        int frames; boolean loop;
        final Map<Integer, float[][]> bones = new HashMap<>(); // bone -> frames of {tx,ty,tz, qx,qy,qz,qw, sx,sy,sz}
    }
    public final Map<String, Clip> clips = new HashMap<>();

    public final float height;

    public BrasaVexModel(JsonObject o) {
        height = o.get("height").getAsFloat();

        JsonArray bp = o.getAsJsonArray("boneParents");
        nb = bp.size();
        parent = new int[nb];
        for (int i = 0; i < nb; i++) parent[i] = bp.get(i).getAsInt();

        JsonArray ib = o.getAsJsonArray("inverseBind");
        inverseBind = new Matrix4f[nb];
        for (int i = 0; i < nb; i++) {
            JsonArray m = ib.get(i).getAsJsonArray();
            float[] f = new float[16];
            // Sixteen floats are read in column-major order, matching how JOML's
            // Matrix4f.set(float[]) takes them.
            for (int j = 0; j < 16; j++) f[j] = m.get(j).getAsFloat(); // column-major
            inverseBind[i] = new Matrix4f().set(f);
        }

        positions = arr(o.getAsJsonArray("positions"));
        normals = arr(o.getAsJsonArray("normals"));
        JsonArray vb = o.getAsJsonArray("vBones");
        JsonArray vw = o.getAsJsonArray("vWeights");
        int V = vb.size();
        vBones = new int[V][4];
        vWeights = new float[V][4];
        for (int k = 0; k < V; k++) {
            JsonArray b = vb.get(k).getAsJsonArray();
            JsonArray w = vw.get(k).getAsJsonArray();
            // Every vertex carries exactly four bone/weight slots; weights are used as given and
            // are not renormalized here.
            for (int j = 0; j < 4; j++) { vBones[k][j] = b.get(j).getAsInt(); vWeights[k][j] = w.get(j).getAsFloat(); }
        }

        JsonArray tv = o.getAsJsonArray("triV");
        JsonArray tu = o.getAsJsonArray("triUV");
        int T = tv.size();
        triV = new int[T][3];
        triUV = new float[T][6];
        for (int t = 0; t < T; t++) {
            JsonArray a = tv.get(t).getAsJsonArray();
            for (int j = 0; j < 3; j++) triV[t][j] = a.get(j).getAsInt();
            JsonArray u = tu.get(t).getAsJsonArray();
            for (int j = 0; j < 6; j++) triUV[t][j] = u.get(j).getAsFloat();
        }

        JsonObject cl = o.getAsJsonObject("clips");
        for (Map.Entry<String, JsonElement> e : cl.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            Clip clip = new Clip();
            clip.frames = c.get("frames").getAsInt();
            // A missing "loop" key means the clip plays once and holds its end.
            clip.loop = c.has("loop") && c.get("loop").getAsBoolean();
            JsonObject bones = c.getAsJsonObject("bones");
            for (Map.Entry<String, JsonElement> be : bones.entrySet()) {
                // Bone keys are JSON object names, so they must be decimal integer strings or
                // parsing throws.
                int bi = Integer.parseInt(be.getKey());
                JsonArray frames = be.getValue().getAsJsonArray();
                float[][] fr = new float[frames.size()][10];
                for (int f = 0; f < frames.size(); f++) {
                    JsonArray ten = frames.get(f).getAsJsonArray();
                    for (int j = 0; j < 10; j++) fr[f][j] = ten.get(j).getAsFloat();
                }
                clip.bones.put(bi, fr);
            }
            clips.put(e.getKey(), clip);
        }
    }

    private static float[][] arr(JsonArray a) {
        float[][] r = new float[a.size()][];
        for (int i = 0; i < a.size(); i++) {
            JsonArray e = a.get(i).getAsJsonArray();
            float[] v = new float[e.size()];
            for (int j = 0; j < e.size(); j++) v[j] = e.get(j).getAsFloat();
            r[i] = v;
        }
        return r;
    }

    // ---- animation sampling + skinning (no MC dependency) ----

    private static final float[] IDENT_TRS = {0, 0, 0, 0, 0, 0, 1, 1, 1, 1};

    /** TRS of a bone at a (fractional) frame: lerp translation/scale, nlerp rotation. */
    private static float[] sample(Clip clip, int bi, float frame) {
        float[][] fr = clip.bones.get(bi);
        // Bones a clip does not animate get the identity TRS, so they sit at their parent's
        // transform with no local offset.
        if (fr == null) return IDENT_TRS;
        int n = clip.frames;
        int f0 = (int) Math.floor(frame);
        float a = frame - f0;
        int i0, i1;
        if (clip.loop) {
            // Double modulo keeps negative frames in range: f0 = -1 with n = 20 gives ((-1 % 20) +
            // 20) % 20 = 19.
            i0 = ((f0 % n) + n) % n;
            // Looping clips must store frames+1 keyframes so i1 = n stays in bounds; the extra
            // entry lets the last frame interpolate back toward the start.
            i1 = i0 + 1; // fr has frames+1 entries
        } else {
            // Non-looping clips clamp to [0, n], so frames before 0 hold the first key and frames
            // past the end hold index n, which also requires frames+1 stored keys.
            i0 = Math.max(0, Math.min(f0, n));
            i1 = Math.min(i0 + 1, n);
        }
        float[] A0 = fr[i0], A1 = fr[i1];
        float[] out = new float[10];
        int[] lerp = {0, 1, 2, 7, 8, 9}; // tx ty tz sx sy sz
        for (int j : lerp) out[j] = A0[j] + (A1[j] - A0[j]) * a;
        // layout: [tx,ty,tz(0-2), qx,qy,qz,qw(3-6), sx,sy,sz(7-9)]
        float qx0 = A0[3], qy0 = A0[4], qz0 = A0[5], qw0 = A0[6];
        float qx1 = A1[3], qy1 = A1[4], qz1 = A1[5], qw1 = A1[6];
        float dot = qx0 * qx1 + qy0 * qy1 + qz0 * qz1 + qw0 * qw1;
        // q and -q are the same rotation; flipping the second quaternion when the dot is negative
        // makes the interpolation take the short arc instead of spinning the long way.
        if (dot < 0) { qx1 = -qx1; qy1 = -qy1; qz1 = -qz1; qw1 = -qw1; }
        // normalized lerp (nlerp) -> quat
        float rx = qx0 + (qx1 - qx0) * a, ry = qy0 + (qy1 - qy0) * a;
        float rz = qz0 + (qz1 - qz0) * a, rw = qw0 + (qw1 - qw0) * a;
        float len = (float) Math.sqrt(rx * rx + ry * ry + rz * rz + rw * rw);
        // Nearly opposite inputs can cancel to a zero-length quaternion; falling back to identity
        // avoids dividing by zero and producing NaN.
        if (len < 1e-6f) { rx = 0; ry = 0; rz = 0; rw = 1; len = 1; }
        out[3] = rx / len; out[4] = ry / len; out[5] = rz / len; out[6] = rw / len;
        return out;
    }

    /** Blend two TRS samples (cross-fade): lerp translation/scale, nlerp rotation -> a 10-float TRS. */
    private static float[] blendTRS(float[] A, float[] B, float t) {
        float[] o = new float[10];
        int[] lerp = {0, 1, 2, 7, 8, 9};
        for (int j : lerp) o[j] = A[j] + (B[j] - A[j]) * t;
        float qx1 = B[3], qy1 = B[4], qz1 = B[5], qw1 = B[6];
        float dot = A[3] * qx1 + A[4] * qy1 + A[5] * qz1 + A[6] * qw1;
        if (dot < 0) { qx1 = -qx1; qy1 = -qy1; qz1 = -qz1; qw1 = -qw1; }
        float rx = A[3] + (qx1 - A[3]) * t, ry = A[4] + (qy1 - A[4]) * t;
        float rz = A[5] + (qz1 - A[5]) * t, rw = A[6] + (qw1 - A[6]) * t;
        float len = (float) Math.sqrt(rx * rx + ry * ry + rz * rz + rw * rw);
        if (len < 1e-6f) { rx = 0; ry = 0; rz = 0; rw = 1; len = 1; }
        o[3] = rx / len; o[4] = ry / len; o[5] = rz / len; o[6] = rw / len;
        return o;
    }

    /** Skinning matrices for a pose (blend from->to by alpha in [0,1], 0 = all 'from'). No clip -> identity pose. */
    private Matrix4f[] buildSkin(Clip a, float fa, Clip b, float fb, float alpha) {
        Matrix4f[] G = new Matrix4f[nb];
        Matrix4f[] skin = new Matrix4f[nb];
        for (int i = 0; i < nb; i++) {
            float[] d;
            // With alpha at or below 0 only the 'from' clip is sampled, and a missing 'from' clip
            // gives the identity pose.
            if (b == null || alpha <= 0f) d = a != null ? sample(a, i, fa) : IDENT_TRS;
            else if (a == null || alpha >= 1f) d = sample(b, i, fb);
            else d = blendTRS(sample(a, i, fa), sample(b, i, fb), alpha);
            Matrix4f L = new Matrix4f().translationRotateScale(d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7], d[8], d[9]);
            // Bones must be ordered so every parent index is lower than its child's; otherwise
            // G[parent] is still null when read.
            G[i] = parent[i] >= 0 ? new Matrix4f(G[parent[i]]).mul(L) : L;
            // Multiplying by the inverse bind maps bind-pose vertices into bone space first, so a
            // clip that reproduces the bind pose yields identity skinning.
            skin[i] = new Matrix4f(G[i]).mul(inverseBind[i]);
        }
        return skin;
    }

    /** Per-bone skinning matrices (model space) for (clip, frame). */
    public Matrix4f[] computeSkin(String clipName, float frame) {
        return buildSkin(clips.get(clipName), frame, null, 0f, 0f);
    }

    /** Cross-fade between two poses: skin built from the from->to blend at alpha. Blends across clip boundaries. */
    public Matrix4f[] computeSkinBlend(String from, float fromFrame, String to, float toFrame, float alpha) {
        return buildSkin(clips.get(from), fromFrame, clips.get(to), toFrame, alpha);
    }
}
