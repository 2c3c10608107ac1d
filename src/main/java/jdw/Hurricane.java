/*
 * Runs the robot. Each tick it copies its own position, heading, speed and gun state into the
 * static fields of GlobalData. It then runs the painter, gun, radar and engine in that order.
 * Finally it turns the outputs they leave there (targ_vel, steer, rot_gun, fire_gun and rot_radar)
 * into set-commands and calls execute. Event handlers turn scans, hits, misses and deaths into
 * updates of the Enemy records, which a name-to-id map indexes. The per-round init calls must come
 * before the loop, because the loop unboxes the Double outputs that they set to zero.
 */
package jdw;

import java.awt.Color;
import java.awt.Graphics2D;

import jdw.hurricane.Enemy;
import jdw.hurricane.Engine;
import jdw.hurricane.GlobalData;
import jdw.hurricane.Gun;
import jdw.hurricane.Radar;
import jdw.util.FastTrig;

import robocode.AdvancedRobot;
import robocode.BattleEndedEvent;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

public class Hurricane extends AdvancedRobot {

    /**
     * Static, so the gun, radar and engine built in round 0 keep their state through the later
     * rounds of the battle.
     */
    private static Gun gun;
    private static Radar radar;
    private static Engine engine;

    @Override
    public void run() {
        setBodyColor(Color.black);
        setGunColor(Color.blue);
        setRadarColor(Color.white);
        setScanColor(Color.white);

        setAdjustRadarForRobotTurn(true);
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        setEventPriority("RobotDeathEvent", 5);

        // Arena size, the enemy table and trig tables are set up once per battle; every round then
        // resets only per-round state.
        if (getRoundNum() == 0) {
            FastTrig.init();
            GlobalData.init(this);
            gun = new Gun();
            radar = new Radar();
            engine = new Engine();
        }
        GlobalData.static_init_round();
        GlobalData.painter.init_round();
        gun.init_round();
        radar.init_round();
        engine.init_round();

        while (true) {
            // Update global data (should treat this as constant)
            GlobalData.pos_x = getX();
            GlobalData.pos_y = getY();
            GlobalData.energy = getEnergy();
            GlobalData.heading = getHeadingRadians();
            GlobalData.velocity = getVelocity();
            GlobalData.gun_heading = getGunHeadingRadians();
            // Ticks until the gun can fire; for example, heat 1.6 with cooling 0.1 gives 16, and
            // zero means the gun is ready.
            GlobalData.gun_fire_ticks = (int) Math.round(getGunHeat() / getGunCoolingRate());
            GlobalData.radar_heading = getRadarHeadingRadians();
            GlobalData.my_state.x = getX();
            GlobalData.my_state.y = getY();
            GlobalData.my_state.rot = getHeadingRadians();
            GlobalData.my_state.vel = getVelocity();

            // Enemies are sorted and dead-reckoned here, before the gun, radar and engine read
            // them.
            GlobalData.static_tick();
            GlobalData.painter.tick();
            gun.tick();
            radar.tick();
            engine.tick();

            // The size of targ_vel caps the speed, while its sign, spread to an infinite distance,
            // picks forward or reverse, so the robot keeps moving until a later tick changes it.
            setMaxVelocity(Math.abs(GlobalData.targ_vel));
            setAhead(GlobalData.targ_vel * Double.POSITIVE_INFINITY);
            setTurnRightRadians(GlobalData.steer);
            setTurnGunRightRadians(GlobalData.rot_gun);
            // Powers of 0.05 or less count as no shot; the request is cleared once sent so it does
            // not repeat on later ticks.
            if (GlobalData.fire_gun > 0.05) {
                setFire(GlobalData.fire_gun);
                GlobalData.fire_gun = 0D;
            }
            setTurnRadarRightRadians(GlobalData.rot_radar);

            GlobalData.ticks++;
            execute();
        }
    }

    /**
     * Ids are handed out from 0 in the order robots are first seen and index into
     * GlobalData.enemies; a known name gets its existing id back.
     */
    public Integer get_robot_id(String name) {
        Integer id = GlobalData.robot_ids.get(name);
        if (id == null) {
            id = GlobalData.num_enemies_found++;
            GlobalData.robot_ids.put(name, id);
        }
        return id;
    }

    @Override
    public void onPaint(Graphics2D g) {
        GlobalData.painter.paint(g);
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        double dist = e.getDistance();
        // Robocode angles run clockwise from north, so sine gives the x offset and cosine the y
        // offset.
        double ang = getHeadingRadians() + e.getBearingRadians();
        double x_pos = GlobalData.pos_x + FastTrig.sin(ang) * dist;
        double y_pos = GlobalData.pos_y + FastTrig.cos(ang) * dist;
        double energy = e.getEnergy();
        double heading = e.getHeadingRadians();
        double vel = e.getVelocity();

        int id = get_robot_id(e.getName());
        GlobalData.enemies[id].update(x_pos, y_pos, dist, energy, heading, vel);
        // Tracks the farthest enemy; when that same enemy is scanned again, its distance is
        // overwritten even if it shrank.
        if (dist > GlobalData.max_enemy_dist || id == GlobalData.max_enemy_id) {
            GlobalData.max_enemy_dist = dist;
            GlobalData.max_enemy_id = id;
        }
    }

    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        Enemy robot = GlobalData.enemies[get_robot_id(e.getName())];
        // A hit gives the shooter back three times the bullet power, so last_energy is raised to
        // match and the energy-drop test in Enemy.update compares against the expected value.
        double damage = e.getPower() * 3;
        robot.last_energy += damage;
        robot.danger += damage;
    }

    @Override
    public void onBulletHit(BulletHitEvent e) {
        // Robocode bullet damage is 4 per power point plus 2 per point above 1; for example, power
        // 3 deals 12 + 4 = 16. It is taken off last_energy so the drop is not read as the enemy
        // firing.
        double power = e.getBullet().getPower();
        double damage = power * 4;
        if (power > 1) {
            damage += (power - 1) * 2;
        }
        Enemy robot = GlobalData.enemies[get_robot_id(e.getName())];
        robot.last_energy -= damage;
        robot.damage += damage;
        GlobalData.bullet_result(power, true);
    }

    @Override
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        GlobalData.bullet_result(e.getBullet().getPower(), false);
    }

    @Override
    public void onBulletMissed(BulletMissedEvent e) {
       GlobalData.bullet_result(e.getBullet().getPower(), false);
    }

    @Override
    public void onHitWall(HitWallEvent e) {
        System.out.println("Hit Wall!");
    }

    @Override
    public void onRobotDeath(RobotDeathEvent e) {
        // An inactive enemy sorts behind the active ones and is skipped by targeting and the
        // engine.
        GlobalData.enemies[get_robot_id(e.getName())].active = false;
        GlobalData.num_enemies_alive--;
    }

    @Override
    public void onBattleEnded(BattleEndedEvent e) {

    }
}
