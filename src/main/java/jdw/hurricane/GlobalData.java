/*
 * Holds the state shared by the robot, gun, radar, engine and enemy records as static fields,
 * which those classes reach by extending this class. init runs once per battle to size the arena
 * and create one Enemy per opponent. static_init_round resets per-round state and the output
 * fields. static_tick sorts and dead-reckons the enemies before the other components run.
 * bullet_result keeps a running average of the profit from fired bullets.
 */
package jdw.hurricane;

import java.util.Arrays;
import java.util.HashMap;

import jdw.util.Painter;

import robocode.AdvancedRobot;

public class GlobalData {

    public static int ticks;
    public static int num_enemies;
    public static int num_enemies_found;
    public static int num_enemies_alive;
    /**
     * Maps scanned names to indexes into enemies, in order of first sighting.
     */
    public static HashMap<String, Integer> robot_ids = new HashMap<String, Integer>();
    public static Enemy[] enemies;
    /**
     * Holds the same Enemy objects as enemies, re-sorted each tick so active, closer ones come
     * first.
     */
    public static Enemy[] sorted_enemies;
    public static int num_bullets;
    private static double bullet_profit;
    public static double avg_bullet_profit;

    public static WaveManager waves = new WaveManager();

    public static double arena_x;          // Arena width
    public static double arena_y;          // Arena height
    public static double center_x;         // Arena Center X
    public static double center_y;         // Arena Center Y
    public static double min_x_y = 18.1D; // Default robot size so we don't have to check
    public static double max_x;            // Arena Max X (assumes bottom left is [0,0])
    public static double max_y;            // Arena Max Y (assumes bottom left is [0,0])
    public static double max_center_dist;   // Maximum possible distance to center
    public static double max_wall_dist;     // Maximum possible distance to the closest wall
    public static double max_enemy_dist = 1D; // Distance to the farthest scanned enemy
    public static int max_enemy_id = 0;        // Id of the farthest scanned enemy

    public static double pos_x;
    public static double pos_y;
    public static double energy;
    public static double heading;
    public static double velocity;
    public static double gun_heading;
    public static int gun_fire_ticks;
    public static double radar_heading;
    public static RobotState my_state = new RobotState();

    /**
     * Outputs that the components write and the robot's loop reads; they stay null until
     * static_init_round sets them to zero.
     */
    public static Double targ_vel;
    public static Double steer;
    public static Double rot_gun;
    public static Double fire_gun;
    public static Double rot_radar;
    public static Painter painter = new Painter();

    public static void init(AdvancedRobot robot) {
        arena_x = robot.getBattleFieldWidth();
        arena_y = robot.getBattleFieldHeight();
        center_x = arena_x / 2D;
        center_y = arena_y / 2D;
        max_x = arena_x - min_x_y;
        max_y = arena_y - min_x_y;
        // Half the arena diagonal; for example, 800x600 gives 500.
        max_center_dist = Math.sqrt(center_x * center_x + center_y * center_y);
        // E.g. 800x600 gives 300.
        max_wall_dist = Math.min(center_x, center_y);

        num_enemies = robot.getOthers();
        num_enemies_found = 0;
        enemies = new Enemy[num_enemies];
        sorted_enemies = new Enemy[num_enemies];
        for (int i = 0; i < num_enemies; i++) {
            Enemy e = new Enemy(i);
            enemies[i] = e;
            sorted_enemies[i] = e;
        }
    }

    public static void static_init_round() {
        ticks = 0;
        num_enemies_alive = num_enemies;
        // Only enemies already scanned are reset; the rest have no per-round state yet.
        for (int i = 0; i < num_enemies_found;) {
            enemies[i++].init_round();
        }
        num_bullets = 0;
        bullet_profit = 0D;
        avg_bullet_profit = 0D;

        targ_vel = 0D;
        steer = 0D;
        rot_gun = 0D;
        fire_gun = 0D;
        rot_radar = 0D;
    }

    public static void static_tick() {
        Arrays.sort(sorted_enemies);
        for (int i = 0; i < num_enemies_found;) {
            enemies[i++].tick();
        }
    }

    public static void bullet_result(double power, boolean hit) {
        num_bullets++;
        if (hit) {
            // A hit scores twice its power and a miss costs its power; one hit and one miss at
            // power 2 average (4 - 2) / 2 = 1.
            bullet_profit += power * 2D;
        } else {
            bullet_profit -= power;
        }
        avg_bullet_profit = bullet_profit / num_bullets;
    }

}
