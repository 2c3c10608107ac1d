/*
 * Tracks one opponent. update folds each scan into a linked chain of per-tick states, the latest
 * position and velocity, and the nearest other robot; tick dead-reckons x and y between scans.
 * get_point turns the estimate into a nine-value feature vector, and get_profit and get_targets
 * feed the gun's choice of aim. It extends GlobalData only to reach the shared static fields, such
 * as ticks and the enemy arrays.
 */
package jdw.hurricane;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jdw.util.FastTrig;

import robocode.Rules;

public class Enemy extends GlobalData implements Comparable<Enemy> {

    public final int id;
    public boolean active;
    /**
     * -100 marks an enemy not scanned this round; update measures the time since the last scan
     * from this value.
     */
    public int scan_ticks = -100;
    public LinkedRobotState scan;
    public LinkedRobotState last_added_scan;
    public double x;
    public double y;
    public double x_vel;
    public double y_vel;
    public double last_dist;
    public double last_energy;
    public double last_heading;
    public double last_vel;
    public Enemy closest_robot;
    public double closest_robot_dist_sq;
    public double[][] gun_heat;
    public EnemyData data;
    public double[] data_weights;

    public double damage = 0D;
    public double danger = 0D;
    public LinkedList<Wave> waves;

    public double[][] history = new double[100][4];
    int history_i;

    private final int num_offsets = 50;
    private final int num_freq_offsets = 50;
    private class Offset {
        int x;
        int y;
        int occurrence;
    }
    private Offset[][][] offsets = new Offset[10][num_offsets][num_offsets];
    private Offset[][] freq_offsets = new Offset[10][num_freq_offsets];
    public double[] gun_weights;
    public static final int num_gun_weights = 10;

    public Enemy(int _id) {
        id = _id;
        data = new EnemyData(this, 9);
        gun_weights = new double[num_gun_weights];
    }

    public void init_round() {
        active = false;
        scan_ticks = -100;
        scan = null;
        last_added_scan = null;
        last_energy = 100D;
        damage = 0D;
        waves = new LinkedList<Wave>();
    }

    /**
     * Called once per tick from GlobalData.static_tick; moves the estimate by the last scanned
     * velocity until the next scan overwrites x and y.
     */
    public void tick() {
        x += x_vel;
        y += y_vel;
    }

    // Active enemies first, then ordered by distance
    @Override
    public int compareTo(Enemy e) {
        if (active && !e.active) return -1;
        if (!active && e.active) return 1;
        // The distance difference is truncated to int, so enemies whose distances differ by less
        // than one unit compare as equal.
        return (int) (last_dist - e.last_dist);
    }

    /**
     * For a future tick it extrapolates in a straight line from the last scanned point; for
     * example, scan_ticks 40 and _ticks 43 add three times the velocity. For a past tick it walks
     * one prev link per tick, so the chain must hold a state for every tick back to the one
     * requested.
     */
    public double[] get_pos_at(int _ticks) {
        if (_ticks > scan_ticks) {
            int ticks_left = _ticks - scan_ticks;
            return new double[] { scan.x + x_vel * ticks_left, scan.y + y_vel * ticks_left };
        } else {
            int ticks_prev = scan_ticks - _ticks;
            LinkedRobotState cursor = scan;
            while (ticks_prev-- != 0) {
                cursor = cursor.prev;
            }
            return new double[] { cursor.x, cursor.y };
        }
    }

    public void calc_closest_enemy() {

    }

