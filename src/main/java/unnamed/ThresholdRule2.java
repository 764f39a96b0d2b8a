/*
 * Adds each call's row count to a per-profile setting and accepts once a stored count, read under
 * a separately built key, reaches threshold.
 */
package unnamed;


public final class ThresholdRule2 extends ConfigEntry {
  public int threshold;
  
  public boolean accepts(PlayerBoard player, int[][] board, Shape2 piece, int[] rows)
  {
    // An empty row array adds nothing and never accepts.
    if (rows.length == 0)
    {
      return false;
    }
    
    SettingsStore.increment(player.profile.category.prefix + 
      APPLEVertexArrayRange.break__2("") + name, rows.length);
    
    if (SettingsStore.getInt(player.profile.category.prefix + 
      StringLookupException.resolveName("") + name) >= threshold)
    {
      return true;
    }
    
    return false;
  }
  

  public ThresholdRule2(String name, String displayText, String description, int defaultValue, int color, boolean selected)
  {
    super(name, displayText, description, null, color, selected);
    

    threshold = defaultValue;
  }
}
