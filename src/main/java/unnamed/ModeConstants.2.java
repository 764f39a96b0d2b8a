package unnamed;

public interface ModeConstants {
   int MODE_ONE = 1;
   int MODE_ZERO = 0;
   int MODE_TWO = 2;
}
