package eu.pelravio.hologramstatus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives the stand-in server with console lines, the plug-in loaded from target/classes, and reads what a user sees.
 * NPC Alice stands at x 4 and NPC Admin at x 8; holograms list top line first.
 */
class HologramStatusTest {
    private static final String A_OFFLINE = "world 4.00 66.55 0.00: OFFLINE\n";
    private static final String B_ONLINE = "world 8.00 66.55 0.00: ONLINE\n";

    @TempDir
    Path folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    private void start(String... optional) throws Exception {
        server = new Server(folder.toFile(), new PrintStream(output, true, UTF_8));
        server.start(new File("target/classes"), List.of(optional));
    }

    /** Once the statuses are loaded: Admin (online) makes status A for NPC Alice and B for NPC Admin. */
    private void createStatuses() {
        server.tick(17);
        run("join Admin", "Admin /npc create Alice", "Admin /status create A", "Admin /npc create Admin",
                "Admin /status create B");
    }

    private String run(String... lines) {
        int from = output.toString(UTF_8).length();
        for (String line : lines) {
            server.line(line);
        }
        return output.toString(UTF_8).substring(from);
    }

    private Path configFile() {
        return folder.resolve("plugins/HologramStatus/config.yml");
    }

    private void writeConfig(String text) throws IOException {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), text);
    }

    private Map<String, Object> config() throws IOException {
        return new Yaml().load(Files.readString(configFile()));
    }

    private Object saved(String status, String key) throws IOException {
        return ((Map<?, ?>) config().get(status)).get(key);
    }

    @AfterEach
    void noErrors() {
        assertFalse(output.toString(UTF_8).contains("\tat "), output.toString(UTF_8));
    }

    @Test
    void enablesWithoutOptionalPluginsAndAnswersHelp() throws Exception {
        start();
        assertTrue(output.toString(UTF_8).contains("[HologramStatus] configuring...\nDone\n"));
        assertTrue(run("join Alice", "Alice /status").contains("[Alice] /status timezone <timezone ID> - changes timezone\n"));
        assertTrue(run("/status").contains("\n/status create <name> - creates a new status hologram with the given name\n"));
        assertTrue(run("Alice /status what").contains("[Alice] This command does not exist! Here is the list of all commands:"));
        assertTrue(run("/status list").contains("You must be player to perform this command"));
    }

    @Test
    void createShowsStatusesListsThemAndRefusesBadRequests() throws Exception {
        start();
        run("join Admin", "join AliceFan");
        assertTrue(run("Admin /status create").contains("Please specify a status hologram name!"));
        assertTrue(run("Admin /status create A").contains("You must have an NPC selected"));
        createStatuses();
        assertEquals(A_OFFLINE + B_ONLINE, run("holograms"));
        assertTrue(run("Admin /status create a").contains("[Admin] Status a already exists!"));
        assertTrue(run("Admin /status create C").contains("[Admin] This NPC already has Status hologram!"));
        assertTrue(run("Admin /status list").contains("[Admin] - A\n[Admin] - B\n"));
        assertEquals(List.of("A", "B"), config().get("load list"));
        assertEquals("A", saved("A", "Hologram name"));
    }

    @Test
    void deleteClearsAndForgetsTheStatus() throws Exception {
        start();
        createStatuses();
        assertTrue(run("Admin /status delete nope").contains("This status hologram doesn't exist!"));
        assertTrue(run("Admin /status delete a").contains("Status hologram a successfully deleted!"));
        assertEquals(B_ONLINE, run("holograms"));
        assertEquals(List.of("B"), config().get("load list"));
        assertFalse(config().containsKey("A"));
        server.tick(60);
        assertFalse(run("Admin /status list").contains("- A\n"));
    }

    @Test
    void addlineShowsAndSavesTheCustomLine() throws Exception {
        start();
        createStatuses();
        assertTrue(run("Admin /status addline").contains("Please specify a status hologram name!"));
        assertTrue(run("Admin /status addline B").contains("Pleasy specify a text!"));
        assertTrue(run("Admin /status addline nope Rank").contains("This status hologram doesn't exist!"));
        run("Admin /status addline b Head  Admin");
        assertEquals(A_OFFLINE + "world 8.00 66.80 0.00: ONLINE\nworld 8.00 66.55 0.00: Head Admin\n", run("holograms"));
        assertEquals("Head Admin", saved("B", "line"));
    }

    @Test
    void reloadRebuildsStatusesFromTheEditedFile() throws Exception {
        start();
        createStatuses();
        Files.writeString(configFile(), Files.readString(configFile()).replace("name: A\n", "name: A\n  line: Edited\n"));
        assertTrue(run("/status reload").contains("Success!"));
        assertEquals("world 4.00 66.80 0.00: OFFLINE\nworld 4.00 66.55 0.00: Edited\n" + B_ONLINE, run("holograms"));
        Files.writeString(configFile(), Files.readString(configFile()).replace("Edited", "Again"));
        assertTrue(run("Admin /status reload").contains("[Admin] Success!"));
        assertTrue(run("holograms").contains("world 4.00 66.55 0.00: Again\n"));
        Files.writeString(configFile(), Files.readString(configFile()).replaceFirst("NPC UUID: \\S+", "NPC UUID: gone"));
        run("/status reload");
        assertEquals(B_ONLINE, run("holograms"));
        run("stop");
        start();
        server.tick(17);
        assertEquals("world 8.00 66.55 0.00: OFFLINE\n", run("holograms"));
    }

    @Test
    void timezoneIsOfferedStoredAndDatesTheLeave() throws Exception {
        writeConfig("date format: \"'UTC'XXX\"\n");
        start();
        createStatuses();
        String offer = run("Admin /status timezone");
        assertTrue(offer.contains("[Admin] GMT-12, GMT-11, ") && offer.contains(" GMT+12, \n"), offer);
        assertTrue(offer.contains("Current time zone is: " + TimeZone.getDefault().getDisplayName()), offer);
        assertTrue(run("Admin /status timezone Mars/Base").contains("This timezone doesn't exist!"));
        assertTrue(run("Admin /status timezone etc/gmt+5").contains("Timezone setted to Etc/GMT+5"));
        assertEquals("Etc/GMT+5", config().get("Timezone"));
        run("quit Admin");
        assertTrue(run("holograms").endsWith("world 8.00 66.80 0.00: OFFLINE\nworld 8.00 66.55 0.00: (since UTC+05:00)\n"));
    }

    @Test
    void joinTurnsTheStatusOnlineAndQuitStampsTheLeaveDate() throws Exception {
        start();
        createStatuses();
        run("join Alice");
        assertEquals("world 4.00 66.55 0.00: ONLINE\n" + B_ONLINE, run("holograms"));
        run("quit Alice");
        String date = (String) saved("A", "Left date");
        assertTrue(date.matches("\\(since \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d\\)"), date);
        assertEquals("world 4.00 66.80 0.00: OFFLINE\nworld 4.00 66.55 0.00: " + date + "\n" + B_ONLINE, run("holograms"));
    }

    @Test
    void restartShowsTheSavedStatusesAfter17Ticks() throws Exception {
        start();
        createStatuses();
        run("Admin /status addline A Rank", "join Alice", "quit Alice");
        String statusA = run("holograms").replace(B_ONLINE, "");
        run("stop");
        start();
        server.tick(16);
        assertEquals("No holograms.\n", run("holograms"));
        server.tick(1);
        assertEquals(statusA + "world 8.00 66.55 0.00: OFFLINE\n", run("holograms"));
    }

    @Test
    void removingTheNpcDeletesItsStatus() throws Exception {
        start();
        createStatuses();
        run("Admin /npc remove");
        assertEquals(A_OFFLINE, run("holograms"));
        assertEquals(List.of("A"), config().get("load list"));
    }

    @Test
    void essentialsVanishTurnsTheStatusOffline17TicksLater() throws Exception {
        start("Essentials");
        createStatuses();
        run("Admin /vanish");
        server.tick(16);
        assertTrue(run("holograms").endsWith(B_ONLINE));
        server.tick(1);
        assertTrue(run("holograms").endsWith("world 8.00 66.80 0.00: OFFLINE\nworld 8.00 66.55 0.00: " + saved("B", "Left date") + "\n"));
        run("Admin /vanish");
        server.tick(17);
        assertTrue(run("holograms").endsWith(B_ONLINE));
        run("Admin /vanish", "Admin /npc create Admin", "Admin /status create C");
        assertTrue(run("holograms").endsWith("world 12.00 66.55 0.00: OFFLINE\n"));
    }

    @Test
    void vanishNoPacketTurnsTheStatusOfflineAtOnceAndKeepsItOnRejoin() throws Exception {
        writeConfig("date format: HH:mm:ss.SSS\n");
        start("VanishNoPacket");
        createStatuses();
        run("Admin /vanish");
        assertTrue(run("holograms").endsWith("world 8.00 66.80 0.00: OFFLINE\nworld 8.00 66.55 0.00: " + saved("B", "Left date") + "\n"));
        run("Admin /vanish");
        assertTrue(run("holograms").endsWith(B_ONLINE));
        run("Admin /vanish");
        String vanished = run("holograms");
        Thread.sleep(5);
        run("quit Admin");
        assertEquals(vanished, run("holograms"));
        assertTrue(run("join Admin").contains("[Admin] Your status hologram is in OFFLINE state because you are vanished!"));
        assertEquals(vanished, run("holograms"));
    }

    @Test
    void authMeTurnsTheStatusOnlineAtLoginNotAtJoin() throws Exception {
        start("AuthMe");
        createStatuses();
        run("join Alice");
        assertTrue(run("holograms").startsWith(A_OFFLINE));
        run("Alice /login secret");
        assertTrue(run("holograms").startsWith("world 4.00 66.55 0.00: ONLINE\n"));
    }
}
