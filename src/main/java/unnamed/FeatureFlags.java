package unnamed;

/**
 * Enabled state is pushed into enabledRelay and read through enabledStream.
 */
public class FeatureFlags {
    public final static BehaviorSubject<Boolean> enabledRelay = BehaviorSubject.create();
    public final static Observable<Boolean> enabledStream = enabledRelay.asObservable();
}
