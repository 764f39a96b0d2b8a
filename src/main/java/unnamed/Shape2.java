/*
 * Base for falling pieces on a grid: a square int matrix of cells placed at offsetX/offsetY on a
 * board indexed [x][y], where non-zero means filled. create maps type ids 0 to 6 to concrete
 * shapes and copyType repeats that list, so a new shape must be added to both. rotate turns the
 * matrix a quarter turn and counts the turns, which handle writes and read replays from the
 * starting orientation. tryMove, collidesWith and slideInto test moves against the board, and
 * stampInto writes the settled piece into it.
 */
package unnamed;

import java.io.IOException;


public abstract class Shape2 implements Callback {
	public int offsetX;
	public int offsetY;
	public int fillValue;

	public static final int SIZE = 4;
	public int[][] cells;
	public int rotation = 0;

	public int getSize() {
		return 4;
	}


	/**
	 * Ids outside 0 to 6 throw.
	 */
	public static Shape2 create(int type) {
		Shape2 ret;
		switch( type ) {
		case 1:
			ret = new JShape();
			break; 
		case 2:
			ret = new Tetromino();
			break;
		case 3:
			ret = new OShape();
			break;
		case 4:
			ret = new SShape();
			break;
		case 5:
			ret = new TShape();
			break;
		case 6:
			ret = new ZShape();
			break;
		case 0:
			ret = new LineShape();
			break;
		default:
			throw new RuntimeException();
		}
		return ret; 
	}

	/**
	 * rotation wraps modulo 4, so 3 + 1 gives 0. Cell (i, size-1-j) moves to (j, i): for size 4,
	 * cells[0][3] lands at [0][0] and cells[0][0] at [3][0]. Cells.computeBorders runs on the new
	 * matrix afterwards.
	 */
	public void rotate() {
		int size = cells.length;
		int[][] working = new int[size][size];
		rotation = ( rotation + 1) & 3;

		// quarter turn: each cell value is also passed through Cells.stripFlags
		for( int i = 0; i < size; i++ ) {
			for( int j = 0; j < size; j++ ) {
				working[j][i] = Cells.stripFlags(cells[i][size-1-j]); 
			}
		}

		cells = working;

		Cells.computeBorders(cells);
	}

	public void rotate180() {
		rotate();
		rotate();
	}
	public void rotateCounterClockwise() {
		rotate();
		rotate();
		rotate();
	}

	/**
	 * Returns a fresh instance of the same concrete type, or null for any subclass not listed.
	 */
	public Shape2 copyType() {
		Shape2 ret = null;
		if( this instanceof LineShape ) ret = new LineShape();
		if( this instanceof JShape) ret = new JShape();
		if( this instanceof Tetromino ) ret = new Tetromino();
		if( this instanceof OShape ) ret = new OShape();
		if( this instanceof SShape ) ret = new SShape();
		if( this instanceof TShape ) ret = new TShape();
		if( this instanceof ZShape ) ret = new ZShape();
		return ret;
	}

	/**
	 * Reads in the order handle writes: type byte, compact fill value, then rotation count. The
	 * fill is set before rotating, and each rotation passes the cells through Cells.stripFlags.
	 */
	public static Shape2 read(DataReader reader) throws IOException {
		Shape2 bp = Shape2.create(reader.readByte());
		bp.setFillValue(reader.readCompactInt());
		byte rotation = reader.readByte();
		for( int i = 0; i < rotation; i++ ) bp.rotate();
		return bp;
	}

	@Override
	public Shape2 clone() {
		// Offsets, fill and rotation are copied, then the cells row by row into the new instance's
		// own matrix.
		Shape2 cp = copyType();
		cp.offsetX = offsetX;
		cp.offsetY = offsetY;
		cp.fillValue = fillValue;
		cp.rotation = rotation;
		for( int i = 0, size = cells.length; i < size; i++ ) {
			System.arraycopy( cells[i], 0, cp.cells[i], 0, size);
		}

		return cp;
	}

