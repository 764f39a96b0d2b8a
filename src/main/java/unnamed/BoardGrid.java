/*
 * Draws an animated grid of colored cells with OpenGL immediate mode: index i (below layerCount)
 * runs across the width and index j (below columnCount) runs down the height, with viewWidth rows
 * filling it. Static types come from setTypes and two 4x4 stencil placements. Transient effects
 * live in cellFlags and heights and decay in init, together with per-row times, a global phase,
 * brightness and fade. doRender replays a compiled display list when nothing animates and alpha is
 * 1, and otherwise draws through drawTiles. drawTiles also rebuilds the edge-line arrays when
 * cacheDirty is set, and setters mark dirty4 so the list gets recompiled.
 */
package unnamed;

import java.util.Arrays;

import org.lwjgl.opengl.GL11;

public final class BoardGrid extends Component
{
	/**
	 * Second stencil placement; drawTiles uses it only while enabled3 is set, only for cells that
	 * the static type and the first stamp leave empty, and at a lower strength.
	 */
	private int offsetX3;
	private int offsetY2;
	private boolean enabled3;

	public static final int
			TYPE_NONE = 0,
			TYPE_SOLID = 1,
			TYPE_FLOOR = 2,
			TYPE_GRASS = 3,
			TYPE_WATER = 5,
			TYPE_SAND = 6,
			TYPE_STONE = 7,
			TYPE_TREE = 8,
			TYPE_BRUSH = 9,
			TYPE_ROCK = 9,
			TYPE_CLIFF = 10,
			TYPE_RIVER = 11,
			TYPE_BRIDGE = 12,
			TYPE_ROAD = 13,
			TYPE_ROAD_PASSED = 14,
			TYPE_MARKER = 15,
			TYPE_LIGHT = 16,
			TYPE_LAST = 31;

	/**
	 * Flag bits sit above the type bits: FLAG_MARKED is bit 5 (32) and the four edge flags are
	 * bits 8 to 11, so EDGE_MASK is 3840 and masking with TYPE_LAST strips them all. REGION_SIZE
	 * is the side of the stencil.
	 */
	public static final int FLAG_LEFT = 256,
			FLAG_BOTTOM = 512,
			FLAG_RIGHT = 1024,
			FLAG_TOP = 2048,
			FLAG_MARKED = 32,
			EDGE_MASK = 256 + 512 + 1024 + 2048,
			REGION_SIZE = 4;

