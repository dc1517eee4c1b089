package com.zensatia.waalarmlib.model;

/**
 * A ring sound the alarm can play: the bundled default or one of the device's alarm tones.
 */
public class AlarmSound {
    private final boolean isDefault;
    private final String name;
    private final boolean isResource;
    private final String uri;

    public AlarmSound(boolean isDefault, String name, boolean isResource, String uri) {
        this.isDefault = isDefault;
        this.name = name;
        this.isResource = isResource;
        this.uri = uri;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public boolean isResource() {
        return isResource;
    }

    public String getUri() {
        return uri;
    }
}
