/*
 * Component that keeps an ordered child list and hands layout to an ElementListener, whose
 * onDetach measures the node into priority and scale2 and whose onAttach places the children.
 * Drawing runs first to last over the list and hit testing last to first. Layout work happens only
 * while getOwner() is non-null and active, and a size change above 0.001 is passed up to the
 * parent. Moves shift all children by the same offset, and setCanvas reaches the whole subtree.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ContainerNode extends Component {
	private ElementListener listener;
	/**
	 * RowLayout casts each child's userData to Integer as its column span, so the last argument of
	 * insertChild must be an Integer or null under that listener.
	 */
	public ArrayList<Component> children = new ArrayList();

	@Override
	public void doRender(boolean mini,float s2) {
		if (s2 <= 0)
			return;

		for (int i = 0; i < children.size(); i++) {
			Component b;
			if ((b = children.get(i)).getScale() <= 0)
				continue;

			// only children visible inside this node and its parent are drawn
			if (b.x + b.width > x && b.x < x + width && b.y + b.height > y && b.y < y + height)
				if (parent == null || b.x + b.width > parent.x && b.x < parent.x + parent.width
						&& b.y + b.height > parent.y && b.y < parent.y + parent.height)
					b.render(mini,s2 * b.getScale());
		}
	}

	public void onLayout() {}

	@Override
	public boolean isDraggable() {
		return false;
	}

	public void moveToFront(Component c) {
		if (children.remove(c))
			children.add(children.size(),c);
	}

	@Override
	public void init() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).init();
		}
	}

	public void notifyRemoved(Component removed) {
		if (parent != null) {
			parent.notifyRemoved(removed);
		}
	}

	public final void relayout() {
		if (getOwner() == null || !getOwner().active)
			return;
		// Measured size before onDetach rewrites priority and scale2; for example, a change from
		// 40 to 40.0005 stays local, but 40 to 41 also relays out the parent.
		float w = priority;
		float h = scale2;
		listener.onDetach(this);
		if (parent != null) {
			if (Math.abs(h - scale2) + Math.abs(w - priority) > 0.001f)
				parent.relayout();
		}
		listener.onAttach(this);
	}

	/**
	 * Places this node's children before recursing, so each nested container lays out inside the
	 * bounds just given to it.
	 */
	public final void updateAll() {
		listener.onAttach(this);
		for (Component b : children) {
			if (b instanceof ContainerNode) {
				((ContainerNode) b).updateAll();
			}
		}
		listener.onAttach(this);
	}

	/**
	 * Measures bottom-up, so this node's onDetach reads the fresh priority and scale2 of nested
	 * containers.
	 */
	public final void layoutAll() {
		for (Component b : children)
			if (b instanceof ContainerNode)
				((ContainerNode) b).layoutAll();
		listener.onDetach(this);
	}

	public final void insertChild(int off,Component b,Object c) {
		if (children.contains(b))
			throw new RuntimeException();
		children.add(off,b);
		b.parent = this;
		b.userData = c;
		b.setCanvas(canvas);
		if (getOwner() != null && getOwner().active) {
			// Size before measuring; if it changed and a parent exists, the parent re-places the
			// whole branch instead of this node.
			float h = priority, w = scale2;
			if (b instanceof ContainerNode) {
				layoutAll();
			} else {
				listener.onDetach(this);
			}
			if (Math.abs(w - scale2) + Math.abs(h - priority) > 0.001f)
				if (parent != null) {
					parent.updateAll();
					return;
				}
			updateAll();
		}
	}

	@Override
	public void onTick() {
		for (Iterator<Component> it = children.iterator(); it.hasNext();) {
			it.next().onTick();
		}
	}

	public final void addChild(Component component,Object assoc) {
		insertChild(children.size(),component,assoc);
	}

	public final boolean containsChild(Component component) {
		return children.contains(component);
	}

	public final void removeChild(Component component) {
		children.remove(component);
		component.parent = null;
		relayout();
	}

	public final Component add(Component component) {
		addChild(component,null);
		return component;
	}

	@Override
	public Component findAt(float x,float y) {
		if (!enabled)
			return null;
		// Searches from the last child, so on overlap the one drawn last wins; hidden children are
		// skipped, and with no match the base findAt tests this node itself.
		for (int i = children.size() - 1; i >= 0; i--) {
			Component c;
			if ((c = children.get(i)).x <= x && c.y <= y && c.x + c.width >= x && c.y + c.height >= y)
				if (c.getScale() <= 0)
					continue;
				else {
					Component d;
					if ((d = c.findAt(x,y)) != null)
						return d;
				}
		}
		return super.findAt(x,y);
	}

	public final void propagateOnLayout() {
		for (Component b : children) {
			if (b instanceof ContainerNode)
				((ContainerNode) b).propagateOnLayout();
		}
		onLayout();
	}

	public final void setListener(ElementListener relayout) {
		listener = relayout;
		relayout();
	}

	public final void collectSelectable(List<Component> select) {
		if (isDraggable())
			select.add(this);
		for (Component b : children) {
			if (b instanceof ContainerNode) {
				((ContainerNode) b).collectSelectable(select);
			} else if (b.isDraggable()) {
				select.add(b);
			}
		}
	}

	public void recomputeBounds() {
		Component s = null;
		double min = Double.MAX_VALUE;
		List<Component> list = new LinkedList();
		collectSelectable(list);
		// Picks the selectable component with the smallest x + y, keeping the first on ties, and
		// hands it to the owner.
		for (Component sn : list) {
			if (sn.x + sn.y < min) {
				min = sn.x + sn.y;
				s = sn;
			}
		}
		if (s != null && getOwner() != null)
			getOwner().setChild(s);
	}

	@Override
	public void setCanvas(GameScreen canvas) {
		super.setCanvas(canvas);
		for (Component b : children)
			b.setCanvas(canvas);
	}

	public ContainerNode(ElementListener relayout) {
		setListener(relayout);
	}

	@Override
	public void setSize(float w,float h) {
		if (width == w && height == h)
			return;
		width = w;
		height = h;
		relayout();
	}

	@Override
	public void setPosition(float mx,float my) {
		// An unchanged position returns before touching children; otherwise each child moves by
		// the same delta, keeping its offset inside the node.
		float dx = mx - x, dy = my - y;
		if (dx == 0 && dy == 0)
			return;
		super.setPosition(mx,my);
		for (int i = 0; i < children.size(); i++) {
			Component comp = children.get(i);
			comp.setPosition(comp.x + dx,comp.y + dy);
		}
	}

	@Override
	public void fireClick(float mx,float my) {
		// Without listeners the click reaches every child containing it, converted to that child's
		// coordinates; with listeners only they run.
		if (eventListeners == null) {
			for (Component comp : children) {
				if (comp.containsPoint(mx + x,my + y)) {
					comp.fireClick(mx + x - comp.x,my + y - comp.y);
				}
			}
		} else {
			for (Iterator<Listener> it = eventListeners.iterator(); it.hasNext();) {
				Listener h = it.next();
				h.handle(this);
			}
		}
	}

	public void moveToBack(Component comp) {
		if (children.remove(comp))
			children.add(0,comp);
	}

}
