package jdw.hurricane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GunTest {

    @Test
    public void fires_at_enemy_ahead_only_when_cool() {
        Arena.start(1, 400D, 300D, 0D);
        GlobalData.energy = 8D;
        Arena.scan("a", 0, 400D, 500D, 0D, 0D);
        GlobalData.static_tick();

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
        Arena.scan("a", 0, 600D, 300D, 0D, 0D);
        GlobalData.static_tick();
        new Gun().tick();
        assertTrue(GlobalData.rot_gun > 0D);
    }
}
