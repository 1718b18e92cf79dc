// Stand-in for Litematica's SchematicPlacement: a named placement of a schematic file with its enabled sub-region boxes.
package fi.dy.masa.litematica.schematic.placement;

import fi.dy.masa.litematica.selection.Box;

import java.io.File;
import java.util.Map;

public class SchematicPlacement {
    private final String name;
    private final File file;
    private final boolean enabled;
    private final Map<String, Box> enabledSubRegions;

    public SchematicPlacement(String name, File file, boolean enabled, Map<String, Box> enabledSubRegions) {
        this.name = name;
        this.file = file;
        this.enabled = enabled;
        this.enabledSubRegions = enabledSubRegions;
    }

    public String getName() {
        return name;
    }

    public File getSchematicFile() {
        return file;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Map<String, Box> getSubRegionBoxes(SubRegionPlacement.RequiredEnabled required) {
        // Ignores the filter and returns the stored map itself, where Litematica builds a new map
        // filtered by it.
        return enabledSubRegions;
    }
}
