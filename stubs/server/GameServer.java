// Stands in for the game server the client reaches with its blank host (loopback, port 4888).
// It keeps users, rooms, challenge results and replays in memory, answers the client's requests
// from what it holds, relays lobby and room traffic, and runs the rounds with ServerRoom.
// Start: java -cp <classes and dependencies> server.GameServer [moderator names...]
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.ActionSelector;
import unnamed.BinaryNode;
import unnamed.Callback;
import unnamed.Callback2;
import unnamed.ConditionalRecord;
import unnamed.ReplayData;
import unnamed.EntityRef;
import unnamed.ExtraRecord;
import unnamed.IndexedEntryRef;
import unnamed.InputLine;
import unnamed.ReplayRequest;
import unnamed.LoginRequest;
import unnamed.Key;
import unnamed.KeyCodes;
import unnamed.KeyedEntry;
import unnamed.LinkedEntry;
import unnamed.ListEntry;
import unnamed.NamedIntValue;
import unnamed.NamedItemEntry;
import unnamed.NamedTag;
import unnamed.NodeCallback;
import unnamed.RoomUpdate;
import unnamed.PieceSpec;
import unnamed.PlacementRecord;
import unnamed.PlanEntry;
import unnamed.PlayerRecord;
import unnamed.RecordData;
import unnamed.Registry;
import unnamed.ResultRow;
import unnamed.SavedBlock;
import unnamed.ScaledNode;
import unnamed.SerializedEntry;
import unnamed.SlotKind;
import unnamed.SlotSpec;
import unnamed.StatePacket;
import unnamed.StringRef;
import unnamed.TaggedEntry;
import unnamed.TargetChecks;
import unnamed.TaskGroup;
import unnamed.TaskScheduler;
import unnamed.ScoreMetric;
import unnamed.TraitRef;
import unnamed.TypedEntry;
import unnamed.LogoutReply;
import unnamed.LoginDetails;
import unnamed.Unit;
import unnamed.ValueEntry;
import unnamed.WrapperRecord;

/**
 * Takes moderator names from its arguments in main, installs the server as Registry.instance,
 * starts ServerLink and calls TaskScheduler.update every 5 ms, while dispatch(int, Callback)
 * handles each client message by its type. Users are listed per connection id in logins, and
 * broadcasts reach only connections with a logged-in user. A room leaves byName once it is empty
 * or the member whose index equals its phase leaves, and dispatch(ScaledNode, Callback) applies a
 * room message and relays it to the members. Every score submission stores its replay, but a
 * result list keeps one row per account, replaced only by a better value.
 */
public final class GameServer extends Registry {
	private static final int TOP_ROWS = 20;
	// the lowest level TargetChecks shows every moderator action to
	private static final int MODERATOR_LEVEL = 8;
	private ServerLink link;
	// connection id -> users logged in over it
	private HashMap logins = new HashMap();
	// user name -> account number
	private HashMap accounts = new HashMap();
	// challenge label -> best result per account, best first
	private HashMap results = new HashMap();
	private HashMap replays = new HashMap();
	private HashMap loginTimes = new HashMap();
	private HashSet moderators = new HashSet();
	private String topic = "";
	private int nextUser = 1;
	private int nextRoom = 1;
	private int nextAccount = 1;
	private int nextReplay = 1;

	public GameServer(ServerLink link) {
		super(link);
		this.link = link;
	}

	public static void main(String[] args) throws Exception {
		ServerLink link = new ServerLink();
		GameServer server = new GameServer(link);
		server.moderators.addAll(Arrays.asList(args));
		Registry.instance = server;
		link.start();
		System.out.println("game server on loopback port " + ServerLink.PORT);
		TaskScheduler.resetClock();
		while (true) {
			TaskScheduler.update();
			Thread.sleep(5);
		}
	}