    public void update(double new_x, double new_y, double dist, double energy, double heading, double velocity) {
        double new_x_vel = FastTrig.sin(heading) * velocity;
        double new_y_vel = FastTrig.cos(heading) * velocity;

        int time_diff = ticks - scan_ticks;
        // A known enemy's chain is extended by interpolating across the ticks since its last scan;
        // a first sighting starts a new chain with no earlier state.
        if (active) {
            scan = scan.interpolate_to(time_diff, x_vel, y_vel, new_x, new_y, new_x_vel, new_y_vel);
        } else {
            scan = new LinkedRobotState(null, new_x, new_y);
            active = true;
        }

        // An energy drop of more than 0.05 since the last scan marks a likely shot; the hit
        // handlers first correct last_energy for bullet damage and regained energy.
        boolean send_wave = (energy - last_energy) < -0.05;

        x = new_x;
        y = new_y;
        x_vel = new_x_vel;
        y_vel = new_y_vel;
        scan_ticks = ticks;
        last_dist = dist;
        last_energy = energy;
        last_heading = heading;
        last_vel = velocity;

        // Squared distances avoid square roots; 1e9 is the squared distance of about 31623 units.
        closest_robot_dist_sq = 1000000000;
        for (int i = 0; i < num_enemies_alive; i++) {
            Enemy e = sorted_enemies[i];
            if (!e.active || e == this) continue;
            double rx = e.x - new_x;
            double ry = e.y - new_y;
            double d = rx * rx + ry * ry;
            if (d < closest_robot_dist_sq) {
                closest_robot = e;
                closest_robot_dist_sq = d;
            }
        }
        // Our own robot is represented by a null closest_robot
        double rx = pos_x - new_x;
        double ry = pos_y - new_y;
        double d = rx * rx + ry * ry;
        if (d < closest_robot_dist_sq) {
            closest_robot = null;
            closest_robot_dist_sq = d;
        }
    }

    public double[] get_cur_point() {
        return get_point(ticks);
    }

    public double[] get_point(int _ticks) {
        double antigrav = 0D;
        double rel_antigrav = 0D;
        for (int i = 0; i < num_enemies_found; i++) {
            if (!enemies[i].active || enemies[i] == this) {
                continue;
            }
            double rx = enemies[i].x - x;
            double ry = enemies[i].y - y;
            // Inverse-square crowding from each other active enemy; for example, one 100 units
            // away adds 1e6 / 10000 = 100.
            antigrav += 1000000 / (rx * rx + ry * ry);
        }
        double rx = pos_x - x;
        double ry = pos_y - y;
        antigrav += 1000000 / (rx * rx + ry * ry);
        // Wall distance, centre distance, speed (divided by 8) and position are each scaled toward
        // the range 0 to 1.
        double wall_dist = Math.min(Math.min(x - min_x_y, y - min_x_y), Math.min(max_x - x, max_y - y)) / max_wall_dist;
        double center_rx = x - center_x;
        double center_ry = y - center_y;
        double center_dist = Math.sqrt(center_rx * center_rx + center_ry * center_ry) / max_center_dist;
        double vel = Math.sqrt(x_vel * x_vel + y_vel * y_vel) / Rules.MAX_VELOCITY;
        return new double[] { last_energy / 100D, antigrav, rel_antigrav, vel, num_enemies_alive / 10D, wall_dist, center_dist, x / max_x, y / max_y};
    }

    public double get_profit() {
        // Enemies below 16 energy score their energy plus a fifth of (damage dealt + energy), plus
        // 1; energy 10 with damage 30 gives 10 + 8 + 1 = 19. All other enemies score a flat 16.
        if (last_energy < 16) {
            return last_energy + (damage + last_energy) * 0.2D + 1D;
        }
        return 16D;
    }

    /**
     * Each target is {x, y, weight}, and Gun uses the weight as the chance of hitting that point.
     */
    public List<double[]> get_targets(int _gun_fire_ticks, double vel, double fire_x, double fire_y) {
        List<double[]> targets = new ArrayList<double[]>();
        if (last_energy < 0.05D) {
            targets.add(new double[] { x, y, 1 });
            return targets;
        }
        targets.add(new double[] { x, y, 1D });
        return targets;
        
    }

    private double gun_straight = 0.1D;
    private double gun_hot_closest = 0.1D;
    private double gun_linear_closest = 0.1D;
    private double gun_circular_closest = 0.1D;
    private double gun_pm_closest = 0.1D;
    private double gun_hot_windows = 0.1D;
    private double gun_linear_windows = 0.1D;
    private double gun_circular_windows = 0.1D;
    private double gun_pm_windows = 0.1D;
    private double gun_hurricane = 0.1D;
    public Wave get_wave() {
        return new Wave();
    }

}
