package unnamed;

/**
 * Singleton callback passing each item to queueUpgrade; items must be WebBar.
 */
final class QueueUpgradeAction implements bmu {
    private static final QueueUpgradeAction instance = new QueueUpgradeAction();

    private QueueUpgradeAction() {}

    public static bmu getInstance() {
        return instance;
    }

    @Override
    public void a(Object o) {
        WebBarLoader.queueUpgrade((WebBar) o);
    }
}
