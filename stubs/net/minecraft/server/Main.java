// Stand-in for the game (Minecraft with Fabric Loader): the example host that loads the mod and plays a player's actions from standard input.
package net.minecraft.server;

import com.lordadex.LordaDexEntity;
import com.terraformersmc.modmenu.api.ModMenuApi;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.selection.Box;
import fi.dy.masa.litematica.world.SchematicWorldHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.autoconfig.gui.ConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5617;
import net.minecraft.class_765;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.class_898;

/**
 * Plays one player's actions against the loaded mod, one text line at a time. Each line names an
 * action such as tick, tp, attack, use, render or a slash command. act turns that line into calls
 * on the server, the client, Fabric events and Litematica data. Unlike the game, whose integrated
 * server runs on its own thread, tick advances server and client together in lock-step, so each
 * action sees the world exactly where the previous one left it. Bad input prints an error line
 * instead of ending the run.
 */
public final class Main implements AutoCloseable {
    private static final double REACH = 5.0;
    private static final int FULL_LIGHT = class_765.method_23687(15, 15);
    private static boolean modLoaded;

    public final MinecraftServer server;
    public final class_310 client = class_310.method_1551();
    public final Map<class_5321<class_1761>, List<class_1792>> creativeTabs = new HashMap<>();
    private final PrintStream out;
    private final class_898 dispatcher = new class_898();
    private final Map<class_1299<?>, class_897<class_1297>> renderers = new HashMap<>();
    public class_3222 player;

