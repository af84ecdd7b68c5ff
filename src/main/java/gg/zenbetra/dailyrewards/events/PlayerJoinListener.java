/*
 * On join, sends the configured reminder message when at least 86400 seconds (24 hours) have
 * passed since the player's last recorded claim, using the same remaining time test as the menus.
 */
package gg.zenbetra.dailyrewards.events;

import gg.zenbetra.dailyrewards.DailyRewards;
import gg.zenbetra.dailyrewards.utils.ConfigManager;

import java.time.Instant;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        long lastClaim = DailyRewards.getDatabaseManager().getLastClaimTime(event.getPlayer().getUniqueId().toString());
        long currentTime = Instant.now().getEpochSecond();
        long remainingTime = 86400 - (currentTime - lastClaim);

        if (remainingTime <= 0) {
            event.getPlayer().sendMessage(ConfigManager.getMessage("reminder"));
        }
    }
}
