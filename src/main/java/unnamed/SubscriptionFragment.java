package unnamed;

import android.support.v4.app.Fragment;

public class SubscriptionFragment extends Fragment {
    protected EventSubject viewSubscriptions = new EventSubject();
    protected EventSubject lifecycleSubscriptions = new EventSubject();

    @Override
    public void onDestroyView() {
        // View subscriptions end with the view, before super runs; lifecycle subscriptions last
        // until onDestroy.
        viewSubscriptions.clear();
        viewSubscriptions.dispose();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubscriptions.clear();
        lifecycleSubscriptions.dispose();
        super.onDestroy();
    }
}
