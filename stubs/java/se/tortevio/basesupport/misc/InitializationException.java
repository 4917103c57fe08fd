// Stand-in for the ESL server's class (not rebuilt here): thrown when a base station can't be set up.
package se.tortevio.basesupport.misc;

public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
