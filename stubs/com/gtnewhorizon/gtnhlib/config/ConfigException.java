// Stand-in for GTNHLib's com.gtnewhorizon.gtnhlib.config.ConfigException: only what ValtaVel calls.
package com.gtnewhorizon.gtnhlib.config;

public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
