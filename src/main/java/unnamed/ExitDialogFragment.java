/*
 * Shows a confirmation screen for leaving the app: yes finishes the activity, while close and no
 * pop the "exit_dialog" back-stack entry. While shown, it consumes the first back press from
 * AppEvents.backPressedEvents, closes itself and publishes true on backHandledSubject.
 * dismissSubject ends that back-press subscription once any dismissal happens.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldevia.search.R;
import rx.Observable;
import rx.subjects.PublishSubject;

public class ExitDialogFragment extends Fragment {
    /**
     * The emitted value is never read; only the emission matters, since it ends the back-press
     * subscription through takeUntil.
     */
    PublishSubject<Boolean> dismissSubject = PublishSubject.create();
    Observable<Boolean> dismissObservable = dismissSubject.asObservable();

    public static ExitDialogFragment newInstance() {
        return new ExitDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exit_dialog, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onBackPressed closes the dialog first and only then passes true to backHandledSubject.
        AppEvents.backPressedEvents.take(1).takeUntil(dismissObservable).subscribe(o -> { onBackPressed(o); });
        view.findViewById(R.id.exit_close).setOnClickListener((v) -> {
            onCloseClick(v);
        });
        view.findViewById(R.id.yes_action).setOnClickListener((v) -> {
            onYesClick(v);
        });
        view.findViewById(R.id.no_action).setOnClickListener((v) -> {
            onNoClick(v);
        });
    }

    private void onBackPressed(Boolean pressed){
        dismissDialog();
        AppEvents.backHandledSubject.onNext(true);
    }

    final void onCloseClick(View v) {
        dismissSubject.onNext(false);
        // dismissDialog emits on dismissSubject again; the subscription has already ended by then.
        dismissDialog();
    }

    final void onYesClick(View v) {
        dismissSubject.onNext(false);
        // The activity is finished directly, without popping the dialog's entry first.
        getActivity().finish();
    }

    private void onNoClick(View v) {
        dismissSubject.onNext(false);
        dismissDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void dismissDialog() {
        dismissSubject.onNext(false);
        // When the fragment is detached getActivity() is null, so nothing is popped, but
        // dismissSubject has still emitted.
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack("exit_dialog", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
