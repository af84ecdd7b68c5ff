// Stand-in for the Bukkit API: an online player, with no client behind it.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender {
    private final String name;
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private boolean op;
    private InventoryView view;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The same id for the same name, as on a server in offline mode. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        return hasMetadata(key) ? List.of(metadata.get(key)) : List.of();
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        metadata.remove(key);
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /** Fires the close event for the menu that is open, while it still is, and then opens this one. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(this, inventory);
        return view;
    }

    public void closeInventory() {
        if (view != null) {
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(view));
            view = null;
        }
    }

    public void updateInventory() {
    }
}
