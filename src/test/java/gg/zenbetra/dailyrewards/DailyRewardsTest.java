/*
 * Each test starts a fresh server in a temporary folder with its output captured, optionally
 * writes an edited config first, then loads the plugin. Tests drive it with console lines and
 * check the printed lines. Claim times are written and read directly through the plugin's
 * DatabaseManager, so tests can set up a claim made some seconds ago. stopServer disables the
 * plugin after each test, so scheduled tasks cannot run into the next test.
 */
package gg.zenbetra.dailyrewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in on the stand-in server, loaded by its plugin.yml, with console lines. */
class DailyRewardsTest {
    @TempDir
    File folder;
    /**
     * Output is decoded as UTF-8 because colour codes arrive as the § character.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void startServer() {
        // Creating the server also sets Bukkit's static server, so the helpers' Bukkit.getPlayer
        // calls reach this instance.
        server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stopServer() {
        // Disabling also cancels the plugin's scheduled tasks, which stops reminders from printing
        // into later tests.
        server.disable();
    }

    void load() throws Exception {
        // The test class loader sees the plugin's plugin.yml and classes, so the real plugin is
        // loaded.
        server.load(getClass().getClassLoader());
    }

    /** Writes the bundled config.yml with each pair of texts replaced, as an admin would edit it. */
    void config(String... replacements) throws Exception {
        String text = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            // Texts come in pairs, and each pair replaces every occurrence of its first text; an
            // odd count throws on the last one.
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        // This is the data folder load gives a plugin named DailyRewards, so writing it before
        // load makes it the file the plugin finds.
        File file = new File(folder, "plugins/DailyRewards/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** Runs console lines with a tick after each, and returns what the server printed. */
    String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.run(line);
            // The tick after each line lets tasks scheduled by that line run before the next line.
            server.tick();
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    void claimedAgo(String name, long seconds) {
        // Seconds count back from now; for example, 3600 sets a claim one hour old.
        DailyRewards.getDatabaseManager().updateLastClaimTime(uuid(name), Instant.now().getEpochSecond() - seconds);
    }

    long lastClaim(String name) {
        return DailyRewards.getDatabaseManager().getLastClaimTime(uuid(name));
    }

    String uuid(String name) {
        // The name must have joined; otherwise getPlayer gives null and this throws.
        return Bukkit.getPlayer(name).getUniqueId().toString();
    }

    long count(String text, String part) {
        return text.lines().filter(line -> line.contains(part)).count();
    }

    @Test
    void enableKeepsAnExistingConfigAndOnlyWarnsOnAnotherVersion() throws Exception {
        List<String> warnings = new ArrayList<>();
        Logger logger = Logger.getLogger("DailyRewards");
        // add always returns true, so every record is kept in the list and still logged.
        logger.setFilter(record -> warnings.add(record.getMessage()));
        config("&6Daily Rewards", "&6Own Title");
        // A version other than the default 1.21 should bring exactly one warning.
        server.version = "stand-in (MC: 1.19.4)";
        load();
        assertEquals(1, warnings.size());
        // The edited title showing in the menu proves the existing file was not overwritten.
        assertTrue(run("join Steve", "as Steve daily", "show Steve").contains("§6Own Title"));
        // The logger is shared by name across tests, so the filter is removed.
        logger.setFilter(null);
    }

    @Test
    void dailyOpensTheMenuWithTheClaimOrTheTimeLeft() throws Exception {
        load();
        String open = run("join Steve", "as Steve daily", "show Steve");
        // Slot 11 holds the claim item and slot 15 the preview book.
        assertTrue(open.contains("11 CHEST [§aDaily Reward"));
        assertTrue(open.contains("15 BOOK [§bPreview Rewards"));
        claimedAgo("Steve", 3600);
        // A claim made 3600 s ago leaves 86400 − 3600 = 82800 s, shown as 23h 0m 0s, or 22h 59m
        // 59s if a second ticks over before rendering.
        assertTrue(run("as Steve daily", "show Steve").matches("(?s).*11 CLOCK .*§e(23h 0m 0s|22h 59m 59s).*"));
        // A bare daily runs as the console, which has no menu.
        assertTrue(run("daily").contains("[console] §a[DailyRewards] §cOnly players"));
    }

    @Test
    void countdownTurnsIntoTheDailyItemWhenTheDayIsOver() throws Exception {
        load();
        run("join Steve");
        // A claim 86398 s old leaves 2 s. wait 4 then runs 80 ticks over about 4 real seconds,
        // past the end of the day.
        claimedAgo("Steve", 86398);
        assertTrue(run("as Steve daily", "show Steve").contains("11 CLOCK"));
        assertTrue(run("wait 4", "show Steve").contains("11 CHEST"));
    }

    @Test
    void dailyItemOpensTheSpinOnlyWhileTheClaimIsOpen() throws Exception {
        load();
        String spin = run("join Steve", "as Steve daily", "click Steve 11", "show Steve");
        assertTrue(spin.contains("§6Pick three panes"));
        assertEquals(27, count(spin, "WHITE_STAINED_GLASS_PANE"));
        run("close Steve");
        // Closing the spin records the claim, so slot 11 no longer leaves the main menu.
        assertTrue(run("as Steve daily", "click Steve 11", "show Steve").contains("§6Daily Rewards"));
    }

    @Test
    void threePaneClicksPayThreeRewardsAndRecordTheClaim() throws Exception {
        load();
        run("join Steve", "as Steve daily", "click Steve 11");
        // Two clicks pay two rewards, but the claim stays at 0 until the third.
        String paid = run("click Steve 0", "click Steve 1");
        assertEquals(2, count(paid, "[console] give Steve "));
        assertEquals(2, count(paid, "[Steve] §a[DailyRewards] §aYou received: §"));
        assertEquals(0, lastClaim("Steve"));
        // The click on slot 3 after the third pays nothing, so this run adds one give, making
        // three in all.
        assertEquals(1, count(run("click Steve 2", "click Steve 3"), "[console] give Steve "));
        // Allowing 5 s covers the time spent running the lines.
        assertTrue(lastClaim("Steve") > Instant.now().getEpochSecond() - 5);
    }

    @Test
    void closingTheSpinPaysWhatClicksLeftSoThreeInAll() throws Exception {
        load();
        run("join Steve");
        for (int clicks = 0; clicks <= 3; clicks++) {
            // Writing 0 reopens the claim, so every round from 0 to 3 clicks starts fresh.
            DailyRewards.getDatabaseManager().updateLastClaimTime(uuid("Steve"), 0);
            String spin = run("as Steve daily", "click Steve 11");
            for (int slot = 0; slot < clicks; slot++) {
                spin += run("click Steve " + slot);
            }
            spin += run("close Steve");
            assertEquals(3, count(spin, "[console] give Steve "), clicks + " clicks");
            assertTrue(lastClaim("Steve") > 0);
            // Nothing named daily_clicks may stay on the player, or the next round would not start
            // afresh.
            assertFalse(Bukkit.getPlayer("Steve").hasMetadata("daily_clicks"));
        }
    }

    @Test
    void aRewardWithChanceZeroIsNeverPaid() throws Exception {
        // Chances 10, 30 and 60 become 0, 0 and 1 in the bundled file, and the test expects only
        // gold_ingot 10 to stay payable.
        config("chance: 10", "chance: 0", "chance: 30", "chance: 0", "chance: 60", "chance: 1");
        load();
        String spin = run("join Steve", "as Steve daily", "click Steve 11", "close Steve");
        assertEquals(3, count(spin, "[console] give Steve gold_ingot 10"));
    }

    @Test
    void previewShowsEveryRewardFromSlotZero() throws Exception {
        load();
        String preview = run("join Steve", "as Steve daily", "click Steve 15", "show Steve");
        assertTrue(preview.contains("§6Reward Preview"));
        assertTrue(preview.contains("0 DIAMOND [§bDiamonds, [§7Three diamonds], 1001]"));
        assertTrue(preview.contains("1 EMERALD [§aEmeralds"));
        assertTrue(preview.contains("2 GOLD_INGOT [§eGold"));
    }

    @Test
    void menusLockEveryClickAndOtherInventoriesDoNot() throws Exception {
        load();
        run("join Steve");
        // After daily, these three lines leave the preview, the spin and the main menu open in
        // turn.
        for (String menu : new String[] {"click Steve 15", "click Steve 11", "show Steve"}) {
            run("as Steve daily", menu);
            InventoryClickEvent empty = new InventoryClickEvent(Bukkit.getPlayer("Steve").getOpenInventory(), 26);
            server.getPluginManager().callEvent(empty);
            assertTrue(empty.isCancelled(), menu);
        }
        // An inventory the plugin did not create must let clicks through.
        Bukkit.getPlayer("Steve").openInventory(Bukkit.createInventory(null, 9, "Chest"));
        InventoryClickEvent other = new InventoryClickEvent(Bukkit.getPlayer("Steve").getOpenInventory(), 0);
        server.getPluginManager().callEvent(other);
        assertFalse(other.isCancelled());
    }

    @Test
    void helpSendsTheConfiguredLines() throws Exception {
        load();
        run("join Steve");
        String help = run("as Steve dailyhelp");
        assertEquals(3, count(help, "[Steve] §6/daily"));
        // Both spellings must print exactly the same lines.
        assertEquals(help, run("as Steve daily help"));
    }

    @Test
    void reloadReadsTheEditedFileForAdminsOnly() throws Exception {
        load();
        run("join Steve", "join Alex", "op Steve");
        // The file is edited after load, so only the reload can pick it up.
        config("&6Daily Rewards", "&6Edited");
        // Alex was not made op, so he is refused.
        assertTrue(run("as Alex dailyreload").contains("[Alex] §a[DailyRewards] §cYou do not have permission"));
        assertTrue(run("as Steve daily reload").contains("§aConfig reloaded."));
        assertTrue(run("as Steve daily", "show Steve").contains("§6Edited"));
    }

    @Test
    void resetOpensTheClaimAndStopsTheCountdown() throws Exception {
        load();
        run("join Steve", "join Admin", "op Admin");
        claimedAgo("Steve", 3600);
        run("as Steve daily");
        String reset = run("as Admin daily reset Steve");
        assertTrue(reset.contains("[Steve] §a[DailyRewards] §aYour daily reward cooldown has been reset"));
        assertTrue(reset.contains("[Admin] §a[DailyRewards] §aReset the daily reward cooldown of Steve."));
        assertEquals(0, lastClaim("Steve"));
        // Two seconds later the menu must be unchanged, so no countdown is still redrawing it.
        assertEquals(run("show Steve"), run("wait 2", "show Steve"));
    }

    @Test
    void resetRefusesWrongArgumentsUnknownNamesAndNonAdmins() throws Exception {
        load();
        run("join Steve");
        // A bare dailyreset runs as the console, which has every permission, so it reaches the
        // argument checks.
        assertTrue(run("dailyreset").contains("§cInvalid arguments."));
        assertTrue(run("dailyreset Steve Alex").contains("§cInvalid arguments."));
        assertTrue(run("dailyreset Nobody").contains("§cPlayer not found."));
        claimedAgo("Steve", 3600);
        assertTrue(run("as Steve dailyreset Steve").contains("§cYou do not have permission"));
        // The refused reset must leave the hour-old claim in place.
        assertTrue(lastClaim("Steve") > 0);
    }

    @Test
    void joinRemindsOnlyOnceTheDayIsOver() throws Exception {
        load();
        run("join Steve");
        claimedAgo("Steve", 86398);
        // 86398 s is 2 s short of a day, so joining brings no reminder.
        assertFalse(run("join Steve").contains("ready"));
        claimedAgo("Steve", 86400);
        assertTrue(run("join Steve").contains("[Steve] §a[DailyRewards] §eYour daily reward is ready!"));
    }

    @Test
    void remindersRepeatForOpenClaimsAndStopWhenDisabled() throws Exception {
        // The interval is cut from 300 to 1, so that wait 2, which is 40 ticks over about 2 s,
        // yields at least two reminders.
        config("interval: 300", "interval: 1");
        load();
        run("join Steve", "join Alex");
        claimedAgo("Alex", 60);
        String reminders = run("wait 2");
        assertTrue(count(reminders, "[Steve] §a[DailyRewards] §eYour daily reward is ready!") >= 2);
        // Alex claimed 60 s ago, so he gets none.
        assertFalse(reminders.contains("[Alex]"));
        server.disable();
        // Disabling cancelled the reminder task.
        assertFalse(run("wait 2").contains("ready"));
    }

    @Test
    void tabCompletesSubcommandsByPermissionAndNamesAfterReset() throws Exception {
        load();
        run("join Steve", "join Alex", "op Steve");
        // The trailing space makes the last word empty, so everything matches, and Alex lacks
        // admin, so only help is offered.
        assertEquals("help\n", run("tab Alex daily "));
        assertEquals("reload reset\n", run("tab Steve daily RE"));
        assertEquals("Alex\n", run("tab Steve daily reset a"));
        // A third word gets an empty list, which prints as an empty line.
        assertEquals("\n", run("tab Steve daily help x"));
    }

    @Test
    void claimTimesSurviveARestart() throws Exception {
        load();
        run("join Steve", "as Steve daily", "click Steve 11", "close Steve");
        // A new server in the same folder reuses database.db, so the claim just made shows as a
        // countdown.
        server.disable();
        startServer();
        load();
        assertTrue(run("join Steve", "as Steve daily", "show Steve").contains("11 CLOCK"));
    }
}
