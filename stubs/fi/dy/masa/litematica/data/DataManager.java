// Stand-in for Litematica's DataManager: holds the placement manager.
package fi.dy.masa.litematica.data;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacementManager;

public final class DataManager {
    private DataManager() {}

    private static final SchematicPlacementManager PLACEMENTS = new SchematicPlacementManager();

    public static SchematicPlacementManager getSchematicPlacementManager() {
        return PLACEMENTS;
    }
}
