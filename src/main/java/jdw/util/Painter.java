/*
 * Queues circles as integer bounding boxes, then paint draws each queued circle in red whose
 * brightness follows its weight; tick() empties the queue.
 */
package jdw.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Painter {
	private List<int[]> circles = new ArrayList<int[]>();
	
	public void init_round() {}
	
	public void tick() {
		circles.clear();
	}
	
	public void paint_circle(double x, double y, double rad, double weight) {
		// Weight is scaled by 256 here and clamped to 0..1 in paint, so any weight of 1 or more
		// gives full red.
		int int_weight = (int)(weight * 256);
		
		circles.add(new int[] { (int)Math.round(x - rad),
				(int)Math.round(y - rad), (int)Math.round(rad * 2), int_weight });
	}
	
	public void paint(Graphics2D g) {
		Iterator<int[]> i = circles.iterator();
		
		while (i.hasNext()) {
			int[] target = i.next();
			
			g.setColor(new Color(
				Math.max(0, Math.min(target[3] / 256f, 1f)), 0, 0));
			g.drawOval(target[0], target[1], target[2], target[2]);
		}
	}
}
