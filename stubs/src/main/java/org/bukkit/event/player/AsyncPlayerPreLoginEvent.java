// Stand-in for Paper's AsyncPlayerPreLoginEvent.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;
import org.bukkit.event.Event;

public class AsyncPlayerPreLoginEvent extends Event {
    /**
     * Bukkit also has KICK_FULL, KICK_BANNED and KICK_WHITELIST.
     */
    public enum Result { ALLOWED, KICK_OTHER }

    private final String name;
    private Result result = Result.ALLOWED;
    private Component message;

    public AsyncPlayerPreLoginEvent(String name) { this.name = name; }
    public String getName() { return name; }
    public Result getLoginResult() { return result; }
    public Component kickMessage() { return message; }
    public void allow() { disallow(Result.ALLOWED, null); }

    public void disallow(Result result, Component message) {
        this.result = result;
        this.message = message;
    }
}
