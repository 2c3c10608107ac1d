package jdw.util;

// Kd-tree of values keyed by points of a fixed number of dimensions.
public class KdTree<T> {
	public final int dims;
	public final int size_limit;
	
	public KdTree(int _dims, int _size_limit) {
		dims = _dims; size_limit = _size_limit;
	}
	
	// Kd-tree whose distances are weighted squared Euclidean.
	public static class WeightedSqrEuclid<T> extends KdTree<T> {
		public WeightedSqrEuclid(int _dims, int _size_limit) {
			super(_dims, _size_limit);
		}
	}
}
