/*
 * Grid layout for a ContainerNode: children fill rows left to right until their spans reach the
 * column count, and each row is as tall as its tallest child. onAttach positions and sizes the
 * children, while onDetach only measures, storing total width in priority and total height in
 * scale2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class RowLayout implements ElementListener {

	private int columns;
	private float rowSpacing;
	private float padding;

	public void onAttach(ContainerNode sc) {
		Iterator<Component> layoutIt = sc.children.iterator();
		// Example: width 100, padding 4 and 2 columns give cellW 52, so a one-span child is 48
		// wide and the next child starts 52 to the right.
		float cellW = (sc.width + padding) / columns;
		float cursor = sc.y;
		Iterator<Component> it;
		ArrayList<Component> widgetTemp = new ArrayList(columns);
		while (layoutIt.hasNext()) {
			float rowH = 0;
			int spanSum = 0;
			widgetTemp.clear();
			while (spanSum < columns && layoutIt.hasNext()) {
				Component child = layoutIt.next();
				widgetTemp.add(child);
				// A child whose scale2 equals GameScreen.blockSize does not set the row height.
				if (child.scale2 > rowH && child.scale2!=GameScreen.blockSize)
					rowH = child.scale2;
				// userData holds the number of columns a child spans (1 when unset)
				spanSum += child.userData == null ? 1 : (Integer) child.userData;
			}

			float xCursor = sc.x;
			for (it = widgetTemp.iterator(); it.hasNext();) {
				Component child = it.next();
				int span = child.userData == null ? 1 : (Integer) child.userData;
				child.setPosition(xCursor,cursor);
				child.setSize(cellW * span - padding,rowH);
				xCursor += cellW * span;
			}

			cursor += rowH + rowSpacing;
		}

	}

	public void onDetach(ContainerNode sc) {
		Iterator<Component> layoutIt = sc.children.iterator();
		float cursor = sc.y;
		while (layoutIt.hasNext()) {
			float rowH = 0;
			int spanSum = 0;
			while (spanSum < columns && layoutIt.hasNext()) {
				Component child = layoutIt.next();
				if (child.scale2 > rowH  && child.scale2!=GameScreen.blockSize)
					rowH = child.scale2;
				spanSum += child.userData == null ? 1 : (Integer) child.userData;
			}

			cursor += rowH + rowSpacing;
		}
		sc.priority = computeRowWidth(sc);
		// Drops the spacing added after the last row; with no children this gives zero.
		sc.scale2 = Math.max(0, cursor - sc.y - rowSpacing);
	}

	private float computeRowWidth(ContainerNode sc) {
		float maxCellWidth = 0;
		for (Component child : sc.children) {
			float cellWidth = child.priority;
			if (child.userData != null)
				cellWidth /= (Integer) child.userData;
			if (cellWidth > maxCellWidth)
				maxCellWidth = cellWidth;
		}

		// The widest per-column width, taken from priority divided by span, is multiplied by the
		// column count, with padding only between columns.
		return (maxCellWidth + padding) * columns - padding;
	}

	public RowLayout(int columns, float padding, float rowSpacing) {
		this.columns = columns;
		this.padding = padding;
		this.rowSpacing = rowSpacing;
	}

}
