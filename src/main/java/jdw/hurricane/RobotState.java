package jdw.hurricane;

import jdw.util.FastTrig;

import robocode.Rules;

// Fast simulator for my own robot's movement, does not check for robot
// collisions.
public class RobotState {
	public double x, y, rot, vel;
	
	
	public RobotState() {}
	public RobotState(double _x, double _y, double _rot, double _vel) {
		x = _x; y = _y; rot = _rot; vel = _vel;
	}
	

	// Simulates the given number of ticks ahead. Returns false if the robot
	// ends up outside the field.
	public boolean advance(double turn, double targ_vel, int ticks) {
		
		// Special case: does the trig once, then advances each tick without turning.
		if (turn > -1e-6 && turn < 1e-6) {
			// Without turning the heading is fixed, so the distance is summed and the bounds
			// checked only at the end.
			double dist = 0;
	    	
			while (ticks-- != 0) {
				vel = get_next_vel(vel, targ_vel);
				dist += vel;
			}
			
	    	x += FastTrig.sin(rot) * dist;
			y += FastTrig.cos(rot) * dist;
			
			if (x < GlobalData.min_x_y || y < GlobalData.min_x_y || x > GlobalData.max_x || y > GlobalData.max_y) return false;
			return true;
		}
		
		while (ticks-- != 0) {
			// The turn rate uses the velocity from before this tick's update, so this order
			// matters.
			rot += Rules.getTurnRateRadians(vel) * turn;
			vel = get_next_vel(vel, targ_vel);
			
	    	x += FastTrig.sin(rot) * vel;
			y += FastTrig.cos(rot) * vel;
			
			if (x < GlobalData.min_x_y || y < GlobalData.min_x_y || x > GlobalData.max_x || y > GlobalData.max_y) return false;
		}
		
		return true;
	}
	
	// Next velocity following the acceleration and deceleration rules.
	private double get_next_vel(double cur_vel, double targ_vel) {
		// A negative target is handled as the mirrored positive case.
		if (targ_vel < 0) return -get_next_vel(-cur_vel, -targ_vel);
		
		if (cur_vel < 0) {
			// Braking from reverse gains 2 per tick but stops at 1, e.g. -1 toward 8 gives 1.
			double nextVelocity = cur_vel + Rules.DECELERATION;
			if (nextVelocity > 1) nextVelocity = 1;
			if (nextVelocity > targ_vel) return targ_vel;
			return nextVelocity;
		}
			
		if (cur_vel > targ_vel) {
			// Slows by 2 per tick, e.g. 8 toward 0 gives 6, then speeds up by only 1.
			double nextVelocity = cur_vel - Rules.DECELERATION;
			if (nextVelocity < targ_vel) return targ_vel;
			return nextVelocity;
		}
					
		double nextVelocity = cur_vel + Rules.ACCELERATION;
		if (nextVelocity > targ_vel) return targ_vel;
		return nextVelocity;
	}
	
	
	@Override
	public RobotState clone() {
		return new RobotState(x, y, rot, vel);
	}
}
