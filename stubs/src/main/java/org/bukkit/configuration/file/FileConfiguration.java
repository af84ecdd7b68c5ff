// Stand-in for the Bukkit API: a YAML file read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration(Map<?, ?> values) {
        super(values);
    }

    public static FileConfiguration load(File file) {
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            // Bad YAML throws here; Bukkit's loadConfiguration logs it instead.
            return new FileConfiguration(new Yaml().<Map<?, ?>>load(reader));
        } catch (IOException e) {
            return new FileConfiguration(null);
        }
    }
}
