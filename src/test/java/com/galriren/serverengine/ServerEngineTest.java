/*
 * Tests the plugin end to end. Each test writes a config.yml into a temporary folder, starts
 * ConsoleServer there with the test class loader (so the plugin's own plugin.yml is loaded), feeds
 * it console lines and checks what was printed. run swaps System.out for a buffer around an action
 * and returns what was captured. has asserts that text appears or, with a leading !, does not.
 * After each test the plugins are disabled, so the next start loads them again.
 */
package com.galriren.serverengine;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galriren.stubs.ConsoleServer;
import java.io.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

// Drives the stand-in server with the plug-in, as a person at its console does.
class ServerEngineTest {
    /**
     * JUnit makes a new empty folder for each test, so databases and configs don't carry over;
     * within one test a restart reuses it.
     */
    @TempDir
    Path folder;

    // Starts the server with this line added to the default config.yml.
    String start(String setting) throws IOException {
        // The server takes plugins/ plus the plugin's name as the data folder, so
        // saveDefaultConfig finds this file and leaves it alone.
        Path config = Files.createDirectories(folder.resolve("plugins/ServerEngine")).resolve("config.yml");
        Files.writeString(config, new String(getClass().getResourceAsStream("/config.yml").readAllBytes()) + setting);
        // The startup output is returned, so tests can check messages printed while enabling, as
        // the hibernation test does.
        return run(() -> ConsoleServer.start(folder.toFile(), List.of(getClass().getClassLoader())));
    }

    String run(String... lines) {
        return run(() -> List.of(lines).forEach(ConsoleServer::handle));
    }

