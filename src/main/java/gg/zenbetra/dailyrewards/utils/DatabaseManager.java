/*
 * Keeps each player's last claim time in SQLite over one connection. initDatabase must run first,
 * because both other methods use the connection it opens and the table it creates. Any SQL error
 * is logged as severe: a failed read gives 0, which counts as an open claim, and a failed write is
 * dropped.
 */
package gg.zenbetra.dailyrewards.utils;

import gg.zenbetra.dailyrewards.DailyRewards;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Last claim times in epoch seconds, one row per player UUID, in database.db in the data folder.
 */
public class DatabaseManager {

    private Connection connection;

    public void initDatabase() {
        File dataFolder = DailyRewards.getInstance().getDataFolder();
        // The folder is created first because SQLite can create the database file but not folders
        // missing on its path.
        dataFolder.mkdirs();
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder, "database.db"));
            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS keeps the rows of earlier runs, which is how claim times survive a
                // restart.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS claims (uuid TEXT PRIMARY KEY, last_claim INTEGER NOT NULL)");
            }
        } catch (SQLException e) {
            DailyRewards.getInstance().getLogger().severe("Could not open the database: " + e.getMessage());
        }
    }

    /**
     * 0 for a player who never claimed, so the claim is open.
     */
    public long getLastClaimTime(String uuid) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT last_claim FROM claims WHERE uuid = ?")) {
            statement.setString(1, uuid);
            ResultSet result = statement.executeQuery();
            return result.next() ? result.getLong(1) : 0;
        } catch (SQLException e) {
            DailyRewards.getInstance().getLogger().severe("Could not read a claim time: " + e.getMessage());
            return 0;
        }
    }

    public void updateLastClaimTime(String uuid, long lastClaim) {
        // INSERT OR REPLACE on the uuid primary key keeps one row per player, so a reset writing 0
        // overwrites the old time rather than adding a row.
        try (PreparedStatement statement = connection.prepareStatement("INSERT OR REPLACE INTO claims (uuid, last_claim) VALUES (?, ?)")) {
            statement.setString(1, uuid);
            statement.setLong(2, lastClaim);
            statement.executeUpdate();
        } catch (SQLException e) {
            DailyRewards.getInstance().getLogger().severe("Could not save a claim time: " + e.getMessage());
        }
    }
}
