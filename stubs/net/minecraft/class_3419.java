// Stand-in for Minecraft's SoundCategory: each constant is named for where the mod uses it.
package net.minecraft;

public enum class_3419 {
    /** Player actions: throws and bounces. */
    field_15248,
    /** Hostile mobs. */
    field_15251,
    /** Verity's own cues. */
    field_15254
}
