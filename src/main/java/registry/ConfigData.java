package registry;

/** A value kept in the ConfigRegistry under a key. */
public class ConfigData {
    public final String key;
    public final int value;

    public ConfigData(String key, int value) {
        this.key = key;
        this.value = value;
    }
}
