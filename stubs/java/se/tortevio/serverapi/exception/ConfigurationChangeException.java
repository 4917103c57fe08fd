// Stand-in for the ESL server's class (not rebuilt here): thrown when a configuration change fails.
package se.tortevio.serverapi.exception;

public class ConfigurationChangeException extends Exception {
    public ConfigurationChangeException(String message) {
        super(message);
    }
}
