// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and creates its entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of(".");
    private final Set<String> mods = new HashSet<>();
    private JsonObject modJson;
    private final Map<String, Object> instances = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The host's part: the run folder, and whether the Litematica stand-in is present. */
    public void load(Path gameDir, boolean litematica) {
        this.gameDir = gameDir;
        if (modJson == null) {
            try (InputStreamReader r = new InputStreamReader(
                    FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
                modJson = JsonParser.parseReader(r).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("cannot read fabric.mod.json", e);
            }
        }
        mods.clear();
        // Only this mod's id and a fixed list of ids count as loaded, unlike Fabric Loader, which
        // reports the mods it actually found.
        mods.add(modJson.get("id").getAsString());
        mods.addAll(List.of("minecraft", "fabricloader", "fabric-api", "cloth-config", "modmenu"));
        if (litematica) mods.add("litematica");
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** One instance per entrypoint class, created on first use. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Only this one mod's entrypoints are read, whereas Fabric Loader gathers the key from
        // every loaded mod.
        JsonElement list = modJson.getAsJsonObject("entrypoints").get(key);
        if (list == null) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            Object o = instances.computeIfAbsent(e.getAsString(), name -> {
                try {
                    return Class.forName(name).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("cannot create entrypoint " + name, ex);
                }
            });
            out.add(type.cast(o));
        }
        return out;
    }
}
