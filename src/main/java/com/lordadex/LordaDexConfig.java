package com.lordadex;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

/**
 * The name sets the config file AutoConfig reads and writes, so renaming it starts players over
 * from the defaults.
 */
@Config(name = "lordadex")
public class LordaDexConfig implements ConfigData {

    /** Delay before an attack, in seconds. */
    @ConfigEntry.Gui.Tooltip public double attackDelaySeconds = 4.0;
    /** Damage per attack, in hearts. */
    @ConfigEntry.Gui.Tooltip public double attackDamageHearts = 5.0;
    /**
     * Read by other parts of the mod; no unit is stated here, so it is kept as the raw number.
     */
    @ConfigEntry.Gui.Tooltip public double attackRadius = 10.0;
    @ConfigEntry.Gui.Tooltip public double followSpeed = 1.0;
    /** Speed of the guard lunge. */
    @ConfigEntry.Gui.Tooltip public double guardLungeSpeed = 0.55;
    /** Height of the guard jump. */
    @ConfigEntry.Gui.Tooltip public double guardJumpHeight = 0.45;
    /** Tweak's damage, in hearts. */
    @ConfigEntry.Gui.Tooltip public double tweakDamageHearts = 2.0;
    /**
     * Mini hostile entries: health as a raw value, damage in hearts, attack interval in seconds.
     */
    @ConfigEntry.Gui.Tooltip public double miniHostileHealth = 1.0;
    @ConfigEntry.Gui.Tooltip public double miniHostileDamageHearts = 3.0;
    @ConfigEntry.Gui.Tooltip public double miniHostileAttackSeconds = 15.0;
    /**
     * Giant roll speed and knockback strength, as raw multipliers.
     */
    @ConfigEntry.Gui.Tooltip public double giantRollSpeed = 0.8;
    @ConfigEntry.Gui.Tooltip public double giantRollKnockback = 1.4;
    // Giant Verity (live mob)
    /** Maximum health, in hit points. */
    @ConfigEntry.Gui.Tooltip public double giantVerityMaxHealth = 500.0;
    /**
     * Chase speed, damage per hit, and seconds between hits for Giant Verity.
     */
    @ConfigEntry.Gui.Tooltip public double giantVerityChaseSpeed = 1.0;
    @ConfigEntry.Gui.Tooltip public double giantVerityAttackDamage = 6.0;
    @ConfigEntry.Gui.Tooltip public double giantVerityAttackCooldownSeconds = 1.0;
    /** How far out it locks onto targets. */
    @ConfigEntry.Gui.Tooltip public double giantVerityDetectRange = 64.0;
    /** Run animation speed multiplier. */
    @ConfigEntry.Gui.Tooltip public double giantVerityRunAnimMultiplier = 5.0;
    /** Health threshold for mercy. */
    @ConfigEntry.Gui.Tooltip public double giantVerityMercyHealth = 6.0;
    /** How long it watches, in seconds. */
    @ConfigEntry.Gui.Tooltip public double giantVerityWatchSeconds = 8.0;

    /**
     * Returns the live instance held by AutoConfig, so values changed in the config screen show up
     * on the next call without a restart.
     */
    public static LordaDexConfig get() {
        return AutoConfig.getConfigHolder(LordaDexConfig.class).getConfig();
    }
}
