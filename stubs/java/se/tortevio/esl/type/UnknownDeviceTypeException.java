// Stand-in for the ESL server's class (not rebuilt here): thrown for a device type without capabilities.
package se.tortevio.esl.type;

public class UnknownDeviceTypeException extends Exception {
    public UnknownDeviceTypeException(String message) {
        super(message);
    }
}
