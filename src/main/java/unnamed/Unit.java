/*
 * Holds a unit's identity, configuration and display data, and reads and writes it in one binary
 * layout. The DataReader constructor reads fields in the order handle writes them, with a flag
 * before the optional description and note. The name, index and label constructor marks a unit
 * inactive, which makes MenuBuilder look up the registry entry with the same index. tryAcquire
 * keeps a sliding window of call times for each unit, plus a cooldown.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import org.lwjgl.opengl.qB;

/**
 * 单位数据结构
 */
public final class Unit implements Callback {
	public String name;
	public int id;
	public int index = -1;
	public static final int NO_INDEX = -1;
	public Key category;
	public Set parts;
	public String label;
	public int level;
	public String description;
	public String note;
	public long deadline = -1L;
	public static final long UNSET = -1L;
	public boolean active = true;
	public LinkedList recentTimes;
	public double cooldownUntil;
	public TaskGroup template;

	/**
	 * 计算各配置等级之和
	 * @return 总和
	 */
	public int totalWeight() {
		int total = 0;
		for (Object part : parts) {
			// Every element of parts must be a ConfigEntry, or the cast throws. An empty set gives
			// 0.
			total += ((ConfigEntry) part).level;
		}
		return total;
	}

	/**
	 * 新建单位
	 * @param reader 数据读取器
	 */
	public Unit(DataReader reader) throws IOException {
		this.name = reader.readString();
		this.id = reader.readCompactInt();
		this.index = reader.readInt();
		// category is stored by ordinal, so reordering Key changes how saved data decodes, and an
		// out-of-range value throws.
		this.category = Key.values()[reader.readCompactInt()];
		this.parts = reader.readStringSet();
		this.label = reader.readString();
		this.level = reader.readCompactInt();
		// A false flag leaves the field null. deadline and active are not in the stream, so a read
		// unit keeps -1 and true.
		if (reader.readFlag()) {
			this.description = reader.readString();
		}
		if (reader.readFlag()) {
			this.note = reader.readString();
		}
	}

	/**
	 * 新建非活动单位
	 * @param name 名称
	 * @param label 标签
	 */
	public Unit(String name, int index, String label) {
		this(name, Key.ARROWS, index, new LinkedHashSet(), label, 0, -1L, null, null);
		this.active = false;
	}

	/**
	 * 新建单位
	 * @param name 名称
	 * @param category 有效范畴
	 * @param index 单位下标
	 * @param parts 配置列表
	 * @param label 标签
	 * @param level 等级
	 * @param deadline 截止时间
	 * @param description 描述
	 * @param note 备注
	 */
	public Unit(String name, Key category, int index, Set parts, String label, int level, long deadline, final String description, final String note) {
		this.name = name;
		this.category = category;
		this.index = index;
		this.parts = parts;
		this.label = label;
		this.level = level;
		this.deadline = deadline;
		this.description = description;
		this.note = note;
	}

	/**
	 * 新建单位
	 * @param category 有效范畴
	 */
	public Unit(Key category) {
		this(SettingsStore.getStringFor(category), category, -1, new LinkedHashSet(), qB.break__7(""), 0, -1L, null, null);
	}

	/**
	 * 是否没有下标
	 */
	public boolean hasNoIndex() {
		return this.index == -1;
	}

	/**
	 * 限流：5秒内最多8次，超出后冷却30秒
	 */
	public boolean tryAcquire() {
		// The list is created on first use because no constructor sets it.
		if (this.recentTimes == null) {
			this.recentTimes = new LinkedList();
		}
		final double currentTime = GeneralUtils.currentTimeSeconds();
		if (currentTime < this.cooldownUntil) {
			return false;
		}
		// Times more than 5 seconds old are dropped first, so after a 30-second cooldown the
		// window normally starts empty.
		while (!this.recentTimes.isEmpty() && (double) this.recentTimes.getFirst() + 5.0 < currentTime) {
			this.recentTimes.removeFirst();
		}
		// Example: the first 8 calls within 5 seconds succeed, and the 9th starts the cooldown.
		// Rejected calls are not recorded.
		if (this.recentTimes.size() < 8.0) {
			this.recentTimes.addLast(GeneralUtils.currentTimeSeconds());
			return true;
		}
		// During the cooldown every call returns false without touching the window.
		this.cooldownUntil = currentTime + 30.0;
		return false;
	}

	/**
	 * 写出数据
	 * @param writer 数据输出器
	 */
	public void handle(DataWriter writer) throws IOException {
		// The write order must match the DataReader constructor exactly. id is included, but
		// deadline, active, the rate-limit state and template are not written.
		writer.writeUTF(name);
		writer.writeCompactInt(id);
		writer.writeInt(index);
		writer.writeCompactInt(category.ordinal());
		writer.writeStringSet(parts);
		writer.writeUTF(label);
		writer.writeCompactInt(level);
		writer.writeFlag(description != null);
		if (description != null) {
			writer.writeUTF(description);
		}
		writer.writeFlag(note != null);
		if (note != null) {
			writer.writeUTF(note);
		}
	}
}
