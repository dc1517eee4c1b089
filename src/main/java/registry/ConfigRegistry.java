package registry;

import java.util.HashMap;
import java.util.Map;

/** A key to value registry; get returns what was put under the key, or null. */
public class ConfigRegistry {
    private static final ConfigRegistry INSTANCE = new ConfigRegistry();
    private final Map<String, ConfigData> entries = new HashMap<>();

    public static ConfigRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, int value) {
        entries.put(key, new ConfigData(key, value));
    }

    public synchronized ConfigData get(String key) {
        return entries.get(key);
    }
}
