package jdw.hurricane;

import robocode.util.Utils;

// The radar module has a simple scanning algorithm.
public class Radar extends GlobalData {
	private int scan_robot = 0;
	/**
	 * Starts unequal to any scan time once ticks pass 10, forcing a first selection.
	 */
	private int scanned_time = -10;
	
	public void init_round() {}
	
	public void tick() {
		if (ticks == 0) turn_towards(center_x, center_y);
		else if (ticks > 10 && (scan_robot == -1 || enemies[scan_robot].scan_ticks != scanned_time)) {
			set_scanning_for();
			
			if (scan_robot != -1) {
				Enemy enemy = enemies[scan_robot];
				turn_towards(enemy.x, enemy.y);
			}
		}
	}
	
	private void set_scanning_for() {
		scan_robot = -1;
		scanned_time = Integer.MAX_VALUE;
		
		int active_time = ticks - 20;
		
		for (int i = 0; i < num_enemies_found; i++) {
			Enemy rob = enemies[i];

			// Takes the smallest scan_ticks value of all the active robots and scans for it.
			if (rob.active && rob.scan_ticks < scanned_time) {

				if (rob.scan_ticks < active_time) {
					
					// Not scanned for more than 20 ticks, so mark it inactive.
					rob.active = false;
				}
				else {
					scan_robot = i;
					scanned_time = rob.scan_ticks;
				}
			}
		}
	}
	
	private void turn_towards(double x, double y) {
		// Only the sign is used: an infinite turn keeps the radar sweeping toward that side until
		// the next reselection.
		double angle = Utils.normalRelativeAngle(radar_heading - Math.atan2(x - pos_x, y - pos_y));
		
		if (angle < 0) rot_radar = Double.POSITIVE_INFINITY;
		else rot_radar = Double.NEGATIVE_INFINITY;
	}
}
