/*
 * Plugin entry point that wires the daily reward system together on enable: it loads the config,
 * opens the database, binds the four commands declared in the plugin description and registers the
 * click and join listeners before starting the periodic reminder task. Other classes reach the
 * plugin and the database through the static getters, so both are only usable after onEnable has
 * run.
 */
package gg.zenbetra.dailyrewards;

import gg.zenbetra.dailyrewards.commands.DailyCommand;
import gg.zenbetra.dailyrewards.commands.DailyCommandCompleter;
import gg.zenbetra.dailyrewards.commands.HelpCommand;
import gg.zenbetra.dailyrewards.commands.ReloadCommand;
import gg.zenbetra.dailyrewards.commands.ResetCommand;
import gg.zenbetra.dailyrewards.events.InventoryClickListener;
import gg.zenbetra.dailyrewards.events.PlayerJoinListener;
import gg.zenbetra.dailyrewards.utils.ConfigManager;
import gg.zenbetra.dailyrewards.utils.DatabaseManager;
import gg.zenbetra.dailyrewards.utils.NotificationManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class DailyRewards extends JavaPlugin {

    private static DailyRewards instance;
    private static DatabaseManager databaseManager;

    @Override
    public void onEnable() {
        if (!isCompatibleVersion()) {
            getLogger().warning("This plugin is not officially tested with your server version. Proceed with caution.");
        }

        // Set before setupConfig, which reads the config through getInstance.
        instance = this;

        saveDefaultConfig();
        ConfigManager.setupConfig();

        // Created ahead of the listeners and the reminder task, which all query last claim times
        // through getDatabaseManager.
        databaseManager = new DatabaseManager();
        databaseManager.initDatabase();

        // getCommand returns null for a name missing from the plugin description, so each binding
        // is skipped rather than failing.
        if (getCommand("daily") != null) {
            getCommand("daily").setExecutor(new DailyCommand());
            getCommand("daily").setTabCompleter(new DailyCommandCompleter());
        }
        if (getCommand("dailyreload") != null) {
            getCommand("dailyreload").setExecutor(new ReloadCommand());
        }
        if (getCommand("dailyreset") != null) {
            getCommand("dailyreset").setExecutor(new ResetCommand());
        }
        if (getCommand("dailyhelp") != null) {
            getCommand("dailyhelp").setExecutor(new HelpCommand());
        }

        getServer().getPluginManager().registerEvents(new InventoryClickListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);

        NotificationManager.startNotificationTask();
    }

    @Override
    public void onDisable() {
        instance = null;
        NotificationManager.stopNotificationTask();
    }

    public static DailyRewards getInstance() {
        return instance;
    }

    public static DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    /**
     * Plain substring test on the server version text, so any version string containing 1.20 or
     * 1.21 passes.
     */
    public boolean isCompatibleVersion() {
        String version = Bukkit.getServer().getVersion();
        return version.contains("1.20") || version.contains("1.21");
    }
}
