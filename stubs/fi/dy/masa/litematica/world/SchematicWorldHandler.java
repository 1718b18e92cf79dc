// Stand-in for Litematica's SchematicWorldHandler: holds the schematic world.
package fi.dy.masa.litematica.world;

public final class SchematicWorldHandler {
    private SchematicWorldHandler() {}

    private static final WorldSchematic WORLD = new WorldSchematic();

    /**
     * Never null here; Litematica's can be null before its world exists.
     */
    public static WorldSchematic getSchematicWorld() {
        return WORLD;
    }
}
