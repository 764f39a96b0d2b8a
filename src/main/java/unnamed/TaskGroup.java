/*
 * Tracks completion of a group of ConfigEntry requirements for a PlayerBoard; prerequisite entries
 * block the group once any of them is satisfied. The constructors copy the requirements into
 * pending and index requirements and prerequisites by class. update clears the flags, calls
 * onSelect on every entry, refills pending and hands the board a list of all entries. Progress
 * then arrives either by polling through check or entry by entry through onRequirementChanged.
 * Both stop once the group is done or blocked, and both call onComplete on completion.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.lwjgl.opengl.oA;

public class TaskGroup
{	
	public static Map registry;
	public static Map registryByClass;
	
	static
	{
		registry = new HashMap();
		registryByClass = new HashMap();
	}
	
	private double startTime;
	public boolean active;
	public boolean alwaysAvailable;
	public List allRequirements;
	public boolean blocked;
	public ActionSelector category;
	private Map handlersByType;
	public LinkedList children;
	public String description;
	public boolean done;
	public boolean requireAll; //completed by satisfying all requirements or any one requirement
	public String label;
	public String name;
	public List pending;
	public int priority;
	public ConfigEntry[] prerequisites;
	public int tier;
	public float weight;
	
	public ScoreMetric startState = ScoreMetric.DURATION;
	public ScoreMetric currentState = ScoreMetric.NONE;
	
	public final void logElapsed()
	{
		// A startTime of zero means startTimer has not run since the last log.
		if (startTime==0) return;
		
		done = false;
		blocked = false;
		// Adding 0.5 before truncation rounds to the nearest second, e.g. 12.6 s elapsed logs 13.
		int elapsed = (int)(0.5 + GeneralUtils.currentTimeSeconds() - startTime);
		SettingsStore.increment(AMDDebugOutput.break__3("") + label, elapsed);
		startTime = 0;
	}
	
	public boolean matches(Key key)
	{
		return SettingsStore.hasFlag(key.prefix + AMDDebugOutput.break__3(""), label);
	}
	
	public boolean canTrigger(Key key)
	{
		// A group with no children always passes; otherwise every descendant must have its label
		// flagged under the key.
		if (children.isEmpty()) return true;
		
		for (TaskGroup child : (LinkedList<TaskGroup>) children)
		{
			if (!child.matches(key) || !child.canTrigger(key))
				return false;
		}
		
		return true;
	}
	
	public final void printLabel()
	{
		SettingsStore.increment(oA.break_("") + label, 1);
	}
	
	public final void printLabelDebug()
	{
		SettingsStore.increment(oA.break_("") + label, 1);
	}
	
	public void register(Key key)
	{
		// Skipping already-flagged labels keeps repeat calls from overwriting the registry entry
		// or appending the flag again.
		if (matches(key)) return;
		
		registry.put(key, this);
		SettingsStore.appendFlag(key.prefix + AMDDebugOutput.break__3(""), label);
	}
	
	public void check(PlayerBoard board)
	{	
		if (done || blocked) return;
		
		// any satisfied prerequisite blocks the group
		for (ConfigEntry pre : prerequisites)
		{
			if (pre.isAllowed(board))
			{
				blocked = true;
				return;
			}
		}
		
		// pending is a CopyOnWriteArrayList, so this loop iterates a snapshot and removing entries
		// inside it does not throw.
		for (ConfigEntry entry : (List<ConfigEntry>) pending)
		{
			if (entry.isAllowed(board))
			{
				pending.remove(entry);
				if (!requireAll)
					done = true;
			}
		}
		
		// An empty pending list completes the group even in any-one mode, including a group built
		// with no requirements.
		done |= pending.isEmpty();
		if (done) onComplete(board);
	}
	
	public TaskGroup(String name, String description, String label, ActionSelector actionCategory, int tier, float weight, 
			int priority, ConfigEntry[] requirements, ConfigEntry[] prerequisites, ScoreMetric startPoint, ScoreMetric endPoint, boolean requireAll)
	{
		// The delegated constructor sets requireAll to true and the default metrics; the
		// assignments below replace them.
		this(name, description, label, actionCategory, tier, weight, priority, requirements, prerequisites);
		
		startState = startPoint;
		this.currentState = endPoint;
		this.requireAll = requireAll;
	}
	
	public boolean isAvailable(Key key)
	{
		return alwaysAvailable || canTrigger(key);
	}
	
	public TaskGroup(String name, String description, String label, ActionSelector actionCategory, int tier, float weight, 
			int priority, ConfigEntry[] requirements, ConfigEntry[] prerequisites)
	{
		this.name = name;
		this.description = description;
		this.label = label;
		children = new LinkedList();
		this.category = actionCategory;
		this.priority = priority;
		this.tier = tier;
		this.weight = weight;
		
		pending = new CopyOnWriteArrayList();
		
		this.prerequisites = prerequisites;
		// Because this is true, isAvailable returns true and never calls canTrigger unless a
		// caller clears the flag.
		alwaysAvailable = true;
		
		for (ConfigEntry entry : requirements)
		{	
			pending.add(entry);
		}
		
		startState = ScoreMetric.DURATION;
		currentState = ScoreMetric.NONE;
		
		allRequirements = new LinkedList();
		handlersByType = new HashMap();
		
		// index requirements and prerequisites by their class
		for (ConfigEntry[] arr : new ConfigEntry[][] {requirements, prerequisites})
			for (ConfigEntry entry : arr)
			{
				allRequirements.add(entry);
				if (handlersByType.get(entry.getClass())==null)
					handlersByType.put(entry.getClass(), new LinkedList());
				((List)handlersByType.get(entry.getClass())).add(entry);
			}
		
		done = false;
		blocked = false;
		requireAll = true;
	}
	
	public boolean hasHandlersFor(Class cls)
	{
		return handlersByType.containsKey(cls);
	}

	public List getHandlers(Class cls)
	{
		List result = (List)handlersByType.get(cls);
		if (result == null)
			result = new LinkedList();
		
		return result;
	}
	
	public void onRequirementChanged(PlayerBoard board, ConfigEntry entry)
	{
		if (done || blocked)
		{
			return;
		}
		
		for (ConfigEntry pre : prerequisites)
		{
			if (entry == pre)
			{
				blocked = true;
				return;
			}
		}
		
		// remove returns false for an entry that is not pending, such as a repeat notification, so
		// any-one mode completes only on a newly satisfied entry.
		boolean completed = pending.remove(entry);
		
		if (requireAll && pending.isEmpty())
			done = true;
		
		if (!requireAll && completed)
			done = true;
		
		if (done)
			onComplete(board);
	}
	
	public void onComplete(PlayerBoard board)
	{
		
	}

	public void update(PlayerBoard board)
	{
		done = false;
		blocked = false;
		
		pending.clear();
		
		// Every entry gets onSelect, prerequisites included, before pending is rebuilt.
		for (ConfigEntry entry : (List<ConfigEntry>)allRequirements)
		{	
			entry.onSelect(board);
			
			// prerequisites are tracked but never pending
			if (!Arrays.asList(prerequisites).contains(entry))
				pending.add(entry);
		}

		// The board receives its own list, so changes it makes to that list leave allRequirements
		// intact.
		LinkedList copy = new LinkedList(allRequirements);

		board.setPendingTasks(copy);
	}
	
	public final void startTimer()
	{
		startTime = GeneralUtils.currentTimeSeconds();
	}
}
