/*
 * Keeps log lines that show login, registration or password commands out of the server log, so
 * typed passwords are not recorded. As a log4j filter, each of its filter overloads reduces its
 * input to a string and passes it to denyIfLoginOrRegister, which returns DENY to drop the event
 * or NEUTRAL to let other filters decide.
 */
package com.galriren.serverengine.Filters;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.message.Message;

public class ConsoleFilter extends AbstractFilter {
    /**
     * Lowercase prefixes compared against the lowercased message, so entries must stay lowercase
     * to match.
     */
    public List<String> commands =
            Arrays.asList("/login", "/register", "/changepassword", "/changepass", "/reg", "/log", "/serverengine:login", "/serverengine:register", "/serverengine:changepassword", "/serverengine:changepass", "/serverengine:reg", "/serverengine:log");


    /**
     * Null gives NEUTRAL. Because matching is by prefix, "/log" also catches "/logout" and "/reg"
     * catches "/register".
     */
    Result denyIfLoginOrRegister(final String message) {
        if (message == null) {
            return Result.NEUTRAL;
        }
        final String lowercaseMsg = message.toLowerCase();
        for (String command : commands) {
            // Covers both a raw command line and the console echo, for example "Alex issued server
            // command: /login secret" contains "issued server command: /login" and is denied.
            if (lowercaseMsg.startsWith(command) || lowercaseMsg.contains("issued server command: " + command)) {
                return Result.DENY;
            }
        }
        return Result.NEUTRAL;
    }

    @Override
    public Result filter(LogEvent event) {
        return denyIfLoginOrRegister(event.getMessage().getFormattedMessage());
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, Message msg, Throwable t) {
        return denyIfLoginOrRegister(msg.getFormattedMessage());
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, Object msg, Throwable t) {
        // Uses toString because an arbitrary object carries no formatted message.
        return denyIfLoginOrRegister(msg.toString());
    }

    @Override
    public Result filter(Logger logger, Level level, Marker marker, String msg, Object... params) {
        return denyIfLoginOrRegister(msg);
    }
}
