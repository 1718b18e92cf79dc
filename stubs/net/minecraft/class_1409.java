// Stand-in for Minecraft's MobNavigation: a navigation that may be allowed through doors.
package net.minecraft;

public class class_1409 extends class_1408 {
    private boolean throughDoors;

    public class_1409(class_1308 mob) {
        super(mob);
    }

    public void method_6363(boolean canPathThroughDoors) {
        // No effect on movement here, unlike Minecraft.
        this.throughDoors = canPathThroughDoors;
    }
}
