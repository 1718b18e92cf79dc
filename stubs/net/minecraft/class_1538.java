// Stand-in for Minecraft's LightningEntity: a bolt that flashes for a few ticks; a cosmetic one harms nothing.
package net.minecraft;

public class class_1538 extends class_1297 {
    boolean cosmetic;

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
    }

    public void method_29498(boolean cosmetic) {
        this.cosmetic = cosmetic;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6012 == 1 && !cosmetic) {
            for (class_1309 e : method_37908().method_8390(class_1309.class, method_5829().method_1014(3.0), class_1297::method_5805)) {
                // Only damages; Minecraft's bolt also sets fire.
                e.method_5643(method_48923().lightning(), 5.0F);
            }
        }
        if (field_6012 >= 8) method_31472();
    }
}
