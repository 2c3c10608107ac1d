/*
 * Stores an opponent's recorded states in a weighted kd-tree keyed by nine-value feature vectors,
 * and computes statistics over them. calc_weights works across two calls. The first walks the
 * state chain from cursor back through prev links and averages each feature. The second walks it
 * again, centres each stored point in place by subtracting those means, and builds a correlation
 * matrix.
 */
package jdw.hurricane;

import java.util.Arrays;

import jdw.util.KdTree;

public class EnemyData extends KdTree.WeightedSqrEuclid<LinkedRobotState> {

    private Enemy enemy;
    public int dims;
    private int stage = 0;
    private LinkedRobotState cursor;
    private int count;
    private double[] means;
    private double[][] covars;

    public EnemyData(Enemy _enemy, int _dims) {
        super(_dims, Integer.MAX_VALUE);
        enemy = _enemy;
        dims = _dims;
    }


    // Stage 0 computes the means, stage 1 the normalized covariances
    public void calc_weights() {
        int i = 0;
        switch (stage) {
            case 0:
                means = new double[dims];
                while (cursor != null) {
                    for (int j = 0; j < dims; j++) {
                        means[j] += cursor.point[j];
                    }
                    cursor = cursor.prev;
                    i++;
                }
                for (int j = 0; j < dims; j++) {
                    means[j] /= i;
                }
                stage = 1;
                break;
            case 1:
                covars = new double[dims][dims];
                while (cursor != null) {
                    double[] pt = cursor.point;
                    for (int j = 0; j < dims; j++) {
                        pt[j] -= means[j];
                        for (int k = 0; k <= j; k++) {
                            covars[j][k] += pt[j] * pt[k];
                        }
                    }
                    cursor = cursor.prev;
                    i++;
                }
                for (int j = 0; j < dims; j++) {
                    // The diagonal becomes each feature's standard deviation, floored at 1e-12;
                    // for example, 4 points whose squared deviations sum to 16 give sqrt(4) = 2.
                    // Lower-triangle entries are then divided by the count and both deviations,
                    // which gives correlations.
                    covars[j][j] = Math.max(1e-12, Math.sqrt(covars[j][j] / i));
                    for (int k = 0; k < j; k++) {
                        covars[j][k] /= i * covars[j][j] * covars[k][k];
                    }
                    System.out.println(Arrays.toString(covars[j]));
                }
                stage = 0;
                break;
        }
    }
}
