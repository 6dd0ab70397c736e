package unnamed;

import com.raldevia.search.view.BackAwareEditText;

/**
 * Callback for submitted text, which also receives the BackAwareEditText it came from.
 */
public interface TextSubmitListener {
    /**
     *
     * @param view back aware edit text
     * @param text the text entered by the user
     */
    void onTextSubmitted(BackAwareEditText view, String text);
}
