/*
 * Table lookups stand in for Math.sin and Math.cos; init() must run before any lookup, or
 * sineTable stays all zeros.
 */
package jdw.util;

// Simple and fast trigonometric functions using a sine lookup table.
public class FastTrig {
    public static final int DIVISIONS = 14400 / 2;// 7200
    
    public static final double K = 1145.9155902616465;
    public static final double[] sineTable = new double[DIVISIONS];

    public static final void init() {
        for (int i = 0; i < DIVISIONS; i++) {
            sineTable[i] = Math.sin(i / K);
        }
    }

    public static final double sin(double value) {
        // The +.5 rounds to the nearest index; adding DIVISIONS turns a negative remainder such as
        // -3.2 into 7196.8 before the final modulo.
        return sineTable[(int) ((((value * K) + .5) % DIVISIONS + DIVISIONS) % DIVISIONS)];
    }

    public static final double cos(double value) {
        return sineTable[(int) ((((value * K) + .5) % DIVISIONS + DIVISIONS * 1.25) % DIVISIONS)];
    }
}
