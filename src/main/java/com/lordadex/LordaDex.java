/*
 * Sets up the Verity Ball mod on startup: it registers the config, the entity types, the items,
 * the packet receivers, the creative-tab entries and the commands. Most static actions follow one
 * pattern: search a box around the command source or player for LordaDexEntity instances, pick the
 * one with the smallest distance value, and call a single method on it. State shared across calls
 * lives in four static collections: ARMED_TWEAK is set by tweak and taken by throwBall, THROW_LOCK
 * is written by lockThrowAfterPickup and read by throwLocked, DISAPPEARED is pushed by disappear
 * and polled by appear, and PRINT_UPLOADS gathers client chunks until startPrintForPlayer can run.
 * Packet receivers read their buffer at once and hand all world work to server.execute.
 */
package com.lordadex;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

/**
 * Mod entry point: registers the Verity Ball entities, items and packets, the variant commands
 * (/falsityball, /miniverityball, /giantverityball, /angryverityball) and the command actions
 * used elsewhere.
 */
public class LordaDex implements ModInitializer {

    /**
     * Namespace for every registry id and packet channel id built in this class, so changing it
     * renames all of them together.
     */
    public static final String MOD_ID = "lordadex";

    /**
     * Entity type for the ball mob, registered in onInitialize under "verity_ball". The same type
     * is also passed to method_18198 in miniTweak and miniBreak, and used by appear to create a
     * fresh entity via method_5883.
     */
    public static final class_1299<LordaDexEntity> VERITY_BALL = class_1299.class_1300
            .<LordaDexEntity>method_5903(LordaDexEntity::new, class_1311.field_17715)
            .method_17687(0.48F, 0.48F)
            .method_27299(10)
            .method_19947()
            .method_5905("verity_ball");

    /**
     * The second constructor argument is the variant index, and it matches variantOfItem: 0 base,
     * 1 mini, 2 angry, 3 serious, 4 chill, 5 giant. Only the base item also calls method_24359,
     * and only the mini passes 16 instead of 1 to method_7889.
     */
    public static final class_1792 VERITY_BALL_ITEM = new LordaDexItem(new class_1792.class_1793().method_7889(1).method_24359(), 0);
    public static final class_1792 VERITY_BALL_MINI_ITEM = new LordaDexItem(new class_1792.class_1793().method_7889(16), 1);
    public static final class_1792 VERITY_BALL_ANGRY_ITEM = new LordaDexItem(new class_1792.class_1793().method_7889(1), 2);
    public static final class_1792 VERITY_BALL_SERIOUS_ITEM = new LordaDexItem(new class_1792.class_1793().method_7889(1), 3);
    public static final class_1792 VERITY_BALL_CHILL_ITEM = new LordaDexItem(new class_1792.class_1793().method_7889(1), 4);
    public static final class_1792 VERITY_BALL_GIANT_ITEM = new LordaDexItem(new class_1792.class_1793().method_7889(1), 5);

    /**
     * Entity type for the thrown ball, registered under "verity_ball_projectile"; throwBall builds
     * instances with the LordaDexProjectile(level, player) constructor, not through this type's
     * factory.
     */
    public static final class_1299<LordaDexProjectile> VERITY_BALL_PROJECTILE = class_1299
            .class_1300
            .<LordaDexProjectile>method_5903(LordaDexProjectile::new, class_1311.field_17715)
            .method_17687(0.3F, 0.3F)
            .method_27299(4)
            .method_27300(10)
            .method_19947()
            .method_5905("verity_ball_projectile");

    /**
     * Channel ids: TALK_PACKET and PRINT_REQUEST_PACKET go from server to client (sendTalk,
     * print); THROW_PACKET, TALK_KEY_PACKET and PRINT_DATA_PACKET are received from the client in
     * onInitialize. The client must use the same ids.
     */
    public static final class_2960 TALK_PACKET = new class_2960(MOD_ID, "talk");
    public static final class_2960 THROW_PACKET = new class_2960(MOD_ID, "throw");
    public static final class_2960 TALK_KEY_PACKET = new class_2960(MOD_ID, "talkkey");
    public static final class_2960 PRINT_REQUEST_PACKET = new class_2960(MOD_ID, "printreq");
    public static final class_2960 PRINT_DATA_PACKET = new class_2960(MOD_ID, "printdata");

    /** Players whose NEXT Verity throw is a tweak. */
    private static final Set<UUID> ARMED_TWEAK = ConcurrentHashMap.newKeySet();
    /** Veritys stashed by {@link #disappear}, newest first (the last one stashed reappears first). */
    private record SavedVerity(class_5321<class_1937> dimension, class_2487 nbt) {}
    /**
     * Used as a stack: push and poll both act on the head. The stash is only held in this static
     * deque.
     */
    private static final Deque<SavedVerity> DISAPPEARED = new ArrayDeque<>();

