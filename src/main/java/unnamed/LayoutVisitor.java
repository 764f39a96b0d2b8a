/*
 * A visitor interface with one callback per event. Most callbacks take no arguments; others pass
 * an opcode, operand and score, an int constant, switch data, a branch target, index arrays, a
 * frame value or a config entry.
 */
package unnamed;

public interface LayoutVisitor {

	void visitScale(int opcode, int operand, float score);

	void visitClassStart();

	void visitGoto();

	void visitIfStart();

	void flush();

	void visitFor();

	void visitSwitch(Unit table, int min, int[] targets);

	void visitTry();

	void visitThis();

	void visitFloat();

	void visitCatch();

	void visitEffect(ConfigEntry e);

	void visitShort();

	void visitInt(int cst);

	void visitElse();

	void visitBranch(Shape2 target);

	void visitIndices(int[] targets);

	void visitFrame(int bc);

	void visitConst();

	void visitNew();

	void visitDone();

	void visitCharStart();
}
