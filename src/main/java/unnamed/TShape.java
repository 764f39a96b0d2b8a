/*
 * T-shaped piece with type id 5: a 3x3 grid with value 7 at (1,0), (0,1), (1,1) and (2,1),
 * starting at offset (3,8), with borders computed after filling.
 */
package unnamed;


public final class TShape extends Shape2
{
	public static final int TYPE_ID = 5;

	@Override
	public String toString() {
		return AMDDrawBuffersBlend.break__4("");
	}

	@Override
	public int getTypeId() {
		return 5;
	}

	public TShape() {
		this.cells = new int[3][3];
		this.offsetX = 3;
		this.offsetY = Math.max(0, 8);
		this.cells[1][0] = 7;
		this.cells[0][1] = 7;
		this.cells[1][1] = 7;
		this.cells[2][1] = 7;
		Cells.computeBorders(this.cells);
	}
}