    /** Players whose throwing is locked until a server-time tick (20 ticks after a pickup). */
    private static final Map<UUID, Long> THROW_LOCK = new ConcurrentHashMap<>();

    /**
     * One in-progress print upload. Chunks are kept in arrival order, each with its offset, and
     * are only placed into full arrays once received reaches total. The three lists stay
     * index-aligned because every chunk appends to all three at once. total is fixed by the first
     * chunk, because computeIfAbsent only builds a new assembly once per key.
     */
    private static final class PrintAssembly {
        final int total;
        final List<Integer> offsets = new ArrayList<>();
        final List<long[]> posChunks = new ArrayList<>();
        final List<int[]> stateChunks = new ArrayList<>();
        long received;
        PrintAssembly(int total) { this.total = total; }
    }
    /**
     * Keyed by "playerUUID:nonce", so each player has at most one assembly after the cleanup in
     * the PRINT_DATA receiver.
     */
    private static final Map<String, PrintAssembly> PRINT_UPLOADS = new ConcurrentHashMap<>();

    /** Blocks the player from throwing a ball right after picking one up. */
    public static void lockThrowAfterPickup(class_1657 player) {
        // Stores an absolute deadline as current method_8510 plus 20. For example, a pickup at
        // 1000 blocks throws while the value is 1000 through 1019, and throwing works again at
        // 1020. Entries are overwritten, never removed; once expired they simply stop matching.
        THROW_LOCK.put(player.method_5667(),
                player.method_37908().method_8510() + 20L); // 1s (20 ticks)
    }

    /**
     * A missing entry means unlocked. The comparison is strict, so the lock ends exactly at the
     * stored tick.
     */
    private static boolean throwLocked(class_1657 player) {
        Long until = THROW_LOCK.get(player.method_5667());
        return until != null && player.method_37908().method_8510() < until;
    }

