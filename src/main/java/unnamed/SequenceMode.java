/*
 * Builds a fixed run of stages, each a preset board layout, plus one flat list of integers handed
 * out in order. The constructor calls the fifteen add methods in a set order; each appends one
 * layout to layouts and its values to sequence, so both lists follow that call order. onSelect
 * loads stage 0, and accepts advances to the next layout once the board is empty. Both write to
 * statusLabel, which stays null until createPanel has run.
 */
package unnamed;

import java.util.ArrayList;

import daldador.bass.utils.m;


public final class SequenceMode extends ConfigEntry {

   /**
    * Created by createPanel; onSelect and accepts call setText on it, so calling them before
    * createPanel throws a NullPointerException.
    */
   public TextLabel statusLabel;
   /**
    * Holds Integer values from every add method, joined in constructor order (74 in all); read
    * through cursor by nextValue.
    */
   public ArrayList sequence = new ArrayList();
   /**
    * One int[x][y] matrix per stage, 10 columns by 28 rows; stageIndex indexes it in constructor
    * call order.
    */
   public ArrayList layouts;
   /**
    * Ranges from 0 up to layouts.size(); a value equal to the size means every stage is done.
    */
   public int stageIndex;
   /**
    * Index of the next sequence entry for nextValue; stageIndex and onSelect never change it.
    */
   public int cursor = 0;


