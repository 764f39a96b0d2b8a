/*
 * Turns one character of a Font into a flat array of 2D triangle coordinates. getGlyphContours
 * flattens the glyph outline into straight-edged contours and nests them with classifyContours and
 * isPointInPolygon. It triangulates each contour on an odd nesting level together with its direct
 * children as holes. The output winding comes from crossNormalized on the first clearly oriented
 * triangle. The static helpers keep no state, and the font, flatness and render context are fixed
 * at construction.
 */
package unnamed;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GlyphOutliner {
	/**
	 * Minimum absolute z of a triangle normal for its winding to count as clear.
	 */
	private static final float EPSILON = 1e-6f;
	
	private Font font;
	/**
	 * Passed to getPathIterator, so curves come back flattened into line segments no farther than
	 * this from the true outline.
	 */
	private double flatness;
	private FontRenderContext renderContext;
	
	/**
	 * Scales the vector to unit length in place; a zero-length vector is left unchanged and false
	 * is returned.
	 */
	public static final boolean normalize(final Vector3 value) {
		final float mag = value.length();
		
		if(mag > 0) {
			final float invMag = 1 / mag;
			
			value.x *= invMag;
			value.y *= invMag;
			value.z *= invMag;
			
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * The key is the caller's method name followed by its class name, taken from stack frame 1, so
	 * the result depends on which method calls it. Characters are processed in pairs from the end,
	 * each XORed with the current key character and one of two fixed constants, with the key index
	 * stepping back once per pair and wrapping.
	 */
	public static String decodeString(String encrypted) {
		StackTraceElement caller = new Exception().getStackTrace()[1]; 
        String key = new StringBuffer(caller.getClassName()).insert(0, caller.getMethodName()).toString();
        int index = key.length()-1;
        char[] newStr = new char[encrypted.length()] ; 
        for(int i= encrypted.length()-1;i>=0;i-=2){
            newStr[i] = (char)(encrypted.charAt(i)^key.charAt(index)^((3^5)<<3^2));
            if (i-1>=0) {
                newStr[i-1] = (char)(encrypted.charAt(i-1)^key.charAt(index)^(5<<4));
                index--;
                if(index<0)
                    index = key.length() - 1;
            }
        }
        return new String(newStr);
	}
	
	/**
	 * Even-odd test against the closed polygon points[start, end): each edge whose ends lie on
	 * opposite sides of y and that crosses the horizontal through y to the right of x is counted.
	 * For the square (0,0),(1,0),(1,1),(0,1) and point (0.5,0.5), only the edge at x=1 counts, so
	 * the point is inside.
	 */
	public static boolean isPointInPolygon(final float x, final float y, final int start, final int end, final Vector3[] points) {
		int intersections = 0;
		int i = start;
		
		for(; i < end - 1; i++) {
			// Edges with both ends on the same side, including horizontal ones, cannot cross the
			// line and are skipped.
			if(((points[i].y >= y) && (points[i + 1].y >= y))
			|| ((points[i].y < y) && (points[i + 1].y < y))) {
				continue;
			}else if(x < points[i].x + (points[i].x - points[i + 1].x) * (y - points[i].y) / (points[i].y - points[i + 1].y)) {
				intersections++;
			}
		}
		
		// Closing edge from the last point back to points[start].
		if(!((points[i].y >= y) && (points[start].y >= y))
		&& !((points[i].y < y) && (points[start].y < y))
		&& (x < points[i].x + (points[i].x - points[start].x) * (y - points[i].y) / (points[i].y - points[start].y))) {
			intersections++;
		}
		
		return intersections % 2 != 0;// if odd # then in polygon
	}
	
	public GlyphOutliner(final Font font, final double flatness) {
		this.font = font;
		this.flatness = flatness;
		renderContext = new FontRenderContext(null, true, true);
	}
	
	/**
	 * Builds two edges from the shared vertex subtrahend, takes their cross product, negates it
	 * and divides by its length. It returns false for a degenerate triangle whose product has zero
	 * length.
	 */
	public static boolean crossNormalized(final Vector3 out, final Vector3 subtrahend, final Vector3 minuend, final Vector3 result) {
		final Vector3 tmp0 = new Vector3();
		final Vector3 tmp1 = new Vector3();

		tmp0.sub(subtrahend, out);
		tmp1.sub(subtrahend, minuend);

		result.cross(tmp0, tmp1);
		result.negate();

		final float len_squared = result.length();

		if(len_squared > 0) {
			final float invMag = 1 / len_squared;

			result.x *= invMag;
			result.y *= invMag;
			result.z *= invMag;

			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Every point of contour A is tested against B and every point of B against A, and mixed
	 * answers mean the contours cross. A inside B is checked before B inside A, and if neither
	 * holds they are separate.
	 */
	public static ContourRelation classifyContours(int a1, int a2, int b1, int b2, Vector3[] points) {
		int index, index2;
		boolean containsB, containsA2 = isPointInPolygon(points[a1].x, points[a1].y, b1, b2, points);
	
		// All points of one contour must agree on their containment in the other,
		// otherwise the contours intersect.
		for(index = a1 + 1; index < a2; index++) {
			if(isPointInPolygon(points[index].x, points[index].y, b1, b2, points) != containsA2) {
				return ContourRelation.INTERSECTING;
			}
		}
	
		containsB = isPointInPolygon(points[b1].x, points[b1].y, a1, a2, points);
		
		for(index2 = b1 + 1; index2 < b2; index2++) {
			if(isPointInPolygon(points[index2].x, points[index2].y, a1, a2, points) != containsB) {
				return ContourRelation.INTERSECTING;
			}
		}
	
		// A lies inside B
		if(containsA2) {
			return ContourRelation.FIRST_INSIDE;
		}else if(containsB) {
			return ContourRelation.SECOND_INSIDE;
		}
	
		return ContourRelation.SEPARATE;
	}
	
	public float[] getGlyphContours(char c) {
		GlyphVector glyphVector = font.createGlyphVector(renderContext, c + "");
		Shape shape = glyphVector.getOutline();
		// With a flatness given, the iterator yields only move, line and close segments, which is
		// all the loop handles.
		PathIterator iter = shape.getPathIterator(null, flatness);
		int index = 0, i;
		int pathLen, len = 0;
		Iterator it;
		Vector3 tempVector3;
		ArrayList<Vector3> points = new ArrayList<>();
		List<Integer> pathLens = new ArrayList<>();
		float[] coordinates = new float[6];
		float px = 0, py = 0;
		// Starting at the largest float makes the first move always count as a new start.
		float mx = Float.MAX_VALUE, my = Float.MAX_VALUE;
		float highestY = -Float.MAX_VALUE;
		int highest = 0;
		int highest_begin = 0, highest_end = 0;
		int path_begin = 0;
		boolean highestIsLine = false;

		while(!iter.isDone()) {
			final Vector3 pred = new Vector3();

			int type = iter.currentSegment(coordinates);
			// a closed path ends the current outline
			if(type == PathIterator.SEG_CLOSE) {
				// The check on len avoids recording an empty contour when a close follows a move
				// that was skipped, or a second close.
				if(len > 0) {
					if(highestIsLine) {
						highest_begin = path_begin;
						highest_end = index - 1;
					}
					pathLens.add(len);
					len = 0;
				}
			}else {
				if(type == PathIterator.SEG_MOVETO) {
					pred.x = coordinates[0];
					pred.y = coordinates[1];
					px = pred.x;// remember our x,y location
					py = pred.y;//
					
					// skip a move to the point of the previous move
					if((px != mx) || (py != my)) {
						highestIsLine = false;
						points.add(pred);
						mx = px;
						my = py;

						// we are just starting this path
						if(len > 0) {
							pathLens.add(len);
							len = 0;
						}
						len++;
						index++;
					    path_begin = index;
					}
				}else if(type == PathIterator.SEG_LINETO) {
					// ignore line segments that do not move
					pred.x = coordinates[0];
					pred.y = coordinates[1];
					
					// Zero-length lines would add duplicate vertices, so they are skipped.
					if((pred.x != px) || (pred.y != py)) {
						if(pred.y > highestY) {
							highestY = pred.y;
							highest = index;
							highestIsLine = true;
						}
						px = pred.x;
						py = pred.y;
						len++;
						// Add the newest point
		                points.add(pred);
		                index++;
					}
				}
			}
			iter.next();
		}

		// nothing to generate
		if(index == 0)
			return new float[0];

		final Vector3 makeupPlus = new Vector3();
		final Vector3 up = new Vector3();
		final Vector3 makeupMinus = new Vector3();
 
		Vector3[] x5 =  new Vector3[points.size()];
		i = 0;
		it = points.iterator();

		while(it.hasNext()) {
			tempVector3 = (Vector3) it.next();
			x5[i++] = tempVector3;
		}

		// the highest point and its neighbours on its path
		if(highest_end - highest_begin > 0) {
			if(highest == highest_begin) {
				makeupPlus.set(x5[highest_end]);
				up.set(x5[highest]);
			}else {
				makeupPlus.set(x5[highest - 1]);
				up.set(x5[highest]);
			}

			if(highest == highest_end) {
				makeupMinus.set(x5[highest_begin]);
			}else {
				makeupMinus.set(x5[highest + 1]);
			}
		}

		// A contour over points[begin, end) with the contours nested inside it.
		class Contour {
			private ArrayList<Contour> contours = null;
			public int begin;
			public int end;
			Contour(int begin, int end) {
				this.begin = begin;
				this.end = end;
			}
			public int childCount() {
				if(contours == null)
					return 0;
				else
					return contours.size();
			}
			public void addChild(final Contour newBuffer) {
				if(contours == null)
					contours = new java.util.ArrayList<>(5);
				contours.add(newBuffer);
			}
			public void removeChild(final Contour subBuffer) {
				contours.remove(subBuffer);
			}
			public Contour getChild(final int index) {
				return contours.get(index);
			}
			public int length() {
				return end - begin;
			}
			// collects the contours on odd nesting levels
			public void collect(final List<Contour> buffers, int level) {
				if(level % 2 == 1)
					buffers.add(this);

				if(contours != null) {
					level++;
					int count = childCount();
					
					for(int j = count - 1; j >= 0; j--) {
						Contour subBuffer = getChild(j);
						subBuffer.collect(buffers, level);
					}
				}
			}
			
			/**
			 * A new contour inside an existing child descends into it. Children inside the new
			 * contour are moved under it and removed here. Crossing or separate contours stay
			 * siblings. For example, an outer ring inserted after its inner ring adopts the inner
			 * ring and replaces it at the root.
			 */
			public void insert(Contour newBuffer, Vector3[] array) {
				
				boolean added = false;
				int i;
				
                if (contours != null)
                {
                    for (i = childCount() - 1; i >= 0; --i)
                    {
                        Contour buffer = getChild(i);
                        switch (classifyContours(newBuffer.begin, newBuffer.end, buffer.begin, buffer.end, array))
                        {
                            case FIRST_INSIDE: 
                                buffer.insert(newBuffer, array);
                                return;
                            case SECOND_INSIDE:
                                newBuffer.addChild(buffer);
                                added = true;
                                break;
                        }
                    }
                }

                // children that moved into the new contour leave this one
                if (added)
                {
                    for (i = newBuffer.childCount() - 1; i >= 0; --i)
                    {
                    	Contour buffer = newBuffer.getChild(i);
                        removeChild(buffer);
                    }
                }

                addChild(newBuffer);
			}
		}

        // The root's empty range is never classified, because insert only compares the new contour
        // with the root's children.
        Contour mainParentBuffer = new Contour(-1, -1);
        i = 0;
        it = pathLens.iterator();
        
		while(it.hasNext()) {
			pathLen = (int)it.next();
			
			// Contours occupy consecutive runs of x5 in the order their lengths were recorded.
			mainParentBuffer.insert(new Contour(i, pathLen + i), x5);
			
			i += pathLen;
		}

		List<Contour> buffers = new ArrayList<Contour>();
		
		mainParentBuffer.collect(buffers, 0);
		
		Contour[] tempContours = buffers.toArray(new Contour[0]);

		// per-contour
		int[][] x6 = new int[buffers.size()][];
		
		Vector3[][] t = new Vector3[x6.length][];
		int counter = 0;
		
		for(i = 0; i < x6.length; i++) {
			counter = 0;
			Contour tempContour = tempContours[i];
			
			len = tempContour.childCount();
			x6[i] = new int[len + 1];
			x6[i][0] = tempContour.length();
			
			counter += x6[i][0];
			
			for(index = 0; index < len; index++) {
				x6[i][index + 1] = tempContour.getChild(index).length();
				counter += x6[i][index + 1];
			}

			t[i] = new Vector3[counter];
			counter = 0;
			
			for(index = tempContour.begin; index < tempContour.end; index++)
				t[i][counter++] = points.get(index);
			
			for(index = 0; index < len; index++) {
				int k = tempContour.getChild(index).begin;
				
				for(; k < tempContour.getChild(index).end; k++)
					t[i][counter++] = points.get(k);
			}
		}

		// Each triangulation holds a single contour made of all its strips.
		int[] _tindices = new int[1];
		List<Float> output = new ArrayList<>();
		i = 0;
		Vector3 active_cross = new Vector3();
		
		for(int p = 0, vCountTotal = 0; p < x6.length; p++) {
			_tindices[0] = x6[p].length;
			vCountTotal += t[p].length;
			
			Triangulator instance = new Triangulator();
			instance.setVertices(t[p]);
			instance.setStripCounts(x6[p]);
			instance.setContourCounts(_tindices);
			
			int ignore = 0;
			boolean direction = false; //cw
			
			Iterator iter2 = instance.triangulate().iterator();
			
			while(iter2.hasNext()) {
				Triangle triangle = (Triangle)iter2.next();
				
				// Until a triangle gives a clear orientation, degenerate or nearly flat triangles
				// are skipped and not emitted. After that, the direction is kept for the rest of
				// this polygon.
				if(ignore == 0) {
					makeupPlus.x = triangle.x1;
					makeupPlus.y = triangle.y1;
					makeupPlus.z = 0;
					up.x = triangle.x2;
					up.y = triangle.y2;
					up.z = 0;
					makeupMinus.x = triangle.x3;
					makeupMinus.y = triangle.y3;
					makeupMinus.z = 0;
					
					if(!crossNormalized(makeupPlus, up, makeupMinus, active_cross))
						continue;
					// If our normal points in the negative Z direction assume counter
					// clockwise. Otherwise work in clockwise vertexes. Once a triangle
					// gives a clear direction it is kept for the rest of the contour.
					if(active_cross.z >= EPSILON)
						direction = false;//cw
					else if(active_cross.z <= -EPSILON)
						direction = true;// ccw
					else
						continue;
					
					ignore = 1;
				}
				
				// Each triangle adds six floats as x,y pairs; when direction is false its first
				// two vertices are swapped.
				if(direction == false) {//cw
					output.add(triangle.x2);
					output.add(triangle.y2);
					output.add(triangle.x1);
					output.add(triangle.y1);
				}else {// ccw
					output.add(triangle.x1);
					output.add(triangle.y1);
					output.add(triangle.x2);
					output.add(triangle.y2);
				}
				output.add(triangle.x3);
				output.add(triangle.y3);
			}
		}
		
		// Copies the boxed list into the primitive array returned to the caller.
		float[] data = new float[output.size()];
		i = 0;
		Iterator<Float> callback0 = output.iterator();
		
		while(callback0.hasNext()) {
			float value = callback0.next();
			data[i++] = value;
		}
		
		return data;
	}
}
