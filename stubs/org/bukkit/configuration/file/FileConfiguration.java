// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileConfiguration {
    public final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public List<String> getStringList(String path) {
        return values.get(path) instanceof List<?> list ? new ArrayList<>((List<String>) list) : new ArrayList<>();
    }

    /**
     * A dotted path stays one flat key here, whereas Bukkit nests it into sections.
     */
    public void set(String path, Object value) {
        values.put(path, value);
    }
}
