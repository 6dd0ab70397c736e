package unnamed;

final class UpgradeSubscriber extends bmb<NamedHostEntry> {
    @Override
    public void b() {
        a(2L);
    }

    @Override
    public void a(Throwable e) {
        // Log an error
        e.printStackTrace();
        // Let's get the next one
        a(1L);
    }

    @Override
    public void a() {

    }

    /**
     * Calls a(1L) after every entry and every error, whether or not the upgrade worked.
     */
    @Override
    public void a(NamedHostEntry hostEntry) {
        WebBarLoader.upgradeWebBar(hostEntry);
        a(1L);
    }
}
