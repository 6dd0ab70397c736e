package unnamed;

/**
 * Singleton that passes each Throwable to StackManager.printError.
 */
final class ErrorHandler implements bmu {
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }

    public static bmu getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object error) {
        StackManager.printError((Throwable) error);
    }
}
