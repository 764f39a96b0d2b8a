/*
 * Integer flag constants; FLAG_TRY equals FLAG_NULL (1) and FLAG_NEW equals FLAG_ELSE (2).
 */
package unnamed;

public interface FlagConstants2 {
   int FLAG_TRY = 1;
   int FLAG_NEW = 2;
   int FLAG_ENUM = 4;
   int FLAG_NULL = 1;
   int FLAG_THIS = 256;
   int FLAG_CHAR = 1024;
   int FLAG_DO = 2048;
   int FLAG_ELSE = 2;
   int FLAG_CONST = 4096;
}
