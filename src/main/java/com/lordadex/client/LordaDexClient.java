/*
 * Sets up the client: renderers for the ball entity, the projectile, and all six ball items, two
 * talk keys polled every tick, a left-click hook that turns an attack into a throw request, and
 * receivers for the server's talk and print-request packets. Talk state is kept in the shared
 * ClientTalk fields. Both the key handler and the talk packet write those fields, and
 * LordaDexItemRenderer reads them each frame. lastThrow and keyTick are static state used only by
 * the callbacks here.
 */
package com.lordadex.client;

import com.lordadex.LordaDex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class LordaDexClient implements ClientModInitializer {
    /**
     * Each key passes a variant number in the tick handler: 0 for this key and 4 for the Falsity
     * key. These match itemVariant in the item renderer, where 0 is VERITY_BALL_ITEM and 4 is the
     * chill item.
     */
    private static final class_304 TALK_KEY = new class_304(
            "key.lordadex.talk", class_3675.class_307.field_1668, 84,
            "key.categories.lordadex"
    );

    private static final class_304 TALK_KEY_FALSITY = new class_304(
            "key.lordadex.talk_falsity", class_3675.class_307.field_1668, 89,
            "key.categories.lordadex"
    );

    /**
     * lastThrow holds the wall-clock milliseconds of the last throw packet. keyTick counts
     * consecutive ticks with either talk key down and drops to 0 when neither is.
     */
    private static long lastThrow = 0;
    private static int keyTick = 0;

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(LordaDex.VERITY_BALL, LordaDexRenderer::new);
        EntityRendererRegistry.register(LordaDex.VERITY_BALL_PROJECTILE, LordaDexProjectileRenderer::new);
        // One renderer instance serves every variant; it picks the texture and size from the stack
        // it is given.
        LordaDexItemRenderer itemRenderer = new LordaDexItemRenderer();
        BuiltinItemRendererRegistry.INSTANCE.register(LordaDex.VERITY_BALL_ITEM, itemRenderer);
        BuiltinItemRendererRegistry.INSTANCE.register(LordaDex.VERITY_BALL_MINI_ITEM, itemRenderer);
        BuiltinItemRendererRegistry.INSTANCE.register(LordaDex.VERITY_BALL_ANGRY_ITEM, itemRenderer);
        BuiltinItemRendererRegistry.INSTANCE.register(LordaDex.VERITY_BALL_SERIOUS_ITEM, itemRenderer);
        BuiltinItemRendererRegistry.INSTANCE.register(LordaDex.VERITY_BALL_CHILL_ITEM, itemRenderer);
        BuiltinItemRendererRegistry.INSTANCE.register(LordaDex.VERITY_BALL_GIANT_ITEM, itemRenderer);

        // Holding T (Verity) or Y (Falsity, the chill ball) keeps that variant talking; the server
        // hears about it once every 10 held ticks, within the 12 ticks each packet asks for.
        KeyBindingHelper.registerKeyBinding(TALK_KEY);
        KeyBindingHelper.registerKeyBinding(TALK_KEY_FALSITY);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // talkKeyHeld reads the world's time, so nothing runs without a world.
            if (client.field_1687 == null) return;
            // From the first held tick, keyTick runs 1, 2, …, 11, so packets go out at 1, 11, 21,
            // and the first one is sent immediately. Both keys share one counter, and the Falsity
            // call runs second. If both keys are held, ClientTalk ends each tick on variant 4.
            keyTick = TALK_KEY.method_1434() || TALK_KEY_FALSITY.method_1434() ? keyTick + 1 : 0;
            talkKeyHeld(client, TALK_KEY, 0, keyTick % 10 == 1);
            talkKeyHeld(client, TALK_KEY_FALSITY, 4, keyTick % 10 == 1);
        });

        // A left-click with a ball in hand asks the server to throw it instead of attacking.
        // Throw requests are sent at most once every 200 ms.
        ClientPreAttackCallback.EVENT.register((client, player, clickCount) -> {
            if (player != null && isVerityItem(player.method_6047())) {
                // If the held item is on cooldown, no packet is sent, but the attack is still
                // swallowed.
                if (!player.method_7357().method_7904(player.method_6047().method_7909())) {
                    long now = System.currentTimeMillis();
                    // The difference must be strictly over 200 ms; a click exactly 200 ms later is
                    // dropped.
                    if (now - lastThrow > 200) {
                        lastThrow = now;
                        ClientPlayNetworking.send(LordaDex.THROW_PACKET, PacketByteBufs.create());
                    }
                }
                return true;  // swallow the vanilla attack regardless
            }
            return false;
        });

        // Server tells us how long (in seconds) and which ball variant is talking.
        ClientPlayNetworking.registerGlobalReceiver(LordaDex.TALK_PACKET, (client, handler, packetBuf, responseSender) -> {
            // The two ints are read in the order seconds, then variant, before handing off to the
            // client thread, so the task only captures plain values.
            int seconds = packetBuf.readInt();
            int variant = packetBuf.readInt();
            client.execute(() -> {
                if (client.field_1687 != null) {
                    // Zero or negative seconds set talkUntil to 0, which ends talking at once.
                    // Otherwise it is world time plus seconds × 20 ticks: 3 seconds at time 1000
                    // gives 1060.
                    ClientTalk.set(seconds <= 0 ? 0 : client.field_1687.method_8510() + seconds * 20L, variant);
                }
            });
        });

        // Server asks us to read and send a Litematica placement's blocks.
        ClientPlayNetworking.registerGlobalReceiver(LordaDex.PRINT_REQUEST_PACKET, (client, handler, packetBuf, responseSender) -> {
            String needle = packetBuf.method_19772();
            client.execute(() -> {
                // Checking for the mod first keeps LitematicaBridge from being touched without
                // Litematica. Catching Throwable, Errors included, turns any failure into a
                // message for the server instead of an exception on the client thread.
                if (!FabricLoader.getInstance().isModLoaded("litematica")) {
                    PrintUpload.sendFailure("Litematica is not installed on this client.");
                    return;
                }
                try {
                    LitematicaBridge.sendPlacement(needle);
                } catch (Throwable t) {
                    PrintUpload.sendFailure("error reading Litematica data: " + t);
                }
            });
        });
    }

    // While the key is held, keep the local talk state alive and optionally tell the server.
    private static void talkKeyHeld(class_310 client, class_304 key, int variant, boolean sending) {
        // Each held tick pushes talkUntil 8 ticks ahead, so local talking stops within 8 ticks of
        // release. The packet asks the server for 12 ticks, which outlasts the 10-tick gap between
        // sends.
        if (key.method_1434()) {
            ClientTalk.set(client.field_1687.method_8510() + 8L, variant);
            if (sending) {
                class_2540 buf = PacketByteBufs.create();
                buf.writeInt(variant);
                buf.writeInt(12);
                ClientPlayNetworking.send(LordaDex.TALK_KEY_PACKET, buf);
            }
        }
    }

    // Any Verity Ball variant counts as the ball for throwing.
    private static boolean isVerityItem(class_1799 stack) {
        // Matches the same six items registered with the item renderer.
        return stack.method_31574(LordaDex.VERITY_BALL_ITEM)
                || stack.method_31574(LordaDex.VERITY_BALL_MINI_ITEM)
                || stack.method_31574(LordaDex.VERITY_BALL_ANGRY_ITEM)
                || stack.method_31574(LordaDex.VERITY_BALL_SERIOUS_ITEM)
                || stack.method_31574(LordaDex.VERITY_BALL_CHILL_ITEM)
                || stack.method_31574(LordaDex.VERITY_BALL_GIANT_ITEM);
    }

}
