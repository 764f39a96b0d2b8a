package unnamed;

public interface Limits
{
    public static final int MAX = 32768;
}
