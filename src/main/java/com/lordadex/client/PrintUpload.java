package com.lordadex.client;

import com.lordadex.LordaDex;

import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;

/**
 * Serialises a block list (positions and raw state ids) into chunked {@code PrintData} packets
 * so the server can assemble the whole list.
 */
public final class PrintUpload {
    private PrintUpload() {}

    private static final int CHUNK = 1_500;

    /** Sends a failure message in place of block data. */
    public static void sendFailure(String message) {
        // A failure packet carries the same leading nonce and total fields as data packets, so the
        // server reads one header for both.
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(0);    // nonce
        buf.writeInt(-1);   // total = -1 means "no data, read the failure message"
        buf.method_10814(message);
        ClientPlayNetworking.send(LordaDex.PRINT_DATA_PACKET, buf);
    }

    public static void sendEntries(long[] pos, int[] state) {
        int total = pos.length;
        // A fresh random nonce per upload lets the server tell chunks of one upload from another;
        // 0 is not reserved, so a data upload can share the failure nonce.
        int nonce = ThreadLocalRandom.current().nextInt();
        // Every chunk repeats total and its start offset, so the server can place chunks by index.
        // 4000 entries gives chunks at 0, 1500 and 3000 with counts 1500, 1500, 1000.
        for (int start = 0; start < total; start += CHUNK) {
            int count = Math.min(CHUNK, total - start);
            class_2540 buf = PacketByteBufs.create();
            buf.writeInt(nonce);
            buf.writeInt(total);
            buf.writeInt(start);
            buf.writeInt(count);
            for (int i = 0; i < count; i++) {
                buf.writeLong(pos[start + i]);
                buf.writeInt(state[start + i]);
            }
            ClientPlayNetworking.send(LordaDex.PRINT_DATA_PACKET, buf);
        }
    }
}
