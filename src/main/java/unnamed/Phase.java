package unnamed;

public enum Phase
{
    CREATED,
    ACTIVE,
    VIEW,
    SETUP
}
