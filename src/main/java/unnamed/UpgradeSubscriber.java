package unnamed;

import rx.Subscriber;

final class UpgradeSubscriber extends Subscriber<NamedHostEntry> {
    @Override
    public void onStart() {
        request(2L);
    }

    @Override
    public void onError(Throwable e) {
        // Log an error
        e.printStackTrace();
        // Let's get the next one
        request(1L);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Calls request(1L) after every entry and every error, whether or not the upgrade worked.
     */
    @Override
    public void onNext(NamedHostEntry hostEntry) {
        WebBarLoader.upgradeWebBar(hostEntry);
        request(1L);
    }
}