	public void dispatch(int id, Callback message) {
		if (message instanceof NamedTag) {
			link.sendTo(id, new NamedIntValue(org.lwjgl.opengl.qB.break__7(""), id));
		} else if (message instanceof ValueEntry) {
			List users = (List) logins.remove(id);
			if (users != null) {
				for (Iterator iterator = users.iterator(); iterator.hasNext();) {
					logout((Unit) iterator.next());
				}
			}
		} else if (message instanceof LoginRequest) {
			login(id, (LoginRequest) message);
		} else if (message instanceof LinkedEntry) {
			LinkedEntry request = (LinkedEntry) message;
			link.sendTo(id, new LogoutReply(request.item, KeyCodes.success, request.count));
			usersOf(id).remove(request.item);
			logout(request.item);
		} else if (message instanceof PlayerRecord) {
			((PlayerRecord) message).type.template = ((PlayerRecord) message).extra;
		} else if (message instanceof NamedItemEntry) {
			sendToAll(message);
		} else if (message instanceof StringRef) {
			StringRef change = (StringRef) message;
			if (usersOf(id).contains(change.unit) && TargetChecks.isHighLevel(change.unit)) {
				topic = change.text;
				sendToAll(message);
			}
		} else if (message instanceof SlotSpec) {
			SlotSpec notice = (SlotSpec) message;
			if (usersOf(id).contains(notice.first)) {
				moderate(notice);
			}
		} else if (message instanceof PlacementRecord) {
			PlacementRecord record = (PlacementRecord) message;
			record.position.parts.add(record.itemDef);
			sendToAll(record);
		} else if (message instanceof SerializedEntry) {
			SerializedEntry request = (SerializedEntry) message;
			ServerRoom room = new ServerRoom(request.kind, request.visible, request.solid, request.power, request.range, request.tooltip, request.name, request.tier, nextRoom++);
			room.label = request.textureName;
			byName.put(room.sortIndex, room);
			link.sendTo(id, new TypedEntry(room, KeyCodes.success, request.cost));
			sendToAll(new WrapperRecord(room));
		} else if (message instanceof KeyedEntry) {
			KeyedEntry entry = (KeyedEntry) message;
			if (entry.key != null) {
				roomMessage(id, (ServerRoom) entry.key, entry.inner);
			}
		} else if (message instanceof TraitRef) {
			TraitRef request = (TraitRef) message;
			List list = resultsOf(request.group.label);
			ResultRow mine = find(list, request.unit.index);
			link.sendTo(id, new ExtraRecord(request.traitIndex, mine == null ? 0 : list.indexOf(mine) + 1, mine == null ? 0.0F : mine.primaryValue,
					new ArrayList(list.subList(0, Math.min(TOP_ROWS, list.size())))));
		} else if (message instanceof SavedBlock) {
			submit(id, (SavedBlock) message);
		} else if (message instanceof IndexedEntryRef) {
			profile(id, (IndexedEntryRef) message);
		} else if (message instanceof ReplayRequest) {
			ReplayRequest request = (ReplayRequest) message;
			byte[] replay = (byte[]) replays.get(request.replayId);
			if (replay != null) {
				link.sendTo(id, new ReplayData(request.requestId, replay));
			}
		}
	}

	private void login(int id, LoginRequest request) {
		LoginDetails entry = request.entry;
		List users = usersOf(id);
		String name = entry.name != null && entry.name.trim().length() > 0 ? entry.name.trim() : "Guest" + nextUser;
		Integer account = (Integer) accounts.get(name);
		if (account == null) {
			accounts.put(name, account = Integer.valueOf(nextAccount++));
		}
		Unit unit = new Unit(name, entry.key, account.intValue(), new LinkedHashSet(), "", moderators.contains(name) ? MODERATOR_LEVEL : 0, -1L, null, null);
		unit.id = nextUser++;
		loginTimes.put(unit, Long.valueOf(System.currentTimeMillis()));
		boolean fullSync = users.isEmpty();
		users.add(unit);
		byIndex.put(unit.id, unit);
		if (!fullSync) {
			link.sendTo(id, new ConditionalRecord(unit, true));
		}
		link.sendTo(id, new ListEntry(request.requestId, KeyCodes.success, unit, fullSync, byIndex.values(), byName.values()));
		for (Iterator iterator = logins.keySet().iterator(); iterator.hasNext();) {
			Integer other = (Integer) iterator.next();
			if (other.intValue() != id && !((List) logins.get(other)).isEmpty()) {
				link.sendTo(other.intValue(), new ConditionalRecord(unit, true));
			}
		}
		link.sendTo(id, new InputLine(KeyCodes.success, topic));
	}

	private void logout(Unit unit) {
		for (Iterator iterator = new ArrayList(byName.values()).iterator(); iterator.hasNext();) {
			ServerRoom room = (ServerRoom) iterator.next();
			if (room.members.containsKey(unit)) {
				leave(room, unit);
			}
		}
		sendToAll(new PieceSpec(unit));
		byIndex.remove(unit.id);
		loginTimes.remove(unit);
	}

