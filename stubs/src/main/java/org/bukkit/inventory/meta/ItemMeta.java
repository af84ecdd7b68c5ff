// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    private List<Object> fields() {
        return Arrays.asList(displayName, lore, customModelData);
    }

    @Override
    public boolean equals(Object other) {
        // Compares only name, lore and custom model data, where Bukkit's meta also compares
        // enchantments, flags and more.
        return other instanceof ItemMeta && fields().equals(((ItemMeta) other).fields());
    }

    @Override
    public int hashCode() {
        return fields().hashCode();
    }

    /** Name, lore and custom model data, as the server's show line prints them. */
    @Override
    public String toString() {
        return fields().toString();
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
