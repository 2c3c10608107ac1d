package jdw.hurricane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EngineTest {

    @Test
    public void first_ticks_steer_for_nearest_corner_reversing_for_one_behind() {
        Arena.start(1, 100D, 100D, 0D);
        Engine engine = new Engine();
        // Corner (50, 50) lies behind-left of a robot facing north.
        engine.tick();
        assertEquals(-8D, GlobalData.targ_vel, 0D);
        assertEquals(Math.PI / 4D, GlobalData.steer, 1e-9);

        GlobalData.heading = Math.PI;
        engine.tick();
        assertEquals(8D, GlobalData.targ_vel, 0D);
        assertEquals(Math.PI / 4D, GlobalData.steer, 1e-9);
    }

    @Test
    public void chosen_branches_keep_robot_inside_field() {
        Arena.start(1, 400D, 300D, 0D);
        Arena.scan("a", 10, 400D, 500D, 0D, 0D);
        Engine engine = new Engine();
        // Each tick moves the robot one tick along the chosen branch, as the host does.
        for (GlobalData.ticks = 10; GlobalData.ticks < 300; GlobalData.ticks++) {
            engine.tick();
            assertTrue(GlobalData.my_state.advance(GlobalData.steer, GlobalData.targ_vel, 1));
            GlobalData.pos_x = GlobalData.my_state.x;
            GlobalData.pos_y = GlobalData.my_state.y;
            GlobalData.heading = GlobalData.my_state.rot;
        }
    }

    @Test
    public void init_round_restarts_split_schedule() {
        Arena.start(0, 400D, 300D, 0D);
        Engine engine = new Engine();
        GlobalData.ticks = 3000;
        engine.tick();

        engine.init_round();
        GlobalData.static_init_round();
        GlobalData.ticks = 20;
        // Standing still, facing the south wall 22 away.
        GlobalData.pos_y = GlobalData.my_state.y = 40D;
        GlobalData.heading = GlobalData.my_state.rot = Math.PI;
        engine.tick();
        assertEquals(-8D, GlobalData.targ_vel, 0D);
    }

    @Test
    public void advance_follows_velocity_rules_and_field_bounds() {
        Arena.start(0, 400D, 300D, 0D);
        RobotState s = new RobotState(400D, 300D, 0D, 8D);
        // Slows by 2 a tick; reversing either way first stops at 1 the other way.
        assertTrue(s.advance(0D, 0D, 1));
        assertEquals(6D, s.vel, 0D);
        s.vel = -1D;
        assertTrue(s.advance(0D, 8D, 1));
        assertEquals(1D, s.vel, 0D);
        assertTrue(s.advance(0D, -8D, 1));
        assertEquals(-1D, s.vel, 0D);
        assertEquals(306D, s.y, 1e-9);
        // Turning or not, a path that leaves the field is invalid.
        assertFalse(new RobotState(400D, 30D, Math.PI, 0D).advance(0D, 8D, 10));
        assertFalse(new RobotState(400D, 30D, Math.PI, 0D).advance(1D, 8D, 10));
    }
}
