/*
 * Holds a wave's centre and radius; each tick() grows rad by vel.
 */
package jdw.hurricane;

import java.util.List;

public class Wave {
	public double x, y, rad;
	public double power;
	public double vel;
	
	public double weight;
	public List<Wave> group;
	
	public void tick() {
		rad += vel;
	}
}
