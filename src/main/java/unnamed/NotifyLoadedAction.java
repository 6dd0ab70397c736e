package unnamed;

/**
 * Stateless singleton that passes a loaded page to SearchManager.notifyLoaded.
 */
final class NotifyLoadedAction implements Consumer {

    private static final NotifyLoadedAction instance = new NotifyLoadedAction();

    private NotifyLoadedAction() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void call(Object visualization) {
        SearchManager.notifyLoaded((WebBarGroup) visualization);
    }
}
