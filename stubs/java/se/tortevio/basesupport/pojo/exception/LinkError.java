// Stand-in for the ESL server's class (not rebuilt here): thrown when items can't be linked to a label.
package se.tortevio.basesupport.pojo.exception;

public class LinkError extends Exception {
    public LinkError(String message) {
        super(message);
    }
}
