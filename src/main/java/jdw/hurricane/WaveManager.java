package jdw.hurricane;

/**
 * Declares no fields or methods.
 */
public class WaveManager {
}
