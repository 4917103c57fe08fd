// Stand-in for the ESL server's class (not rebuilt here): only its exception is used.
package se.tortevio.basesupport.util;

public class ImageUtilsImpl {

    public static class ImageParseException extends Exception {
        public ImageParseException(String message) {
            super(message);
        }
    }
}
