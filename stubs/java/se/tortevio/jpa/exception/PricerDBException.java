// Stand-in for the ESL server's class (not rebuilt here): thrown when a database row is missing.
package se.tortevio.jpa.exception;

public class PricerDBException extends Exception {
    public PricerDBException(String message) {
        super(message);
    }
}
