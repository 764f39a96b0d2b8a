/*
 * Config entry that allows a player board only when its state is ACTIVE and its points are at
 * least minLevel, so equal points pass. The constructor passes null for the parent's fourth
 * argument.
 */
package unnamed;

public final class MinLevelFilter extends ConfigEntry {
    private int minLevel;
    
    @Override
    public boolean isAllowed(final PlayerBoard client) {
        return client.state == ActorKind.ACTIVE && client.getPoints() >= this.minLevel;
    }
    
    public MinLevelFilter(final String name, final String displayName, final String description, final int minLevel, final int flags, final boolean enabled) {
        super(name, displayName, description, null, flags, enabled);
        this.minLevel = minLevel;
    }
}