   private void addSequenceOne() {
      // Eleven rows, placed in board rows 17 to 27.
      this.buildLayout(APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""));
      // Values go onto the end of the shared list, so where they fall depends on when the
      // constructor calls this method.
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(4));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(0));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(2));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(0));
   }

   private void addSequenceTwo() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(0));
      this.sequence.add(Integer.valueOf(0));
   }

   private void addSequenceThree() {
      this.buildLayout(APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(0));
      this.sequence.add(Integer.valueOf(0));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(0));
      this.sequence.add(Integer.valueOf(0));
   }

   private void addSequenceFour() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(0));
   }

   private void addSequenceFive() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""));
      this.sequence.add(Integer.valueOf(0));
      this.sequence.add(Integer.valueOf(2));
      this.sequence.add(Integer.valueOf(2));
      this.sequence.add(Integer.valueOf(5));
   }

   private void addSequenceSix() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(5));
   }

   public void reset() {
      // Only the read position is rewound; the sequence and stage are left as they are.
      this.cursor = 0;
   }

   public int nextValue() {
      // Returns -1 once all entries have been read, for example on the 75th call after a reset;
      // the cursor then stays where it is.
      if(this.cursor >= this.sequence.size()) {
         return -1;
      } else {
         int result = ((Integer)this.sequence.get(this.cursor)).intValue();
         ++this.cursor;
         return result;
      }
   }

   @Override
   public void onSelect(PlayerBoard ps) {
      // Restarts the stage run from the first layout in constructor order, the one from
      // addSequenceEleven.
      this.stageIndex = 0;
      int[][] layout = (int[][])this.layouts.get(this.stageIndex);
      // The board gets the matrix returned by copyIntMatrix, not the array stored in layouts.
      ps.board = GeneralUtils.copyIntMatrix(layout);
      this.statusLabel.setText(m.break_(""));
   }

   public SequenceMode() {
      // Must come before the add calls, because buildLayout appends to layouts; sequence is
      // already set by its field initializer.
      this.layouts = new ArrayList();
      this.cursor = 0;
      // This order sets both stage order and sequence order: nextValue first returns 0 from here,
      // then 2, 2, 1, 1 from addSequenceNine.
      this.addSequenceEleven();
      this.addSequenceNine();
      this.addSequenceFourteen();
      this.addSequenceTen();
      this.addSequenceTwelve();
      this.addSequenceEight();
      this.addSequenceTwo();
      this.addSequenceSix();
      this.addSequenceSeven();
      this.addSequenceFour();
      this.addSequenceFive();
      this.addSequenceThree();
      this.addSequenceFifteen();
      this.addSequenceThirteen();
      this.addSequenceOne();
   }

   private void addSequenceFifteen() {
      this.buildLayout(APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""));
      this.sequence.add(Integer.valueOf(2));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(2));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(5));
   }

   // Fills the bottom rows of a 10x28 board, one string per row; each letter selects a cell value.
   private void buildLayout(String ... rows) {
      // Index order is [column][row], and row 27 is the bottom.
      int[][] result = new int[10][28];

      for(int y = 0; y < rows.length; ++y) {
         for(int x = 0; x < 10; ++x) {
            int cellValue = 0;
            // A string shorter than 10 characters is read as spaces to the right, so those cells
            // stay 0; characters past index 9 are ignored.
            switch(x < rows[y].length() ? rows[y].charAt(x) : ' ') {
            case ' ':
               break;
            case 'b':
               cellValue = 36;
               break;
            case 'c':
               cellValue = 38;
               break;
            case 'g':
               cellValue = 34;
               break;
            case 'm':
               cellValue = 37;
               break;
            case 'o':
               cellValue = 40;
               break;
            case 'r':
               cellValue = 33;
               break;
            case 'w':
               cellValue = 39;
               break;
            case 'y':
               cellValue = 35;
               break;
            default:
               // Any letter not listed, including upper case, makes construction fail.
               throw new RuntimeException();
            }
            // Rows are placed against the bottom: with 4 strings, string 0 goes to row 24 and
            // string 3 to row 27. More than 28 strings would give a negative row index and throw.
            result[x][28 - rows.length + y] = cellValue;
         }
      }

      // Runs on the filled matrix before it is stored.
      Cells.computeBorders(result);
      this.layouts.add(result);
   }

   private void addSequenceSeven() {
      this.buildLayout(APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""));
      this.sequence.add(Integer.valueOf(6));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(2));
      this.sequence.add(Integer.valueOf(4));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(0));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(5));
   }

   private void addSequenceEight() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(2));
   }

   private void addSequenceNine() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""));
      this.sequence.add(Integer.valueOf(2));
      this.sequence.add(Integer.valueOf(2));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(1));
   }

   private void addSequenceTen() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(2));
   }

   @Override
   public boolean accepts(PlayerBoard ps, int[][] boardBefore, Shape2 piece, int[] clearedRows) {
      // No stage can be completed before any piece has been counted.
      if(ps.pieceCount == 0) {
         return false;
      } else {
         int y;
         int row;
         // Any non-empty cell rejects the stage, so each stage needs all 280 cells to be 0.
         for(y = 0; y < 28; ++y) {
            for(int x = 0; x < 10; ++x) {
               if(ps.board[x][y] != 0) {
                  return false;
               }
            }
         }

         // Once every stage is done, each later empty board is accepted at once.
         if(this.stageIndex >= this.layouts.size()) {
            return true;
         } else {
            // The board is empty here, so the current stage counts as finished.
            ++this.stageIndex;
            // Shows the 1-based number of the stage now loaded, capped at the stage count:
            // stageIndex 3 shows 4, and stageIndex 15 with 15 layouts shows 15.
            this.statusLabel.setText(Math.min(this.layouts.size(), this.stageIndex + 1) + "");
            if(this.stageIndex >= this.layouts.size()) {
               // Returns true only when the last layout has just been cleared.
               return true;
            } else {
               int[][] layout = (int[][])this.layouts.get(this.stageIndex);
               ps.board = GeneralUtils.copyIntMatrix(layout);
               // Stays -1 if the layout has no blocks, which makes the later shift 29.
               y = -1;

               // Find the first row that holds any block.
               for(row = 0; row < 28; ++row) {
                  for(int x = 0; x < 10; ++x) {
                     if(ps.board[x][row] != 0) {
                        y = row;
                     }
                  }

                  // A row is scanned in full even after a hit, but the outer loop stops at the
                  // first row found, so y is the topmost occupied row.
                  if(y != -1) {
                     break;
                  }
               }

               // Moves the current piece by the height of the new layout: top row 24 gives 28 - 24
               // = 4. Results below 0 are clamped to 0.
               ps.currentPiece.offsetY -= 28 - y;
               if(ps.currentPiece.offsetY < 0) {
                  ps.currentPiece.offsetY = 0;
               }

               // Without a shared handler or a panel for this board, the HUD shift is skipped but
               // the new layout stays loaded.
               MatchView combatHandler = BattleState.sharedHandler;
               if(combatHandler == null) {
                  return false;
               } else {
                  ControlPanel panel = combatHandler.findActorFor(ps);
                  if(panel == null) {
                     return false;
                  } else {
                     // Same height used for the piece offset above, passed on to the HUD.
                     int lines = 28 - y;
                     BoardGrid hud = panel.hud;
                     hud.shiftLeft(lines);
                     // Every path that loads a new layout returns false, whether or not the HUD
                     // was shifted.
                     return false;
                  }
               }
            }
         }
      }
   }

   private void addSequenceEleven() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""));
      // Has only one value, so it adds the fewest to the sequence.
      this.sequence.add(Integer.valueOf(0));
   }

   private void addSequenceTwelve() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(2));
   }

   private void addSequenceThirteen() {
      this.buildLayout(APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""), m.break_(""),
            APPLEFlushBufferRange.break_(""));
      this.sequence.add(Integer.valueOf(5));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(0));
      this.sequence.add(Integer.valueOf(2));
      this.sequence.add(Integer.valueOf(3));
      this.sequence.add(Integer.valueOf(0));
   }

   private void addSequenceFourteen() {
      this.buildLayout(m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""), APPLEFlushBufferRange.break_(""),
            m.break_(""));
      this.sequence.add(Integer.valueOf(1));
      this.sequence.add(Integer.valueOf(0));
   }

   @Override
   public Component createPanel() {
      // Header label is tagged HEADER_TAG for the SplitLayout; statusLabel is added without a tag.
      ContainerNode panel = new ContainerNode(new SplitLayout());
      panel.addChild(new TextLabel(APPLEFlushBufferRange.break_(""), Alignment.LEFT), SplitLayout.HEADER_TAG);
      // Assigning the field inside the call gives onSelect and accepts a label to update.
      panel.add(this.statusLabel = new TextLabel(m.break_(""), Alignment.RIGHT));
      return panel;
   }
}
