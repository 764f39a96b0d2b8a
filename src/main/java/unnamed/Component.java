/*
 * Base class for on-screen widgets. It holds a rectangle in screen coordinates, a parent link,
 * four keyboard-navigation neighbours and three listener lists. Clicks reach eventListeners
 * through fireClick, and fireChange tells the parent first and then runs changeListeners. Handlers
 * run when an armed component is disabled. navigateByKey walks the neighbour links and hands the
 * first enabled target to the owning AnimatedPanel. pushBounds and popBounds share one static
 * stack of clip rectangles across all components and send its intersection to
 * GameScreen.setClipPlanes, so their calls must pair up like a stack.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.input.Keyboard;

public abstract class Component extends Transform {
	/**
	 * Stack of absolute clip rectangles stored as {x1, y1, x2, y2} and shared by every Component;
	 * pushBounds adds to the end and popBounds removes the newest.
	 */
	private static final List boundsList = new ArrayList();

	public float x,y,width,height;

	public ContainerNode parent = null;
	public GameScreen canvas;
	public boolean enabled = true, dirty, armed;
	public Object userData;

	/**
	 * Links used by navigateByKey; the setters below keep each pair two-way.
	 */
	public Component downNeighbor, upNeighbor, leftNeighbor, rightNeighbor;

	public List eventListeners;
	private List handlers;
	private List changeListeners;

	public Alignment mode = Alignment.DEFAULT;

	public float priority;

	public float scale2;

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Null arguments are skipped, so this only adds links and never clears an existing one.
	 */
	public void setNeighbors(Component up, Component right, Component down, Component left) {
	        if( up != null) setUpNeighbor(up);
	        if( down != null ) setDownNeighbor(down);
	        if( left != null ) setLeftNeighbor(left);
	        if( right != null ) setRightNeighbor(right);
        }

	public void setCanvas(GameScreen canvas) {
		this.canvas = canvas;
	}

	public void notifyParent() {
		if( parent != null ) parent.notifyRemoved(this);
	}

	/**
	 * Edges count as inside: with x = 10 and width = 20, points at 10 and 30 hit while 30.5
	 * misses. A disabled component contains no point at all.
	 */
	public boolean containsPoint(float x, float y) {
		if( !enabled ) return false;

		if( x < this.x) return false;
		if( y < this.y ) return false;
		if( x > this.x + width ) return false;
		if( y > this.y + height ) return false;

		return true;
	}

	/**
	 * Key codes not handled in the switch return false at once, and Tab counts only while neither
	 * control key is held. Each pass moves one step from b, which need not be this. When no
	 * neighbour exists in that direction, next stays curr, so a disabled component with no exit
	 * repeats until the 100-pass cap. The first enabled component reached becomes the owner's
	 * child.
	 */
	public boolean navigateByKey(Component b, int key, char cmd) {
		boolean matches = false;
		if( key == 15 && !Keyboard.isKeyDown(29) && !Keyboard.isKeyDown(157) ) matches = true;
		if( key == 200 ) matches = true;
		if( key == 208 ) matches = true;
		if( key == 203 ) matches = true;
		if( key == 205 ) matches = true;

		if( !matches ) return false;

		boolean shift = Keyboard.isKeyDown(42) || Keyboard.isKeyDown(54);

		Component curr = b;
		for( int i = 0; i < 100; i++ ) {
			if( curr == null) return false;

			Component next = curr;
			switch(key) {
			case 200:
				if( curr.upNeighbor != null ) next = curr.upNeighbor; 
				break;
			case 208:
				if( curr.downNeighbor != null ) next = curr.downNeighbor; 
				break;
			case 203:
				if( curr.leftNeighbor != null ) next = curr.leftNeighbor; 
				break;
			case 205:
				if( curr.rightNeighbor != null ) next = curr.rightNeighbor; 
				break;
			case 15:
				// Tab steps right, wrapping to the leftmost component of the row below; shift reverses
				if( shift ) {
					if( curr.leftNeighbor != null ) {
						next = curr.leftNeighbor;
					} 
					else if( curr.upNeighbor != null ){
						Component s1 = curr.upNeighbor;
						Component s2 = s1;
						// Walks the row above to its rightmost component.
						while( s2.rightNeighbor != null ) {
							s2 = s1.rightNeighbor;
							s1 = s2;
						}
						next = s1;
					}
				} else {
					if( curr.rightNeighbor != null ) {
						next = curr.rightNeighbor;
					} 
					else if( curr.downNeighbor != null ){
						Component s1 = curr.downNeighbor;
						Component s2 = s1;
						// Walks the row below to its leftmost component.
						while( s2.leftNeighbor != null ) {
							s2 = s1.leftNeighbor;
							s1 = s2;
						}
						next = s1;
					}
				}
				break;
			}
			if( next == null ) return false;
			curr = next;
			if( curr.isEnabled() ) {
				AnimatedPanel p = getOwner();
				if( p == null ) return false;
				p.setChild(curr);

				return true;
			}
		}

		return false;
	}

	/**
	 * canvas is read when the click happens, so setCanvas must have been called by then. Each
	 * click adds a new WidgetGroup built from the same actions.
	 */
	public void dispatchAction( TripleKey ... actions ) {
		addListener(new Listener() {

			@Override
			public void handle(Component b) {
				canvas.addBlock(new WidgetGroup(actions));
			}
		});
	}

	public void addandtranslate(Listener listener) {
		if( changeListeners == null ) changeListeners = new LinkedList();
		changeListeners.add(listener);
	}
	public void removeChangeListener(Listener listener) {
		changeListeners.remove(listener);
	}
	/**
	 * The parent is notified before any change listener runs; with no listeners, only the parent
	 * hears of the change.
	 */
	public void fireChange() {
		notifyParent();

		if( changeListeners == null ) return;

		for( Iterator it = changeListeners.iterator(); it.hasNext(); ) {
			Listener l = (Listener) it.next();
			l.handle(this);
		}
	}

	/**
	 * Code 221 acts as a click at the centre of the component; fireClick itself ignores the
	 * coordinates.
	 */
	public boolean handleKey( Component b, int keyCode ) {
		switch( keyCode ) {
		case 221:
			fireClick(width/2, height/2);
			return true;
		}
		return false;
	}

	/**
	 * Linking also sets the reverse link on the new neighbour. Passing null clears only this side,
	 * and a link to itself is ignored; the other three setters behave the same way.
	 */
	public void setRightNeighbor(Component rightNeighbor) {
		if( rightNeighbor == this ) return;

		this.rightNeighbor = rightNeighbor;
		if( rightNeighbor != null ) this.rightNeighbor.leftNeighbor = this;
	}
	public void setLeftNeighbor(Component leftNeighbor) {
		if( leftNeighbor == this ) return;

		this.leftNeighbor = leftNeighbor;
		if( leftNeighbor != null ) this.leftNeighbor.rightNeighbor = this;
	}
	public void setUpNeighbor(Component upNeighbor) {
		if( upNeighbor == this ) return;

		this.upNeighbor = upNeighbor;
		if( upNeighbor != null ) this.upNeighbor.downNeighbor = this;
	}
	public void setDownNeighbor(Component downNeighbor) {
		if( downNeighbor == this ) return;

		this.downNeighbor = downNeighbor;
		if( downNeighbor != null ) this.downNeighbor.upNeighbor = this;
	}

	public void addHandler(Listener listener) {
		if( handlers == null ) handlers = new LinkedList();
		handlers.add(listener);
	}

	public void removeHandler(Listener listener) {
		handlers.remove(listener);
	}

	public void removeListener(Listener scroller) {
		eventListeners.remove(scroller);
	}

	public void addListener(Listener scroller) {
		if( eventListeners == null ) eventListeners = new ArrayList();
		eventListeners.add(scroller);
	}

	public void fireClick(float x, float y) {
		if( eventListeners == null ) return;

		for( Iterator it = eventListeners.iterator(); it.hasNext(); ) {
			Listener l = (Listener) it.next();
			l.handle(this);
		}
	}

	public void onTick() {}

	public void onMousePress(float x, float y) {}
	public void onMouseUp(float x, float y) {}
	public void onMouseDown(float x, float y) {}
	public void onMouseMove(float lx, float ly) {}

	public void onKeyPress(int i) {
		if( parent != null ) parent.onKeyPress(i);
	}
	public void onKeyRelease(int i) {}

	/**
	 * Unchanged coordinates return early. Otherwise reset runs, and then the transform is
	 * translated by the offset from the parent's position, or by the absolute position when there
	 * is no parent.
	 */
	public void setPosition(float x, float y) {
		if( this.x == x && this.y == y ) return;

		this.x = x; this.y = y;
		reset();
		if( parent != null ) translate(this.x - parent.x, this.y - parent.y, 0);
		else translate(this.x, this.y, 0);
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Only draggable components are found, and isDraggable returns false here, so a subclass must
	 * override it before it can be hit.
	 */
	public Component findAt(float x, float y) {
		if( !enabled || !isDraggable() ) return null;
		if( containsPoint(x,y) ) return this;
		return null;
	}

	public boolean isDraggable() {
		return false;
	}

	public AnimatedPanel getOwner() {
		if( parent != null ) return parent.getOwner();
		return null;
	}

	/**
	 * Disabling an armed component disarms it, runs the handlers and clears the owner's child;
	 * enabling only sets the flag.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if( armed && !this.enabled ) {
			armed = false;
			fireHandlers();
			if( getOwner() != null ) getOwner().setChild(null);
		}
	}

	public void fireHandlers() {
		if( handlers == null ) return;

		for( Iterator it = handlers.iterator(); it.hasNext(); ) {
			Listener l = (Listener) it.next();
			l.handle(this);
		}
	}

	private static float boundMinX;
	private static float boundMaxX;
	private static float boundMinY;
	private static float boundMaxY;
	/**
	 * The arguments are offsets from this component's x and y; the stored rectangle is absolute.
	 */
	public void pushBounds(float x1, float y1, float x2, float y2) {
		boundsList.add(new float[]{
			this.x + x1,
			this.y + y1,
			this.x + x2,
			this.y + y2
		});
		recomputeBounds();
	}
	/**
	 * Keeps the largest left and top and the smallest right and bottom, which is the intersection
	 * of all stacked rectangles. Pushing (0,0,100,100) and then (50,50,200,200) at x = y = 0 gives
	 * 50,50 to 100,100. Clip planes are sent only when that result changes, and relative to this
	 * component. An empty stack yields infinities.
	 */
	private void recomputeBounds() {
		float maxX = Float.NEGATIVE_INFINITY;
		float maxY = Float.NEGATIVE_INFINITY;
		float minX = Float.POSITIVE_INFINITY;
		float minY = Float.POSITIVE_INFINITY;

		for( Iterator it = boundsList.iterator(); it.hasNext(); ) {
			float[] bound = (float[]) it.next();

			if( maxX < bound[0] ) maxX = bound[0];
			if( maxY < bound[1] ) maxY = bound[1];
			if( bound[2] < minX ) minX = bound[2];
			if( bound[3] < minY ) minY = bound[3];
		}

		if( !(maxX == boundMaxX && maxY == boundMaxY && minX == boundMinX && minY == boundMinY) ) {
			boundMaxX = maxX;
			boundMinX = minX;
			boundMaxY = maxY;
			boundMinY = minY;
			GameScreen.setClipPlanes(maxX-this.x, maxY-this.y, minX-this.x, minY-this.y);
		}
	}
	/**
	 * Each pop must match an earlier push; the newest rectangle is dropped and the clip is
	 * recomputed.
	 */
	public void popBounds() {
		boundsList.remove(boundsList.size()-1);
		recomputeBounds();
	}

}
