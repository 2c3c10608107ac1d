/*
 * Checks which way Radar sweeps, as a signed infinite rot_radar, and that it marks long-unseen
 * enemies inactive.
 */
package jdw.hurricane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RadarTest {

    @Test
    public void first_tick_sweeps_toward_center() {
        Arena.start(1, 100D, 100D, 0D);
        new Radar().tick();
        // The field centre (400, 300) lies east of (100, 100), so the sweep is positive; from
        // (700, 100) it lies west.
        assertEquals(Double.POSITIVE_INFINITY, GlobalData.rot_radar, 0D);

        GlobalData.pos_x = 700D;
        new Radar().tick();
        assertEquals(Double.NEGATIVE_INFINITY, GlobalData.rot_radar, 0D);
    }

    @Test
    public void turns_toward_oldest_active_scan_and_drops_unseen() {
        Arena.start(3, 400D, 300D, 0D);
        Enemy lost = Arena.scan("lost", 5, 200D, 300D, 0D, 0D);
        Arena.scan("oldest", 15, 600D, 300D, 0D, 0D);
        Enemy newest = Arena.scan("newest", 20, 200D, 300D, 0D, 0D);
        // At tick 30, lost was seen 25 ticks ago, oldest 15 and newest 10; oldest, to the east,
        // sets the sweep.
        GlobalData.ticks = 30;
        new Radar().tick();
        assertFalse(lost.active);
        assertTrue(newest.active);
        assertEquals(Double.POSITIVE_INFINITY, GlobalData.rot_radar, 0D);
    }
}
