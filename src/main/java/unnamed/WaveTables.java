/*
 * Builds cached tables of one full sine or cosine period, sampled at length + 1 points and mapped
 * into 0 to 1, so the last entry repeats the first and closes the loop. Each length is computed
 * once, and later calls return the same shared array.
 */
package unnamed;

import java.util.HashMap;

public final class WaveTables
{
   /**
    * Keyed by boxed length; the stored arrays are shared, so any change made by a caller also
    * changes the cached table.
    */
   private static HashMap sinCache;
   private static HashMap cosCache;

   public static float[] sinTable(int length)
   {
      float[] array6;
      if (sinCache.containsKey(length))
      {
         array6 = (float[]) sinCache.get(length);
      }
      else
      {
         float[] array4 = new float[length + 1];

         for (int i = 0; i <= length; i++)
         {
            // For length 4 this gives 0.5, 1, 0.5, 0, 0.5.
            array4[i] = 0.5f + 0.5f * (float) Math.sin(i * 2 * Math.PI / length);
         }

         sinCache.put(length, array4);
         array6 = array4;
      }
      return array6;
   }

   public static float[] cosTable(int length)
   {
      float[] array5;
      if (cosCache.containsKey(length))
      {
         array5 = (float[]) cosCache.get(length);
      }
      else
      {
         float[] array3 = new float[length + 1];

         for (int i = 0; i <= length; i++)
         {
            // Starts at 0 rather than 1; for length 4 this gives 0, 0.5, 1, 0.5, 0.
            array3[i] = 0.5f - 0.5f * (float) Math.cos(i * 2 * Math.PI / length);
         }

         cosCache.put(length, array3);
         array5 = array3;
      }
      return array5;
   }

   static
   {
      sinCache = new HashMap();
      cosCache = new HashMap();
   }
}
