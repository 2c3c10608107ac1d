/*
 * Checks Gun's fire and gun-turn choices from GlobalData after one scan and static_tick, and
 * checks get_fire_pos on two tracks: scans several ticks apart and one node per tick. For each
 * track the expected tick, place and speed where a speed-11 bullet meets a straight mover are
 * worked out in closed form in the comments.
 */
package jdw.hurricane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jdw.util.FastTrig;

public class GunTest {

    @Test
    public void fires_at_enemy_ahead_only_when_cool() {
        Arena.start(1, 400D, 300D, 0D);
        // Energy is set to 8 before the scan; enemy a sits 200 straight ahead of our north-facing
        // robot.
        GlobalData.energy = 8D;
        Arena.scan("a", 0, 400D, 500D, 0D, 0D);
        GlobalData.static_tick();

        // With gun_fire_ticks at 5 no power is set; at 0 the gun fires at power 2.
        GlobalData.gun_fire_ticks = 5;
        new Gun().tick();
        assertEquals(0D, GlobalData.fire_gun, 0D);

        GlobalData.gun_fire_ticks = 0;
        new Gun().tick();
        assertEquals(2D, GlobalData.fire_gun, 0D);
    }

    @Test
    public void turns_toward_enemy_on_the_right() {
        Arena.start(1, 400D, 300D, 0D);
        // The enemy is 200 east of a north-facing robot, so a positive rot_gun is a turn to the
        // right.
        Arena.scan("a", 0, 600D, 300D, 0D, 0D);
        GlobalData.static_tick();
        new Gun().tick();
        assertTrue(GlobalData.rot_gun > 0D);
    }

    @Test
    public void history_aim_finds_where_a_bullet_meets_a_straight_mover() {
        // Arena.start isn't called here, so the trig tables are set up directly.
        FastTrig.init();
        Enemy cur = new Enemy(0);
        // Scans 5 ticks apart, heading north at 8; a speed-11 bullet from 150 east meets the
        // enemy after 150 / sqrt(57) = 19.87 ticks.
        GlobalData.ticks = 0;
        RobotScan first = new RobotScan(null, 100D, 100D, 0D, 8D);
        // ticks moves on by 5 before each scan is made, giving 20 scans after first, up to y = 900
        // at tick 100.
        for (RobotScan s = first; GlobalData.ticks < 100; ) {
            GlobalData.ticks += 5;
            s = new RobotScan(s, 100D, 100D + 8D * GlobalData.ticks, 0D, 8D);
        }
        cur.x = 100D;
        cur.y = 100D;
        double[] hit = first.get_fire_pos(250D, 100D, 0, 11D, cur);
        assertEquals(19.87, hit[4], 0.625);
        // y = 100 + 8 * 19.87 = 258.96, and hit[3] is checked against the northward speed 8.
        assertEquals(258.9, hit[1], 5D);
        assertEquals(8D, hit[3], 0.1);

        // One node per tick heading east at 2 while cur heads east too; a speed-11 bullet from 200
        // south meets it after 200 / sqrt(117) = 18.49 ticks.
        LinkedRobotState node = new LinkedRobotState(null, 100D, 300D);
        // Nodes run from x = 100 to 300, 2 apart.
        for (LinkedRobotState s = node; s.x < 300D; ) s = new LinkedRobotState(s, s.x + 2D, 300D);
        cur.y = 300D;
        cur.last_heading = Math.PI / 2D;
        hit = node.get_fire_pos(100D, 100D, 0, 11D, cur);
        // x = 100 + 2 * 18.49 = 136.98, and hit[2] is checked against the eastward speed 2.
        assertEquals(137D, hit[0], 2D);
        assertEquals(300D, hit[1], 1e-6);
        assertEquals(2D, hit[2], 1e-6);
    }
}
