package unnamed;

import android.support.v4.app.Fragment;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionFragment extends Fragment {
    protected CompositeSubscription viewSubscriptions = new CompositeSubscription();
    protected CompositeSubscription lifecycleSubscriptions = new CompositeSubscription();

    @Override
    public void onDestroyView() {
        // View subscriptions end with the view, before super runs, and a new view adds to a fresh
        // container; lifecycle subscriptions last until onDestroy.
        viewSubscriptions.clear();
        viewSubscriptions.unsubscribe();
        viewSubscriptions = new CompositeSubscription();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubscriptions.clear();
        lifecycleSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
