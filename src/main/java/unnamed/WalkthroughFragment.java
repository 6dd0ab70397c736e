/*
 * Runs a benefits walkthrough in a pager with paging disabled. Pages change through the five
 * tickers, the next and back buttons, the cover view and the back key. navigate steps from
 * currentPage, not from the pager's own current item. Back presses go to goBackIfNotFirst until
 * shownSubject emits, which finishWalkthrough does when next is pressed on page 5. Finishing frees
 * the screen orientation, pops the walkthrough's back-stack entry, and resumes and starts the app
 * tutorials.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldevia.search.App;
import com.raldevia.search.MainActivity;
import com.raldevia.search.R;
import com.raldevia.search.fragments.CustomViewPager;
import rx.Observable;
import rx.subjects.PublishSubject;

public class WalkthroughFragment extends SubscriptionFragment {

    private CustomViewPager pager;

    /**
     * Page index that navigate steps from; this class only reads it.
     */
    int currentPage;

    /**
     * Emits when the walkthrough finishes; its observable form ends the back-press subscription.
     */
    private PublishSubject<Boolean> shownSubject = PublishSubject.create();
    private Observable<Boolean> shownObservable = shownSubject.asObservable();

    View tickerOne, tickerTwo, tickerThree, tickerFour,
    tickerFive, coverView, nextButton, backButton;

    TextView nextText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_benefits_walkthrough, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // takeUntil ends the back-press subscription as soon as finishWalkthrough emits, so later
        // back presses no longer move the pager.
        viewSubscriptions.add(AppEvents.backPressedEvents.takeUntil(shownObservable).subscribe(ShownCallback.create(this)));

        pager = (CustomViewPager) view.findViewById(R.id.on_boarder_pager);
        pager.setPagingEnabled(false);
        // An offscreen limit of 3 keeps up to three pages on each side of the current one alive,
        // so the adapter does not rebuild them on each step.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new WalkthroughPagerAdapter(this));
        pager.setOnPageChangeListener(new TutorialPageListener(this));

        tickerOne = view.findViewById(R.id.ticker_one);
        tickerTwo = view.findViewById(R.id.ticker_two);
        tickerThree = view.findViewById(R.id.ticker_three);
        tickerFour = view.findViewById(R.id.ticker_four);
        tickerFive = view.findViewById(R.id.ticker_five);
        nextText = (TextView) view.findViewById(R.id.benefits_next_text);

        tickerOne.setOnClickListener(TickerOneClickListener.create(this));
        tickerTwo.setOnClickListener(TickerTwoClickListener.create(this));
        tickerThree.setOnClickListener(TickerThreeClickListener.create(this));
        tickerFour.setOnClickListener(TickerFourClickListener.create(this));
        tickerFive.setOnClickListener(TickerFiveClickListener.create(this));

        nextButton = view.findViewById(R.id.benefits_next);
        backButton = view.findViewById(R.id.benefits_back);

        nextButton.setOnClickListener(NextClickListener.create(this));
        backButton.setOnClickListener(BackClickListener.create(this));


        coverView = view.findViewById(R.id.stupid);

        // Tapping the cover hides it, shows next and back, and advances one page.
        coverView.setOnClickListener(LastPageClickListener.create(this));
    }

    /**
     * Steps back one page only from page 2 or later, then always emits true on
     * backHandledSubject. The Boolean argument is ignored.
     */
    void goBackIfNotFirst(final Boolean aBoolean) {
        int currentItem = pager.getCurrentItem();
        // Items 0 and 1 are left alone, so back on page 1 does not return to page 0; e.g. item 3
        // goes to 2, while item 1 stays.
        if (currentItem > 1) {
            pager.setCurrentItem(currentItem - 1);
        }
        AppEvents.backHandledSubject.onNext(true);
    }

    /**
     * The tickers jump directly, ticker one to item 1 through ticker five to item 5; no ticker
     * leads to item 0 or the blank item 6.
     */
    final void onTickerOneClicked(View v) {
        pager.setCurrentItem(1);
    }

    final void onTickerTwoClicked(View v) {
        pager.setCurrentItem(2);
    }

    final void onTickerThreeClicked(View v) {
        pager.setCurrentItem(3);
    }

    final void onTickerFourClicked(View v) {
        pager.setCurrentItem(4);
    }

    final void onTickerFiveClicked(View v) {
        pager.setCurrentItem(5);
    }

    final void onNextClicked(View v) {
        navigate(v, true);
    }

    final void onBackClicked(View v) {
        navigate(v, false);
    }

    /**
     * Reveals next and back and advances one page in a single tap; once the cover is GONE it
     * cannot be tapped again.
     */
    final void onCoverClicked(View v) {
        coverView.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        advancePage(coverView);
    }

    /**
     * Steps one page from currentPage. Forward on page 5 ends the walkthrough instead, so next
     * never reaches the blank page 6. Back from page 0 asks for -1, which ViewPager clamps to 0.
     */
    public void navigate(View v, boolean forward) {
        if (currentPage == 5 && forward) {
            finishWalkthrough();
            return;
        }
        if (forward) {
            pager.setCurrentItem(currentPage + 1);
            return;
        }
        pager.setCurrentItem(currentPage - 1);
    }

    /**
     * Used by the cover tap, and behaves the same as a next press.
     */
    public void advancePage(View v) {
        navigate(v, true);
    }

    /**
     * Order: unlock orientation, emit to end back-press handling, pop the named entry and
     * everything above it, then hand over to the tutorials.
     */
    final void finishWalkthrough() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // The value is irrelevant; takeUntil reacts to any emission.
        shownSubject.onNext(false);
        getActivity().getSupportFragmentManager().popBackStack("benefits_walkthrough", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        App.getTutorials().resume();
        App.getTutorials().start((MainActivity) getActivity());
    }
}
