// Stand-in for the ESL server's class (not rebuilt here): reads and sets the running program's root log level.
package se.tortevio.log;

import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggingSystem;

import se.tortevio.server.LogSettings;

public class LogService {
    private static final LogService SINGLETON = new LogService();
    private final LoggingSystem loggingSystem = LoggingSystem.get(LogService.class.getClassLoader());

    public static LogService getSingleton() {
        return SINGLETON;
    }

    public LogSettings getLogSettings() {
        return new LogSettings(loggingSystem.getLoggerConfiguration(LoggingSystem.ROOT_LOGGER_NAME).getEffectiveLevel().name());
    }

    public boolean setLogSettings(LogSettings settings) {
        for (LogLevel level : LogLevel.values()) {
            if (level.name().equalsIgnoreCase(settings.getLevel())) {
                loggingSystem.setLogLevel(LoggingSystem.ROOT_LOGGER_NAME, level);
                return true;
            }
        }
        return false;
    }
}
