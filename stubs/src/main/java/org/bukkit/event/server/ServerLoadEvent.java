// Stand-in for Bukkit's ServerLoadEvent.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerLoadEvent extends Event {
}