    String run(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action doesn't leave later output captured.
            System.setOut(out);
        }
        return buffer.toString();
    }

    // Each part is printed, or with a leading ! is not.
    static void has(String output, String... parts) {
        for (String part : parts) {
            // Every ! is removed from the part, not only the leading one. The check passes when
            // containment differs from the negation flag, so "!kicked" passes only if "kicked" is
            // absent.
            assertTrue(output.contains(part.replace("!", "")) != part.startsWith("!"), part + " in:\n" + output);
        }
    }

    @AfterEach
    void stop() {
        // Disabling closes each plugin's database connection before the temporary folder goes
        // away.
        ConsoleServer.stop();
    }

    @Test
    void gatesANewPlayerUntilItRegisters() throws IOException {
        start("");
        has(run("join alice"), "[to alice] Please register using /register");
        // Each verb fires one event for the unregistered player, and every one must come back
        // cancelled.
        for (String verb : List.of("break", "place", "drop", "interact", "interact-entity", "interact-at", "move")) {
            has(run(verb + " alice 5 65 5"), "was cancelled");
        }
        // Before registering, /god, /logout and an unknown command produce none of their usual
        // replies. The namespaced /serverengine:reg still reaches registration and is refused for
        // mismatched passwords.
        has(run("alice /god", "alice /logout", "alice /nothing", "alice /serverengine:reg pw x"), "!permission", "!logged", "!Unknown", "doesn't match");
        // After registering, breaking goes through and /god reaches the permission check.
        has(run("alice /reg pw pw", "break alice", "alice /god"), "registered successfully", "went through", "permission");
    }

    @Test
    void loginCountsAttemptsAndLiftsBlindness() throws IOException {
        start("");
        // /log is an alias of login; a second join under a name that is already online is refused.
        has(run("join alice", "alice /log pw", "join alice"), "Please register first", "already playing");
        has(run("alice /register pw pw", "quit alice", "join alice"), "alice got BLINDNESS", "Please login");
        // Three wrong passwords, counting the namespaced form, leave two attempts after the first
        // and kick on the third.
        has(run("alice /serverengine:login x", "alice /login x", "alice /login x"), "2 attempts left", "alice was kicked");
        // The count starts again after rejoining: one miss leaves two attempts once more.
        has(run("join alice", "alice /login x", "alice /log pw"), "2 attempts left", "alice lost BLINDNESS", "logged in");
    }

    @Test
    void timeoutKicksOnlyAPlayerStillWaiting() throws IOException {
        // 1199 ticks is one short of 1200, that is 60 seconds. bob left early, so nothing is
        // kicked and no world is saved yet.
        has(start("") + run("join alice", "join bob", "quit bob", "tick 1199"), "!kicked", "!Saved");
        // The 1200th tick kicks alice, the only player still waiting.
        has(run("tick 1"), "alice was kicked: You didn't logged in time");
    }

    // The log keeps the other commands, but none of these.
    @Test
    void changePasswordThenLogout() throws Exception {
        start("");
        // "!: /" checks that no "issued server command: /..." line appears, so these password
        // commands are kept out of the log.
        has(run("join alice", "alice /reg pw pw", "alice /changepass bad n n", "alice /changepass pw n x"), "Incorrect current", "not match", "!: /");
        // After logout commands are blocked again, yet /god still shows in the log, because only
        // password commands are filtered.
        has(run("alice /changepassword pw n n", "alice /logout", "alice /god"), "changed", "logged out", "was cancelled", "command: /god");
        has(run("alice /serverengine:login pw", "alice /login n"), "Incorrect password", "logged in", "!: /");
        Main plugin = (Main) ConsoleServer.plugins.get(0);
        UUID id = Bukkit.getPlayerExact("alice").getUniqueId();
        // An unsalted SHA-256 hex digest of the new password, written straight into the database.
        String unsalted = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest("n".getBytes()));
        plugin.databaseManager.updatePassword(id, unsalted);
        // Logins against that digest must succeed, and afterwards the stored value must differ
        // from it, so a successful login rewrites the stored hash.
        has(run("alice /logout", "alice /login n", "alice /logout", "alice /login n") + plugin.databaseManager.getPassword(id), "!Incorrect", "!" + unsalted);
    }

    @Test
    void nothingIsGatedWithoutLoginSecurity() throws IOException {
        start("login-security: false");
        // With login-security off, a new player is neither prompted nor blocked, and /god only
        // fails the permission check.
        has(run("join alice", "break alice", "alice /god"), "!register", "!cancelled", "permission");
    }

    @Test
    void godMode() throws IOException {
        start("login-security: false");
        // Setting food to 9, air to 0 and dying are cancelled in god mode, while setting food to
        // 25 goes through.
        has(run("op alice", "join alice", "alice /god", "die alice", "food alice 9", "air alice 0", "food alice 25"), "EntityDeathEvent was cancelled",
                "FoodLevelChangeEvent was cancelled", "EntityAirChangeEvent was cancelled", "FoodLevelChangeEvent went");
        has(run("alice /god", "die alice"), "disabled", "EntityDeathEvent went");
    }

    @Test
    void freeze() throws IOException {
        start("login-security: false");
        // With no argument the usage is printed; an offline name is reported instead.
        has(run("op alice", "join alice", "join bob", "alice /freeze", "alice /freeze carol"), "/freeze <player>", "carol is not");
        // bob is no op, so his freeze is refused; once alice freezes him, his block place is
        // cancelled.
        has(run("bob /freeze alice", "alice /freeze bob", "place bob"), "permission", "[to bob] You have been frozen", "was cancelled");
        has(run("alice /freeze bob", "place bob"), "unfrozen", "went through");
    }

    @Test
    void vanish() throws IOException {
        start("login-security: false");
        // dave joins after the vanish and still can't see alice.
        has(run("op alice", "join alice", "join bob", "alice /vanish", "join dave"), "bob can no longer see alice", "dave can no");
        // The vanish survives a rejoin with no join or leave message. The mixed-case identifier
        // and the lower-case one below both resolve.
        has(run("quit alice", "join alice", "papi alice %ServerEngine_isvanished%"), "!alice left", "!alice joined", "true");
        has(run("alice /vanish", "papi alice %serverengine_isvanished%"), "bob can see alice again", "false");
    }

    @Test
    void randomTeleport() throws IOException {
        start("randomtp-radius: 10");
        // A radius of 10 keeps the bounds check small. The second /rtp is refused, and 99 ticks
        // are one short of the 100 that 5 seconds take.
        has(run("join alice", "alice /reg pw pw", "alice /rtp", "alice /rtp", "tick 99"), "in 5 seconds", "already waiting", "!is now");
        // Splitting "teleported to x, z." on commas and dots leaves x and " z", hence the trim.
        String[] target = run("tick 1").split("teleported to ")[1].split("[,.]");
        assertTrue(Math.abs(Integer.parseInt(target[0])) <= 10 && Math.abs(Integer.parseInt(target[1].trim())) <= 10);
        // Moving during the delay cancels the pending teleport, so nothing happens when the 100
        // ticks pass.
        has(run("alice /rtp", "move alice 1 65 1", "tick 100"), "You moved. Teleportation cancelled.", "!teleported to");
    }

    @Test
    void votesRunTheRewardOnceThePlayerIsOnline() throws IOException {
        start("");
        // A vote from an online player is rewarded at once.
        has(run("join alice", "vote alice Sites localhost"), "[Server] alice voted on Sites at ");
        // bob is offline, so nothing runs even after 60 ticks.
        has(run("vote bob Lists localhost", "tick 60"), "!Server]");
        // His stored vote is rewarded within 60 ticks of joining.
        has(run("join bob", "tick 60"), "[Server] bob voted on Lists at ");
        // The reward runs only once; later ticks print nothing more.
        has(run("tick 200"), "!Server]");
    }

    @Test
    void balanceSurvivesARestartAndShowsAsPlaceholder() throws IOException {
        start("");
        run("join alice");
        Main plugin = (Main) ConsoleServer.plugins.get(0);
        // 100 minus 27.5 leaves 72.5, which must survive stopping and starting on the same folder.
        plugin.economyManager.set(Bukkit.getPlayerExact("alice"), 100);
        plugin.economyManager.remove(Bukkit.getPlayerExact("alice"), 27.5);
        ConsoleServer.stop();
        start("");
        has(run("join alice", "papi alice %serverengine_balance%"), "72.5");
    }

    @Test
    void hibernation() throws IOException {
        // With hibernation on and nobody online, startup saves the world and unloads its chunks.
        has(start("hibernation: true"), "Saved world world", "Unloaded chunk 0,0");
        has(run("join alice", "join bob"), "Saved world world");
        // A quit while bob is still online saves nothing.
        has(run("quit alice"), "!Saved");
        // The last player leaving saves and unloads again.
        has(run("quit bob"), "Saved world world", "Unloaded chunk 0,0");
    }
}