	private void roomMessage(final int id, final ServerRoom room, Callback inner) {
		if (inner instanceof TaggedEntry) {
			final TaggedEntry request = (TaggedEntry) inner;
			room.enqueueWith(request.payload, request.flagged, request.label, new Callback2() {
				public void onEvent(Object board, KeyCodes code) {
					link.sendTo(id, new KeyedEntry(room, new PlanEntry(false, null, request.payload, code, request.version)));
				}

				public void onResult(Object board) {
					room.members.put(request.payload, Integer.valueOf(id));
					link.sendTo(id, new KeyedEntry(room, new PlanEntry(true, room, request.payload, KeyCodes.success, request.version)));
					if (board != null) {
						sendToRoom(room, id, new ConditionalRecord(request.payload, false));
					}
					roomChanged(room);
				}
			});
		} else if (inner instanceof EntityRef) {
			final EntityRef request = (EntityRef) inner;
			link.sendTo(id, new KeyedEntry(room, new PlanEntry(false, null, request.entity, KeyCodes.success, request.slot)));
			leave(room, request.entity);
		} else if (inner instanceof BinaryNode) {
			Unit admin = ((BinaryNode) inner).left;
			if (usersOf(id).contains(admin) && TargetChecks.canTarget(admin, room)) {
				room.dispatch(inner);
			}
		} else {
			room.dispatch(inner);
		}
	}

	private void moderate(SlotSpec notice) {
		boolean allowed = notice.kind == SlotKind.SUBMIT_TEXT || notice.kind == SlotKind.ADD ? TargetChecks.isHigher(notice.first, notice.second)
				: TargetChecks.isStronger(notice.first, notice.second);
		if (allowed && notice.kind == SlotKind.SUBMIT_TEXT) {
			sendToUser(notice.second, new SlotSpec(SlotKind.INCOMING, notice.first, notice.second, notice.label));
		} else if (allowed && announced(notice.kind) != null) {
			sendToAll(new SlotSpec(announced(notice.kind), notice.first, notice.second, notice.label));
		}
	}

	// the chat panes print none of the kinds a moderator sends: each is announced under one they print
	private static SlotKind announced(SlotKind kind) {
		switch (kind) {
			case ADD:
				return SlotKind.ENTRY;
			case ENABLE:
				return SlotKind.HEADER;
			case DISABLE:
				return SlotKind.ICON;
			case ENABLE_ALT:
				return SlotKind.VALUE;
			case DISABLE_ALT:
				return SlotKind.HINT;
			default:
				return null;
		}
	}

	private void leave(ServerRoom room, Unit unit) {
		room.dispatchTo(unit, new Callback2() {
			public void onEvent(Object board, KeyCodes code) {
			}

			public void onResult(Object board) {
			}
		});
		room.members.remove(unit);
		if (room.members.isEmpty() || unit.index == room.phase) {
			room.scheduleNext();
			byName.remove(room.sortIndex);
			sendToAll(new NodeCallback(room));
		} else {
			roomChanged(room);
		}
	}

	private void roomChanged(ServerRoom room) {
		room.revision = room.entries.size();
		sendToAll(new RoomUpdate(room));
	}

	private void submit(int id, SavedBlock block) {
		if (block.kind == null) {
			link.sendTo(id, new StatePacket(block.row, 0, 0, 0.0F));
			return;
		}
		final ScoreMetric metric = block.kind.startState;
		List list = resultsOf(block.kind.label);
		ResultRow previous = find(list, block.type.index);
		float value = valueOf(metric, block);
		int replayId = nextReplay++;
		replays.put(replayId, block.data);
		if (previous == null || (metric.lowerIsBetter ? value < previous.primaryValue : value > previous.primaryValue)) {
			list.remove(previous);
			list.add(new ResultRow(block.type.index, block.type.name, block.type.label, value, valueOf(block.kind.currentState, block), replayId));
			Collections.sort(list, new Comparator() {
				public int compare(Object a, Object b) {
					int order = Float.compare(((ResultRow) a).primaryValue, ((ResultRow) b).primaryValue);
					return metric.lowerIsBetter ? order : -order;
				}
			});
		}
		int rank = list.indexOf(find(list, block.type.index)) + 1;
		link.sendTo(id, new StatePacket(block.row, previous == null ? 0 : 1, rank, previous == null ? 0.0F : previous.primaryValue));
	}

