// Stand-in for the ESL server's class (not rebuilt here): thrown when a print batch is refused.
package se.tortevio.printstickers;

public class PrintStickersException extends Exception {
    public PrintStickersException(String message) {
        super(message);
    }
}
