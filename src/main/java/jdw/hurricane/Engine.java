/*
 * Sets steering and speed each tick by searching short driving plans. A schedule of future split
 * ticks divides time into segments, and at each split one of seven moves is chosen. The search
 * looks three segments ahead and scores simulated positions by negative inverse-square distance to
 * every active enemy and to the robot's current spot. In the first ticks, while some enemy is
 * still unscanned, it heads for the nearest corner instead. The result is left in steer and
 * targ_vel.
 */
package jdw.hurricane;

import robocode.Rules;
import robocode.util.Utils;

public class Engine extends GlobalData {

    private final int num_splits = 16;
    private int[] splits = new int[num_splits];
    private int num_good_branches = 1024;
    private int[] good_branches = new int[num_good_branches];

    public void init_round() {
        // Restarts the split schedule, as ticks starts again at 0.
        splits = new int[num_splits];
    }

    public void tick() {

        // Drops splits that have passed; at round start all 16 are 0, so the loop runs until the
        // random gaps shifted in push splits[0] past the current tick.
        while (splits[0] <= ticks) {
            calc_split_tick();
        }

        // Until every enemy has been found, head for the nearest corner
        if (ticks < 10 && num_enemies_found < num_enemies_alive) {
            double go_x;
            if (pos_x < center_x) go_x = 50D;
            else go_x = arena_x - 50D;
            double go_y;
            if (pos_y < center_y) go_y = 50D;
            else go_y = arena_y - 50D;
            double half_pi = Math.PI / 2d;

            steer = Utils.normalRelativeAngle(Math.atan2(go_x - pos_x, go_y - pos_y) - heading);

            // A target behind the robot is reached in reverse; for example, a steer of 170 degrees
            // becomes -10 with full negative speed, so the turn stays within 90 degrees.
            if (steer < -half_pi) {
                steer = steer + Math.PI;
                targ_vel = -Rules.MAX_VELOCITY;
            } else if (steer > half_pi) {
                steer = steer - Math.PI;
                targ_vel = -Rules.MAX_VELOCITY;
            } else {
                targ_vel = Rules.MAX_VELOCITY;
            }

            return;

        }

        double max_val = -1000000000;
        Branch max_branch = null;
        // Each first-level move is simulated up to the next split; moves whose advance call
        // reported failure are skipped.
        Branch[] branches = get_lv1_branches(my_state, splits[0] - ticks);
        int i = branches.length;
        while (i-- != 0) {
            if (!branches[i].valid) continue;
            double val = eval_branch(branches[i], splits[0], 1);
            if (val > max_val) {
                max_branch = branches[i];
                max_val = val;
            }
        }
        if (max_branch == null) {
            steer = 0D;
            targ_vel = 0D;
            return;
        }
        steer = max_branch.steer;
        targ_vel = max_branch.targ_vel;
    }

    // Shift the split ticks down by one and append a new randomly spaced one
    public void calc_split_tick() {
        int i = 0;
        int c = num_splits - 2;
        while (i <= c) {
            splits[i] = splits[++i];
        }
        // Each new split lies 10 to 29 ticks after the previous last one.
        splits[i] = splits[c] + (int) (Math.random() * 20) + 10;
    }

    private class Branch extends RobotState {

        public final double steer;
        public final double targ_vel;
        public final boolean valid;

        public Branch(RobotState s, double _steer, double _targ_vel, int _ticks) {
            super(s.x, s.y, s.rot, s.vel);
            steer = _steer;
            targ_vel = _targ_vel;
            valid = advance(_steer, _targ_vel, _ticks);
        }

    }

    /**
     * Seven moves: turn by -1, 0 or 1 radian at full speed forward or back, plus standing still
     * without turning.
     */
    private Branch[] get_lv1_branches(RobotState cur_state, int adv) {
        return new Branch[] {
            new Branch(cur_state, -1D, -Rules.MAX_VELOCITY, adv), new Branch(cur_state, -1D, Rules.MAX_VELOCITY, adv),
            new Branch(cur_state, 0D, -Rules.MAX_VELOCITY, adv), new Branch(cur_state, 0D, 0D, adv), new Branch(cur_state, 0D, Rules.MAX_VELOCITY, adv),
            new Branch(cur_state, 1D, -Rules.MAX_VELOCITY, adv), new Branch(cur_state, 1D, Rules.MAX_VELOCITY, adv) };
    }

    /**
     * Leaves at depth 3 weight their gravity by 5, and inner states add their own gravity times
     * next_split (2, then 3), so later positions count more. With seven moves per level, 7 + 49 +
     * 343 states are simulated per tick. A node with no valid child keeps the -1e9 floor.
     */
    private double eval_branch(RobotState branch, int cur_ticks, int next_split) {
        if (next_split == 3) {
            return get_grav(branch) * 5D;
        }
        int next_ticks = splits[next_split];
        next_split++;
        Branch[] branches = get_lv1_branches(branch, next_ticks - cur_ticks);
        double max_val = -1000000000;
        int i = branches.length;
        while (i-- != 0) {
            if (!branches[i].valid) continue;
            double val = eval_branch(branches[i], next_ticks, next_split);
            if (val > max_val) {
                max_val = val;
            }
        }
        return max_val + get_grav(branch) * next_split;
    }

    private double get_grav(RobotState s) {
        double antigrav = 0D;
        double rx = pos_x - s.x;
        double ry = pos_y - s.y;
        antigrav += 1000000 / (rx * rx + ry * ry);
        for (int i = 0; i < num_enemies_alive; i++) {
            Enemy e = sorted_enemies[i];
            if (!e.active) continue;
            rx = e.x - s.x;
            ry = e.y - s.y;
            antigrav += 1000000 / (rx * rx + ry * ry);
        }
        painter.paint_circle(s.x, s.y, 1D, antigrav / 400D);
        return -antigrav;
    }

}
