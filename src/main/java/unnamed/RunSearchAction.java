package unnamed;

/**
 * Binds one group so the subscription runs runSearch for it.
 */
final class RunSearchAction implements Action {

    private final WebBarGroup group;

    private RunSearchAction(WebBarGroup group) {
        this.group = group;
    }

    public static Action create(WebBarGroup group) {
        return new RunSearchAction(group);
    }


    @Override
    public void call(Object subscriber) {
        SearchManager.runSearch(group, (Subscriber) subscriber);
    }
}
