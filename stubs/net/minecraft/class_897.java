// Stand-in for Minecraft's EntityRenderer: the base of the entity renderers.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_898 field_4676;
    protected float field_4673;

    protected class_897(class_5617.class_5618 ctx) {
        this.field_4676 = ctx.dispatcher();
    }

    public abstract class_2960 method_3931(T entity);

    /** The base draws the shadow and the name tag, which the stand-in has no screen for. */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }
}
