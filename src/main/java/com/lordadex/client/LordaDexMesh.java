package com.lordadex.client;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * A textured UV sphere of the given radius centered at the current pose origin, written into an
 * existing vertex consumer. The UVs are offset so the texture's face anchor lands at the front.
 */
public final class LordaDexMesh {
    private LordaDexMesh() {}

    private static final int STACKS = 48;  // latitude rings
    private static final int SLICES = 64;  // longitude segments

    // Face-anchor point in [0,1] UV space.
    public static final float FACE_U = 0.4727F;
    public static final float FACE_V = 0.4863F;

    /** The ball with no overlay. */
    public static void render(class_4587 pose, class_4588 vc, float radius, int light) {
        render(pose, vc, radius, light, class_4608.field_21444, null);
    }

    /** The ball with the given overlay. */
    public static void render(class_4587 pose, class_4588 vc, float radius, int light, int overlay) {
        render(pose, vc, radius, light, overlay, null);
    }

    /**
     * 48x64 sphere with face-anchored UVs. When {@code flatNormals} is given, every vertex gets an
     * up normal transformed by it; pass null for normals pointing out from the center.
     */
    public static void render(class_4587 pose, class_4588 vc, float radius, int light, int overlay, Matrix3f flatNormals) {
        // Matrices are read once; the caller's pose must already hold every transform.
        Matrix4f pos = pose.method_23760().method_23761();
        Matrix3f nrm = flatNormals != null ? flatNormals : pose.method_23760().method_23762();
        boolean flat = flatNormals != null;
        for (int i = 0; i < STACKS; i++) {
            // phi runs 0 to pi from top pole to bottom; theta runs -pi to pi, so the seam sits
            // behind the face.
            float p0 = (float) (Math.PI * i / STACKS);
            float p1 = (float) (Math.PI * (i + 1) / STACKS);
            for (int j = 0; j < SLICES; j++) {
                float t0 = (float) (-Math.PI + 2 * Math.PI * j / SLICES);
                float t1 = (float) (-Math.PI + 2 * Math.PI * (j + 1) / SLICES);
                // One quad per latitude/longitude cell.
                vertex(pos, nrm, vc, radius, p0, t0, light, overlay, flat);
                vertex(pos, nrm, vc, radius, p1, t0, light, overlay, flat);
                vertex(pos, nrm, vc, radius, p1, t1, light, overlay, flat);
                vertex(pos, nrm, vc, radius, p0, t1, light, overlay, flat);
            }
        }
    }

    private static void vertex(Matrix4f pos, Matrix3f nrm, class_4588 vc, float radius, float phi, float theta,
                               int light, int overlay, boolean flat) {
        float sp = (float) Math.sin(phi);
        // Unit-sphere direction doubles as position and outward normal.
        float nx = sp * (float) Math.sin(theta);
        float ny = (float) Math.cos(phi);
        float nz = sp * (float) Math.cos(theta);
        // u spans FACE_U-0.5 to FACE_U+0.5, putting theta 0 (front, +Z) at FACE_U; values outside
        // [0,1] depend on the texture wrapping.
        float u = FACE_U + theta / (2 * (float) Math.PI);
        // v is FACE_V at the equator, so the face anchor sits on the equator at the front.
        float v = FACE_V + (phi / (float) Math.PI - 0.5f);
        // Colour, UV, overlay and light must follow position in this order before the normal, as
        // the vertex format expects.
        vc.method_22918(pos, nx * radius, ny * radius, nz * radius)
                .method_1336(255, 255, 255, 255).method_22913(u, v).method_22922(overlay).method_22916(light);
        if (flat) {
            // Same up normal for every vertex.
            vc.method_23763(nrm, 0f, 1f, 0f);
        } else {
            vc.method_23763(nrm, nx, ny, nz);
        }
        // Ends the vertex; every element of the format must be set before this.
        vc.method_1344();
    }
}
