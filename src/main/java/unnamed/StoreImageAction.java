package unnamed;

import rx.functions.Action1;

/**
 * Singleton callback passing each item to storeImage; items must be WebBarImage.
 */
final class StoreImageAction implements Action1 {
    private static final StoreImageAction instance = new StoreImageAction();

    private StoreImageAction() {}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        WebBarLoader.storeImage((WebBarImage) o);
    }
}