    /** Loads the mod (once per process), builds the creative tabs, starts the server in the run folder and lets a player join. */
    public Main(Path runDir, boolean litematica, PrintStream out) {
        this.out = out;
        FabricLoader loader = FabricLoader.getInstance();
        loader.load(runDir, litematica);
        if (!modLoaded) {
            modLoaded = true;
            class_7923.bootstrap();
            loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
        // Tab contents are collected once here, while the game rebuilds them whenever the creative
        // tabs are refreshed.
        for (class_5321<class_1761> tab : List.of(class_7706.field_41060, class_7706.field_40205)) {
            List<class_1792> items = new ArrayList<>();
            ItemGroupEvents.modifyEntriesEvent(tab).invoker().modifyEntries(item -> items.add(item.method_8389()));
            creativeTabs.put(tab, items);
        }
        server = new MinecraftServer(runDir, out);
        player = server.join("Player");
        client.play(player);
    }

    public static void main(String[] args) throws Exception {
        Path run = Path.of("run");
        boolean litematica = true;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--run")) run = Path.of(args[++i]);
            if (args[i].equals("--no-litematica")) litematica = false;
        }
        try (Main host = new Main(run, litematica, System.out);
             BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) host.act(line);
            }
        }
    }

    public void act(String line) {
        String[] a = line.trim().split("\\s+");
        out.println("> " + line.trim());
        try {
            switch (a[0]) {
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "join" -> server.join(a[1]);
                case "deop" -> named(a[1]).permissionLevel = 0;
                case "as" -> {
                    player = named(a[1]);
                    client.play(player);
                }
                case "tp" -> {
                    if (a.length > 4) server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(a[4]))).addPlayer(player);
                    player.method_24203(d(a[1]), d(a[2]), d(a[3]));
                    player.method_18800(0, 0, 0);
                }
                case "look" -> {
                    player.method_36456((float) d(a[1]));
                    player.method_36457((float) d(a[2]));
                }
                case "hold" -> player.method_6122(class_1268.field_5808,
                        new class_1799(class_7923.field_41178.method_10223(new class_2960(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                case "attack" -> attack();
                case "use" -> use();
                case "drop" -> {
                    player.method_7328(player.method_6047(), true);
                    player.method_6122(class_1268.field_5808, class_1799.field_8037);
                }
                case "key" -> {
                    class_304 key = KeyBindingHelper.BINDINGS.stream().filter(k -> k.method_1431().endsWith("." + a[1])).findFirst().orElseThrow();
                    key.method_23481(true);
                    tick(a.length > 2 ? Integer.parseInt(a[2]) : 1);
                    key.method_23481(false);
                }
                case "placement" -> {
                    class_2338 p1 = pos(a, 3), p2 = pos(a, 6);
                    for (class_2338 p : class_2338.method_10097(p1, p2)) SchematicWorldHandler.getSchematicWorld().method_8501(p, block(a[9]));
                    DataManager.getSchematicPlacementManager().addSchematicPlacement(new SchematicPlacement(a[1], new File(a[2]),
                            !(a.length > 10 && a[10].equals("disabled")), Map.of("main", new Box(p1, p2))));
                }
                case "setblock" -> player.method_37908().method_8501(pos(a, 1), block(a[4]));
                case "spawn" -> {
                    class_1297 e = class_7923.field_41177.method_10223(new class_2960(a[1])).method_5883(player.method_37908());
                    e.method_5808(d(a[2]), d(a[3]), d(a[4]), 0, 0);
                    player.method_37908().method_8649(e);
                }
                case "entities" -> entities();
                case "render" -> render();
                case "config" -> {
                    ModMenuApi menu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
                    ConfigScreen screen = (ConfigScreen) menu.getModConfigScreenFactory().create(null);
                    if (a.length > 2) {
                        screen.set(a[1], a[2]);
                        out.println("saved " + a[1]);
                    }
                    screen.lines().forEach(out::println);
                }
                default -> {
                    if (!a[0].startsWith("/")) throw new IllegalArgumentException("unknown action " + a[0]);
                    server.runCommand(new class_2168(server, player.method_51469(), player.method_19538(), player), line.trim().substring(1));
                }
            }
        } catch (IllegalArgumentException e) {
            out.println("error: " + e.getMessage());
        } catch (RuntimeException e) {
            out.println("action failed: " + e);
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            client.tick();
        }
    }

    private class_3222 named(String name) {
        return server.method_3760().method_14571().stream().filter(p -> p.method_5477().getString().equals(name)).findFirst().orElseThrow();
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static class_2338 pos(String[] a, int i) {
        return class_2338.method_49637(d(a[i]), d(a[i + 1]), d(a[i + 2]));
    }

    private static net.minecraft.class_2680 block(String id) {
        class_2248 b = class_7923.field_41175.method_10223(new class_2960(id));
        if (b == null) throw new IllegalArgumentException("unknown block " + id);
        return b.method_9564();
    }

    /** The entity the player looks at within reach, unless a block is nearer. */
    private class_1297 lookedAtEntity() {
        class_243 eye = player.method_33571(), end = eye.method_1019(player.method_5720().method_1021(REACH));
        class_3965 block = lookedAtBlock();
        double best = block == null ? 1 : Math.sqrt(block.method_17784().method_1025(eye)) / REACH;
        class_1297 found = null;
        for (class_1297 e : player.method_37908().method_8390(class_1297.class, new class_238(eye, end).method_1014(1),
                e -> e != player && e instanceof class_1309 && !e.method_7325())) {
            double t = e.method_5829().raycast(eye, end);
            if (t >= 0 && t < best) {
                best = t;
                found = e;
            }
        }
        return found;
    }

    private class_3965 lookedAtBlock() {
        class_243 eye = player.method_33571();
        return player.method_37908().raycastBlocks(eye, eye.method_1019(player.method_5720().method_1021(REACH)),
                s -> !s.method_26215() && s.method_26227().method_15769());
    }

    /** Left click: the client may take it (a throw); otherwise the attack event, then a hit. */
    private void attack() {
        if (ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(client, client.field_1724, 1)) return;
        class_1297 target = lookedAtEntity();
        if (target == null) throw new IllegalArgumentException("nothing to attack");
        if (AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, target,
                new class_3966(target)) == class_1269.field_5811) {
            // The hit deals only the attack-damage attribute; the game's cooldown scaling,
            // critical hits, enchantment bonus, knockback and sweeping are not applied.
            target.method_5643(player.method_48923().method_48802(player), (float) player.method_26825(class_5134.field_23721));
        }
    }

    /** Right click: the entity looked at, else the held item on the block looked at. */
    private void use() {
        class_1297 target = lookedAtEntity();
        if (target != null && target.method_5688(player, class_1268.field_5808) != class_1269.field_5811) return;
        class_3965 block = lookedAtBlock();
        if (block == null) throw new IllegalArgumentException("nothing to use it on");
        // The held item acts on the block straight away, whereas the game first lets the clicked
        // block handle the click and, with no block in reach, tries the item's own use instead of
        // failing as here.
        player.method_6047().method_7909().method_7884(new class_1838(player, class_1268.field_5808, block));
    }

    private void entities() {
        for (class_3218 w : server.method_3738()) {
            for (class_1297 e : w.entities()) {
                StringBuilder s = new StringBuilder(String.format("%s #%d at %.2f %.2f %.2f in %s", class_7923.field_41177.method_10221(e.method_5864()),
                        e.method_5628(), e.method_23317(), e.method_23318(), e.method_23321(), w.method_27983().method_29177().method_12832()));
                if (e instanceof class_1309 l) s.append(String.format(" health %.1f", l.method_6032()));
                if (e instanceof LordaDexEntity ball) s.append(" state ").append(ball.debugStateName());
                out.println(s);
            }
        }
    }

    /** Draws what is near the player and the held items, seen from the player's eyes. */
    @SuppressWarnings("unchecked")
    private void render() {
        class_243 eye = player.method_33571();
        dispatcher.field_4686.setPos(eye);
        for (class_1297 e : player.method_37908().entities()) {
            class_5617<?> factory = EntityRendererRegistry.FACTORIES.get(e.method_5864());
            // Every entity with a renderer within 64 blocks is drawn at full light with no view
            // culling, and only its vertices are printed; the game culls to the view and lights
            // each entity from the world.
            if (e == player || factory == null || e.method_5707(eye) > 64 * 64) continue;
            class_897<class_1297> renderer = renderers.computeIfAbsent(e.method_5864(),
                    t -> (class_897<class_1297>) factory.create(new class_5617.class_5618(dispatcher)));
            class_4587 matrices = new class_4587();
            matrices.method_22904(e.method_23317() - eye.field_1352, e.method_23318() - eye.field_1351, e.method_23321() - eye.field_1350);
            class_4597.Recording buffers = new class_4597.Recording();
            renderer.method_3936(e, e.method_36454(), client.tickDelta, matrices, buffers, FULL_LIGHT);
            out.println("render " + class_7923.field_41177.method_10221(e.method_5864()) + " #" + e.method_5628() + ": " + buffers.vertices);
        }
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            BuiltinItemRendererRegistry.DynamicItemRenderer renderer = BuiltinItemRendererRegistry.INSTANCE.renderers.get(stack.method_7909());
            if (renderer == null) continue;
            class_4597.Recording buffers = new class_4597.Recording();
            // Both hands are drawn in the right-hand first-person mode, where the game uses its
            // left-hand mode for the left hand.
            renderer.render(stack, class_811.field_4322, new class_4587(), buffers, FULL_LIGHT, class_4608.field_21444);
            out.println("render " + stack.method_7909() + " in hand: " + buffers.vertices);
        }
    }

    @Override
    public void close() {
        server.save();
        out.println("saved");
    }
}
