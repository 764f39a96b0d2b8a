/*
 * Builds one ordered list of ConfigEntry objects of many subtypes when the class loads, then
 * checks that no two share a non-empty name. The static block adds every entry first and runs the
 * name check only afterward, so a clash stops class initialization and leaves nothing usable.
 * findByName scans that same list, so name lookups rely on the uniqueness the check enforces.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.opengl.Xc;

public final class EntryRegistry {
	/**
	 * Public, mutable and untyped, in insertion order. Every element must be a ConfigEntry, or the
	 * cast in the check below fails. Anything added later skips the duplicate-name check, which
	 * runs only once.
	 */
	public static final List entries = new ArrayList();
	static {
		// Each constructor takes three strings first, from calls to break__2 and break_ that
		// alternate between consecutive entries, then numbers and flags that each subtype reads in
		// its own order.
		entries.add(new ConditionalEvent(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 40, 20, false));
		entries.add(new SustainedSpeedRule(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 60, 8.0F, 5, true));
		entries.add(new SustainedSpeedRule(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 120, 8.0F, 20, true));
		entries.add(new SustainedSpeedRule(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 200, 8.0F, 50, false));
		// These three CountdownRow entries differ only in the second number (1, 2 and 3). They are
		// not treated as duplicates, because uniqueness is judged by name alone and never by
		// arguments.
		entries.add(new CountdownRow(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 10, 1, 25, true));
		entries.add(new CountdownRow(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 10, 2, 25, false));
		entries.add(new CountdownRow(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 10, 3, 35, false));
		entries.add(new StreakRule(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 10, 1, 15, true));
		entries.add(new MultiChoiceOption(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 28, 1, true, 1, 2, 3, 4, 5, 6, 7, 8, 9));
		entries.add(new ClearCountGoal(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 4, 1, 5, true, true));
		entries.add(new ClearCountGoal(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 4, 4, 20, false, true));
		entries.add(new CountdownRow(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 3, 40, 18, true));
		entries.add(new FirstPlaceRule(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 1, 2, true));
		// Entries in this run are added in rising order of the first number (100, 1000, 10000,
		// 50000), and the second number rises with it (12, 24, 45, 95).
		entries.add(new ThresholdRule3(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 100, 12, true));
		entries.add(new ThresholdRule3(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 1000, 24, false));
		entries.add(new ThresholdRule3(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 10000, 45, false));
		entries.add(new ThresholdRule3(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 50000, 95, false));
		entries.add(new ThresholdRule(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 100, 22, true));
		entries.add(new ThresholdRule(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 1000, 50, false));
		entries.add(new ThresholdRule(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 10000, 75, false));
		entries.add(new ThresholdRule(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 100000, 100, false));
		entries.add(new CountdownObjective(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 240.0F, false, true, 10, true));
		entries.add(new CountdownObjective(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 300.0F, false, true, 15, false));
		entries.add(new CountdownObjective(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 360.0F, false, true, 20, false));
		entries.add(new CountdownObjective(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 450.0F, false, true, 50, false));
		entries.add(new TimeLimitGoal(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 1, true, 1, true));
		entries.add(new TimeLimitGoal(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 100, true, 25, true));
		entries.add(new TimeLimitGoal(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 200, true, 55, false));
		entries.add(new TimeLimitGoal(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 300, true, 83, false));
		entries.add(new CountdownLabel(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 180.0F, 10, false));
		entries.add(new TimedStat(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 15.0F, 1, false));
		entries.add(new ThresholdRule2(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 9000, 22, true));
		entries.add(new ThresholdRule2(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 1000000, 100, true));
		entries.add(new ThresholdRule2(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 2000000, 100, false));
		entries.add(new TimedTrigger(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 3600, 8, true));
		entries.add(new TimedTrigger(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 86400, 18, true));
		entries.add(new TimedTrigger(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 604800, 36, true));
		entries.add(new TimedTrigger(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 2678400, 42, false));
		entries.add(new MaxSizeRule(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 6000.0F, true, 5, true));
		entries.add(new MaxSizeRule(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 20.0F, false, 32, true));
		entries.add(new MaxSizeRule(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 10.0F, false, 42, false));
		entries.add(new GapRule(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 1, false));
		entries.add(new FilterEntry(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 15, false));
		entries.add(new ClearGoalRule(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 2, 8, true));
		entries.add(new ClearGoalRule(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 3, 12, false));
		entries.add(new TokenDef(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 200, false));
		// This and the next TokenDef both pass 100, which the check allows since only names are
		// compared.
		entries.add(new TokenDef(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 100, false));
		entries.add(new TokenDef(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 100, false));
		entries.add(new TokenDef(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 60, false));
		entries.add(new TokenDef(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 30, false));
		entries.add(new LeafTargetFilter(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 12, 35, true));
		entries.add(new LeafTargetFilter(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 10, 50, false));
		entries.add(new MinLevelFilter(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 50, 10, true));
		entries.add(new MinLevelFilter(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 100, 25, false));
		entries.add(new MinLevelFilter(APPLEVertexArrayRange.break__2(""), Xc.break_(""), APPLEVertexArrayRange.break__2(""), 500, 50, false));
		entries.add(new FirstPlaceRule(Xc.break_(""), APPLEVertexArrayRange.break__2(""), Xc.break_(""), 25, 5, true));
		// Raw set of names seen so far. Its add returns false for a name already present, which
		// detects a duplicate in one pass.
		HashSet set = new HashSet();
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			ConfigEntry cfg = (ConfigEntry) iter.next();
			// Empty names are exempt: a repeated "" fails add, but the equals test suppresses the
			// throw. For names A, B, A the third entry throws, while "", "" passes.
			if (!set.add(cfg.name) && !"".equals(cfg.name)) {
				// Thrown from the static initializer, so the JVM wraps it in
				// ExceptionInInitializerError and later uses of the class fail with
				// NoClassDefFoundError.
				throw new RuntimeException(APPLEVertexArrayRange.break__2(""));
			}
		}
	}

	/**
	 * Linear scan in insertion order that returns the first entry whose name equals key. A
	 * non-empty key matches at most one entry, while an empty key returns the earliest unnamed
	 * one.
	 */
	public static ConfigEntry findByName(String key) {
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			ConfigEntry cfg;
			// The name's equals does the comparison, so a null key never matches and just falls
			// through to null.
			if ((cfg = (ConfigEntry) iter.next()).name.equals(key)) {
				return cfg;
			}
		}
		// A missing name is signalled only by null, never by an exception.
		return null;
	}
}
