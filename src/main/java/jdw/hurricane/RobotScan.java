package jdw.hurricane;

import jdw.util.FastTrig;

public class RobotScan {
    public final int ticks = GlobalData.ticks;
    public final double x;
    public final double y;
    public final double rot;
    public final double vel;
    public final double x_vel;
    public final double y_vel;
    public final RobotScan prev;
    public RobotScan next;
    public double[] point;
    public RobotScan ( RobotScan _prev, double _x, double _y, double _rot, double _vel ) {
	x = _x;
	y = _y;
	rot = _rot;
	vel = _vel;
	x_vel = FastTrig.sin( _rot ) * _vel;
	y_vel = FastTrig.cos( _rot ) * _vel;
	prev = _prev;
	// Link this scan into the timeline after the previous one.
	if ( _prev != null ) _prev.set_next( this );
    }
    private void set_next ( RobotScan _next ) {
	next = _next;
    }
    // Returns the predicted hit position (0 and 1), the enemy's velocity there (2 and 3),
    // both rotated into the current frame, and the hit tick (4); null if the timeline runs out.
    public double[] get_fire_pos ( double fire_x, double fire_y, int fire_tick, double vel, Enemy cur ) {
	// Rotates the firing point about the enemy's current position by the heading change since this
	// scan, then places it relative to this scan's position, so the search runs in this scan's
	// frame.
	double r = cur.last_heading - rot;
	double sinr = FastTrig.sin( r );
	double cosr = FastTrig.cos( r );
	double rx = fire_x - cur.x;
	double ry = fire_y - cur.y;
	fire_x = cosr * rx - sinr * ry + x;
	fire_y = sinr * rx + cosr * ry + y;
	fire_tick += this.ticks;
	// We want to find the point where the squared distance to the enemy stops
	// being greater than the squared distance the bullet has travelled.
	// Note we don't take into account diameters and widths yet because we're targeting the
	// center point.
	// So we use binary search to find the enemy's position in the timeline;
	// since the timeline is split into discrete chunks, we don't exactly hit the distance,
	// so we then take that chunk and do a
	// "rasterized cubic bezier curve".
	RobotScan cursor = this;
	int i;
	double bd;
	int error = 1;
	while ( true ) {
	    // Steps forward 2, then 4, then 8 scans, for cumulative offsets of 2, 6 and 14, until the
	    // bullet has travelled at least as far as the distance to the enemy.
	    error <<= 1;
	    for ( i=0; i<error; ++i ) {
		cursor = cursor.next;
		if ( cursor == null ) return null;
	    }
	    rx = cursor.x - fire_x;
	    ry = cursor.y - fire_y;
	    bd = (cursor.ticks-fire_tick) * vel;
	    if ( bd*bd >= rx*rx+ry*ry ) break;
	}
	boolean go_prev = true;
	while ( true ) {
	    if ( error == 1 ) break;
	    error >>= 1;
	    if ( go_prev ) {
		for ( i=0; i<error; ++i ) cursor = cursor.prev;
		rx = cursor.x - fire_x;
		ry = cursor.y - fire_y;
		bd = (cursor.ticks - fire_tick) * vel;
		// True means the bullet has already overtaken the enemy at this scan, so the next half
		// step goes back.
		go_prev = bd*bd > rx*rx+ry*ry;
	    } else {
		for ( i=0; i<error; ++i ) cursor = cursor.next;
		rx = cursor.x - fire_x;
		ry = cursor.y - fire_y;
		bd = (cursor.ticks - fire_tick) * vel;
		go_prev = bd*bd > rx*rx+ry*ry;
	    }
	}
	if ( go_prev ) cursor = cursor.prev;
	RobotScan next_cursor = cursor.next;
	int time_steps = next_cursor.ticks-cursor.ticks;
	// Also keeps the index within the 21 entries of the table below.
	if ( time_steps <= 0 || time_steps >= 20 ) return null; // Sanity check
	// Each entry is ceil(log2(gap)); for example, a gap of 5 ticks gives 3, which means 8 samples
	// along the curve.
	int[] subdivisions = new int[]{ 0, 0, 1, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5 };
	i = subdivisions[time_steps];
	double x1 = cursor.x;
	double y1 = cursor.y;
	double x4 = next_cursor.x;
	double y4 = next_cursor.y;
	// Inner control points lie a third of the chunk's duration along each scan's velocity.
	double x2 = x1 + cursor.x_vel * time_steps/3.0;
	double y2 = y1 + cursor.y_vel * time_steps/3.0;
	double x3 = x4 - next_cursor.x_vel * time_steps/3.0;
	double y3 = y4 - next_cursor.y_vel * time_steps/3.0;
	// Binary search along the curve, treating time as roughly proportional
	// to the curve parameter.
	int j = 1<<i;
	// The curve parameter is j / samples, which is t1 * time_steps ticks after cursor.
	int samples = j;
	go_prev = true;
	double t1 = 0.5;
	double t2 = 0.5;
	while ( true ) {
	    if ( i-- == 0 ) break;
	    if ( go_prev ) j-= 1<<i;
	    else j+=1<<i;
	    t1 = j * 1.0/(samples);
	    t2 = 1.0 - t1;
	    rx = t2*t2*t2 * x1 + 3*t2*t2*t1 * x2 + 3*t2*t1*t1 * x3 + t1*t1*t1 * x4 - fire_x;
	    ry = t2*t2*t2 * y1 + 3*t2*t2*t1 * y2 + 3*t2*t1*t1 * y3 + t1*t1*t1* y4 - fire_y;
	    bd = (cursor.ticks + t1 * time_steps - fire_tick) * vel;
	    go_prev = bd*bd > rx*rx+ry*ry;
	}

	// Either branch leaves rx and ry relative to this scan's position, ready to be rotated back.
	if ( go_prev ) {
	    j--;
	    t1 = j * 1.0/(samples);
	    t2 = 1.0 - t1;
	    rx = t2*t2*t2 * x1 + 3*t2*t2*t1 * x2 + 3*t2*t1*t1 * x3 + t1*t1*t1 * x4 - x;
	    ry = t2*t2*t2 * y1 + 3*t2*t2*t1 * y2 + 3*t2*t1*t1 * y3 + t1*t1*t1* y4 - y;
	} else {
	    rx += fire_x - x;
	    ry += fire_y - y;
	}
	// Rotate the relative point and velocity back into the current frame.
	fire_x = cosr * rx + sinr * ry + cur.x;
	fire_y = cosr * ry - sinr * rx + cur.y;
	// Derivative of the cubic Bézier curve at t1, divided by the gap to give units per tick.
	double vel_x = (3 * (x2-x1) * t2 * t2 + 3 * (x3 - x2) * 2 * t1 * t2 + 3 * (x4 - x3) * t1 * t1) / time_steps;
	double vel_y = (3 * (y2-y1) * t2 * t2 + 3 * (y3 - y2) * 2 * t1 * t2 + 3 * (y4 - y3) * t1 * t1) / time_steps;
	double rot_vel_x = cosr * vel_x + sinr * vel_y;
	vel_y = cosr * vel_y - sinr * vel_x;
	vel_x = rot_vel_x;
	return new double[]{
	    fire_x,
	    fire_y,
	    vel_x,
	    vel_y,
	    cursor.ticks + t1 * time_steps };
    }
    public double[] get_internal_pos ( int tick_offset ) {
	// An offset of zero needs no next scan; any other offset requires next to be non-null.
	if ( tick_offset == 0 ) return new double[]{ x, y };
	double time_diff = next.ticks-ticks;
	double t1 = tick_offset/time_diff;
	double t2 = 1-t1;
	double t_x = t2*t2*t2 * x + 3*t2*t2*t1 * (x + x_vel * time_diff / 3.0) + 3*t2*t1*t1 * (next.x - next.x_vel * time_diff / 3.0) + t1*t1*t1 * next.x;
        double t_y = t2*t2*t2 * y + 3*t2*t2*t1 * (y + y_vel * time_diff / 3.0) + 3*t2*t1*t1 * (next.y - next.y_vel * time_diff / 3.0) + t1*t1*t1 * next.y;
	return new double[]{ t_x, t_y };
    }
}
