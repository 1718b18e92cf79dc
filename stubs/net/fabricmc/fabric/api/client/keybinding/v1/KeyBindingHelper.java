// Stand-in for Fabric API's KeyBindingHelper: keeps the mod's key bindings for the host's keyboard.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static final List<class_304> BINDINGS = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 binding) {
        // Duplicates are kept here; Fabric API throws on a repeated binding.
        BINDINGS.add(binding);
        return binding;
    }
}
