/*
 * Picks the gun turn and fire power each tick. It places each active enemy's targets as angular
 * windows around the current gun heading and weights them by hit chance and profit. It then turns
 * toward the best-scoring angle that can be reached before the gun cools.
 */
package jdw.hurricane;

import java.util.Iterator;

import jdw.util.AnglePoints;

import robocode.Rules;
import robocode.util.Utils;

public class Gun extends GlobalData {

    public void init_round() {

    }

    public void tick() {

        // Energy 8 gives power 2 and, by the bullet-speed rule 20 - 3 × power, a speed of 14.
        final double power = Math.min(energy / 4D, Rules.MAX_BULLET_POWER);
        final double vel = Rules.getBulletSpeed(power);
        // A ready gun may turn up to pi; otherwise it may turn only as far as it can in the ticks
        // left to cool.
        final double max_turn =
            Math.min(Rules.GUN_TURN_RATE_RADIANS * ((gun_fire_ticks == 0) ? 1000 : gun_fire_ticks), Math.PI);

        final double max_ang = Math.min(max_turn + 0.5, Math.PI);

        final int num_windows = (int) (Math.PI * 1.5D / Math.atan(18D / max_enemy_dist));
        AnglePoints windows = new AnglePoints(-max_ang, max_ang, num_windows);

        for (int i = 0; i < num_enemies_alive;) {
            if (!sorted_enemies[i].active) {
                i++;
                continue;
            }
            double winSizeD2 = Math.atan(18D / sorted_enemies[i].last_dist) / max_ang;
            // Far targets count for less, more so with more opponents; 5 enemies at 400 units give
            // 1 - 0.05 = 0.95.
            double dist_prob = Math.max(1D - 0.000025D * num_enemies * sorted_enemies[i].last_dist, 0D);
            double profit = sorted_enemies[i].get_profit();
            Iterator<double[]> it = sorted_enemies[i].get_targets(gun_fire_ticks, vel, pos_x, pos_y).iterator();
            while (it.hasNext()) {
                double[] target = it.next();
                if (target[0] < min_x_y || target[1] < min_x_y || target[0] > max_x || target[1] > max_y) continue;
                painter.paint_circle(target[0], target[1], 18D, target[2]);
                double rx = target[0] - pos_x;
                double ry = target[1] - pos_y;
                double ang = Utils.normalRelativeAngle(Math.atan2(rx, ry) - gun_heading) / max_ang;
                if (ang < -1 || ang > 1) continue;
                windows.add(ang - winSizeD2, ang + winSizeD2, target[2] * dist_prob, profit);
            }
            i++;
        }

        windows.calc_max_profit(-max_turn, max_turn);
        rot_gun = windows.max_x;

        if (gun_fire_ticks == 0 && energy > 0.1D && windows.profit_at(0D) > 0.1D) {
            fire_gun = power;
        }

    }

}
