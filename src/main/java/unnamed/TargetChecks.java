/*
 * Static checks on a unit's level and index against a room node, plus a chooser for one of two
 * display labels. Null units and nodes give false, except that the second unit in isStronger and
 * isHigher is read without a check.
 */
package unnamed;

import org.lwjgl.opengl.yc;

public final class TargetChecks
{
   public static String label(Unit unit)
   {
      String string;
      // Levels 5 to 9 share one label, and level 0 with an index also gets it; level 0 without an
      // index gets the same label as every other level.
      switch (unit.level)
      {
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         {
            string = NVVideoCapture.break__2("");
            break;
         }
         case 0:
         {
            if (unit.hasNoIndex())
            {
               string = yc.break_("");
            }
            else
            {
               string = NVVideoCapture.break__2("");
            }
            break;
         }
         default:
         {
            string = yc.break_("");
            break;
         }
      }
      return string;
   }

   public static boolean canTarget(Unit unit, GameRoom node)
   {
      boolean bool4 = false;
      // Only a non-null ScaledNode with a non-null unit passes; everything else is false.
      if ((node == null) || !(node instanceof ScaledNode) || (unit == null))
      {
         bool4 = false;
      }
      else
      {
         // With a matching phase, a valid index and a phase other than -1, the unit may target at
         // any level. Otherwise it needs a level above 0: phase 3, index 3, level 0 is true, while
         // phase 3, index 4, level 0 is false.
         if ((node.phase != unit.index) || unit.hasNoIndex() || (node.phase == -1))
         {
            bool4 = (unit.level > 0);
         }
         else
         {
            bool4 = true;
         }
      }
      return bool4;
   }

   public static boolean canMove(Unit unit, GameRoom node)
   {
      boolean bool1 = false;
      if ((node == null) || !(node instanceof ScaledNode) || (unit == null))
      {
         bool1 = false;
      }
      else
      {
         // Needs a level above 0 and an unlocked node.
         bool1 = ((unit.level > 0) && !node.locked);
      }
      return bool1;
   }

   public static boolean isStronger(Unit unit, Unit other)
   {
      boolean bool2;
      if (unit == null)
      {
         bool2 = false;
      }
      else
      {
         // Both conditions must hold: level 6 against 5 is true, but level 4 against 3 is false
         // because 4 is below 5. A null other throws.
         bool2 = ((unit.level > other.level) && (unit.level >= 5));
      }
      return bool2;
   }

   public static boolean isHighLevel(Unit unit)
   {
      boolean bool = false;
      if (unit == null)
      {
         bool = false;
      }
      else
      {
         // True from level 8 upward.
         bool = (unit.level > 7);
      }
      return bool;
   }

   public static boolean isHigher(Unit unit, Unit other)
   {
      boolean bool3;
      if (unit == null)
      {
         bool3 = false;
      }
      else
      {
         // A strict comparison, so equal levels give false; a null other throws.
         bool3 = (unit.level > other.level);
      }
      return bool3;
   }
}
