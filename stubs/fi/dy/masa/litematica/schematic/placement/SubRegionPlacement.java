// Stand-in for Litematica's SubRegionPlacement: only the filter for enabled sub-regions is used.
package fi.dy.masa.litematica.schematic.placement;

public final class SubRegionPlacement {
    private SubRegionPlacement() {}

    public enum RequiredEnabled {
        PLACEMENT_ENABLED
    }
}
