// Stand-in for Minecraft's FluidState: empty, or the fluid a block holds.
package net.minecraft;

public record class_3610(String fluid) {
    public boolean method_15769() {
        return fluid == null;
    }
}
