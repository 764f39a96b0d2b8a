/*
 * Configuration entries with a name, category, description, label, level and enabled flag; new
 * entries start visible. The base class rejects every board through isAllowed, which accepts
 * defers to, so subclasses opt in by overriding it. Its flag is recorded in and read from
 * SettingsStore under keys built from the key's prefix.
 */
package unnamed;


public abstract class ConfigEntry {
    public String category;
    public String description;
    public int level;
    public boolean visible;
    public String name;
    public String label;
    public boolean enabled;

    public Component createPanel() {
        return null;
    }

    public ConfigEntry() {
        // Defaults to null text fields, level 0 and disabled.
        this(null, null, null, null, 0, false);
    }

    public ConfigEntry(String name, String category, String description, String label, int level, boolean enabled) {
        this.name = name;
        this.category = category;
        this.description = description;
        this.label = label;
        this.level = level;
        this.enabled = enabled;
        visible = true;
    }

    public boolean accepts(PlayerBoard context, int[][] blocks, Shape2 shape, int[] position) {
        return isAllowed(context);
    }

    public void onSelect(PlayerBoard context) {
    }

    public void execute(Key key) {
        // Appends this entry's name as a flag under a key made of key.prefix and a fixed suffix.
        SettingsStore.appendFlag(new StringBuilder().append(key.prefix).append(EXTGeometryShader4.break_("")).toString(), name);
    }

    public boolean isEnabledFor(Key key) {
        return SettingsStore.hasFlag(new StringBuilder().append(key.prefix).append(NVShaderBufferLoad.break__2("")).toString(), name);
    }

    public boolean isAllowed(PlayerBoard context) {
        return false;
    }
}
