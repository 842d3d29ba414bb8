/*
 * Random's generator is replaced by a 64-bit xorshift state kept in one long; nextLong advances
 * it, and the other methods derive ints, bounded ints, doubles and floats from that step.
 */
package unnamed;

import java.util.Random;

/**
 * Random number generator based on a 64-bit xorshift, overriding the methods of the built-in Random class
 */
public class FastRandom extends Random {

  private long seed;

  public FastRandom() {
    setSeed(System.currentTimeMillis());
  }

  public FastRandom(long seed) {
    setSeed(seed);
  }

  protected int next(int numberOfBits) {
    if (numberOfBits <= 0) {
      throw new IllegalArgumentException(
          "FastRandom.nextInt() numberOfBits must be positive");
    }
    // The mask keeps only the low numberOfBits bits; for example, 24 gives 0xFFFFFF.
    return (int) (nextLong() & ((1L << numberOfBits) - 1L));
  }

  public int nextInt() {
    return (int) nextLong();
  }

  /* Xorshift step with shifts 21, 35 and 4 */
  public long nextLong() {
    long mySeed = seed;
    mySeed ^= (mySeed << 21);
    mySeed ^= (mySeed >>> 35);
    mySeed ^= (mySeed << 4);
    seed = mySeed;
    return seed;
  }

  public void setSeed(long newSeed) {
    seed = newSeed;
  }

  public int nextInt(int n) {
    // The remainder takes the dividend's sign, so abs maps it into 0..n-1; n of zero throws
    // ArithmeticException.
    return Math.abs(nextInt() % n);
  }

  public double nextDouble() {
    // Two calls advance the state twice: 26 bits shifted by 27 plus 27 bits form a 53-bit value,
    // scaled into [0, 1).
    return (((long) next(26) << 27) + next(27))
           / (double) (1L << 53);
  }
  
  public float nextFloat() {
    return next(24) / ((float) (1 << 24));
  }
}
