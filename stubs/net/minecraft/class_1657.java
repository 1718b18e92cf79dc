// Stand-in for Minecraft's PlayerEntity: a named player with an inventory, both hands, cooldowns and abilities.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1799[] main = new class_1799[36];
    private class_1799 offHand = class_1799.field_8037;
    private final class_1796 cooldowns = new class_1796();
    private final class_1656 abilities = new class_1656();

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
        // The UUID comes from the name alone, as on an offline-mode server, while Minecraft takes
        // it from the player's profile.
        setUuid(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        Arrays.fill(main, class_1799.field_8037);
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    @Override
    protected float eyeHeight() {
        return 1.62F;
    }

    /** Slot 0 is the selected hotbar slot. */
    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? main[0] : offHand;
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) main[0] = stack;
        else offHand = stack;
    }

    public class_1799[] inventory() {
        return main;
    }

    /** Merges into matching stacks, then empty slots; true when all of it went in. */
    public boolean method_7270(class_1799 stack) {
        // The offhand is never filled here, while Minecraft also merges into a matching offhand
        // stack.
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < main.length && !stack.method_7960(); i++) {
                if (pass == 0 && !main[i].method_7960() && main[i].canCombine(stack)) {
                    int move = Math.min(stack.method_7947(), main[i].maxCount() - main[i].method_7947());
                    main[i].method_7939(main[i].method_7947() + move);
                    stack.method_7934(move);
                } else if (pass == 1 && main[i].method_7960()) {
                    main[i] = stack.method_7972();
                    stack.method_7939(0);
                }
            }
        }
        return stack.method_7960();
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        if (retainOwnership) item.field_7200 = method_5667();
        class_243 look = method_5720();
        // No random spread is added to the throw, while Minecraft adds some.
        item.method_18800(look.field_1352 * 0.3, look.field_1351 * 0.3 + 0.1, look.field_1350 * 0.3);
        method_37908().method_8649(item);
        return item;
    }

    public abstract void method_7353(class_2561 message, boolean actionBar);

    public class_1796 method_7357() {
        return cooldowns;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        cooldowns.update();
        for (int i = 0; i < main.length; i++) {
            if (!main[i].method_7960()) main[i].method_7909().method_7888(main[i], method_37908(), this, i, i == 0);
        }
        if (!offHand.method_7960()) offHand.method_7909().method_7888(offHand, method_37908(), this, 40, false);
        for (class_1542 item : method_37908().method_8390(class_1542.class, method_5829().method_1014(1.0),
                i -> i.pickupDelay == 0 && !i.method_6983().method_7960())) {
            class_1799 s = item.method_6983();
            method_7270(s);
            if (s.method_7960()) item.method_31472();
        }
    }
}
