package unnamed;

/**
 * Unchecked exception built from either a message or a wrapped cause, adding nothing else.
 */
public final class WrappedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WrappedRuntimeException(String message) {
        super(message);
    }

    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
