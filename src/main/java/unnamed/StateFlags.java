package unnamed;

public interface StateFlags
{
    int FLAG_ONE = 0x1;
    int FLAG_TWO = 0x2;
}
