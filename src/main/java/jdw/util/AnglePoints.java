package jdw.util;

// Simple class for binning probability / profit hits over an angle range
// while maintaining speed.
public class AnglePoints {
	private double a, b;
	private double[][] bins;
	private int num_bins;
	
	public double max_x, max_prob, max_profit;
	
	public AnglePoints(double min, double max, int accuracy) {
		// Example: min -1, max 1, accuracy 100 gives a = 50, b = 850; -1 maps to bin 0 and 1 wraps
		// to bin 0.
		a = accuracy / (max - min);
		b = (accuracy * 8) - (min*a);

		bins = new double[accuracy][2];
		num_bins = accuracy;
	}
	
	// Adds the probability and its weighted profit to every bin between x1 and x2.
	public void add(double x1, double x2, double prob, double profit) {
		int ix1 = (int)(x1 * a + b);
		int ix2 = (int)(x2 * a + b);

		for (; ix1 <= ix2; ix1++) {
			int i = ix1 % num_bins;
			// Combines as a union, so 0.5 added twice gives 0.75 and stays at most 1.
			double prob2 = prob - (bins[i][0] * prob);
			bins[i][0] += prob2; bins[i][1] += prob2 * profit;
		}
	}
	
	// Finds the most profitable position between two points, leaving out the
	// last bin.
	public void calc_max_profit(double x1, double x2) {
		max_x = 0; max_prob = 0; max_profit = 0;
		
		// Set while the run of bins at the current maximum is still open; the
		// position is the middle of that run.
		boolean last_max = false;
		
		int ix1 = (int)(x1 * a + b) % num_bins;
		int ix2 = ((int)(x2 * a + b) - 1) % num_bins;
		for (;;) {
			// A range that wraps past the last bin scans nothing and leaves all maxima 0.
			if (ix1 > ix2) break;
			
			double profit = bins[ix1][1];
			if (profit > max_profit) {
				max_x = ix1; max_prob = bins[ix1][0];
				// The margin lets equal profits extend the run; it ends only on a drop beyond it.
				max_profit = profit + 1e-9;
				last_max = true;
			}
			else if (last_max && profit < max_profit - 2e-9) {
				max_x = (max_x + ix1) * .5;
				last_max = false;
			}
			ix1++;
		}
		
		if (last_max) max_x = (max_x + ix1) * .5;
		// Removing b and adding num_bins * 8 maps the bin back into the range starting at min.
		max_x = (max_x - b + num_bins*8) / a;
	}
	
	// Linearly interpolated profit at the given position.
	public double profit_at(double x) {
		x = x * a + b;
		int i = (int)x; x -= i;
		
		return bins[i % num_bins][1] * (1 - x)
			+ bins[(i + 1) % num_bins][1] * x;
	}
}
