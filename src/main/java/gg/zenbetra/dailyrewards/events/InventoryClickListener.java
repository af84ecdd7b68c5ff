/*
 * Drives the claim flow across the three plugin menus, which are recognised only by their
 * configured titles. A click on the daily item in the main menu checks the 24 hour cooldown and
 * opens the spin menu; each click on a glass pane there hands out one weighted random reward until
 * three are given, and closing the spin menu gives whatever of the three is left. The per player
 * daily_clicks metadata carries the count between clicks and the close event, and applyCooldown
 * records the claim time in the database.
 */
package gg.zenbetra.dailyrewards.events;

import gg.zenbetra.dailyrewards.ColorUtils;
import gg.zenbetra.dailyrewards.DailyRewards;
import gg.zenbetra.dailyrewards.gui.DailyRewardsGUI;
import gg.zenbetra.dailyrewards.utils.ConfigManager;
import gg.zenbetra.dailyrewards.utils.CooldownManager;
import gg.zenbetra.dailyrewards.utils.RewardsManager;

import java.time.Instant;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

public class InventoryClickListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String title = event.getView().getTitle();

        if (title.equals(ConfigManager.getGuiTitle("daily"))
                || title.equals(ConfigManager.getGuiTitle("claim"))
                || title.equals(ConfigManager.getGuiTitle("preview"))) {

            // Cancelled for every click in these menus, so no item can be taken out or moved.
            event.setCancelled(true);

            if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
                return;
            }

            Player player = (Player) event.getWhoClicked();
            ItemStack clickedItem = event.getCurrentItem();

            if (title.equals(ConfigManager.getGuiTitle("daily"))) {
                if (clickedItem.isSimilar(ConfigManager.getDailyItem())) {
                    if (!isClaimAvailable(player)) {
                        return;
                    }
                    // Reset to zero before the spin menu opens; openDailySpinMenu sets it to zero
                    // again.
                    player.setMetadata("daily_clicks", new FixedMetadataValue(DailyRewards.getInstance(), 0));
                    // Opening is deferred by one tick so the new inventory is not opened while
                    // this click event is still being handled.
                    DailyRewards.getInstance().getServer().getScheduler().runTaskLater(DailyRewards.getInstance(), () -> DailyRewardsGUI.openDailySpinMenu(player), 1L);
                } else if (clickedItem.isSimilar(ConfigManager.getPreviewItem())) {
                    DailyRewards.getInstance().getServer().getScheduler().runTaskLater(DailyRewards.getInstance(), () -> DailyRewardsGUI.openPreviewMenu(player), 1L);
                }
            } else if (title.equals(ConfigManager.getGuiTitle("claim"))) {
                handleDailySpinMenuClick(event, player, clickedItem);
            }
        }
    }

    private void handleDailySpinMenuClick(InventoryClickEvent event, Player player, ItemStack clickedItem) {
        // Without the counter the spin menu was not reached through the claim path, so its clicks
        // give nothing.
        if (!player.hasMetadata("daily_clicks")) {
            return;
        }
        if (clickedItem.getType() == Material.WHITE_STAINED_GLASS_PANE) {
            List<MetadataValue> metadata = player.getMetadata("daily_clicks");
            int clickCount = metadata.isEmpty() ? 0 : metadata.get(0).asInt();

            // Counts 0, 1 and 2 each grant a reward, so the third click is the last one that pays;
            // the counter then stays at 3.
            if (clickCount < 3) {
                ItemStack rewardItem = RewardsManager.giveRandomRewardCommandsOnly(player);
                if (rewardItem != null) {
                    String itemName = rewardItem.getItemMeta().getDisplayName();
                    player.sendMessage(ColorUtils.translateColors(ConfigManager.getRewardMessage(itemName)));
                }
                player.setMetadata("daily_clicks", new FixedMetadataValue(DailyRewards.getInstance(), clickCount + 1));
            }

            // True on the third click (count 2) and on any later one, each of which writes a fresh
            // claim time.
            if (clickCount >= 2) {
                applyCooldown(player);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        String title = event.getView().getTitle();

        if (title.equals(ConfigManager.getGuiTitle("claim"))) {
            if (!player.hasMetadata("daily_clicks")) {
                return;
            }
            List<MetadataValue> metadata = player.getMetadata("daily_clicks");
            int clickCount = metadata.isEmpty() ? 0 : metadata.get(0).asInt();
            // Example: closing after one click gives 3 - 1 = 2 more rewards; after three clicks it
            // gives none.
            int remainingRewards = 3 - clickCount;

            for (int i = 0; i < remainingRewards; i++) {
                ItemStack rewardItem = RewardsManager.giveRandomRewardCommandsOnly(player);
                if (rewardItem != null) {
                    String itemName = rewardItem.getItemMeta().getDisplayName();
                    player.sendMessage(ColorUtils.translateColors(ConfigManager.getRewardMessage(itemName)));
                }
            }

            applyCooldown(player);
            // Removed last, so closing another menu with this title without a new claim grants
            // nothing.
            player.removeMetadata("daily_clicks", DailyRewards.getInstance());
        }
    }

    private boolean isClaimAvailable(Player player) {
        long lastClaim = DailyRewards.getDatabaseManager().getLastClaimTime(player.getUniqueId().toString());
        // 86400 seconds is 24 hours; with a claim at 1000 and now at 90000 the result is -2600, so
        // the claim is open again.
        long remainingTime = 86400 - (Instant.now().getEpochSecond() - lastClaim);
        return remainingTime <= 0;
    }

    private void applyCooldown(Player player) {
        DailyRewards.getDatabaseManager().updateLastClaimTime(player.getUniqueId().toString(), Instant.now().getEpochSecond());
        CooldownManager.startCooldown(player, player.getOpenInventory().getTopInventory(), ConfigManager.getGuiItemSlot("daily", "already_claimed"));
    }
}
