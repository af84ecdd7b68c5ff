/*
 * Runs one repeating task that, on each run, sends the reminder message to every online player
 * whose last claim is at least 24 hours old. The interval comes from notification.interval in
 * seconds and is converted to server ticks.
 */
package gg.zenbetra.dailyrewards.utils;

import gg.zenbetra.dailyrewards.DailyRewards;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class NotificationManager {

    private static BukkitRunnable notificationTask;

    public static void startNotificationTask() {
        int interval = DailyRewards.getInstance().getConfig().getInt("notification.interval");

        notificationTask = new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    long lastClaim = DailyRewards.getDatabaseManager().getLastClaimTime(player.getUniqueId().toString());
                    long currentTime = System.currentTimeMillis() / 1000L;
                    long remainingTime = 86400 - (currentTime - lastClaim);
                    if (remainingTime <= 0) {
                        player.sendMessage(ConfigManager.getMessage("reminder"));
                    }
                }
            }
        };
        // Example: an interval of 300 seconds gives a period of 6000 ticks, with the first check
        // run at once.
        notificationTask.runTaskTimer(DailyRewards.getInstance(), 0, interval * 20L);
    }

    public static void stopNotificationTask() {
        if (notificationTask != null) {
            notificationTask.cancel();
        }
    }
}
