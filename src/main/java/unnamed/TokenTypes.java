/*
 * Integer constants named after Java keywords. The values are not in sequence: most are small,
 * while KEYWORD_DO, FOR, GOTO, SUPER, FINAL, ENUM and EXTENDS lie above 65536, and no two
 * constants share a value.
 */
package unnamed;

public interface TokenTypes {
   int KEYWORD_IF = 0;
   int KEYWORD_BREAK = 1;
   int KEYWORD_DO = 67328;
   int KEYWORD_TRY = 4;
   int KEYWORD_BYTE = 5;
   int KEYWORD_TRUE = 6;
   int KEYWORD_VOID = 7;
   int KEYWORD_CLASS = 8;
   int KEYWORD_THIS = 9;
   int KEYWORD_FALSE = 10;
   int KEYWORD_FLOAT = 11;
   int KEYWORD_NEW = 12;
   int KEYWORD_CASE = 13;
   int KEYWORD_INT = 15;
   int KEYWORD_CONST = 18;
   int KEYWORD_CHAR = 19;
   int KEYWORD_LONG = 21;
   int KEYWORD_CATCH = 22;
   int KEYWORD_ELSE = 23;
   int KEYWORD_NULL = 24;
   int KEYWORD_SHORT = 27;
   int KEYWORD_FOR = 66321;
   int KEYWORD_GOTO = 67072;
   int KEYWORD_SUPER = 67073;
   int KEYWORD_FINAL = 67074;
   int KEYWORD_ENUM = 65537;
   int KEYWORD_EXTENDS = 67088;
}
