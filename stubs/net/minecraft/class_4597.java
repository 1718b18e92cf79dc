// Stand-in for Minecraft's VertexConsumerProvider, with the host's recording provider.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Counts the finished vertices written per texture; a vertex missing an element is an error. */
    final class Recording implements class_4597 {
        public final Map<class_2960, Integer> vertices = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_4588() {
                private int elements;

                public class_4588 method_22918(Matrix4f m, float x, float y, float z) {
                    // Recording is the host's own provider, with no counterpart in Minecraft; each
                    // element call sets one bit, so 63 means all six were written.
                    if (elements != 0) throw new IllegalStateException("vertex started before the last one ended");
                    elements = 1;
                    return this;
                }

                public class_4588 method_1336(int r, int g, int b, int a) {
                    elements |= 2;
                    return this;
                }

                public class_4588 method_22913(float u, float v) {
                    elements |= 4;
                    return this;
                }

                public class_4588 method_22922(int overlay) {
                    elements |= 8;
                    return this;
                }

                public class_4588 method_22916(int light) {
                    elements |= 16;
                    return this;
                }

                public class_4588 method_23763(Matrix3f m, float x, float y, float z) {
                    elements |= 32;
                    return this;
                }

                public void method_1344() {
                    if (elements != 63) throw new IllegalStateException("vertex is missing elements");
                    elements = 0;
                    vertices.merge(layer.texture(), 1, Integer::sum);
                }
            };
        }
    }
}
