package com.briretix.xlog;

/**
 * How a logger filters: records below logLevel (0 debug, 1 info, 2 warn, 3 error) are dropped.
 * The level may be changed while logging.
 */
public class LogConfiguration {

    public int logLevel;

    private LogConfiguration(Builder builder) {
        logLevel = builder.logLevel;
    }

    public static class Builder {
        private int logLevel = Integer.MIN_VALUE;

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
