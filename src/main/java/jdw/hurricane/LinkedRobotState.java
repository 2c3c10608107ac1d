package jdw.hurricane;

import jdw.util.FastTrig;

// Linked list mechanism for recording every tick of an enemy robot's movement.
public class LinkedRobotState {
	public final double x, y;
	
	public double[] point;
	
	// Doubly linked list of ticks.
	public final LinkedRobotState prev;
	public LinkedRobotState next;
	
	public LinkedRobotState(LinkedRobotState _prev, double _x, double _y) {
		x = _x; y = _y; prev = _prev;
		// Appending to a node that already has a next replaces that link, so only append at the
		// tail.
		if (prev != null) prev.next = this;
	}
	
	// Cubic Bezier interpolation from this state to the new state, adding one
	// node per tick and returning the last one.
	public LinkedRobotState interpolate_to(int time_diff, double this_x_vel, double this_y_vel,
				double new_x, double new_y, double new_x_vel, double new_y_vel)
	{
		LinkedRobotState cursor = this;
		
		// Control points at one third of velocity times duration make the curve's end speeds
		// match, e.g. velocity 8 over 3 ticks puts x1 at x + 8.
		double x1 = x + this_x_vel * time_diff / 3;
		double y1 = y + this_y_vel * time_diff / 3;
		double x2 = new_x - new_x_vel * time_diff / 3;
		double y2 = new_y - new_y_vel * time_diff / 3;
		
		// time_diff must be at least 1; with 0 no node is added and this is returned.
		double inc = 1D / time_diff;
		// The tolerance lets the last step reach t1 = 1 despite rounding, so exactly time_diff
		// nodes are added.
		for (double t1 = inc; t1 < 1 + 1E-6; t1 += inc) {
			double t2 = 1 - t1;
			double t_x = t2*t2*t2*x + 3*t2*t2*t1*x1 + 3*t2*t1*t1*x2 + t1*t1*t1*new_x;
			double t_y = t2*t2*t2*y + 3*t2*t2*t1*y1 + 3*t2*t1*t1*y2 + t1*t1*t1*new_y;
			cursor = new LinkedRobotState(cursor, t_x, t_y);
		}
		
		return cursor;
	}
	
	// Does a binary search along the enemy robot's history to find where the bullet
	// will intersect with their path.
	public double[] get_fire_pos(double fire_x, double fire_y, int fire_ticks,
				double bullet_vel, Enemy cur)
	{
		if (next == null) return null;
		
		// The heading change from this node's first step to cur's heading is the rotation that maps
		// the fire point, relative to cur, into this history's frame.
		double r = cur.last_heading - Math.atan2(next.x - x, next.y - y);
		double sinr = FastTrig.sin(r), cosr = FastTrig.cos(r);
		double rx = fire_x - cur.x, ry = fire_y - cur.y;
		fire_x = cosr*rx - sinr*ry + x;
		fire_y = sinr*rx + cosr*ry + y;
		
		LinkedRobotState cursor = this;
		
		// Locate approximate intersection region by following the enemy until
		// it is too far away for the bullet to intersect its position. Looks
		// at 16, 32, 64...
		int targ, i = 0; for (targ = 16; ; targ <<= 1) {
			for (; i < targ; i++) {
				cursor = cursor.next;
				if (cursor == null) return null;
			}
			
			rx = cursor.x - fire_x;
			ry = cursor.y - fire_y;
			
			// The bullet moves only after fire_ticks, so by tick i it has covered (i - fire_ticks)
			// * bullet_vel.
			double bd = (i - fire_ticks) * bullet_vel;
			if (bd*bd >= rx*rx + ry*ry) break;
		}

		// Binary search
		boolean go_prev = true;
		// Half the last doubling span, e.g. a break at 64 starts by stepping back 16 to 48; a
		// break at 16 keeps 16 to search 0..16.
		int error = i;
		if (error != 16) error >>= 1;
		
		for (;;) {
			if (error == 1) break;
			error >>= 1;
			
			if (go_prev) {
				targ -= error;
				for (; i > targ; i--) cursor = cursor.prev;
			}
			else {
				targ += error;
				for (; i < targ; i++) cursor = cursor.next;
			}
			
			rx = cursor.x - fire_x;
			ry = cursor.y - fire_y;
			
			double bd = (i - fire_ticks) * bullet_vel;
			go_prev = bd*bd > rx*rx + ry*ry;
		}
		
		// Rotate about prediction origin to match the enemy's current orientation.
		if (go_prev) cursor = cursor.prev;
		// Inverse rotation back to the enemy's current frame, with cur as origin.
		rx = cursor.x - x; ry = cursor.y - y;
		fire_x = cosr*rx + sinr*ry + cur.x;
		fire_y = cosr*ry - sinr*rx + cur.y;
		
		// The search never reaches the node the doubling walk stopped at, so cursor.next exists.
		double vel_x = cursor.next.x - cursor.x, vel_y = cursor.next.y - cursor.y;
		double rot_vel_x = cosr*vel_x + sinr*vel_y;
		vel_y = cosr*vel_y - sinr*vel_x;
		vel_x = rot_vel_x;
		
		return new double[] {fire_x, fire_y, vel_x, vel_y};
	}
}