	private void profile(int id, IndexedEntryRef request) {
		Unit unit = request.entry;
		String name = unit.name;
		int played = 0;
		for (Iterator lists = results.values().iterator(); lists.hasNext();) {
			ResultRow row = find((List) lists.next(), unit.index);
			if (row != null) {
				played++;
				if (name == null) {
					name = row.name;
				}
			}
		}
		ScaledNode room = null;
		for (Iterator iterator = byName.values().iterator(); iterator.hasNext();) {
			ServerRoom candidate = (ServerRoom) iterator.next();
			if (candidate.members.containsKey(unit)) {
				room = candidate;
			}
		}
		Long since = (Long) loginTimes.get(unit);
		link.sendTo(id, new RecordData(request.index, 0.0F, unit.hasNoIndex() ? 0 : unit.index, 0, unit.category == null ? 0 : unit.category.ordinal(), unit.level,
				played, 0.0F, name == null ? "" : name, unit.label == null ? "" : unit.label, unit.description, unit.note == null ? "" : unit.note,
				room, unit.template, since == null ? 0L : since.longValue()));
	}

	private static float valueOf(ScoreMetric metric, SavedBlock block) {
		switch (metric) {
			case POINTS:
				return block.count;
			case COUNT:
				return block.slot;
			case COUNT_TOTAL:
				return block.speed;
			case DURATION:
			case LEVEL:
				return block.delay;
			case RATIO:
				return block.delay > 0.0F ? 60.0F * block.column / block.delay : 0.0F;
			default:
				return 0.0F;
		}
	}

	private List resultsOf(String label) {
		List list = (List) results.get(label);
		if (list == null) {
			results.put(label, list = new ArrayList());
		}
		return list;
	}

	private static ResultRow find(List list, int account) {
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ResultRow row = (ResultRow) iterator.next();
			if (row.index == account) {
				return row;
			}
		}
		return null;
	}

	private List usersOf(int id) {
		List users = (List) logins.get(id);
		if (users == null) {
			logins.put(id, users = new ArrayList());
		}
		return users;
	}

	private void sendToAll(Callback message) {
		for (Iterator iterator = logins.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
			if (!((List) entry.getValue()).isEmpty()) {
				link.sendTo((Integer) entry.getKey(), message);
			}
		}
	}

	private void sendToUser(Unit unit, Callback message) {
		for (Iterator iterator = logins.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
			if (((List) entry.getValue()).contains(unit)) {
				link.sendTo((Integer) entry.getKey(), message);
			}
		}
	}

	private void sendToRoom(ServerRoom room, int except, Callback message) {
		for (Iterator iterator = new HashSet(room.members.values()).iterator(); iterator.hasNext();) {
			int id = ((Integer) iterator.next()).intValue();
			if (id != except && link.connections.containsKey(id)) {
				link.sendTo(id, new KeyedEntry(room, message));
			}
		}
	}

	@Override
	public void dispatch(ScaledNode room, Callback message) {
		room.consume(message);
		sendToRoom((ServerRoom) room, -1, message);
	}

	@Override
	public Unit findById(int id) {
		Unit unit = (Unit) byIndex.get(id);
		if (unit == null) {
			throw new RuntimeException("unknown user " + id);
		}
		return unit;
	}

	@Override
	public LinkedHashMap getByName() {
		return byName;
	}

	@Override
	public Collection getEntries() {
		return byIndex.values();
	}

	@Override
	public void send(Callback message) {
		sendToAll(message);
	}

	@Override
	public Unit findEntry(Key key) {
		return null;
	}

	@Override
	public boolean contains(Unit unit) {
		return false;
	}

	@Override
	public boolean isLocal() {
		return false;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public boolean isOpen() {
		return link.started;
	}

	// the requests below are the client's side of the protocol
	@Override
	public void register(Unit unit, Callback2 callback) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void fetch(int id, Callback2 callback) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void sendTo(Unit unit, TaskGroup group, Callback2 callback) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void sendBlock(Unit unit, TaskGroup group, float gameTime, int pieceCount, float multiLineBonus, int totalClearedLines, int totalLines, byte[] data, Callback2 callback) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void query(LoginDetails entry, Callback2 callback) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void openChannel(String name, String password, ActionSelector mode, boolean b1, boolean b2, int limit, int depth, Unit creator, Callback2 callback) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void refresh(Unit unit, Callback2 callback) {
		throw new UnsupportedOperationException();
	}
}
