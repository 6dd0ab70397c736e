package unnamed;

import android.support.v4.app.Fragment;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionFragment extends Fragment {
    protected CompositeSubscription viewSubscriptions = new CompositeSubscription();
    protected CompositeSubscription lifecycleSubscriptions = new CompositeSubscription();

    @Override
    public void onDestroyView() {
        // View subscriptions end with the view, before super runs; lifecycle subscriptions last
        // until onDestroy.
        viewSubscriptions.clear();
        viewSubscriptions.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubscriptions.clear();
        lifecycleSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
