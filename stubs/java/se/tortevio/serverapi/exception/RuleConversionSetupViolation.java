// Stand-in for the ESL server's class (not rebuilt here): thrown when conversion rules are broken.
package se.tortevio.serverapi.exception;

public class RuleConversionSetupViolation extends Exception {
    public RuleConversionSetupViolation(String message) {
        super(message);
    }
}
