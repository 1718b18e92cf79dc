package com.lordadex;

import com.brasavex.BrasaVex;
import com.brasavex.BrasaVexEntity;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;

/**
 * Reflection-free bridge between Verity Ball and Azure Falsity.
 */
final class AzureBridge {

    private AzureBridge() {}

    /**
     * Converts a Verity ball into Giant Verity or Azure Falsity.
     * @return false if not on a server level or if the mob could not be created.
     */
    static boolean ballToMob(LordaDexEntity ball, boolean falsity) {
        // Conversion only happens on the server side; on a client level nothing is spawned and the
        // ball stays.
        if (!(ball.method_37908() instanceof class_3218 level)) return false;
        class_1299<BrasaVexEntity> type = falsity ? BrasaVex.AZURE_FALSITY : BrasaVex.GIANT_VERITY;
        BrasaVexEntity mob = type.method_5883(level);
        if (mob == null) return false;
        // The mob takes the ball's position and yaw, with pitch reset to zero.
        mob.method_5808(ball.method_23317(), ball.method_23318(), ball.method_23321(), ball.method_36454(), 0f);
        // The origin tag is what mobToBall later matches on, so a mob made here can only be turned
        // back by a call with the same falsity flag.
        mob.setBallOrigin(falsity ? ORIGIN_FALSITY : ORIGIN_VERITY);
        strike(level, ball.method_23317(), ball.method_23318(), ball.method_23321());
        // The strike comes before the swap, and the ball is discarded only after the mob is added,
        // so a failed creation above leaves the ball untouched.
        level.method_8649(mob);
        ball.method_31472();
        return true;
    }

    /**
     * Converts the nearest living mob of the matching ball origin into a ball, placed where the mob is.
     * @return false if no matching mob was found near pos or the ball could not be created.
     */
    static boolean mobToBall(class_3218 level, class_243 pos, double range, boolean falsity, UUID owner) {
        int origin = falsity ? ORIGIN_FALSITY : ORIGIN_VERITY;
        // The search box is a cube reaching range in every axis from pos, so corners lie up to
        // range times root three away.
        class_238 box = new class_238(pos.method_1023(range, range, range), pos.method_1031(range, range, range));
        // Only living mobs with the matching origin count, so mobs spawned by other means (origin
        // other than 1 or 2) are never converted; ties in distance go to whichever the stream
        // meets first.
        BrasaVexEntity mob = level.method_8390(BrasaVexEntity.class, box,
                        m -> m.method_5805() && m.getBallOrigin() == origin)
                .stream().min(Comparator.comparingDouble(m -> m.method_5707(pos))).orElse(null);
        if (mob == null) return false;
        LordaDexEntity ball = LordaDex.VERITY_BALL.method_5883(level);
        if (ball == null) return false;
        ball.method_5808(mob.method_23317(), mob.method_23318(), mob.method_23321(), mob.method_36454(), 0f);
        if (falsity) ball.setChill(true); // Falsity returns as a chill ball
        if (owner != null) ball.setOwner(owner);
        strike(level, mob.method_23317(), mob.method_23318(), mob.method_23321());
        level.method_8649(ball);
        mob.method_31472();
        return true;
    }

    private static void strike(class_3218 level, double x, double y, double z) {
        class_1538 bolt = class_1299.field_6112.method_5883(level);
        if (bolt != null) {
            bolt.method_24203(x, y, z);
            // The flag passed here is set on every bolt made by this bridge.
            bolt.method_29498(true);
            level.method_8649(bolt);
        }
    }

    /**
     * Stored on the mob through setBallOrigin; changing these values breaks the match for mobs
     * already tagged with the old numbers.
     */
    static final int ORIGIN_VERITY = 1;
    static final int ORIGIN_FALSITY = 2;
}
