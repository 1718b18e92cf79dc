/*
 * Models a thrown Verity ball whose variant comes from its item stack and not from stored fields.
 * Each tick on the server, lava converts it into a ball with lightning, and a lit fuse that runs
 * out makes it explode in flight. An entity hit deals config-scaled damage and then lands. A block
 * hit bounces once if the ball is fast enough, otherwise it lands. Landing spawns a LordaDexEntity
 * that copies the variant, owner and fuse, and then picks detonation, tweak, joining a print crew,
 * or protect mode.
 */
package com.lordadex;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public class LordaDexProjectile extends class_3857 {

    /** Fraction of speed kept on a bounce. */
    private static final double BOUNCE_RESTITUTION = 0.7;
    /** Minimum speed for a bounce; slower hits land. */
    private static final double BOUNCE_MIN_SPEED = 0.15;

    /**
     * When set, entity hits deal no damage, and a landing with a living thrower and no gunpowder
     * starts tweak mode.
     */
    private boolean tweak = false;
    /** Block bounces left before the ball lands. */
    private int bounces = 1;

    public LordaDexProjectile(class_1299<? extends LordaDexProjectile> type, class_1937 level) {
        super(type, level);
    }

    public LordaDexProjectile(class_1937 level, class_1309 thrower) {
        super(LordaDex.VERITY_BALL_PROJECTILE, thrower, level);
    }

    public void setTweak(boolean tweak) {
        this.tweak = tweak;
    }

    /**
     * A stack of the plain VERITY_BALL_ITEM makes all five checks false, which land() treats as a
     * plain Verity ball.
     */
    public boolean isMini() {
        return method_7495().method_31574(LordaDex.VERITY_BALL_MINI_ITEM);
    }

    public boolean isAngry() {
        return method_7495().method_31574(LordaDex.VERITY_BALL_ANGRY_ITEM);
    }

    public boolean isSerious() {
        return method_7495().method_31574(LordaDex.VERITY_BALL_SERIOUS_ITEM);
    }

    public boolean isChill() {
        return method_7495().method_31574(LordaDex.VERITY_BALL_CHILL_ITEM);
    }

    public boolean isGiant() {
        return method_7495().method_31574(LordaDex.VERITY_BALL_GIANT_ITEM);
    }

    @Override
    protected class_1792 method_16942() {
        return LordaDex.VERITY_BALL_ITEM;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Landing, lava and fuse handling run on the server only, and not after a hit this tick
        // has landed and removed the projectile.
        if (method_37908().field_9236 || method_31481()) return;
        // The lava check comes before the fuse check, so a lit ball in lava is converted without
        // exploding.
        if (method_5771()) {
            landInLava();
            return;
        }
        // A lit ball whose fuse runs out mid-flight explodes and drops a ball.
        class_2487 itemTag = method_7495().method_7969();
        if (itemTag == null || !itemTag.method_10545("FuseEnd")) return;
        if (method_37908().method_8510() >= itemTag.method_10537("FuseEnd")) {
            // For example, 3 gunpowder gives a radius of 3 × RADIUS_PER_GUNPOWDER, and 0 is raised
            // to 1.
            int gunpowder = Math.max(1, itemTag.method_10550("Gunpowder"));
            method_37908().method_8437(null, method_23317(), method_23318(), method_23321(), gunpowder * LordaDexEntity.RADIUS_PER_GUNPOWDER, class_1937.class_7867.field_40890);
            LordaDexEntity ball = LordaDex.VERITY_BALL.method_5883(method_37908());
            if (ball != null) {
                ball.method_5808(method_23317(), method_23318(), method_23321(), method_36454(), 0f);
                ball.setMini(isMini());
                ball.setAngry(isAngry());
                ball.setSerious(isSerious());
                ball.setChill(isChill());
                ball.setGiant(isGiant());
                class_1297 thrower = method_24921();
                ball.beginPostExplodeCooldown(thrower == null ? null : thrower.method_5667());
                method_37908().method_8649(ball);
            }
            // The projectile is removed even if the ball could not be created, so it cannot
            // explode on a later tick.
            method_31472();
        }
    }

    @Override
    protected void method_7454(class_3966 hit) {
        super.method_7454(hit);
        if (method_37908().field_9236) return;
        // Non-living targets and tweak throws skip the damage but still land.
        if (!tweak && hit.method_17782() instanceof class_1309 target) {
            // Config hearts are doubled into damage points: the default 5.0 hearts gives 10.0, and
            // a mini ball deals a quarter of that, 2.5.
            float damage = (float) (LordaDexConfig.get().attackDamageHearts * 2.0);
            if (isMini()) damage *= 0.25f;
            target.method_5643(method_48923().method_48811(this, method_24921()), damage);
            if (method_37908() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + target.method_17682() * 0.5, target.method_23321(), 12, 0.4, 0.4, 0.4, 0.25);
            }
        }
        // Landing after an entity hit only runs on the server, because of the return above.
        land();
    }

    @Override
    protected void method_24920(class_3965 hit) {
        // Fast balls bounce off block faces before landing.
        if (bounces > 0 && method_18798().method_1033() > BOUNCE_MIN_SPEED) {
            bounces--;
            bounceOff(hit.method_17780());
            // The reflection runs on both sides, while the sound is played only from the server.
            if (!method_37908().field_9236) {
                method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15095, class_3419.field_15248, 0.5f, 1.4f);
            }
            return;
        }
        super.method_24920(hit);
        if (!method_37908().field_9236) land();
    }

    /** Reflects the velocity about the struck face's normal and nudges the ball clear of the block. */
    private void bounceOff(class_2350 face) {
        class_243 velocity = method_18798();
        class_243 normal = new class_243(face.method_10148(), face.method_10164(), face.method_10165());
        // Worked example: velocity (0.4, -0.6, 0) hitting an upward face with normal (0, 1, 0) has
        // a dot product of -0.6. It reflects to (0.4, 0.6, 0), which is then scaled by 0.7 to
        // (0.28, 0.42, 0).
        class_243 reflected = velocity.method_1020(normal.method_1021(2.0 * velocity.method_1026(normal))).method_1021(BOUNCE_RESTITUTION);
        method_18799(reflected);
        field_6007 = true;
        method_5814(method_23317() + normal.field_1352 * 0.1, method_23318() + normal.field_1351 * 0.1, method_23321() + normal.field_1350 * 0.1);
    }

    /** The nearest printing foreman (Verity or Chill) within 20 blocks. */
    private LordaDexEntity nearestPrintingForeman(LordaDexEntity ball) {
        LordaDexEntity best = null;
        // Squared distances are compared, so the cube-shaped search box is trimmed to a 20-block
        // sphere. With the strict < check, the first candidate wins a tie.
        double bestDist = 20 * 20;
        // The ball itself is excluded. Only foremen that are printing and have variant 0 or 4
        // qualify.
        for (LordaDexEntity f : method_37908().method_8390(LordaDexEntity.class, ball.method_5829().method_1014(20), o -> o != ball && o.isPrinting() && (o.getVariant() == 0 || o.getVariant() == 4))) {
            double d = ball.method_5858(f);
            if (d < bestDist) {
                bestDist = d;
                best = f;
            }
        }
        return best;
    }

    /** Lava turns the projectile into a ball with a lightning flash; Verity loses trust. */
    private void landInLava() {
        LordaDexEntity ball = LordaDex.VERITY_BALL.method_5883(method_37908());
        if (ball != null) {
            ball.method_5808(method_23317(), method_23318(), method_23321(), method_36454(), 0f);
            ball.setMini(isMini());
            ball.setAngry(isAngry());
            ball.setSerious(isSerious());
            ball.setChill(isChill());
            ball.setGiant(isGiant());
            class_1297 thrower = method_24921();
            if (thrower != null) ball.setOwner(thrower.method_5667());
            method_37908().method_8649(ball);
            ball.strikeLightningVisual();
            // Trust and the counter only change for a variant 0 ball that was actually created.
            // setTrust clamps the 40 into 0–100.
            if (ball.getVariant() == 0 && method_37908() instanceof class_3218 serverLevel) {
                VerityWorldState worldState = VerityWorldState.get(serverLevel.method_8503());
                worldState.setTrust(40);
                worldState.bumpMemory("lavaRespawns", 1);
            }
        }
        method_31472();
    }

    private void land() {
        // A plain Verity ball drops back as an item if Verity already exists.
        boolean variantBall = isMini() || isAngry() || isSerious() || isChill() || isGiant();
        // Variant balls skip this check, so only a plain ball turns back into an item while Verity
        // exists.
        if (!variantBall && method_37908() instanceof class_3218 serverLevel && VerityMain.verityExists(serverLevel.method_8503())) {
            method_5775(method_7495().method_7972());
            method_31472();
            return;
        }
        LordaDexEntity ball = LordaDex.VERITY_BALL.method_5883(method_37908());
        if (ball != null) {
            ball.method_5808(method_23317(), method_23318(), method_23321(), method_36454(), 0f);
            ball.setMini(isMini());
            ball.setAngry(isAngry());
            ball.setSerious(isSerious());
            ball.setChill(isChill());
            ball.setGiant(isGiant());
            class_2487 itemTag = method_7495().method_7969();
            // A missing tag counts as 0 gunpowder.
            int gun = itemTag == null ? 0 : itemTag.method_10550("Gunpowder");
            if (gun > 0) ball.setGunpowder(gun);
            class_1297 thrower = method_24921();
            if (thrower != null) {
                ball.setOwner(thrower.method_5667());
            }
            // Priority order: gunpowder detonation first, then tweak (which needs a thrower), then
            // crew or protect.
            if (gun > 0) {
                // A lit ball keeps counting down from its item's fuse.
                long fuseEnd = itemTag.method_10545("FuseEnd") ? itemTag.method_10537("FuseEnd") : method_37908().method_8510() + LordaDexEntity.DETONATE_TOTAL;
                // Example: at time 1000 with FuseEnd 1030, 30 remain, unless DETONATE_TOTAL is
                // smaller.
                ball.startDetonation((int) Math.max(1L, Math.min(fuseEnd - method_37908().method_8510(), LordaDexEntity.DETONATE_TOTAL)));
            } else if (tweak && thrower != null) {
                ball.startTweak(thrower.method_5667());
            } else {
                // A ball landing near an already-printing foreman takes
                // an extra hand instead of shrugging into protect mode.
                LordaDexEntity foreman = nearestPrintingForeman(ball);
                // Balls with any other variant, or with no foreman nearby, fall back to protect
                // mode.
                if (foreman != null && (ball.getVariant() == 0 || ball.getVariant() == 1 || ball.getVariant() == 4)) {
                    ball.joinPrintCrew(foreman);
                } else {
                    ball.setProtect(true);
                }
            }
            // The ball is configured fully before it is added to the level.
            method_37908().method_8649(ball);
        }
        method_31472();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("Tweak", tweak);
        nbt.method_10569("Bounces", bounces);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        tweak = nbt.method_10577("Tweak");
        // Saved data without "Bounces" keeps the default of 1. A missing "Tweak" reads as false.
        if (nbt.method_10545("Bounces")) bounces = nbt.method_10550("Bounces");
    }
}
