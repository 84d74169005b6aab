// Stand-in for Bukkit's Chunk.
package org.bukkit;

import static com.galriren.stubs.ConsoleServer.print;

public record Chunk(World world, int x, int z) {
    /**
     * The save flag is ignored.
     */
    public boolean unload(boolean save) {
        print("Unloaded chunk " + x + "," + z + " of " + world.getName());
        return true;
    }
}
