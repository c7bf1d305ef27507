/*
 * These tests drive the plug-in through `Console`, feeding it scripted lines. They check three
 * things: the files written under `plugins/statsTools`, the player state seen through `Bukkit`,
 * and the messages captured from `System.out`. Before each test the folder's files are deleted and
 * standard output is redirected to a buffer; after each test it is restored. Each `run` builds a
 * new `Console`, which re-enables the plug-in and points `Bukkit` at a new server, so
 * `Bukkit.getPlayer` afterwards sees only the players from the latest `run`.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.Console;

/** Each test starts the stand-in server's console on an empty plugins/statsTools and feeds it lines. */
class MainTest {

    /**
     * The path is relative, so it resolves against the working directory where the plug-in also
     * writes.
     */
    private static final Path FOLDER = Path.of("plugins/statsTools");
    /**
     * This is captured at class load, before any test redirects output, so `restoreOutput` puts
     * back the real stream.
     */
    private static final PrintStream STDOUT = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void emptyFolderAndCaptureMessages() throws IOException {
        // On a first run the folder may not exist yet.
        if (Files.exists(FOLDER)) {
            try (Stream<Path> files = Files.list(FOLDER)) {
                for (Path file : files.toList()) {
                    // Only the files are removed, so the folder itself is kept for the plug-in.
                    Files.delete(file);
                }
            }
        }
        // Autoflush and UTF-8 mean each printed message, including its `§` codes, reaches `out`
        // intact for `messages()`.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(STDOUT);
    }

    /**
     * With no lines this only enables the plug-in, which is all the first test needs.
     */
    private void run(String... lines) throws Exception {
        Console console = new Console();
        for (String line : lines) {
            console.handle(line);
        }
    }

    private String read(String file) throws IOException {
        return Files.readString(FOLDER.resolve(file));
    }

    private String messages() {
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void enablingCreatesTheFilesAndKeepsAnExistingConfig() throws Exception {
        run();
        assertEquals("defaultHealth: 20\ndefaultAir: 300\n", read("config.txt"));
        assertEquals("", read("health.txt"));
        assertEquals("", read("air.txt"));
        // The second `run` must leave this hand-written config as it is.
        Files.writeString(FOLDER.resolve("config.txt"), "defaultHealth: 26\n");
        run();
        assertEquals("defaultHealth: 26\n", read("config.txt"));
    }

    @Test
    void joiningAppliesStoredEntriesElseTheDefaults() throws Exception {
        Files.createDirectories(FOLDER);
        Files.writeString(FOLDER.resolve("config.txt"), "defaultHealth: 26\ndefaultAir: 250\n");
        Files.writeString(FOLDER.resolve("health.txt"), "Bob: 31.0\n");
        Files.writeString(FOLDER.resolve("air.txt"), "Bob: 290.0\n");
        // Carol has no stored entries, so she gets the config defaults of 26 and 250; Bob gets his
        // stored 31 and 290.
        run("join Carol", "join Bob");
        Player carol = Bukkit.getPlayer("Carol");
        Player bob = Bukkit.getPlayer("Bob");
        assertEquals(26, carol.getMaxHealth());
        assertEquals(250, carol.getMaximumAir());
        assertEquals(31, bob.getMaxHealth());
        assertEquals(290, bob.getMaximumAir());
    }

    @Test
    void maxHealthAddsSetsRemovesAndSaves() throws Exception {
        run("join Alice", "join Bob", "op Alice", "Alice /maxhealth add 4 Bob", "console /maxhealth set 30 Alice",
                "Alice /maxhealth remove 2 Bob");
        // Bob goes 20+4=24, then 24-2=22; the console sender holds every permission, so it can set
        // Alice to 30.
        assertEquals("[Bob] §6§lNow you have 24.0 of health\n[Alice] §6§lNow you have 30.0 of health\n"
                + "[Bob] §6§lNow you have 22.0 of health\n", messages());
        assertEquals("Bob: 22.0\nAlice: 30.0\n", read("health.txt"));
    }

    @Test
    void maxAirAddsSetsRemovesWholeNumbersAndSaves() throws Exception {
        run("join Alice", "join Bob", "op Alice", "Alice /maxair add 2.7 Bob", "Alice /maxair set 100 Alice",
                "Alice /maxair remove 3 Bob");
        // 300+2.7 shows as 302, not 302.7, so air stays whole; then 302-3=299.
        assertEquals("[Bob] §6§lNow you have 302.0 of air\n[Alice] §6§lNow you have 100.0 of air\n"
                + "[Bob] §6§lNow you have 299.0 of air\n", messages());
        assertEquals("Bob: 299.0\nAlice: 100.0\n", read("air.txt"));
    }

    @Test
    void healthPayMovesHealthFromSenderToPlayer() throws Exception {
        run("join Alice", "join Bob", "op Alice", "Alice /maxhealth add 4 Bob", "Alice /health pay 2 Bob",
                "Alice /health pay 3 Bob");
        // Alice pays 2 then 3, so she ends at 20-5=15. Bob would reach 20+5=25, but his max health
        // is 24 and he ends at 24.
        assertEquals(15, Bukkit.getPlayer("Alice").getHealth());
        assertEquals(24, Bukkit.getPlayer("Bob").getHealth());
    }

    @Test
    void healthGetTellsHealthAndMaxHealth() throws Exception {
        run("join Alice", "join Bob", "Alice /health get Bob");
        // Neither player's health was changed, so both values are the default 20.
        assertEquals("[Alice] §6The player §cBob§6 have §a20.0§6/§920.0§6 of health\n", messages());
    }

    @Test
    void mistakesAreToldAndChangeNothing() throws Exception {
        run("join Alice", "join Bob", "op Alice",
                "Alice /maxhealth add 4", "Alice /maxair add 4", "Alice /health pay 2", "Alice /health get",
                "Alice /maxhealth add 4 Carol", "Alice /maxair add 4 Carol", "Alice /health pay 2 Carol",
                "Alice /health get Carol", "Alice /health",
                "Bob /maxhealth add 4 Alice", "Bob /maxair add 4 Alice", "Bob /health pay 2 Alice",
                "Alice /health pay 0 Bob", "Alice /health pay 20 Bob");
        // Messages are compared whole, so any extra, missing or reordered message fails this
        // assertion.
        assertEquals("[Alice] §c§lBad usage!\n".repeat(4) + "[Alice] §c§lThe player isn't online!\n".repeat(4)
                + "[Bob] §4§lNo have permission!\n".repeat(3) + "[Alice] §c§lBad usage!\n"
                + "[Alice] §c§lInsufficient health\n", messages());
        // Joining both files checks that neither health nor air was saved.
        assertEquals("", read("health.txt") + read("air.txt"));
        assertEquals(20, Bukkit.getPlayer("Alice").getHealth());
    }
}