    @Override
    public void onInitialize() {
        AutoConfig.register(LordaDexConfig.class, GsonConfigSerializer::new);
        VerityMain.init();

        class_2378.method_10230(class_7923.field_41177, new class_2960(MOD_ID, "verity_ball"), VERITY_BALL);
        class_2378.method_10230(class_7923.field_41177, new class_2960(MOD_ID, "verity_ball_projectile"), VERITY_BALL_PROJECTILE);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "verity_ball"), VERITY_BALL_ITEM);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "verity_ball_mini"), VERITY_BALL_MINI_ITEM);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "verity_ball_angry"), VERITY_BALL_ANGRY_ITEM);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "verity_ball_serious"), VERITY_BALL_SERIOUS_ITEM);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "verity_ball_chill"), VERITY_BALL_CHILL_ITEM);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "verity_ball_giant"), VERITY_BALL_GIANT_ITEM);
        // Default attributes from LordaDexEntity.createAttributes are registered only for
        // VERITY_BALL; the projectile type gets none.
        FabricDefaultAttributeRegistry.register(VERITY_BALL, LordaDexEntity.createAttributes());

        // Client asks to throw the ball in the main hand.
        ServerPlayNetworking.registerGlobalReceiver(THROW_PACKET, (server, player, handler, buf, responseSender) -> {
            // The packet carries no payload: throwBall reads the main-hand stack itself, on the
            // server thread through server.execute.
            server.execute(() -> throwBall(player));
        });

        // Talk key: packet carries the variant and the duration in ticks; the whole variant group talks.
        ServerPlayNetworking.registerGlobalReceiver(TALK_KEY_PACKET, (server, player, handler, buf, responseSender) -> {
            // Reads the variant first and then the tick count, in the order the client writes
            // them. Math.max turns zero or negative durations into 1 tick. The variant is not
            // range-checked: a negative value makes talkGroupVariant return at once, while an
            // unused value such as 7 starts no ball but still stops every talking ball in range.
            int variant = buf.readInt();
            int ticks = buf.readInt();
            server.execute(() -> talkGroupVariant(player, variant, Math.max(1, ticks)));
        });

        // Print upload: chunks are assembled per player+nonce; the print starts once all have arrived.
        ServerPlayNetworking.registerGlobalReceiver(PRINT_DATA_PACKET, (server, player, handler, buf, rs) -> {
            // Layout: nonce int, total int, then either an error string (when total is negative)
            // or offset int, count int and count pairs of long position plus int state.
            int nonce = buf.readInt();
            int total = buf.readInt();
            if (total < 0) { // negative total = error message from the client
                String msg = buf.method_19772();
                server.execute(() -> player.method_43496(class_2561.method_43470("Verity print: " + msg)));
                return;
            }
            int offset = buf.readInt();
            int count = buf.readInt();
            // Each entry takes 12 bytes, so count is capped by what the buffer holds. For example,
            // 120 readable bytes allow at most 10 entries, and a claimed count of 11 drops the
            // packet silently. The data is copied into plain arrays here so the lambda below does
            // not touch the buffer.
            if (count < 0 || count > buf.readableBytes() / 12) return; // each entry is a long + an int
            long[] pos = new long[count];
            int[] state = new int[count];
            for (int i = 0; i < count; i++) { pos[i] = buf.readLong(); state[i] = buf.readInt(); }
            server.execute(() -> {
                String key = player.method_5667() + ":" + nonce;
                // A new upload abandons the player's unfinished one.
                PRINT_UPLOADS.keySet().removeIf(k -> k.startsWith(player.method_5667() + ":") && !k.equals(key));
                PrintAssembly asm = PRINT_UPLOADS.computeIfAbsent(key, k -> new PrintAssembly(total));
                // Requires 0 <= offset and offset + count <= total. It is written as a
                // subtraction, so the check cannot overflow. With total 100 and count 40, offsets
                // 0 to 60 pass, and 61 discards the whole upload, not just this chunk.
                if (offset < 0 || offset > asm.total - count) { PRINT_UPLOADS.remove(key); return; } // out-of-range chunk
                asm.offsets.add(offset);
                asm.posChunks.add(pos);
                asm.stateChunks.add(state);
                asm.received += count;
                // received is the sum of all chunk counts. With total 0, the first chunk must have
                // count 0 and offset 0, so the print starts at once with empty arrays.
                if (asm.received >= asm.total) {
                    PRINT_UPLOADS.remove(key);
                    // Slots that no chunk covered stay 0, and overlapping chunks are written in
                    // arrival order, so later ones win. The state copy uses the position chunk's
                    // length because both arrays of a chunk were built with the same count.
                    long[] allPos = new long[asm.total];
                    int[] allState = new int[asm.total];
                    for (int i = 0; i < asm.offsets.size(); i++) {
                        int off = asm.offsets.get(i);
                        long[] p = asm.posChunks.get(i);
                        System.arraycopy(p, 0, allPos, off, p.length);
                        System.arraycopy(asm.stateChunks.get(i), 0, allState, off, p.length);
                    }
                    startPrintForPlayer(player, allPos, allState);
                }
            });
        });

        // All six items are appended to group field_41060 in variant-index order.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            entries.method_45421(VERITY_BALL_ITEM);
            entries.method_45421(VERITY_BALL_MINI_ITEM);
            entries.method_45421(VERITY_BALL_ANGRY_ITEM);
            entries.method_45421(VERITY_BALL_SERIOUS_ITEM);
            entries.method_45421(VERITY_BALL_CHILL_ITEM);
            entries.method_45421(VERITY_BALL_GIANT_ITEM);
        });

        // Each root has a single literal child. Brigadier rejects a detonate level outside 1 to 3
        // before detonate runs. Only /falsityball reaches transform, always with falsity true.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) -> {
            dispatcher.register(class_2170.method_9247("falsityball")
                    .then(class_2170.method_9247("transform").executes(ctx -> transform(ctx.getSource(), true))));

            dispatcher.register(class_2170.method_9247("miniverityball")
                    .then(class_2170.method_9247("tweak").executes(ctx -> miniTweak(ctx.getSource())))
                    .then(class_2170.method_9247("break").executes(ctx -> miniBreak(ctx.getSource()))));

            dispatcher.register(class_2170.method_9247("giantverityball")
                    .then(class_2170.method_9247("roll").executes(ctx -> giantRoll(ctx.getSource()))));

            dispatcher.register(class_2170.method_9247("angryverityball")
                    .then(class_2170.method_9247("detonate")
                            .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, 3))
                                    .executes(ctx -> detonate(ctx.getSource(),
                                            IntegerArgumentType.getInteger(ctx, "level"))))));
        });
    }

    /** Asks the player's client to send the named build so a Verity can print it. */
    static int print(class_2168 src, String name) {
        // Returns 1 once the request is sent. The print itself only begins when the client answers
        // on PRINT_DATA_PACKET and the chunks are assembled.
        if (src.method_9228() instanceof class_3222 player) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10814(name);
            ServerPlayNetworking.send(player, PRINT_REQUEST_PACKET, buf);
            return 1;
        }
        src.method_9213(class_2561.method_43470("Only a player can start a Verity print."));
        return 0;
    }

    /** Shared "find the closest printing Verity within 96" for stop/pause/continue. */
    private static LordaDexEntity nearestPrinting(class_2168 src, Predicate<LordaDexEntity> filter) {
        // Searches an axis-aligned cube reaching 96 from the source position, not a sphere.
        // isPrinting is always required, and the filter narrows it further. The strict < keeps the
        // first-found ball on ties; returns null when nothing matches.
        class_3218 level = src.method_9225();
        class_243 p = src.method_9222();
        LordaDexEntity best = null;
        double bd = Double.MAX_VALUE;
        for (LordaDexEntity b : level.method_8390(LordaDexEntity.class,
                new class_238(p.method_1023(96.0, 96.0, 96.0), p.method_1031(96.0, 96.0, 96.0)),
                bx -> bx.isPrinting() && filter.test(bx))) {
            double d = b.method_5707(p);
            if (d < bd) { bd = d; best = b; }
        }
        return best;
    }

    static int printStop(class_2168 src) {
        // Any printing ball qualifies, paused or not.
        LordaDexEntity best = nearestPrinting(src, b -> true);
        if (best == null) { src.method_9213(class_2561.method_43470("No Verity is printing nearby.")); return 0; }
        best.cancelPrint("cancelled");
        return 1;
    }

    static int printPause(class_2168 src) {
        // Paused builds are skipped, so a nearer paused ball does not hide a farther active one.
        LordaDexEntity best = nearestPrinting(src, b -> !b.isPrintPaused());
        if (best == null) { src.method_9213(class_2561.method_43470("No Verity is actively printing nearby.")); return 0; }
        best.pausePrint();
        return 1;
    }

    static int printContinue(class_2168 src) {
        // Only paused builds qualify, the reverse of printPause.
        LordaDexEntity best = nearestPrinting(src, LordaDexEntity::isPrintPaused);
        if (best == null) { src.method_9213(class_2561.method_43470("No paused Verity build nearby.")); return 0; }
        best.resumePrint();
        return 1;
    }

    /** Packet-receiver entry: an uploaded block list goes to the player's nearest
     *  NORMAL Verity within 96 blocks. */
    private static void startPrintForPlayer(class_3222 player, long[] pos, int[] state) {
        // The search box is the player's bounding box inflated by 96. Only mini, angry, in-tweak
        // and detonating balls are excluded, so serious, chill and giant balls can receive a
        // print. Ties keep the first ball found.
        class_3218 level = player.method_51469();
        LordaDexEntity best = null;
        double bd = Double.MAX_VALUE;
        for (LordaDexEntity b : level.method_8390(LordaDexEntity.class,
                player.method_5829().method_1014(96.0), bx -> !bx.isMini() && !bx.isAngry() && !bx.isInTweak() && !bx.isDetonating())) {
            double d = b.method_5858(player);
            if (d < bd) { bd = d; best = b; }
        }
        if (best == null) {
            player.method_43496(class_2561.method_43470("Verity print: no normal Verity Ball within 96 blocks."));
            return;
        }
        best.startPrint(pos, state, player);
    }

    static int lookAtVerity(class_2168 src) {
        class_3218 level = src.method_9225();
        // A box of plus and minus 30,000,000 on every axis covers the whole dimension.
        List<LordaDexEntity> all = level.method_18467(LordaDexEntity.class,
                new class_238(-30_000_000, -30_000_000, -30_000_000, 30_000_000, 30_000_000, 30_000_000));
        if (all.isEmpty()) {
            src.method_9213(class_2561.method_43470("No Verity Balls in this dimension."));
            return 0;
        }
        // All on unless ANY is already on; one command forces them all one way.
        boolean turnOn = all.stream().noneMatch(LordaDexEntity::isLookAtVerity);
        for (LordaDexEntity b : all) b.setLookAtVerity(turnOn);
        return 1;
    }

    /**
     * Unfiltered nearest ball in a cube reaching 48 around the source position; null when none is
     * there.
     */
    private static LordaDexEntity nearest(class_2168 src) {
        class_3218 level = src.method_9225();
        class_243 p = src.method_9222();
        class_238 box = new class_238(p.method_1023(48.0, 48.0, 48.0), p.method_1031(48.0, 48.0, 48.0));
        return level.method_18467(LordaDexEntity.class, box)
                .stream().min(Comparator.comparingDouble(b -> b.method_5707(p))).orElse(null);
    }

    /** Nearest Verity Ball within 48 blocks of a player. */
    private static LordaDexEntity nearestTo(class_3222 player) {
        // Same search as nearest, but centred on the player's position in the player's own world.
        class_243 p = player.method_19538();
        class_238 box = new class_238(p.method_1023(48.0, 48.0, 48.0), p.method_1031(48.0, 48.0, 48.0));
        return player.method_51469().method_18467(LordaDexEntity.class, box)
                .stream().min(Comparator.comparingDouble(b -> b.method_5707(p))).orElse(null);
    }

    /**
     * Seconds become ticks at 20 per second, so 5 seconds means 100 ticks. For non-player sources
     * only the single nearest ball talks, whatever its variant.
     */
    static int talk(class_2168 src, int seconds) {
        boolean did = false;
        if (src.method_9228() instanceof class_3222 player) {
            // Every ball of the held/nearest variant talks; a held ball also tells the client.
            int variant = activeTalkVariant(player);
            did = talkGroupVariant(player, variant, seconds * 20);
            // Sending the packet counts as success even when no ball of the variant was in range.
            if (holdingBall(player)) { sendTalk(player, seconds, variant); did = true; }
        } else {
            LordaDexEntity ball = nearest(src);
            if (ball != null) { ball.startTalking(seconds * 20); did = true; }
        }
        if (!did) {
            src.method_9213(class_2561.method_43470("No Verity Ball nearby or in your hand."));
            return 0;
        }
        src.method_9226(() -> class_2561.method_43470("Verity is talking for " + seconds + "s..."), false);
        return 1;
    }

    private static boolean holdingBall(class_1657 player) {
        // Checks every hand, so a ball in either hand counts.
        for (class_1268 hand : class_1268.values()) if (variantOfItem(player.method_5998(hand)) >= 0) return true;
        return false;
    }

    /** Which Verity variant a held item IS (0 base / 1 mini / 2 angry / 3 serious / 4 chill / 5 giant), -1 if not a ball. */
    private static int variantOfItem(class_1799 stack) {
        // Each item is tested in order, and the first match decides the index.
        if (stack.method_31574(VERITY_BALL_ITEM)) return 0;
        if (stack.method_31574(VERITY_BALL_MINI_ITEM)) return 1;
        if (stack.method_31574(VERITY_BALL_ANGRY_ITEM)) return 2;
        if (stack.method_31574(VERITY_BALL_SERIOUS_ITEM)) return 3;
        if (stack.method_31574(VERITY_BALL_CHILL_ITEM)) return 4;
        return stack.method_31574(VERITY_BALL_GIANT_ITEM) ? 5 : -1;
    }

    /** The variant to talk with: the held ball's (main hand first), else the nearest ball's. */
    private static int activeTalkVariant(class_3222 player) {
        // The main hand wins over the offhand. With neither holding a ball, the nearest ball
        // within 48 decides, and -1 means there is nothing to talk with.
        int v = variantOfItem(player.method_6047());
        if (v < 0) v = variantOfItem(player.method_6079());
        if (v >= 0) return v;
        LordaDexEntity nearest = nearestTo(player);
        return nearest == null ? -1 : nearest.getVariant();
    }

    /** Every ball of THIS variant within 96 blocks talks for {@code ticks}; every OTHER talking
     *  ball is stopped. A negative variant does nothing. */
    private static boolean talkGroupVariant(class_3222 player, int variant, int ticks) {
        if (variant < 0) return false;
        // Uses the player's bounding box inflated by 96, which is larger than the 48 used to pick
        // the variant.
        class_238 box = player.method_5829().method_1014(96.0);
        boolean any = false;
        for (LordaDexEntity b : player.method_51469().method_18467(LordaDexEntity.class, box)) {
            if (b.getVariant() == variant) { b.startTalking(ticks); any = true; }
            else if (b.isTalking()) b.stopTalking(); // one talking variant at a time
        }
        return any;
    }

    /**
     * Writes seconds and then variant, the order the client reads them; stop uses 0 and -1 to
     * silence the client.
     */
    private static void sendTalk(class_3222 player, int seconds, int variant) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(seconds);
        buf.writeInt(variant);
        ServerPlayNetworking.send(player, TALK_PACKET, buf);
    }

    /**
     * Both effects can apply in one call: the nearest ball is quieted, and a held ball also gets
     * the clear packet.
     */
    static int stop(class_2168 src) {
        boolean did = false;
        LordaDexEntity ball = nearest(src);
        if (ball != null) { ball.stopTalking(); did = true; }
        if (src.method_9228() instanceof class_3222 player && holdingBall(player)) {
            sendTalk(player, 0, -1); // 0 seconds, no variant
            did = true;
        }
        if (!did) {
            src.method_9213(class_2561.method_43470("No Verity Ball nearby or in your hand."));
            return 0;
        }
        src.method_9226(() -> class_2561.method_43470("Verity went quiet."), false);
        return 1;
    }

    /**
     * Sets the player as owner and turns protect mode off on the nearest ball within 48.
     */
    private static int follow(class_2168 src, class_3222 player) {
        LordaDexEntity ball = nearest(src);
        if (ball == null) {
            src.method_9213(class_2561.method_43470("No Verity Ball nearby."));
            return 0;
        }
        ball.setOwner(player.method_5667());
        ball.setProtect(false);
        src.method_9226(() -> class_2561.method_43470("Verity is now following " + player.method_5477().getString() + "."), false);
        return 1;
    }

    private static int stay(class_2168 src) {
        LordaDexEntity ball = nearest(src);
        if (ball == null) { src.method_9213(class_2561.method_43470("No Verity Ball nearby.")); return 0; }
        // Only the owner is cleared; protect mode is left as it was.
        ball.clearOwner();
        src.method_9226(() -> class_2561.method_43470("Verity stays put."), false);
        return 1;
    }

    static int protect(class_2168 src) {
        LordaDexEntity ball = nearest(src);
        if (ball == null) { src.method_9213(class_2561.method_43470("No Verity Ball nearby.")); return 0; }
        // Only a player source takes ownership; other sources toggle protect without changing the
        // owner.
        if (src.method_9228() instanceof class_3222 player) ball.setOwner(player.method_5667());
        // The toggle follows this one ball's current state.
        boolean now = !ball.isProtecting();
        ball.setProtect(now);
        src.method_9226(() -> class_2561.method_43470(now ? "Verity is protecting you." : "Verity stopped protecting."), false);
        return 1;
    }

    /** Flips EVERY mini Verity Ball in the dimension hostile to players, or calm again. */
    private static int miniTweak(class_2168 src) {
        // Collects every mini in the source's dimension. It turns hostility on only when no mini
        // has it yet, so mixed states are all turned off in one call.
        List<? extends LordaDexEntity> minis = src.method_9225().method_18198(VERITY_BALL,
                LordaDexEntity::isMini);
        if (minis.isEmpty()) {
            src.method_9213(class_2561.method_43470("No mini Verity Balls in this dimension."));
            return 0;
        }
        boolean turnOn = minis.stream().noneMatch(LordaDexEntity::isMiniHostile);
        for (LordaDexEntity m : minis) m.setMiniHostile(turnOn);
        int count = minis.size();
        src.method_9226(() -> class_2561.method_43470(turnOn
                ? "All mini Verity Balls (" + count + ") are now HOSTILE to players."
                : "Mini Verity Balls (" + count + ") are calm again."), true);
        return 1;
    }

    /** /miniverityball break — let every mini Verity mine its way to you (or stop). */
    private static int miniBreak(class_2168 src) {
        // Same all-or-nothing toggle as miniTweak, applied to block breaking; hostility is not
        // changed here.
        List<? extends LordaDexEntity> minis = src.method_9225().method_18198(VERITY_BALL,
                LordaDexEntity::isMini);
        if (minis.isEmpty()) {
            src.method_9213(class_2561.method_43470("No mini Verity Balls in this dimension."));
            return 0;
        }
        boolean turnOn = minis.stream().noneMatch(LordaDexEntity::isMiniBreakBlocks);
        for (LordaDexEntity m : minis) m.setMiniBreakBlocks(turnOn);
        int count = minis.size();
        src.method_9226(() -> class_2561.method_43470(turnOn
                ? "Mini Verity Balls (" + count + ") can now MINE any block to reach you."
                : "Mini Verity Balls (" + count + ") can no longer break blocks (still hostile)."), true);
        return 1;
    }

    /** The nearest Giant Verity that isn't rolling yet charges at the player closest to it. */
    private static int giantRoll(class_2168 src) {
        class_3218 level = src.method_9225();
        class_243 p = src.method_9222();
        LordaDexEntity giant = null;
        double bd = Double.MAX_VALUE;
        // Only giants that are not already rolling are candidates, within a cube reaching 96 from
        // the source.
        for (LordaDexEntity b : level.method_8390(LordaDexEntity.class,
                new class_238(p.method_1023(96.0, 96.0, 96.0), p.method_1031(96.0, 96.0, 96.0)),
                bx -> bx.isGiant() && !bx.isRolling())) {
            double d = b.method_5707(p);
            if (d < bd) { bd = d; giant = b; }
        }
        if (giant == null) { src.method_9213(class_2561.method_43470("No Giant Verity Ball within 96 blocks.")); return 0; }
        class_1657 target = null;
        double td = Double.MAX_VALUE;
        // The target is the closest player to the giant, not to the command source, inside the
        // giant's bounding box inflated by 64. Players must pass method_5805 and fail method_7325.
        for (class_1657 pl : level.method_8390(
                class_1657.class, giant.method_5829().method_1014(64.0),
                plx -> plx.method_5805() && !plx.method_7325())) {
            double d = giant.method_5858(pl);
            if (d < td) { td = d; target = pl; }
        }
        if (target == null) { src.method_9213(class_2561.method_43470("No player near the Giant to charge at.")); return 0; }
        // Passes the target's position at this moment to startRoll.
        giant.startRoll(target.method_19538());
        return 1;
    }

    /** Turns the nearest matching ball within 96 blocks into its mob, or the mob back into a ball.
     *  Falsity uses the chill variant, Verity the base one. */
    static int transform(class_2168 src, boolean falsity) {
        class_3218 level = src.method_9225();
        class_243 p = src.method_9222();
        double range = 96.0;
        // Variant 4 (chill) for Falsity and 0 (base) for Verity; other variants are never
        // transformed here.
        int wantVariant = falsity ? 4 : 0; // /falsityball only transforms the CHILL balls
        String ballName = falsity ? "Falsity" : "Verity";
        String mobName = falsity ? "Azure Falsity" : "Giant Verity";
        // First: does any matching BALL live nearby?
        class_238 box = new class_238(p.method_1023(range, range, range), p.method_1031(range, range, range));
        // Only balls passing method_5805 count. A ball in range is always tried first.
        LordaDexEntity ball = level.method_8390(LordaDexEntity.class, box,
                        b -> b.method_5805() && b.getVariant() == wantVariant)
                .stream().min(Comparator.comparingDouble(b -> b.method_5707(p))).orElse(null);
        if (ball != null) {
            if (AzureBridge.ballToMob(ball, falsity)) {
                src.method_9226(() -> class_2561.method_43470(ballName + " transformed into the " + mobName + "!"), true);
                return 1;
            }
            src.method_9213(class_2561.method_43470("Couldn't spawn the " + mobName + "."));
            return 0;
        }
        // No ball: try turning a nearby mob back into one, with the running player as owner.
        UUID owner = src.method_9228() instanceof class_3222 sp
                ? sp.method_5667() : null;
        if (AzureBridge.mobToBall(level, p, range, falsity, owner)) {
            src.method_9226(() -> class_2561.method_43470("The " + mobName + " turned back into a "
                    + ballName + " ball."), true);
            return 1;
        }
        src.method_9213(class_2561.method_43470("No " + ballName + " ball or " + mobName
                + " within " + (int) range + " blocks."));
        return 0;
    }

    /** Detonates the nearest Angry Verity Ball within 48 blocks; level 1-3 sets its gunpowder. */
    private static int detonate(class_2168 src, int blastLevel) {
        class_243 p = src.method_9222();
        class_238 box = new class_238(p.method_1023(48.0, 48.0, 48.0), p.method_1031(48.0, 48.0, 48.0));
        // Angry balls only, in a cube reaching 48 around the source. With none found it returns 0
        // and sends no error message.
        LordaDexEntity ball = src.method_9225().method_8390(LordaDexEntity.class, box,
                        LordaDexEntity::isAngry)
                .stream().min(Comparator.comparingDouble(b -> b.method_5707(p))).orElse(null);
        if (ball == null) {
            return 0;
        }
        // For example, level 2 gives 6 gunpowder. It is set before the detonation starts.
        ball.setGunpowder(blastLevel * 3); // 3 gunpowder per level, then the fuse
        ball.startDetonation(LordaDexEntity.DETONATE_TOTAL);
        return 1;
    }

    /** Saves the nearest Verity Ball so it can come back later, then makes it vanish. */
    private static int disappear(class_2168 src) {
        LordaDexEntity ball = nearest(src);
        if (ball == null) return 0;
        // The entity is written to a new compound before strikeAndVanish, so the saved state is
        // the one from before it vanished. The dimension key lets appear respawn it in its own
        // world wherever the command is run.
        DISAPPEARED.push(new SavedVerity(ball.method_37908().method_27983(), ball.method_5647(new class_2487())));
        ball.strikeAndVanish();
        return 1;
    }

    /** Brings back the most recently vanished Verity Ball where it stood. */
    private static int appear(class_2168 src) {
        // poll takes from the head, the same end push adds to.
        SavedVerity saved = DISAPPEARED.poll();   // newest disappearance reappears first
        if (saved == null) return 0;              // nothing's been stashed
        class_3218 level = src.method_9211().method_3847(saved.dimension());
        // An unresolvable dimension puts the entry back, so it is not lost.
        if (level == null) { DISAPPEARED.push(saved); return 0; }
        LordaDexEntity ball = VERITY_BALL.method_5883(level);
        if (ball == null) return 0;
        // The saved compound is loaded onto the fresh entity before it is added to the world,
        // followed by the lightning visual.
        ball.method_5651(saved.nbt());
        level.method_8649(ball);
        ball.strikeLightningVisual();
        return 1;
    }

    /** Picks up the nearest Verity Ball within 96 blocks for the player, preferring balls they own. */
    static int returnBall(class_2168 src) {
        if (src.method_9228() instanceof class_3222 player) {
            class_243 center = player.method_19538();
            class_238 box = new class_238(center.method_1023(96.0, 96.0, 96.0), center.method_1031(96.0, 96.0, 96.0));
            // Balls the player does not own get a penalty of 1e9 added to their distance value, so
            // any owned ball in range wins. For example, an owned ball at 9000 beats an unowned
            // one at 4 (1e9 + 4). An unowned ball is only picked when no owned one is in the cube.
            LordaDexEntity ball = src.method_9225().method_18467(LordaDexEntity.class, box)
                    .stream().min(Comparator.comparingDouble(
                            b -> b.method_5707(center) + (player.method_5667().equals(b.getOwnerUUID()) ? 0 : 1e9)))
                    .orElse(null);
            if (ball == null) {
                src.method_9213(class_2561.method_43470("No Verity Ball found within 96 blocks."));
                return 0;
            }
            ball.pickUp(player);
            src.method_9226(() -> class_2561.method_43470("Verity returned to your inventory."), false);
            return 1;
        }
        src.method_9213(class_2561.method_43470("Only a player can return Verity."));
        return 0;
    }

    static int tweak(class_2168 src) {
        if (src.method_9228() instanceof class_3222 player) {
            // A set, so arming twice is the same as once; throwBall clears it on the next
            // non-chill throw.
            ARMED_TWEAK.add(player.method_5667());
            src.method_9226(() -> class_2561.method_43470("Tweak armed. The next Verity you throw will return, wait, then turn on you."), false);
            return 1;
        }
        src.method_9213(class_2561.method_43470("Only a player can arm Verity's tweak."));
        return 0;
    }

    /** Cancel an armed tweak (no throw yet) or disarm one already in progress. */
    static int tweakStop(class_2168 src) {
        boolean did = false;
        // Removing the armed flag and cancelling a running tweak can both happen in one call.
        if (src.method_9228() instanceof class_3222 player && ARMED_TWEAK.remove(player.method_5667())) {
            did = true;
        }
        // Only the single nearest ball within 48 is checked; a farther ball in a tweak is left
        // alone if a nearer one is not in one.
        LordaDexEntity ball = nearest(src);
        if (ball != null && ball.isInTweak()) { ball.cancelTweak(); did = true; }
        if (!did) { src.method_9213(class_2561.method_43470("No armed or active tweak to stop.")); return 0; }
        src.method_9226(() -> class_2561.method_43470("Tweak cancelled — Verity is back to normal."), false);
        return 1;
    }

    static void throwBall(class_3222 player) {
        // Only the main hand is thrown, matching THROW_PACKET's empty payload.
        class_1799 stack = player.method_5998(class_1268.field_5808);
        boolean mini = stack.method_31574(VERITY_BALL_MINI_ITEM);
        boolean isVerity = stack.method_31574(VERITY_BALL_ITEM) || mini || stack.method_31574(VERITY_BALL_ANGRY_ITEM)
                || stack.method_31574(VERITY_BALL_SERIOUS_ITEM) || stack.method_31574(VERITY_BALL_CHILL_ITEM)
                || stack.method_31574(VERITY_BALL_GIANT_ITEM);
        // Every refusal returns before anything changes, so an armed tweak survives a locked or
        // cooling-down throw.
        if (!isVerity || throwLocked(player) || player.method_7357().method_7904(stack.method_7909())) {
            return;
        }
        // A chill ball never uses up an armed tweak.
        boolean tweak = !stack.method_31574(VERITY_BALL_CHILL_ITEM) && ARMED_TWEAK.remove(player.method_5667());

        class_1937 level = player.method_37908();
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14873, class_3419.field_15248, 0.5F, 1.0F);

        LordaDexProjectile projectile = new LordaDexProjectile(level, player);
        // The projectile receives the stack before the stack is shrunk below.
        projectile.method_16940(stack); // the projectile carries the thrown ball's item
        projectile.setTweak(tweak);
        // Minis use 0.45 and all other variants 1.5, passed as the fifth argument of method_24919.
        float velocity = mini ? 0.45F : 1.5F; // minis are thrown gently
        projectile.method_24919(player, player.method_36455(), player.method_36454(), 0.0F, velocity, 1.0F);
        level.method_8649(projectile);

        // One item is removed only when field_7477 of method_31549 is false; otherwise the stack
        // is left untouched.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        player.method_6104(class_1268.field_5808);
    }
}
