/*
 * Drives a Hurricane robot's event handlers directly against the static GlobalData that Arena sets
 * up, and checks the enemy tracks, nearest-robot links, energy bookkeeping, death handling,
 * painting and wall report they leave behind. GlobalData is shared by every test, so the @Before
 * method resets it through Arena.start and scans enemy a again before each one.
 */
package jdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import jdw.hurricane.Arena;
import jdw.hurricane.Enemy;
import jdw.hurricane.GlobalData;
import jdw.hurricane.LinkedRobotState;

import org.junit.Before;
import org.junit.Test;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;

public class HurricaneTest {

    private final Hurricane robot = new Hurricane();
    private Enemy a;

    @Before
    public void start() {
        Arena.start(2, 100D, 100D, 0D);
        // Enemy a is scanned at tick 10, 50 east of our robot at (100, 100), moving at 8.
        a = Arena.scan("a", 10, 150D, 100D, 0D, 8D);
    }

    /**
     * Own bullets carry a null owner in these tests and enemy bullets the enemy's name; only power
     * and owner vary.
     */
    private static Bullet bullet(double power, String owner) {
        return new Bullet(0D, 0D, 0D, power, owner, null, false, 1);
    }

    @Test
    public void second_scan_extends_track_to_new_position() {
        Arena.scan("a", 13, 150D, 124D, Math.PI / 2D, 4D);
        // Ticks 10 to 13 are four ticks, matching the four nodes expected on the prev chain.
        int length = 0;
        for (LinkedRobotState s = a.scan; s != null; s = s.prev) length++;
        assertEquals(4, length);
        assertEquals(150D, a.scan.x, 1e-6);
        assertEquals(124D, a.scan.y, 1e-6);
        // Heading pi/2 is east in Robocode, so the whole speed of 4 lies along x.
        assertEquals(4D, a.x_vel, 1e-2);
        assertEquals(0D, a.y_vel, 1e-2);
    }

    @Test
    public void closest_robot_is_null_when_own_robot_is_nearest() {
        // b at (400, 400) is 390.5 from a but 424.3 from our robot, so a is nearest to b.
        Enemy b = Arena.scan("b", 11, 400D, 400D, 0D, 0D);
        assertSame(a, b.closest_robot);
        // Rescanned, a is 50 from us and 390.5 from b, so our robot is nearest and no enemy is
        // named.
        Arena.scan("a", 12, 150D, 100D, 0D, 0D);
        assertNull(a.closest_robot);
    }

    @Test
    public void bullet_events_update_energy_damage_danger_and_profit() {
        robot.onBulletHit(new BulletHitEvent("a", 0D, bullet(2D, null)));
        robot.onBulletMissed(new BulletMissedEvent(bullet(2D, null)));
        assertEquals(1D, GlobalData.avg_bullet_profit, 0D);
        robot.onBulletHitBullet(new BulletHitBulletEvent(bullet(2D, null), bullet(2D, "a")));
        assertEquals(0D, GlobalData.avg_bullet_profit, 0D);

        // Power 2 took 10 above.
        robot.onBulletHit(new BulletHitEvent("a", 0D, bullet(3D, null)));
        // Power 2 deals 4 * 2 + 2 = 10 and power 3 deals 12 + 4 = 16, so a drops from 100 to 74
        // even though the events report energy 0.
        assertEquals(100D - 10D - 16D, a.last_energy, 0D);
        assertEquals(10D + 16D, a.damage, 0D);

        robot.onHitByBullet(new HitByBulletEvent(0D, bullet(2D, "a")));
        // An enemy hit with power 2 gains 3 * 2 = 6 energy, which shows up as danger and as energy
        // back on a.
        assertEquals(6D, a.danger, 0D);
        assertEquals(74D + 6D, a.last_energy, 0D);
    }

    @Test
    public void robot_death_deactivates_enemy_and_sorts_it_last() {
        Enemy b = Arena.scan("b", 11, 400D, 400D, 0D, 0D);
        // With two others, a's death leaves one alive and b ahead of a.
        robot.onRobotDeath(new RobotDeathEvent("a"));
        GlobalData.static_tick();
        assertFalse(a.active);
        assertEquals(1, GlobalData.num_enemies_alive);
        assertSame(b, GlobalData.sorted_enemies[0]);
    }

    @Test
    public void paint_draws_circles_of_current_tick() {
        GlobalData.painter.paint_circle(100D, 100D, 10D, 1D);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        robot.onPaint(image.createGraphics());
        // (90, 100) lies 10 left of the centre given to paint_circle.
        assertEquals(0xff0000, image.getRGB(90, 100) & 0xffffff);

        // After painter.tick() the circle from the old tick is no longer drawn, so the fresh image
        // stays black.
        GlobalData.painter.tick();
        image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        robot.onPaint(image.createGraphics());
        assertEquals(0, image.getRGB(90, 100) & 0xffffff);
    }

    @Test
    public void hit_wall_is_reported() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            robot.onHitWall(new HitWallEvent(0D));
        } finally {
            // Restored in finally so later tests print normally even if onHitWall throws.
            System.setOut(out);
        }
        assertEquals("Hit Wall!", printed.toString().trim());
    }
}
