/*
 * Syncs a WalkthroughFragment's controls with the selected page by writing directly to its view
 * fields. Each call first resets the cover to hidden and both buttons to visible, then applies the
 * branch for the page index, and finally stores the index in currentPage. Dot backgrounds go
 * through setBackgroundDrawable below Jelly Bean and setBackground from Jelly Bean on.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.raldevia.search.R;
import android.support.v4.view.ViewPager;

/**
 * Keeps the walkthrough controls in step with the selected page. Page 0 shows the cover view,
 * pages 1 to 5 each light one dot, and page 6 ends the walkthrough.
 */
public class TutorialPageListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * All the views read from it must already be bound before the first page is selected.
     */
    final WalkthroughFragment tutorial;

    public TutorialPageListener(WalkthroughFragment tutorial) {
        super();
        this.tutorial = tutorial;
    }

    @Override
    public void onPageSelected(int pos) {
        // This reset runs on every call, so leaving page 0 hides the cover and shows both buttons;
        // page 0 then sets them back.
        tutorial.coverView.setVisibility(View.GONE);
        tutorial.nextButton.setVisibility(View.VISIBLE);
        tutorial.backButton.setVisibility(View.VISIBLE);
        Drawable gray = tutorial.getResources().getDrawable(R.drawable.gray_dot);
        Drawable blue = tutorial.getResources().getDrawable(R.drawable.theme_color_dot);
        if (pos == 0) {
            tutorial.coverView.setVisibility(View.VISIBLE);
            tutorial.nextButton.setVisibility(View.GONE);
            tutorial.backButton.setVisibility(View.GONE);
        }
        // Each page sets only its own dot and its neighbours, so the other dots keep whatever
        // state the previous page left; this relies on moving one page at a time.
        if (pos == 1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                tutorial.tickerOne.setBackgroundDrawable(blue);
                tutorial.tickerTwo.setBackgroundDrawable(gray);
            } else {
                tutorial.tickerOne.setBackground(blue);
                tutorial.tickerTwo.setBackground(gray);
            }
            // The back button is dimmed and disabled on the first content page; page 2 restores
            // both.
            tutorial.backButton.setAlpha(0.5f);
            tutorial.backButton.setEnabled(false);
        }
        if (pos == 2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                tutorial.tickerOne.setBackgroundDrawable(gray);
                tutorial.tickerTwo.setBackgroundDrawable(blue);
                tutorial.tickerThree.setBackgroundDrawable(gray);
            } else {
                tutorial.tickerOne.setBackground(gray);
                tutorial.tickerTwo.setBackground(blue);
                tutorial.tickerThree.setBackgroundDrawable(gray);
            }
            tutorial.backButton.setEnabled(true);
            tutorial.backButton.setAlpha(1f);
        }
        if (pos == 3) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                tutorial.tickerTwo.setBackgroundDrawable(gray);
                tutorial.tickerThree.setBackgroundDrawable(blue);
                tutorial.tickerFour.setBackgroundDrawable(gray);
            } else {
                tutorial.tickerTwo.setBackground(gray);
                tutorial.tickerThree.setBackground(blue);
                tutorial.tickerFour.setBackground(gray);
            }
        }
        if (pos == 4) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                tutorial.tickerThree.setBackgroundDrawable(gray);
                tutorial.tickerFour.setBackgroundDrawable(blue);
                tutorial.tickerFive.setBackgroundDrawable(gray);
            } else {
                tutorial.tickerThree.setBackground(gray);
                tutorial.tickerFour.setBackground(blue);
                tutorial.tickerFive.setBackground(gray);
            }
            // Page 4 resets the label because page 5 changes it to "Start", so going back from 5
            // to 4 shows "Next" again.
            tutorial.nextText.setText("Next");
        }
        if (pos == 5) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                tutorial.tickerFour.setBackgroundDrawable(gray);
                tutorial.tickerFive.setBackgroundDrawable(blue);
            } else {
                tutorial.tickerFour.setBackground(gray);
                tutorial.tickerFive.setBackground(blue);
            }
            tutorial.nextText.setText("Start");
        }
        if (pos == 6) {
            // Page 6 ends the walkthrough, and currentPage is still set to 6 afterwards.
            tutorial.finishWalkthrough();
        }
        tutorial.currentPage = pos;
    }
}
