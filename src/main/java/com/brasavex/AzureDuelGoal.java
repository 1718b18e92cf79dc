package com.brasavex;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Duel combat goal: closes in on the target, backs off when too close, attacks from the
 * stand-off band and sometimes follows an attack with a short retreat phase.
 *
 * Back-steps are driven by per-tick velocity rather than navigation.
 */
public class AzureDuelGoal extends class_1352 {
    private static final int APPROACH = 0;
    private static final int RETREAT = 1;
    /** Gap added to the combined half-widths at which the mob stops closing and attacks. */
    public static final double STAND_GAP = 4.0;
    /** Navigation speed multiplier used while closing in on the target. */
    private static final double RUN_SPEED = 1.35D;
    /** Back-step speed, blocks/tick, applied as horizontal velocity away from the target. */
    private static final double RETREAT_STEP = 0.20D;

    private final BrasaVexEntity mob;
    private int phase = APPROACH;
    private int retreatTicks;
    private int repathCd;

    public AzureDuelGoal(BrasaVexEntity mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805() && !mob.isDying();
    }

    @Override
    public boolean method_6266() {
        return method_6264();
    }

    @Override
    public void method_6269() {
        phase = APPROACH;
        repathCd = 0;
    }

    @Override
    public void method_6270() {
        mob.setRetreating(false);
        phase = APPROACH;
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        class_1309 target = mob.method_5968();
        if (target == null) return;
        mob.method_5988().method_6226(target, 30.0F, 30.0F);

        // While the mob is busy, navigation is halted and no phase logic runs, so the retreat
        // countdown pauses.
        if (mob.isBusy()) {
            mob.method_5942().method_6340();
            return;
        }

        double d2 = mob.method_5858(target);
        double reach = mob.reachSqr(target);

        if (phase == RETREAT) {
            // Timed retreat beat; ends early once the target is far enough away
            mob.method_5942().method_6340();
            mob.setRetreating(true);
            mob.faceYaw(yawTo(target));
            stepAwayFrom(target);
            retreatTicks--;
            // Ends after the drawn 20 to 49 ticks, or early once the squared distance exceeds four
            // times the squared reach, which is twice the reach in plain distance.
            if (retreatTicks <= 0 || d2 > reach * 4.0D) {
                phase = APPROACH;
                mob.setRetreating(false);
            }
            return;
        }

        double halfW = (mob.method_17681() + target.method_17681()) * 0.5D;
        double stand = halfW + STAND_GAP;
        // Below this distance the mob backs off instead of attacking.
        double flinchD = Math.max(halfW + STAND_GAP - 1.5D, halfW + 0.5D);

        // Distances are compared squared against squared thresholds, so no square root is needed
        // per tick.
        if (d2 > stand * stand) {
            // Too far: chase, re-pathing every few ticks.
            mob.setRetreating(false);
            // The cooldown starts at 0, so the first chase tick always repaths; afterwards a new
            // path is requested every 8 ticks.
            if (--repathCd <= 0) {
                mob.method_5942().method_6335(target, RUN_SPEED);
                repathCd = 8;
            }
        } else if (d2 < flinchD * flinchD) {
            // Too close: back-pedal via velocity.
            mob.method_5942().method_6340();
            mob.setRetreating(true);
            mob.faceYaw(yawTo(target));
            stepAwayFrom(target);
        } else {
            // In the stand-off band: hold position, face the target and attack.
            mob.method_5942().method_6340();
            mob.setRetreating(false);
            mob.faceYaw(yawTo(target));
            // One attack in about seven uses action 2, the rest action 1.
            boolean strong = mob.method_6051().method_43057() < BrasaVexEntity.STRONG_CHANCE;
            mob.startAction(strong ? BrasaVexEntity.A_STRONG : BrasaVexEntity.A_ATTACK);
            // Half the time the attack is followed by a retreat phase
            if (mob.method_6051().method_43057() < 0.5F) {
                phase = RETREAT;
                // Retreat lasts 20 to 49 ticks, since the random bound 30 is exclusive.
                retreatTicks = 20 + mob.method_6051().method_43048(30);
            }
        }
    }

    private float yawTo(class_1309 target) {
        double dx = target.method_23317() - mob.method_23317();
        double dz = target.method_23321() - mob.method_23321();
        // The atan2 result is shifted by 90 degrees to match the game's yaw convention, where zero
        // faces positive Z.
        return (float) (class_3532.method_15349(dz, dx) * 180.0D / Math.PI) - 90.0F;
    }

    /**
     * Back-step along the horizontal away vector as velocity. Skipped when the step would walk
     * off a ledge or into a wall.
     */
    private void stepAwayFrom(class_1309 target) {
        double ax = mob.method_23317() - target.method_23317();
        double az = mob.method_23321() - target.method_23321();
        double len = Math.sqrt(ax * ax + az * az);
        // Guards the division below against a zero or near-zero length when the two mobs share a
        // horizontal position.
        if (len < 1.0e-3D) {
            // Standing on the target: step backwards along the mob's own facing.
            float yaw = mob.method_36454() * (float) (Math.PI / 180.0D);
            ax = class_3532.method_15374(yaw);
            az = -class_3532.method_15362(yaw);
            len = 1.0D;
        }
        ax /= len;
        az /= len;

        // Probes the block 0.9 ahead along the away vector, at foot height.
        class_2338 ahead = class_2338.method_49637(mob.method_23317() + ax * 0.9D, mob.method_23318(),
                mob.method_23321() + az * 0.9D);
        boolean groundAhead = !mob.method_37908().method_8320(ahead.method_10074()).method_26215();
        boolean clearAhead = mob.method_37908().method_8320(ahead)
                .method_26220(mob.method_37908(), ahead).method_1110();
        if (groundAhead && clearAhead) {
            // Replace the horizontal velocity, keep the vertical component.
            class_243 v = mob.method_18798();
            mob.method_18800(ax * RETREAT_STEP, v.field_1351, az * RETREAT_STEP);
            // Marks the velocity as changed so the new motion is sent to clients.
            mob.field_6007 = true;
        } else {
            // Boxed in: end the retreat instead of walking into a corner.
            retreatTicks = 0;
        }
    }
}
