package unnamed;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Enabled state is pushed into enabledRelay and read through enabledStream.
 */
public class FeatureFlags {
    public final static PublishSubject<Boolean> enabledRelay = PublishSubject.create();
    public final static Observable<Boolean> enabledStream = enabledRelay.asObservable();
}
