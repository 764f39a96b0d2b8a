package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import earcut4j.Earcut;

// Fills a polygon given as contours (the outer one first, then its holes): vertices, the point count of each
// contour (strip counts) and the number of contours of each polygon (contour counts).
public final class Triangulator {
	private Vector3[] vertices;
	private int[] stripCounts;
	private int[] contourCounts;

	public void setVertices(Vector3[] vertices) {
		this.vertices = vertices;
	}

	public void setStripCounts(int[] stripCounts) {
		this.stripCounts = stripCounts;
	}

	public void setContourCounts(int[] contourCounts) {
		this.contourCounts = contourCounts;
	}

	public Collection triangulate() {
		List<Triangle> triangles = new ArrayList<>();
		int strip = 0, first = 0;
		for(int polygon = 0; polygon < contourCounts.length; polygon++) {
			int count = 0;
			int[] holes = new int[contourCounts[polygon] - 1];
			for(int i = 0; i < contourCounts[polygon]; i++) {
				if(i > 0)
					holes[i - 1] = count;
				count += stripCounts[strip++];
			}
			double[] data = new double[count * 2];
			for(int i = 0; i < count; i++) {
				data[i * 2] = vertices[first + i].x;
				data[i * 2 + 1] = vertices[first + i].y;
			}
			List<Integer> indices = Earcut.earcut(data, holes, 2);
			for(int i = 0; i + 2 < indices.size(); i += 3) {
				Vector3 a = vertices[first + indices.get(i)], b = vertices[first + indices.get(i + 1)], c = vertices[first + indices.get(i + 2)];
				triangles.add(new Triangle(a.x, a.y, b.x, b.y, c.x, c.y));
			}
			first += count;
		}
		return triangles;
	}
}
