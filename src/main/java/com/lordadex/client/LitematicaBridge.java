/*
 * Finds a Litematica placement by a search string, scans the blocks of its enabled sub-regions in
 * the client's schematic world, and uploads them through PrintUpload. sendPlacement runs the whole
 * path: find picks the placement, the corners of its enabled sub-region boxes are merged into one
 * bounding box, and that box is walked cell by cell with inAnyBox filtering out gaps. Non-air
 * cells become parallel position and state-id arrays for PrintUpload.sendEntries. Each failure
 * check sends one PrintUpload.sendFailure message and returns, so the server gets either block
 * data or an error.
 */
package com.lordadex.client;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.schematic.placement.SubRegionPlacement;
import fi.dy.masa.litematica.selection.Box;
import fi.dy.masa.litematica.world.SchematicWorldHandler;
import fi.dy.masa.litematica.world.WorldSchematic;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Reads a placed Litematica schematic's blocks from the client-side Litematica API. This class is
 * only called when the mod is present, so it is free to reference Litematica types directly.
 */
public final class LitematicaBridge {
    private LitematicaBridge() {}

    /**
     * The size check runs right after each add, so exactly 40,000 non-air blocks still upload and
     * the 40,001st aborts the scan.
     */
    private static final int MAX_BLOCKS = 40_000;

    /**
     * Strips only the last extension, so "house.litematic" gives "house" and "a.b.c" gives "a.b".
     * Because the dot must be past index 0, ".hidden" stays whole. A placement with no file gives
     * "".
     */
    private static String fileBase(SchematicPlacement p) {
        File f = p.getSchematicFile();
        if (f == null) return "";
        String n = f.getName();
        int d = n.lastIndexOf('.');
        return d > 0 ? n.substring(0, d) : n;
    }

    /**
     * Inclusive on both ends, with each box's corners taken in either order. A box with a null
     * corner never matches.
     */
    private static boolean inAnyBox(Collection<Box> boxes, int x, int y, int z) {
        for (Box box : boxes) {
            class_2338 a = box.getPos1(), b = box.getPos2();
            if (a != null && b != null
                    && x >= Math.min(a.method_10263(), b.method_10263()) && x <= Math.max(a.method_10263(), b.method_10263())
                    && y >= Math.min(a.method_10264(), b.method_10264()) && y <= Math.max(a.method_10264(), b.method_10264())
                    && z >= Math.min(a.method_10260(), b.method_10260()) && z <= Math.max(a.method_10260(), b.method_10260())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Four passes, each stricter than the next: exact name, exact file base (both ignoring case),
     * then name contains, then file base contains. The first hit in list order wins, so an exact
     * match on a later placement beats a substring match on an earlier one.
     */
    private static SchematicPlacement find(List<SchematicPlacement> all, String needle) {
        String low = needle.toLowerCase();
        for (SchematicPlacement p : all) {
            if (p.getName().equalsIgnoreCase(needle)) return p;
        }
        for (SchematicPlacement p : all) {
            if (fileBase(p).equalsIgnoreCase(needle)) return p;
        }
        for (SchematicPlacement p : all) {
            if (p.getName().toLowerCase().contains(low)) return p;
        }
        for (SchematicPlacement p : all) {
            if (fileBase(p).toLowerCase().contains(low)) return p;
        }
        return null;
    }

    /** Finds the placement and sends its blocks, or an error, back to the server via PrintUpload. */
    public static void sendPlacement(String needle) {
        List<SchematicPlacement> all = DataManager.getSchematicPlacementManager().getAllSchematicsPlacements();

        SchematicPlacement match = find(all, needle);
        if (match == null) {
            // Lists every placement as "name [filebase]", leaving out the bracket when there is no
            // file, so the user can see what to type.
            List<String> parts = new ArrayList<>();
            for (SchematicPlacement p : all) {
                String name = fileBase(p);
                parts.add(p.getName() + (name.isEmpty() ? "" : " [" + name + "]"));
            }
            PrintUpload.sendFailure("no placement named \"" + needle + "\" (have: " + String.join(", ", parts) + ")");
            return;
        }

        if (!match.isEnabled()) {
            PrintUpload.sendFailure("placement \"" + match.getName() + "\" is disabled in Litematica.");
            return;
        }

        WorldSchematic world = SchematicWorldHandler.getSchematicWorld();
        if (world == null) {
            PrintUpload.sendFailure("Litematica schematic world is not available.");
            return;
        }

        // Accumulate the bounds across every enabled sub-region.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        // The bounds start inverted so the first usable box sets them. Only sub-regions enabled in
        // the placement are included.
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        Collection<Box> boxes = match.getSubRegionBoxes(SubRegionPlacement.RequiredEnabled.PLACEMENT_ENABLED).values();
        for (Box box : boxes) {
            class_2338 a = box.getPos1(), b = box.getPos2();
            if (a == null || b == null) continue;
            minX = Math.min(minX, Math.min(a.method_10263(), b.method_10263()));
            maxX = Math.max(maxX, Math.max(a.method_10263(), b.method_10263()));
            minY = Math.min(minY, Math.min(a.method_10264(), b.method_10264()));
            maxY = Math.max(maxY, Math.max(a.method_10264(), b.method_10264()));
            minZ = Math.min(minZ, Math.min(a.method_10260(), b.method_10260()));
            maxZ = Math.max(maxZ, Math.max(a.method_10260(), b.method_10260()));
        }

        // If minX was never lowered, no box had both corners, and the loops below would not run.
        if (minX == Integer.MAX_VALUE) {
            PrintUpload.sendFailure("placement \"" + match.getName() + "\" has no enabled sub-regions.");
            return;
        }

        // Non-air positions and their raw state ids, collected in parallel lists.
        List<Long> pl = new ArrayList<>();
        List<Integer> sl = new ArrayList<>();
        // A single mutable position is moved to each cell, so the scan does not allocate one per
        // cell. Its packed long is taken as a value before the next move.
        class_2338.class_2339 mp = new class_2338.class_2339();

        // The y-then-x-then-z order sets the order in which entries reach the server.
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mp.method_10103(x, y, z);
                    // The schematic world is shared by every placement, so only cells inside one of
                    // this placement's own sub-regions are read; gaps in the union box are not.
                    if (!inAnyBox(boxes, x, y, z)) continue;
                    class_2680 s = world.method_8320(mp);
                    // Air cells are skipped, so only real blocks count toward MAX_BLOCKS.
                    if (s.method_26215()) continue;
                    pl.add(mp.method_10063());
                    sl.add(class_2248.method_9507(s));
                    if (pl.size() > MAX_BLOCKS) {
                        PrintUpload.sendFailure("placement is too big (over " + MAX_BLOCKS + " blocks).");
                        return;
                    }
                }
            }
        }

        // An empty list means every scanned cell read as air, for example when the schematic world
        // has not loaded that area.
        if (pl.isEmpty()) {
            PrintUpload.sendFailure("placement \"" + match.getName() + "\" contains no blocks (not loaded?).");
            return;
        }

        // Index i pairs pos[i] with state[i]. PrintUpload keeps that pairing when it splits the
        // arrays into packets.
        long[] pos = new long[pl.size()];
        int[] state = new int[pl.size()];
        for (int i = 0; i < pos.length; i++) {
            pos[i] = pl.get(i);
            state[i] = sl.get(i);
        }

        PrintUpload.sendEntries(pos, state);
    }
}