	/**
	 * Per-type color channels indexed by type & TYPE_LAST. Entry 16 is negative, so subtracting it
	 * from a tile color, scaled by a positive height, makes the tile brighter.
	 */
	private static final float tileRed[] = {
			0.0F, 1.0F, 0.0F, 0.95F, 0.25F, 1.0F, 0.1F, 1.0F, 0.9F, 0.5F, 1.2F, 0.15F, 0.0F,
			1.0F, 0.55F, 0.45F, -0.66F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
	private static final float tileGreen[] = {
			0.0F, 0.1F, 1.0F, 1.0F, 0.25F, 0.1F, 1.0F, 1.0F, 0.5F, 0.5F, 1.0F, 0.15F, 0.0F,
			0.85F, 0.85F, 0.0F, -0.66F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
	private static final float tileBlue[] = {
			0.0F, 0.1F, 0.0F, 0.25F, 1.0F, 1.0F, 1.0F, 1.0F, 0.1F, 0.5F, 0.1F, 0.15F, 0.0F,
			0.1F, 0.05F, 0.05F, -0.66F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
	/**
	 * Alpha is 0 from entry 16 on, so types 16 to 31 give fully transparent quads and edge lines.
	 */
	private static final float tileAlpha[] = {
			1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
			1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};

	/**
	 * Number of cells across; cellWidth is width / layerCount.
	 */
	private int layerCount;
	/**
	 * Number of rows, drawn down the height; only viewWidth of them fit, and spanColumns places
	 * the rest.
	 */
	private int columnCount;
	/**
	 * When set, doRender adds a dark backing, the scroll fill and an additive outline around the
	 * grid.
	 */
	private boolean outlined;
	private int viewWidth;

	/**
	 * Rows before firstColumn are skipped, and row geometry is clipped at firstColumn *
	 * cellHeight; scrollX eases toward it.
	 */
	private int firstColumn;
	/**
	 * Shifts rows up so the last viewWidth rows end at the bottom: with columnCount 20 and
	 * viewWidth 8 it is 12, so row 12 starts at y 0 and row 19 ends at 8 * cellHeight, the full
	 * height.
	 */
	private float spanColumns;

	/**
	 * Set when types, stencils, offsets or effect flags change; the next drawTiles then rebuilds
	 * the eight edge arrays below.
	 */
	private boolean cacheDirty;
	private float cellWidth;
	/**
	 * Edge cache, one entry per cell: a type (0 for none) and the strength that scales its line
	 * alpha.
	 */
	private int[][] topTypes;
	private float[][] topStrengths;
	private int[][] bottomTypes;
	private float[][] bottomStrengths;
	private int[][] leftTypes;
	private float[][] leftStrengths;
	private int[][] rightTypes;
	private float[][] rightStrengths;

	/**
	 * settled is true only when nothing animates, which lets doRender use the display list; dirty4
	 * forces that list to be recompiled.
	 */
	private boolean settled;
	private boolean dirty4;
	/**
	 * Static type of each cell, with FLAG_MARKED and edge bits, as set by setTypes.
	 */
	private int[][] columnTypes;
	/**
	 * Effect amount per cell: positive values fall at 12 per second and negative ones rise at 1
	 * per second, and the effect clears when the sign flips.
	 */
	private float[][] heights;
	/**
	 * Effect type in the low bits plus FLAG_TOP or FLAG_BOTTOM from paintStamp; any nonzero value
	 * keeps the grid unsettled while init's pass runs.
	 */
	private int[][] cellFlags;
	private float shadeBlue;
	private float shadeRed;
	private float shadeGreen;
	/**
	 * Per-row displacement in row heights; a positive time draws the row that many rows higher,
	 * and init decays it to 0.
	 */
	private float[] columnTimes;
	/**
	 * init runs its per-row and per-cell pass only while this is set; the pass sets it again while
	 * any row time or nonzero height is still decaying.
	 */
	private boolean needsUpdate;
	/**
	 * Rows of phase removed per second; 0 leaves phase unchanged.
	 */
	private float period = 0;
	/**
	 * Offset in rows added to every row's position; shiftLeft raises it and init lowers it toward
	 * 0.
	 */
	private float phase;
	private float cellHeight;
	private int[][] stencil;
	/**
	 * Current brightness, eased toward brightness at up to 2 per second; it multiplies tile alpha
	 * and, squared, edge alpha.
	 */
	private float intensity;
	private float brightness = 1;
	/**
	 * Eased toward targetFade; the back view (front false) is drawn with alpha * (1 - fade).
	 */
	private float fade;
	private float targetFade = 0;
	private float shiftX;
	private float shiftY;
	private float rotation;
	/**
	 * GL display list holding one drawTiles pass at alpha 1, compiled in doRender.
	 */
	private int displayList;
	/**
	 * Top-left cell of the primary stencil: the x offset counts cells across and the y offset
	 * counts rows.
	 */
	private int stampOffsetX;
	private int stampOffsetY;
	/**
	 * Rows below this index whose marked type is TYPE_ROAD draw as TYPE_ROAD_PASSED; markColumns
	 * advances it.
	 */
	private int markedColumn;
	private float scrollX = 0;

	/**
	 * Needs a current GL context, since it allocates the display list. Every per-cell array is
	 * [layerCount][columnCount]; priority and scale2, from the base class, grow with the two
	 * dimensions.
	 */
	public BoardGrid(int layerCount, int viewWidth, int columnCount, boolean outlined)
	{
		this.outlined = outlined;
		this.layerCount = layerCount;
		this.columnCount = columnCount;
		this.viewWidth = viewWidth;
		spanColumns = this.columnCount - this.viewWidth;
		shiftX = shiftY = 0;
		priority = .4f * this.layerCount;
		scale2 = .4f * this.viewWidth;
		topTypes = new int[this.layerCount][this.columnCount];
		bottomTypes = new int[this.layerCount][this.columnCount];
		leftTypes = new int[this.layerCount][this.columnCount];
		rightTypes = new int[this.layerCount][this.columnCount];
		topStrengths = new float[this.layerCount][this.columnCount];
		bottomStrengths = new float[this.layerCount][this.columnCount];
		leftStrengths = new float[this.layerCount][this.columnCount];
		rightStrengths = new float[this.layerCount][this.columnCount];
		columnTypes = new int[this.layerCount][this.columnCount];
		heights = new float[this.layerCount][this.columnCount];
		cellFlags = new int[this.layerCount][this.columnCount];
		stencil = new int[REGION_SIZE][REGION_SIZE];
		columnTimes = new float[this.columnCount];
		brightness = 1;
		targetFade = 0;
		intensity = fade = 0;
		firstColumn = 0;
		scrollX = 0;
		setEnabled2(true);
		displayList = GL11.glGenLists(1);
	}

	//Frees the display list
	@Override
	public void onTick()
	{
		super.onTick();
		GL11.glDeleteLists(displayList, 1);
	}

	//Shift the columns up to amount right by one slot and add one to their times
	public void shiftRight(int amount)
	{
		int i, j;
		// Runs from amount down to 1 so each source row is read before it is overwritten; amount
		// must be below columnCount. Row 0 is left as it is, so its data also ends up in row 1.
		for(i = amount; i > 0; i--)
		{
			columnTimes[i] = columnTimes[i - 1];
			for(j = 0; j < layerCount; j++)
			{
				heights[j][i] = heights[j][i - 1];
				cellFlags[j][i] = cellFlags[j][i - 1];
			}
		}
		// Rows 0 to amount then sit one row higher and slide down as init decays their times;
		// amount 2 adds 1 to rows 0, 1 and 2.
		for(i = 0; i <= amount; i++) columnTimes[i] += 1F;
		settled = false;
		dirty4 = true;
		needsUpdate = true;
	}

	//Shift the board to the left (zeroes out the last columns)
	public void shiftLeft(int amount)
	{
		int i;
		// Copies forward, so ascending order reads each source before it is overwritten; amount
		// must lie between 0 and columnCount.
		for(i = 0; i < columnCount - amount; i++)
		{
			columnTimes[i] = columnTimes[i + amount];
			for(int j = 0; j < layerCount; j++)
			{
				heights[j][i] = heights[j][i + amount];
				cellFlags[j][i] = cellFlags[j][i + amount];
			}
		}
		for(i = columnCount - amount; i < columnCount; i++)
		{
			columnTimes[i] = 0f;
			for(int j = 0; j < layerCount; j++) heights[j][i] = 0f;
		}
		// Raising phase by amount offsets the move: a row copied from index 5 to 2 with amount 3
		// keeps its on-screen position, then slides as phase decays.
		phase += (float)amount;
		settled = false;
		dirty4 = true;
		needsUpdate = true;
	}

	public int getLayerCount()
	{
		return layerCount;
	}

	@Override
	public void init()
	{
		// Eases fade toward targetFade by at most 2 per second of timeStep.
		fade = GeneralUtils.clampFloat(targetFade, fade - TaskScheduler.timeStep * 2f, fade + TaskScheduler.timeStep * 2f);
		// scrollX follows firstColumn, moving down by up to 96 rows per second and up by up to 12.
		scrollX = GeneralUtils.clampFloat(firstColumn, scrollX - TaskScheduler.timeStep * 96f, scrollX + TaskScheduler.timeStep * 12f);
		if(intensity != brightness)
		{
			intensity = GeneralUtils.clampFloat(brightness, intensity - TaskScheduler.timeStep * (2f),
			                                    intensity + TaskScheduler.timeStep * (2f));
			dirty4 = true;
		}
		settled = true;
		// While phase is still positive the grid counts as moving, so the display list is bypassed
		// and marked for rebuild.
		phase -= period * TaskScheduler.timeStep;
		if(phase <= 0)
		{
			phase = 0;
		}
		else
		{
			settled = false;
			dirty4 = true;
		}

		if(!needsUpdate) return;
		needsUpdate = false;

		for(int i = 0; i < columnCount; i++)
		{
			// Decay speed is at least 16 rows per second, and four times the time when that is
			// larger: a time of 10 loses 40 per second, so long slides finish quickly.
			columnTimes[i] -= TaskScheduler.timeStep * Math.max(16f, columnTimes[i] * 4f);
			if(columnTimes[i] < 0f)
			{
				columnTimes[i] = 0f;
			}
			else
			{
				settled = false;
				dirty4 = true;
				needsUpdate = true;
			}
			for(int j = 0; j < layerCount; j++)
			{
				// Any nonzero flag value, edge bits included, keeps the grid unsettled and the
				// edge cache dirty. A height of exactly 0 keeps its flags but no longer requests
				// updates.
				if(cellFlags[j][i] != TYPE_NONE)
				{
					settled = false;
					dirty4 = true;
					cacheDirty = true;
					if(heights[j][i] > 0f)
					{
						// Positive heights fall at 12 per second and clear the flags once below 0;
						// negative ones, as set by markColumns, rise at 1 per second, so -1 lasts
						// about a second.
						heights[j][i] -= TaskScheduler.timeStep * 12f;
						if(heights[j][i] < 0f) cellFlags[j][i] = TYPE_NONE;
						else needsUpdate = true;
					}
					else if(heights[j][i] < 0f)
					{
						heights[j][i] += TaskScheduler.timeStep;
						if(heights[j][i] > 0f) cellFlags[j][i] = TYPE_NONE;
						else needsUpdate = true;
					}
				}
			}
		}
	}

	@Override
	public void doRender(boolean front, float alpha)
	{
		// Nothing is drawn at zero alpha, and the matrix is pushed only after this check, so push
		// and pop stay paired.
		if(alpha == 0) return;
		// Rotates about the vertical axis through the horizontal center, so the grid turns like a
		// page.
		if(Math.abs(rotation) > .0001)
		{
			GL11.glPushMatrix();
			GL11.glTranslatef(width / 2f, 0f, 0f);
			GL11.glRotatef(rotation, 0f, 1f, 0f);
			GL11.glTranslatef(-width / 2f, 0f, 0f);
		}
		if(outlined)
		{
			// The backing spans from the scroll position to the bottom and is darker for the back
			// view.
			GL11.glColor4f(0f, 0f, 0f,
			              (front) ? (.7f) * alpha : (.85f) * alpha);
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex2f(0, height);
			GL11.glVertex2f(width, height);
			GL11.glVertex2f(width, scrollX * cellHeight);
			GL11.glVertex2f(0, scrollX * cellHeight);
			GL11.glEnd();
		}

		// Only the back view fades; the front view keeps the caller's alpha.
		float renderAlpha = (front) ? (alpha) : (alpha * (1 - fade));
		if(renderAlpha > 0)
		{
			GameScreen.disableLineSmooth();
			// The list is compiled at alpha 1, so it is reused only when the grid is settled and
			// drawn fully opaque; any other alpha draws directly.
			if(settled && renderAlpha == 1)
			{
				if(dirty4)
				{
					dirty4 = false;
					GL11.glNewList(displayList, GL11.GL_COMPILE);
					drawTiles(1f);
					GL11.glEndList();
				}
				GL11.glCallList(displayList);
			}
			else drawTiles(renderAlpha);
		}
		GameScreen.enableLineSmooth();

		if(outlined)
		{
			//Fill the area the view still has to scroll over
			if(scrollX < firstColumn)
			{
				GL11.glColor4f(1f, 1f, 1f, alpha);
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glVertex2f(0, firstColumn * cellHeight);
				GL11.glVertex2f(width, firstColumn * cellHeight);
				GL11.glVertex2f(width, scrollX * cellHeight);
				GL11.glVertex2f(0, scrollX * cellHeight);
				GL11.glEnd();
			}

			// Additive blending for the outline, after which the default blend function is
			// restored for later drawing.
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
			GL11.glColor4f(shadeRed, shadeGreen, shadeBlue, .25f * alpha);
			GL11.glBegin(GL11.GL_LINE_LOOP);
			GL11.glVertex2f(0, height);
			GL11.glVertex2f(width, height);
			GL11.glVertex2f(width, scrollX * cellHeight);
			GL11.glVertex2f(0, scrollX * cellHeight);
			GL11.glEnd();
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}

		if(Math.abs(rotation) > .0001)
		{
			GL11.glPopMatrix();
		}
	}

	/**
	 * Offsets in cell units; drawTiles translates by them and undoes the translation at its end.
	 */
	public void setShift(float shiftX, float shiftY)
	{
		this.shiftX = shiftX;
		this.shiftY = shiftY;
		dirty4 = true;
	}

	public void reset2()
	{
		// Zeroing phase ends the slide that shiftLeft started.
		phase = 0;
	}

	public void setStampOffset(int offsetX, int offsetY)
	{
		// Returning on an unchanged offset avoids recompiling the display list and rebuilding the
		// edge cache.
		if(stampOffsetX == offsetX && stampOffsetY == offsetY) return;
		stampOffsetX = offsetX;
		stampOffsetY = offsetY;
		dirty4 = true;
		cacheDirty = true;
	}

	public void setCell(int cellX, int cellY, int type, float amount)
	{
		// The first index counts cells across (below layerCount) and the second counts rows (below
		// columnCount); the sign of amount picks the decay direction in init.
		heights[cellX][cellY] = amount;
		cellFlags[cellX][cellY] = type;
		needsUpdate = true;
	}

	public void setRotation(float g)
	{
		this.rotation = g;
	}

	public void setBrightness(float f)
	{
		if(brightness == f) return;
		// Stored clamped to 0..1; init then eases intensity toward it.
		brightness = GeneralUtils.clampFloat(f, 0f, 1f);
	}

	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		// With width 200 and layerCount 10 each cell is 20 wide; cellHeight uses viewWidth, the
		// number of rows that fit the height.
		cellWidth = this.width / layerCount;
		cellHeight = this.height / viewWidth;
		dirty4 = true;
	}

	public void setPeriod(float rate)
	{
		// A rate of 0.25 makes period 4, so phase falls by 4 rows per second.
		period = 1f / rate;
	}

	public void setStamp(int[][] toAdd)
	{
		// An exact 4x4 input is copied into the existing stencil; anything else replaces it with a
		// zeroed one and copies what it holds, so input with more than REGION_SIZE rows or entries
		// per row throws.
		if(toAdd.length == REGION_SIZE && toAdd[0].length == REGION_SIZE)
		{
			for(int i = 0; i < REGION_SIZE; i++) System.arraycopy(toAdd[i], 0, stencil[i], 0, REGION_SIZE);
		}
		else
		{
			stencil = new int[REGION_SIZE][REGION_SIZE];
			for(int i = 0; i < toAdd.length; i++) System.arraycopy(toAdd[i], 0, stencil[i], 0, toAdd[i].length);
		}
		dirty4 = true;
		cacheDirty = true;
	}

	public void setOffset(int offsetX, int offsetY)
	{
		if(offsetX3 == offsetX && offsetY2 == offsetY) return;
		offsetX3 = offsetX;
		offsetY2 = offsetY;
		dirty4 = true;
		cacheDirty = true;
	}

	private void drawTiles(float alpha)
	{
		// Skips drawing until setSize has given the cells a size.
		if(Math.abs(cellWidth) < .0001 || Math.abs(cellHeight) < .0001) return;
		// Shift is in cells; the matching negative translation at the end restores the matrix.
		if(shiftX != 0 || shiftY != 0) GL11.glTranslatef(shiftX * cellWidth, shiftY * cellHeight, 0f);

		// Tiles use additive blending, so overlapping colors add up.
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		GL11.glBegin(GL11.GL_QUADS);
		float edge1, edge2, strength;
		int flags, type;
		for(int j = firstColumn; j < columnCount; j++)
		{
			// Row j's top is (j - columnTimes[j] + phase - spanColumns) * cellHeight: with span
			// 12, phase 0 and time 1, row 15 starts at 2 * cellHeight.
			edge2 = (edge1 = (j - columnTimes[j] + phase - spanColumns) * cellHeight) + cellHeight;
			// Rows wholly above the firstColumn line or below the bottom are skipped, and partly
			// visible ones are clipped.
			if(edge2 < firstColumn * cellHeight || edge1 > height) continue;
			if(edge1 < firstColumn * cellHeight) edge1 = firstColumn * cellHeight;
			if(edge2 > height) edge2 = height;
			for(int i = 0; i < layerCount; i++)
			{
				//Get the cell type and flags
				type = columnTypes[i][j];
				flags = cellFlags[i][j] & TYPE_LAST;
				// Default strength for types; the secondary stencil lowers it to 0.1.
				strength = .4f;
				// The stamp fills only cells with no static type; the stencil is indexed by cell
				// offset first and row offset second.
				if((type == TYPE_NONE) && (i >= stampOffsetX && i < stampOffsetX + REGION_SIZE) &&
				   (j >= stampOffsetY && j < stampOffsetY + REGION_SIZE))
				{
					type = stencil[i - stampOffsetX][j - stampOffsetY];
				}
				if(type == TYPE_NONE && enabled3)
				{
					if(i >= offsetX3 && i < offsetX3 + REGION_SIZE &&
					   j >= offsetY2 && j < offsetY2 + REGION_SIZE)
					{
						// type is NONE here, so the OR simply takes the stencil entry.
						type |= stencil[i - offsetX3][j - offsetY2];
						if(type != TYPE_NONE) strength = .1f;
					}
				}

				//Draw the tile for the specified flag at this location
				if(flags != TYPE_NONE && flags != TYPE_MARKER && flags != TYPE_LIGHT)
				{
					// Effect overlay, scaled by the cell's height. Clearing flags afterwards means
					// only TYPE_MARKER and TYPE_LIGHT effects go on to tint the type color below.
					GL11.glColor4f(tileRed[flags], tileGreen[flags], tileBlue[flags],
					              tileAlpha[flags] * heights[i][j] * .3f * alpha * intensity);
					GL11.glVertex2f(i * cellWidth, edge2);
					GL11.glVertex2f((i + 1) * cellWidth, edge2);
					GL11.glVertex2f((i + 1) * cellWidth, edge1);
					GL11.glVertex2f(i * cellWidth, edge1);
					flags = TYPE_NONE;
				}

				//Select the color and draw the type
				if(type != TYPE_NONE)
				{
					// Marked types draw as a shaded fan instead of a flat quad.
					if((type & FLAG_MARKED) != 0)
					{
						// A road before markedColumn swaps its type bits for TYPE_ROAD_PASSED and
						// keeps its flag bits.
						if((type & TYPE_LAST) == TYPE_ROAD && j < markedColumn)
						{
							type &= ~TYPE_LAST;
							type |= TYPE_ROAD_PASSED;
						}

						float r = tileRed[type & TYPE_LAST];
						float g = tileGreen[type & TYPE_LAST];
						float b = tileBlue[type & TYPE_LAST];
						float a = tileAlpha[type & TYPE_LAST];
						// Subtracting an effect color times a negative height brightens: a road
						// (red 1.0, green 0.85, blue 0.1) with a marker at height -1 becomes 1.45,
						// 0.85, 0.15.
						if(flags != TYPE_NONE)
						{
							r -= tileRed[flags] * heights[i][j];
							g -= tileGreen[flags] * heights[i][j];
							b -= tileBlue[flags] * heights[i][j];
						}

						// Three phase-shifted sine offsets of at most 0.15 vary the brightness by
						// cell and row, giving the corners different shades.
						float s1 = .15f * (float)Math.sin((double)(.5f * (float)(i + edge1 / cellHeight)));
						float s2 = .15f * (float)Math.sin((double)(.5f * (float)(i + edge1 / cellHeight + 1f)));
						float s3 = .15f * (float)Math.sin((double)(.5f * (float)(i + edge1 / cellHeight + 2f)));
						// A triangle fan cannot be started inside GL_QUADS, so the quad batch is
						// closed here and reopened after the fan.
						GL11.glEnd();

						GL11.glBegin(GL11.GL_TRIANGLE_FAN);
						GL11.glColor4f(r + s2, g + s2, b + s2, a * strength * alpha * intensity * 1.6f);
						GL11.glVertex2f(i * cellWidth, edge2);
						GL11.glColor4f(r + s1, g + s1, b + s1, a * strength * alpha * intensity * 1.6f);
						GL11.glVertex2f(i * cellWidth, edge1);
						GL11.glColor4f(r + s2, g + s2, b + s2, a * strength * alpha * intensity * 1.6f);
						GL11.glVertex2f((i + 1) * cellWidth, edge1);
						GL11.glColor4f(r + s3, g + s3, b + s3, a * strength * alpha * intensity * 1.6f);
						GL11.glVertex2f((i + 1) * cellWidth, edge2);
						GL11.glEnd();
						GL11.glBegin(GL11.GL_QUADS);
					}
					else
					{
						if(flags == TYPE_NONE)
						{
							GL11.glColor4f(
									tileRed[type & TYPE_LAST],
									tileGreen[type & TYPE_LAST],
									tileBlue[type & TYPE_LAST],
									tileAlpha[type & TYPE_LAST] * strength * alpha * intensity);
						}
						else GL11.glColor4f(
								tileRed[type & TYPE_LAST] - tileRed[flags] * heights[i][j],
								tileGreen[type & TYPE_LAST] - tileGreen[flags] * heights[i][j],
								tileBlue[type & TYPE_LAST] - tileBlue[flags] * heights[i][j],
								tileAlpha[type & TYPE_LAST] * strength * alpha * intensity);
						GL11.glVertex2f(i * cellWidth, edge2);
						GL11.glVertex2f((i + 1) * cellWidth, edge2);
						GL11.glVertex2f((i + 1) * cellWidth, edge1);
						GL11.glVertex2f(i * cellWidth, edge1);
					}
				}
			}
		}
		GL11.glEnd();

		//Generate the edge cache
		if(cacheDirty)
		{
			// Only the type arrays are cleared; strengths are written wherever a type is set.
			cacheDirty = false;
			for(int i = 0; i < layerCount; i++)
			{
				Arrays.fill(leftTypes[i], TYPE_NONE);
				Arrays.fill(rightTypes[i], TYPE_NONE);
				Arrays.fill(topTypes[i], TYPE_NONE);
				Arrays.fill(bottomTypes[i], TYPE_NONE);
			}
			for(int j = 0; j < columnCount; j++)
			{
				for(int i = 0; i < layerCount; i++)
				{
					flags = cellFlags[i][j];
					// Effect flags supply top and bottom edges, with the height as strength; the
					// static types checked afterwards overwrite them with strength 1, or 0.35 from
					// the secondary stencil.
					if((flags & FLAG_TOP) != 0 && (flags & TYPE_LAST) != TYPE_NONE)
					{
						topTypes[i][j] = flags & TYPE_LAST;
						topStrengths[i][j] = heights[i][j];
					}
					if((flags & FLAG_BOTTOM) != 0 && (flags & TYPE_LAST) != TYPE_NONE)
					{
						bottomTypes[i][j] = flags & TYPE_LAST;
						bottomStrengths[i][j] = heights[i][j];
					}

					strength = 1;
					type = columnTypes[i][j];
					if(type == TYPE_NONE && (i >= stampOffsetX && i < stampOffsetX + REGION_SIZE) &&
					   (j >= stampOffsetY && j < stampOffsetY + REGION_SIZE))
					{
						type = stencil[i - stampOffsetX][j - stampOffsetY];
					}
					if(type == TYPE_NONE && enabled3)
					{
						if(i >= offsetX3 && i < offsetX3 + REGION_SIZE &&
						   j >= offsetY2 && j < offsetY2 + REGION_SIZE)
						{
							if((type |= stencil[i - offsetX3][j - offsetY2]) != TYPE_NONE) strength = .35f;
						}
					}

					if((type & FLAG_LEFT) != 0 && (type & TYPE_LAST) != TYPE_NONE)
					{
						leftTypes[i][j] = type & TYPE_LAST;
						leftStrengths[i][j] = strength;
					}
					if((type & FLAG_RIGHT) != 0 && (type & TYPE_LAST) != TYPE_NONE)
					{
						rightTypes[i][j] = type & TYPE_LAST;
						rightStrengths[i][j] = strength;
					}
					if((type & FLAG_TOP) != 0 && (type & TYPE_LAST) != TYPE_NONE)
					{
						topTypes[i][j] = type & TYPE_LAST;
						topStrengths[i][j] = strength;
					}
					if((type & FLAG_BOTTOM) != 0 && (type & TYPE_LAST) != TYPE_NONE)
					{
						bottomTypes[i][j] = type & TYPE_LAST;
						bottomStrengths[i][j] = strength;
					}
				}
			}
		}

		//Draw the edges for the layers (left and right edges)
		GL11.glBegin(GL11.GL_LINES);
		// Lines are built from runs: a vertex opens a segment when type or strength changes, and
		// the next change or the end of the row closes it, so GL_LINES always gets pairs. For
		// leftTypes [3,3,0,5] this gives segments over cells 0-1 and cell 3. Left entries lie
		// along the row's top and right entries along its bottom.
		for(int j = firstColumn; j < columnCount; j++)
		{
			edge2 = (edge1 = (j - columnTimes[j] + phase - spanColumns) * cellHeight) + cellHeight;
			if(edge2 < firstColumn * cellHeight + (float)1e-6 || edge1 > height) continue;
			if(edge1 < firstColumn * cellHeight) edge1 = firstColumn * cellHeight;
			if(edge2 > height) edge2 = height;
			strength = 0;
			type = TYPE_NONE;
			for(int i = 0; i < layerCount; i++)
			{
				if(leftTypes[i][j] != type || leftStrengths[i][j] != strength)
				{
					// The closing vertex comes before the color changes, so each segment keeps one
					// color.
					if(type != TYPE_NONE) GL11.glVertex2f(i * cellWidth, edge1);
					type = leftTypes[i][j];
					strength = leftStrengths[i][j];
					if(type != TYPE_NONE)
					{
						// Edge alpha scales with intensity squared, so edges dim faster than
						// tiles.
						GL11.glColor4f(
								tileRed[type & TYPE_LAST],
								tileGreen[type & TYPE_LAST],
								tileBlue[type & TYPE_LAST],
								tileAlpha[type & TYPE_LAST] * strength * alpha * intensity * intensity);
						GL11.glVertex2f(i * cellWidth, edge1);
					}
				}
			}
			if(type != TYPE_NONE) GL11.glVertex2f(layerCount * cellWidth, edge1);
			strength = 1;
			type = TYPE_NONE;
			for(int i = 0; i < layerCount; i++)
			{
				if(rightTypes[i][j] != type || rightStrengths[i][j] != strength)
				{
					if(type != TYPE_NONE) GL11.glVertex2f(i * cellWidth, edge2);
					type = rightTypes[i][j];
					strength = rightStrengths[i][j];
					if(type != TYPE_NONE)
					{
						GL11.glColor4f(
								tileRed[type & TYPE_LAST],
								tileGreen[type & TYPE_LAST],
								tileBlue[type & TYPE_LAST],
								tileAlpha[type & TYPE_LAST] * strength * alpha * intensity * intensity);
						GL11.glVertex2f(i * cellWidth, edge2);
					}
				}
			}
			if(type != TYPE_NONE) GL11.glVertex2f(width, edge2);
		}

		//Draw the edges for the layers (top and bottom edges)
		for(int i = 0; i < layerCount; i++)
		{
			// Top and bottom runs go down each cell's column: top edges on the cell's left side
			// and bottom edges on its right, and an open run ends at the bottom of the grid.
			strength = 1;
			type = TYPE_NONE;
			for(int j = firstColumn; j < columnCount; j++)
			{
				edge2 = (edge1 = (j - columnTimes[j] + phase - spanColumns) * cellHeight) + cellHeight;
				if(edge2 < firstColumn * cellHeight || edge1 > height) continue;
				if(edge1 < firstColumn * cellHeight) edge1 = firstColumn * cellHeight;
				if(edge2 > height) edge2 = height;
				if(topTypes[i][j] != type || topStrengths[i][j] != strength)
				{
					if(type != TYPE_NONE) GL11.glVertex2f(i * cellWidth, edge1);
					type = topTypes[i][j];
					strength = topStrengths[i][j];
					if(type != TYPE_NONE)
					{
						GL11.glColor4f(
								tileRed[type & TYPE_LAST],
								tileGreen[type & TYPE_LAST],
								tileBlue[type & TYPE_LAST],
								tileAlpha[type & TYPE_LAST] * strength * alpha * intensity * intensity);
						GL11.glVertex2f(i * cellWidth, edge1);
					}
				}
			}
			if(type != TYPE_NONE) GL11.glVertex2f(i * cellWidth, height);
			strength = 1;
			type = TYPE_NONE;
			for(int j = firstColumn; j < columnCount; j++)
			{
				edge2 = (edge1 = (j - columnTimes[j] + phase - spanColumns) * cellHeight) + cellHeight;
				if(edge2 < firstColumn * cellHeight || edge1 > height) continue;
				if(edge1 < firstColumn * cellHeight) edge1 = firstColumn * cellHeight;
				if(edge2 > height) edge2 = height;
				if(bottomTypes[i][j] != type || bottomStrengths[i][j] != strength)
				{
					if(type != TYPE_NONE) GL11.glVertex2f((i + 1) * cellWidth, edge1);
					type = bottomTypes[i][j];
					strength = bottomStrengths[i][j];
					if(type != TYPE_NONE)
					{
						GL11.glColor4f(
								tileRed[type & TYPE_LAST],
								tileGreen[type & TYPE_LAST],
								tileBlue[type & TYPE_LAST],
								tileAlpha[type & TYPE_LAST] * strength * alpha * intensity * intensity);
						GL11.glVertex2f((i + 1) * cellWidth, edge1);
					}
				}
			}
			if(type != TYPE_NONE) GL11.glVertex2f((i + 1) * cellWidth, height);
		}
		GL11.glEnd();

		//Highlight the time diffs
		for(int j = firstColumn; j < columnCount; j++)
		{
			// The last row compares against 0. Where a row is displaced more than the next one,
			// the white band covers the gap between its bottom and the next row's top: times 1.5
			// and 0.5 leave a gap of one row height.
			float nextTime = (j == columnCount - 1) ? 0 : columnTimes[j + 1];
			if(columnTimes[j] > nextTime)
			{
				edge1 = (j + 1 - columnTimes[j] + phase - spanColumns) * cellHeight;
				edge2 = (j + 1 - nextTime + phase - spanColumns) * cellHeight;

				if(edge2 < firstColumn * cellHeight || edge1 > height) continue;
				if(edge1 < firstColumn * cellHeight) edge1 = firstColumn * cellHeight;
				if(edge2 > height) edge2 = height;

				GL11.glColor4f(1f, 1f, 1f, .7f * alpha * intensity);
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glVertex2f(0, edge1);
				GL11.glVertex2f(0, edge2);
				GL11.glVertex2f(width, edge2);
				GL11.glVertex2f(width, edge1);
				GL11.glEnd();
			}
		}

		// Undoes the shift translation and restores the default blend function.
		if(shiftX != 0 || shiftY != 0) GL11.glTranslatef(-shiftX * cellWidth, -shiftY * cellHeight, 0f);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setFirstColumn(int firstColumn)
	{
		// Sets only the target; init moves scrollX toward it.
		this.firstColumn = firstColumn;
		dirty4 = true;
	}

	public int getViewWidth()
	{
		return viewWidth;
	}

	public void setEnabled2(boolean enable)
	{
		// Toggles the secondary stencil and forces the display list to recompile.
		enabled3 = enable;
		dirty4 = true;
	}

	public void setTypes(int[][] types)
	{
		// Clears all types first, so rows missing from types end up NONE; types may hold at most
		// layerCount rows of at most columnCount entries.
		for(int i = 0; i < layerCount; i++) Arrays.fill(columnTypes[i], 0);
		for(int i = 0; i < types.length; i++) System.arraycopy(types[i], 0, columnTypes[i], 0, types[i].length);
		cacheDirty = true;
		dirty4 = true;
	}

	public void setShadeColor(float r, float g, float b)
	{
		// Used only by the additive outline, at 25% of alpha.
		shadeRed = r;
		shadeGreen = g;
		shadeBlue = b;
	}

	public void paintStamp(int tileSize)
	{
		// Does nothing until setSize has given the cells a usable width.
		if(cellWidth < .05) return;

		// maxY ends as the largest first stencil index holding a type; cells there get FLAG_BOTTOM
		// and cells at index 0 get FLAG_TOP, so the edge lines outline the stamp's sides.
		int maxY = 0;
		for(int y = 0; y < REGION_SIZE; y++)
		{
			for(int x = 0; x < REGION_SIZE; x++)
			{
				if(stencil[x][y] != TYPE_NONE && x > maxY) maxY = x;
			}
		}
		for(int y = 0; y < REGION_SIZE; y++)
		{
			for(int x = 0; x < REGION_SIZE; x++)
			{
				if(stencil[x][y] == TYPE_NONE || x + stampOffsetX - 0 < 0 ||
				   x + stampOffsetX >= layerCount) continue;
				// Writes the stamp into rows y + z for z from stampOffsetY up to tileSize - 1. It
				// skips row 0, rows past the end, and any row whose stencil entry tileSize rows
				// back already holds a type.
				for(int z = stampOffsetY; z < tileSize; z++)
				{
					if(y + z <= 0 || y + z >= columnCount) continue;

					if(y + z >= tileSize && stencil[x][y + z - tileSize] != TYPE_NONE)
					{
						continue;
					}

					// Height grows with z: z 4 and viewWidth 8 give 0.75, which init then brings
					// down to 0 at 12 per second.
					heights[x + stampOffsetX][y + z] = .5f + .5f * z / viewWidth;
					cellFlags[x + stampOffsetX][y + z] = stencil[x][y] & TYPE_LAST;
					if(x == 0) cellFlags[x + stampOffsetX][y + z] |= FLAG_TOP;
					if(x == maxY) cellFlags[x + stampOffsetX][y + z] |= FLAG_BOTTOM;
				}
			}
		}
		settled = false;
		dirty4 = true;
		needsUpdate = true;
	}

	public void setTargetFade(float f)
	{
		// Clamped to 0..1; init eases fade toward it at 2 per second.
		targetFade = GeneralUtils.clampFloat(f, 0f, 1f);
	}

	public void markColumns(int columnLimit)
	{
		// Starts at markedColumn, so each row is marked once as the limit advances; a limit below
		// markedColumn marks nothing but moves markedColumn back.
		for(int i = markedColumn; i < columnLimit; i++)
		{
			for(int j = 0; j < layerCount; j++)
			{
				if((columnTypes[j][i] & TYPE_LAST) == TYPE_ROAD)
				{
					// Height -1 makes the marker brighten the road, and the effect fades out over
					// about a second as init raises it to 0.
					setCell(j, i, TYPE_MARKER, -1);
				}
			}
		}
		markedColumn = columnLimit;
		cacheDirty = true;
		dirty4 = true;
	}
}
