/*
 * Starts the Spring Boot application with auto-configuration enabled.
 */
package se.tortevio.web;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Scanning from the parent package se.tortevio also registers components outside se.tortevio.web.
 */
@SpringBootApplication(scanBasePackages = "se.tortevio")
public class TortevioWebApplication {

    public static void main(String[] args) {
        SpringApplication.run(TortevioWebApplication.class, args);
    }
}
