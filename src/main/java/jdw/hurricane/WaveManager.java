/*
 * Declares WaveManager as a class with no fields or methods.
 */
package jdw.hurricane;

public class WaveManager {
}
