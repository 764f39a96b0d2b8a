/*
 * A client-side registry that sends requests through a ClientConnector and routes every incoming
 * Callback in dispatch. Each request method registers its callback in an IdMap queue and sends a
 * message carrying the returned id. It then schedules a timeout that fails the callback if it is
 * still queued. dispatch removes the callback by the id in the reply and calls onResult or
 * onEvent. started is set when an IntPayload arrives and cleared by flushQueues, which also clears
 * the maps and shuts the connector down. ReaderThread sets the other volatile flags from its own
 * thread.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;


public final class NetworkSession extends Registry {
	/**
	 * Units keyed by Key, added by successful ListEntry replies and removed by LogoutReply;
	 * contains, findEntry and requestSpawn read it.
	 */
	private LinkedHashMap<Key, Unit> entitiesById;
	/**
	 * Pending openChannel callbacks, answered by TypedEntry.
	 */
	private IdMap queueA;
	/**
	 * Pending sendBlock callbacks, answered by StatePacket keyed on its kind field.
	 */
	private IdMap queueB;
	/**
	 * Pending fetch callbacks, answered by ReplayData.
	 */
	private IdMap queueC;
	/**
	 * Pending sendTo callbacks, answered by ExtraRecord.
	 */
	private IdMap queueD;
	/**
	 * Pending query and register callbacks, answered by ListEntry or LogoutReply.
	 */
	private IdMap queueE = new IdMap();
	/**
	 * Pending refresh callbacks, answered by RecordData.
	 */
	private IdMap queueF = new IdMap();
	/**
	 * These flags are volatile because ReaderThread writes loaded, ready, authorized and token
	 * while other threads read them.
	 */
	private volatile boolean started;
	private volatile boolean loaded;
	private volatile boolean authorized;
	private volatile boolean ready;
	private volatile String token;
	/**
	 * Latched by any ValueEntry with enabled set and never cleared here; it feeds isLocal.
	 */
	private boolean dirty;

	@Override
	public void send(Callback d) {
		// Exceptions from the connector are printed and swallowed, so for callers a failed send
		// shows up only through the scheduled timeout.
		try {
			((ClientConnector) owner).sendToActive(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean isOpen() {
		return started;
	}

	@Override
	public final boolean isConnected() {
		return loaded;
	}

	@Override
	public final boolean isReady() {
		// True once ReaderThread has set authorized, or when a stored integer setting is nonzero.
		return authorized || SettingsStore.getInt(org.lwjgl.opengl.N.break_("")) != 0;
	}

	@Override
	public final boolean isLocal() {
		// True if a ValueEntry has latched dirty, if ReaderThread has set ready, or if a stored
		// integer setting is nonzero.
		return dirty || ready || SettingsStore.getInt(NVPointSprite.break_("")) != 0;
	}
	
	/**
	 * Routes an incoming callback by its runtime type; any type not matched below is broadcast
	 * unchanged through writeAll.
	 */
	public final void dispatch(int i, Callback d) {
		if (d instanceof IntPayload) {
			// An IntPayload opens the session, so the request methods stop failing with
			// notConnected; an EmptyRecord is then broadcast.
			started = true;
			writeAll(new EmptyRecord());
		} else if (d instanceof SlotSpec) {
			final SlotSpec c = (SlotSpec) d;
			// A kind shuts the session down only when the SlotSpec refers to a unit this session
			// holds; each pair of kinds maps to one close code. Afterwards the packet still goes
			// on to the room loop.
			if (entitiesById.containsValue(c.second)) {
				switch (c.kind) {
					case rejected:
					case refused:
						flushQueues(true, KeyCodes.rejected);
						break;
					case kicked:
					case removed:
						flushQueues(true, KeyCodes.kicked);
						break;
					case banned:
					case blocked:
						flushQueues(true, KeyCodes.banned);
						break;
					case expired:
					case timedOut:
						flushQueues(true, KeyCodes.expired);
						break;
					case replaced:
					case duplicateLogin:
						flushQueues(true, KeyCodes.replaced);
						break;
					case shutdown:
						flushQueues(true, KeyCodes.shutdown);
						break;
					default:
						break;
				}
			}
			// b3 records whether any room took the packet; rooms where this player's board is
			// paused are skipped, and with no taker the packet is broadcast instead.
			boolean b3 = false;
			for (ScaledNode j : (Collection<ScaledNode>) byName.values()) {
				PlayerBoard rg = (PlayerBoard) j.entries.get(c.second);
				if (rg != null && rg.state != ActorKind.PAUSED) {
					j.consume(c);
					b3 = true;
				}
			}
			if (!b3) {
				writeAll(d);
			}
		} else if (d instanceof ValueEntry) {
			ValueEntry qd = (ValueEntry) d;

			// visible decides whether rooms and listeners are told about the close in flushQueues.
			dirty |= qd.enabled;
			flushQueues(qd.visible, KeyCodes.notConnected);
		} else if (d instanceof RecordData) {
			RecordData nf = (RecordData) d;

			// A reply that arrives after its timeout finds nothing in the queue and is dropped
			// silently; the same holds for each branch below.
			Callback2 k = queueF.removeById(nf.id);
			if (k != null) {
				k.onResult(nf);
			}
		} else if (d instanceof ExtraRecord) {
			ExtraRecord je = (ExtraRecord) d;

			Callback2 k = queueD.removeById(je.requestId);
			if (k != null) {
				k.onResult(je);
			}
		} else if (d instanceof StatePacket) {
			StatePacket ju = (StatePacket) d;

			Callback2 k = queueB.removeById(ju.kind);
			if (k != null) {
				k.onResult(ju);
			}
		} else if (d instanceof ReplayData) {
			ReplayData g = (ReplayData) d;

			Callback2 k = queueC.removeById(g.id);
			if (k != null) {
				k.onResult(g);
			}
		} else if (d instanceof ListEntry) {
			ListEntry yc = (ListEntry) d;

			// On success the unit is stored under its category, and a fullSync replaces byIndex
			// and byName wholesale from the lists. On failure only the callback hears the result
			// code and nothing is broadcast.
			Callback2 k = queueE.removeById(yc.requestId);
			if (yc.result == (KeyCodes.success)) {
				entitiesById.put(yc.unit.category, yc.unit);
				if (yc.fullSync) {
					byIndex.clear();
					for (Unit fc : yc.units) {
						byIndex.put(fc.id, fc);
					}
					byName.clear();
					for (ScaledNode rc : yc.nodes) {
						byName.put(rc.sortIndex, rc);
					}
				}
				if (k != null) {
					k.onResult(yc.unit);
				}
				writeAll(d);
			} else if (k != null) {
				k.onEvent(null, yc.result);
			}
		} else if (d instanceof LogoutReply) {
			LogoutReply vc = (LogoutReply) d;

			// Logout replies share queueE with logins; here the request id comes from the count
			// field.
			Callback2 k = queueE.removeById(vc.count);
			if (vc.variant == (KeyCodes.success)) {
				entitiesById.remove(vc.type.category);
				if (k != null) {
					k.onResult(vc.type);
				}
			} else if (k != null) {
				k.onEvent(null, vc.variant);
			}
		} else if (d instanceof TypedEntry) {
			TypedEntry kb = (TypedEntry) d;

			// A successful openChannel reply adds the new room to byName under its sortIndex
			// before the callback sees it.
			Callback2 k = queueA.removeById(kb.index);
			if (kb.kind == (KeyCodes.success)) {
				byName.put(kb.body.sortIndex, kb.body);
				if (k != null) {
					k.onResult(kb.body);
				}
			} else if (k != null) {
				k.onEvent(null, kb.kind);
			}
		} else if (d instanceof ConditionalRecord) {
			ConditionalRecord pc = (ConditionalRecord) d;

			// Only the first unit seen for an id is kept; the record is rebuilt around the stored
			// instance, so listeners always get one shared object per id.
			if (!byIndex.containsKey(pc.content.id)) {
				byIndex.put(pc.content.id, pc.content);
			}
			pc = new ConditionalRecord((Unit) byIndex.get(pc.content.id), false);
			writeAll(pc);
		} else if (d instanceof PieceSpec) {
			PieceSpec c = (PieceSpec) d;

			// The piece is marked inactive and dropped from byIndex before the broadcast, so
			// listeners see it already removed.
			c.spec.active = false;
			byIndex.remove(c.spec.id);
			writeAll(d);
		} else if (d instanceof WrapperRecord) {
			WrapperRecord lb = (WrapperRecord) d;

			// The same keep-the-first rule as for units, applied to rooms by sortIndex.
			if (!byName.containsKey(lb.inner.sortIndex)) {
				byName.put(lb.inner.sortIndex, lb.inner);
			}
			lb = new WrapperRecord((ScaledNode) byName.get(lb.inner.sortIndex));
			writeAll(lb);
		} else if (d instanceof NodeCallback) {
			NodeCallback tc = (NodeCallback) d;

			((ScaledNode) byName.remove(tc.node.sortIndex)).consume(tc);
			writeAll(d);
		} else if (d instanceof KeyedEntry) {
			KeyedEntry zc = (KeyedEntry) d;

			// A keyed entry with no target room is raised as a RuntimeException whose message
			// includes the inner callback; otherwise the inner callback goes straight to that
			// room.
			if (zc.key == null) {
				throw new RuntimeException(NVPointSprite.break_("") + zc.inner + org.lwjgl.opengl.N.break_(""));
			} else {
				zc.key.consume(zc.inner);
			}
		} else if (d instanceof PlacementRecord) {
			PlacementRecord o = (PlacementRecord) d;

			// The item is added to the position's parts and broadcast first; then every room
			// holding that position is treated as a ClientRoom and told of the new member.
			o.position.parts.add(o.itemDef);
			writeAll(d);
			for (ScaledNode rc : (Collection<ScaledNode>) byName.values()) {
				if (rc.entries.containsKey(o.position)) {
					((ClientRoom) rc).onMemberAdded(o);
				}
			}
		} else {
			writeAll(d);
		}
	}
	public final void flushAll() {
		// Fails every drained queue with disconnected; rooms and listeners are notified only if
		// the session had been started.
		flushQueues(started, KeyCodes.disconnected);
	}

	public void startReaderThread() {
		Thread thread = new ReaderThread(this);
		// Priority 10 is Thread.MAX_PRIORITY; as a daemon the reader does not keep the JVM alive.
		thread.setPriority(10);
		thread.setDaemon(true);
		thread.start();
	}

	void setToken(String token) {
		this.token = token;
	}

	void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	void setReady(boolean ready) {
		this.ready = ready;
	}

	void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	boolean isReadyFlag() {
		return ready;
	}

	boolean isAuthorized() {
		return authorized;
	}

	/**
	 * Marks the session closed first; when b is set, each room and the listeners get a
	 * ListenerWrapper carrying the code. Only queueF, queueE and queueA are drained with the code;
	 * pending entries in queueB, queueC and queueD are left to their timeouts. Finally all maps
	 * are cleared and the connector is shut down.
	 */
	private void flushQueues(boolean b, KeyCodes ug) {
		started = false;
		if (b) {
			for (ScaledNode j : (Collection<ScaledNode>) byName.values()) {
				j.consume(new ListenerWrapper(ug));
			}
			writeAll(new ListenerWrapper(ug));
			((ClientConnector) owner).markCurrentReady();
		}
		for (Callback2 k : (Collection<Callback2>) queueF.drain()) {
			if (k != null) {
				k.onEvent(null, ug);
			}
		}
		for (Callback2 k : (Collection<Callback2>) queueE.drain()) {
			if (k != null) {
				k.onEvent(null, ug);
			}
		}
		for (Callback2 k : (Collection<Callback2>) queueA.drain()) {
			if (k != null) {
				k.onEvent(null, ug);
			}
		}
		entitiesById.clear();
		byIndex.clear();
		byName.clear();
		owner.shutdown();
	}

	public NetworkSession(String address) {
		// The owner is a ClientConnector built from the address; send, requestSpawn and
		// flushQueues cast owner back to it.
		super(new ClientConnector(address));
		queueD = new IdMap();
		queueB = new IdMap();
		queueC = new IdMap();
		queueA = new IdMap();
		entitiesById = new LinkedHashMap<>();
	}

	@Override
	public void query(final LoginDetails subject, final Callback2 k) {
		// A closed session fails the callback on the next scheduler run rather than at once, so
		// the caller gets the result asynchronously either way.
		if (!isOpen()) {
			if (k != null) {
				TaskScheduler.scheduleNext(new Runnable() {
					public void run() {
						k.onEvent(null, KeyCodes.notConnected);
					}
				});
			}
			return;
		}
		try {
			send(new LoginRequest(subject, queueE.register(k)));
		} catch(Exception e) {
			e.printStackTrace();
		}
		// If the reply has already removed the callback, this does nothing; otherwise the callback
		// is dequeued and told timeout.
		TaskScheduler.scheduleAfter(new Runnable() {
			public void run() {
				if (queueE.contains(k)) {
					queueE.remove(k);
					if (k != null) {
						k.onEvent(null, KeyCodes.timeout);
					}
				}
			}
		}, 5);
	}

	public void requestSpawn(Key s, final Callback2 k) {
		// The token comes from the connector's getMacAddress; null is treated the same as a closed
		// session.
		final String token = ((ClientConnector) owner).getMacAddress();
		if (!isOpen() || token == null) {
			if (k != null) {
				TaskScheduler.scheduleNext(new Runnable() {
					public void run() {
						k.onEvent(null, KeyCodes.notConnected);
					}
				});
			}
			return;
		}
		// A unit already held for this key is registered again with no callback before the new
		// login request.
		if (entitiesById.containsKey(s)) {
			register(entitiesById.get(s), null);
		}
		LoginDetails subject = null;
		String s1 = SettingsStore.getValue(s.prefix + NVPointSprite.break_(""));
		String s2 = SettingsStore.getValue(s.prefix + org.lwjgl.opengl.N.break_("")).toLowerCase();
		String s3 = SettingsStore.getValue(s.prefix + NVPointSprite.break_(""));
		String s4 = SettingsStore.getValue(org.lwjgl.opengl.N.break_(""));
		// When isEnabled holds for the key, the short LoginDetails form is used; otherwise the
		// longer form carries dumpSettings, s2 and s3.
		if (SettingsStore.isEnabled(s)) {
			subject = new LoginDetails(s, s1, s4, token);
		} else {
			subject = new LoginDetails(s, SettingsStore.dumpSettings(), s2, s3, s4, token);
		}
		query(subject, k);
	}

	@Override
	public void sendTo(final Unit comet, TaskGroup c, final Callback2 k) {
		if (!isOpen()) {
			if (k != null) {
				TaskScheduler.scheduleNext(new Runnable() {
					public void run() {
						k.onEvent(null, KeyCodes.notConnected);
					}
				});
			}
			return;
		}
		try {
			send(new TraitRef(queueD.register(k), c, comet));
		} catch(Exception e) {
			e.printStackTrace();
		}
		TaskScheduler.scheduleAfter(new Runnable() {
			public void run() {
				if (queueD.contains(k)) {
					queueD.remove(k);
					if (k != null) {
						k.onEvent(null, KeyCodes.timeout);
					}
				}
			}
		}, 5);
	}

	@Override
	public void sendBlock(final Unit gc, final TaskGroup c1, float x, int f, float maxWeight, int flags, int dstX, byte[] data, final Callback2 k) {
		try {
			send(new SavedBlock(gc, c1, x, f, maxWeight, flags, dstX, data, queueB.register(k)));
		} catch(Exception e) {
			e.printStackTrace();
		}
		TaskScheduler.scheduleAfter(new Runnable() {
			public void run() {
				if (queueB.contains(k)) {
					queueB.remove(k);
					if (k != null) {
						k.onEvent(null, KeyCodes.timeout);
					}
				}
			}
		}, 5);
	}

	@Override
	public void fetch(int a1, final Callback2 k) {
		try {
			send(new ReplayRequest(queueC.register(k), a1));
		} catch(Exception e) {
			e.printStackTrace();
		}
		TaskScheduler.scheduleAfter(new Runnable() {
			public void run() {
				if (queueC.contains(k)) {
					queueC.remove(k);
					if (k != null) {
						k.onEvent(null, KeyCodes.timeout);
					}
				}
			}
		}, 5);
	}

	@Override
	public void refresh(final Unit comet, final Callback2 k) {
		if (!isOpen()) {
			if (k != null) {
				TaskScheduler.scheduleNext(new Runnable() {
					public void run() {
						k.onEvent(null, KeyCodes.notConnected);
					}
				});
			}
			return;
		}
		try {
			send(new IndexedEntryRef(queueF.register(k), comet));
		} catch(Exception e) {
			e.printStackTrace();
		}
		TaskScheduler.scheduleAfter(new Runnable() {
			public void run() {
				if (queueF.contains(k)) {
					queueF.remove(k);
					if (k != null) {
						k.onEvent(null, KeyCodes.timeout);
					}
				}
			}
		}, 5);
	}

	@Override
	public void register(final Unit comet, final Callback2 k) {
		if (!isOpen()) {
			if (k != null) {
				TaskScheduler.scheduleNext(new Runnable() {
					public void run() {
						k.onEvent(null, KeyCodes.notConnected);
					}
				});
			}
			return;
		}
		try {
			send(new LinkedEntry(comet, queueE.register(k)));
		} catch(Exception e) {
			e.printStackTrace();
		}
		TaskScheduler.scheduleAfter(new Runnable() {
			public void run() {
				if (queueE.contains(k)) {
					queueE.remove(k);
					if (k != null) {
						k.onEvent(null, KeyCodes.timeout);
					}
				}
			}
		}, 5);
	}

	@Override
	public boolean contains(Unit gc) {
		// Compares by identity against the unit held for each Key; a null gc returns false, since
		// any matching entry is then empty too.
		for (Key s : Key.values()) {
			if (entitiesById.get(s) == gc) {
				return gc != null;
			}
		}
		return false;
	}

	@Override
	public void openChannel(String name, String prefix, final ActionSelector ndr, boolean b1, boolean b2, int flags, int dstId, final Unit gc, final Callback2 k) {
		if (!isOpen()) {
			// The task is scheduled even when k is null, and the null check happens inside it.
			TaskScheduler.scheduleNext(new Runnable() {
				public void run() {
					if (k != null) {
						k.onEvent(null, KeyCodes.notConnected);
					}
				}
			});
			return;
		}
		try {
			send(new SerializedEntry(name, prefix, ndr, b1, b2, flags, dstId, queueA.register(k), gc));
		} catch(Exception e) {
			e.printStackTrace();
		}
		TaskScheduler.scheduleAfter(new Runnable() {
			public void run() {
				if (queueA.contains(k)) {
					queueA.remove(k);
					if (k != null) {
						k.onEvent(null, KeyCodes.timeout);
					}
				}
			}
		}, 5);
	}

	@Override
	public Unit findById(int id) {
		// An unknown id throws a bare RuntimeException rather than returning null.
		Unit gc = (Unit) byIndex.get(id);
		if (gc == null) {
			throw new RuntimeException();
		}
		return gc;
	}

	@Override
	public LinkedHashMap getByName() {
		return byName;
	}

	@Override
	public Unit findEntry(Key s) {
		return entitiesById.get(s);
	}
	
	public boolean verifyToken(byte[] in) {
		// Compares the token stored by ReaderThread with the hex hash of the given bytes.
		return token.equals(GeneralUtils.hashToHex(in));
	}

	@Override
	public Collection getEntries() {
		return byIndex.values();
	}

	@Override
	public void dispatch(ScaledNode rc, Callback d) {
		// Wraps the callback together with its target room and sends it; incoming pairs of this
		// kind are delivered in the KeyedEntry branch of the other dispatch.
		send(new KeyedEntry(rc, d));
	}
}