	public abstract int getTypeId();

	/**
	 * Every non-zero cell takes the new value, so a fill value of 0 would empty the shape.
	 */
	public void setFillValue( int fillValue) {
		this.fillValue = fillValue;
		for( int x = 0; x < cells.length; x++ ) {
			for( int y = 0; y < cells.length; y++ ) {
				if( cells[x][y] != 0 ) cells[x][y] = fillValue; 
			}
		}
		Cells.computeBorders(cells);
	}

	@Override
	public abstract String toString();

	public void handle(DataWriter ac) throws IOException {
		ac.writeByte(getTypeId());
		ac.writeCompactInt(fillValue);
		ac.writeByte(rotation);
	}

	/**
	 * Compares position, rotation, fill and concrete class, but not the cell contents.
	 */
	public boolean sameAs(Shape2 shape) {
		if( shape.offsetX != offsetX ) return false;
		if( shape.offsetY != offsetY ) return false;
		if( shape.rotation != rotation ) return false;
		if( shape.fillValue != fillValue ) return false;
		if( shape.getClass() != getClass() ) return false;

		return true;
	}

	/**
	 * The move is applied and then undone if the piece would collide, so on false the offsets are
	 * unchanged.
	 */
	public boolean tryMove(int x, int y, int[][] boardValues) {
		offsetX += x;
		offsetY += y;

		if( collidesWith(boardValues) ) {
			offsetX -= x;
			offsetY -= y;

			return false;
		}

		return true;
	}

	/**
	 * A filled cell that lands outside the board on either axis throws instead of being written;
	 * cells handled before it may already be on the board.
	 */
	public void stampInto(int[][] boardValues) {
		for( int y = 0; y < cells.length; y++ ) {
			for( int x = 0; x < cells.length; x++ ) {
				if( cells[x][y] != 0 ) {
					if( x + offsetX < 0 || x+offsetX >= boardValues.length ) {
						throw new RuntimeException(APPLEFlushBufferRange.break_("")+x+StringCodec.decode("")+y+APPLEFlushBufferRange.break_("")+offsetX+StringCodec.decode("")+offsetY+APPLEFlushBufferRange.break_("")+cells.length+StringCodec.decode("")+cells[0].length +APPLEFlushBufferRange.break_("")+getTypeId()); 
					}
					if( y+ offsetY < 0 || y+offsetY >= boardValues[0].length ) {
						throw new RuntimeException(StringCodec.decode("")+x+APPLEFlushBufferRange.break_("")+y+StringCodec.decode("")+offsetX+APPLEFlushBufferRange.break_("")+offsetY+StringCodec.decode("")+cells.length+APPLEFlushBufferRange.break_("")+cells[0].length +StringCodec.decode("")+getTypeId()); 
					}
					boardValues[x+offsetX][y+offsetY] = cells[x][y];
				}
			}
		}
	}

	/**
	 * Only filled cells are checked. A cell past the right or bottom edge, left of the board, or
	 * over a non-zero board cell counts as a collision.
	 */
	public boolean collidesWith(int[][] boardValues) {
		int size = cells.length;
		for( int y = 0; y < size; y++ ) {
			for( int x = 0; x < size; x++ ) {
				if( cells[x][y] != 0 ) {
					if( x + offsetX >= boardValues.length ) return true;
					if( y+ offsetY >= boardValues[0].length ) return true;
					if( x + offsetX < 0 ) return true;
					if( boardValues[x+offsetX][y+offsetY] != 0 ) return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns false if the piece cannot drop even one row; otherwise it keeps dropping until
	 * blocked and returns true.
	 */
	public boolean slideInto(int[][] boardValues) {
		if( !tryMove(0, 1, boardValues) ) return false;

		Shape2 bounds = this;
		while( bounds.tryMove(0, 1, boardValues) ) {
			bounds = this;
		}

		return true;
	}
}
