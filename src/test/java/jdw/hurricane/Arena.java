package jdw.hurricane;

import jdw.Hurricane;
import jdw.util.FastTrig;

import robocode.AdvancedRobot;

/**
 * Test helper: sets GlobalData as Hurricane.run does at the start of round 0, for an 800x600
 * field, with our robot at (x, y) facing heading.
 */
public class Arena {

    public static void start(final int others, double x, double y, double heading) {
        FastTrig.init();
        GlobalData.robot_ids.clear();
        GlobalData.init(new AdvancedRobot() {
            @Override
            public double getBattleFieldWidth() { return 800D; }
            @Override
            public double getBattleFieldHeight() { return 600D; }
            @Override
            public int getOthers() { return others; }
        });
        GlobalData.static_init_round();
        GlobalData.pos_x = GlobalData.my_state.x = x;
        GlobalData.pos_y = GlobalData.my_state.y = y;
        GlobalData.heading = GlobalData.my_state.rot = heading;
        GlobalData.velocity = GlobalData.my_state.vel = 0D;
        GlobalData.energy = 100D;
    }

    /**
     * A scan of the named robot at tick _ticks, as Hurricane.onScannedRobot hands it on.
     */
    public static Enemy scan(String name, int _ticks, double x, double y, double heading, double vel) {
        GlobalData.ticks = _ticks;
        Enemy e = GlobalData.enemies[new Hurricane().get_robot_id(name)];
        double rx = x - GlobalData.pos_x;
        double ry = y - GlobalData.pos_y;
        double dist = Math.sqrt(rx * rx + ry * ry);
        e.update(x, y, dist, 100D, heading, vel);
        GlobalData.max_enemy_dist = Math.max(GlobalData.max_enemy_dist, dist);
        return e;
    }
}
