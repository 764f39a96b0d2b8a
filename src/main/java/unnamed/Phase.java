package unnamed;

public interface Phase
{
    int IDLE = 0;
    int RUNNING = 1;
    int FINISHED = 2;
}
