// Stand-in for Minecraft's PacketByteBuf: a growable byte buffer with a reader and a writer index.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] data = new byte[64];
    private int writer;
    private int reader;

    private void put(long v, int bytes) {
        if (writer + bytes > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writer + bytes));
        for (int i = bytes - 1; i >= 0; i--) data[writer++] = (byte) (v >> (i * 8));
    }

    private long take(int bytes) {
        if (reader + bytes > writer) throw new IndexOutOfBoundsException("read past the end of the packet");
        long v = 0;
        for (int i = 0; i < bytes; i++) v = v << 8 | (data[reader++] & 0xFF);
        return v;
    }

    public class_2540 writeInt(int v) {
        put(v, 4);
        return this;
    }

    public class_2540 writeLong(long v) {
        put(v, 8);
        return this;
    }

    public int readInt() {
        return (int) take(4);
    }

    public long readLong() {
        return take(8);
    }

    public int readableBytes() {
        return writer - reader;
    }

    public class_2540 method_10814(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // The length goes out as a four-byte int with no limit; Minecraft writes a VarInt and
        // rejects strings over 32767 characters.
        writeInt(b.length);
        for (byte x : b) put(x, 1);
        return this;
    }

    public String method_19772() {
        int n = readInt();
        if (n < 0 || n > readableBytes()) throw new IndexOutOfBoundsException("bad string length " + n);
        String s = new String(data, reader, n, StandardCharsets.UTF_8);
        reader += n;
        return s;
    }

    /** The unread bytes in a buffer of their own, as the network would deliver them. */
    public class_2540 copy() {
        class_2540 c = new class_2540();
        c.data = Arrays.copyOfRange(data, reader, Math.max(writer, reader + 1));
        c.writer = writer - reader;
        return c;
    }
}
