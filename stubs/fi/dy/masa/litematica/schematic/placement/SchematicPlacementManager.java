// Stand-in for Litematica's SchematicPlacementManager: the placements the host added.
package fi.dy.masa.litematica.schematic.placement;

import java.util.ArrayList;
import java.util.List;

public class SchematicPlacementManager {
    private final List<SchematicPlacement> placements = new ArrayList<>();

    public List<SchematicPlacement> getAllSchematicsPlacements() {
        return placements;
    }

    public void addSchematicPlacement(SchematicPlacement placement) {
        placements.add(placement);
    }
}
