/*
 * Stateless singleton Rx action that casts its argument to Throwable and has StackManager print
 * the stack trace. It is the error callback of the location fetch.
 */
package unnamed;

import rx.functions.Action1;

final class ErrorHandler implements Action1 {
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        StackManager.printError((Throwable) error);
    }
}
