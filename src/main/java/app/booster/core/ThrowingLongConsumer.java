/*
 * Accepts one primitive long without boxing, and may throw any checked exception.
 */
package app.booster.core;

public interface ThrowingLongConsumer {
   void accept(long value) throws Exception;
}
