// Stand-in for the Bukkit API: a click on a slot of the top inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot) {
        super(view);
        this.slot = slot;
    }

    /**
     * Always reads the top inventory, unlike Bukkit, where the clicked slot may be in the player's
     * own inventory.
     */
    public ItemStack getCurrentItem() {
        return getView().getTopInventory().getItem(slot);
    }

    public Player getWhoClicked() {
        return getView().getPlayer();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
