// Stand-in for Bukkit's World: flat; loaded are the spawn chunk and each player's chunk.
package org.bukkit;

import static com.galriren.stubs.ConsoleServer.print;

import java.util.stream.Stream;

public class World {
    public String getName() { return "world"; }
    public int getHighestBlockYAt(int x, int z) { return 64; }
    public void save() { print("Saved world world"); }

    public Chunk[] getLoadedChunks() {
        Stream<Chunk> chunks = Bukkit.getOnlinePlayers().stream().map(player -> new Chunk(this,
                (int) Math.floor(player.getLocation().getX()) >> 4, (int) Math.floor(player.getLocation().getZ()) >> 4));
        return Stream.concat(Stream.of(new Chunk(this, 0, 0)), chunks).distinct().toArray(Chunk[]::new);
    }
}
