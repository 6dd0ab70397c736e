package unnamed;

import java.util.ArrayList;

/**
 * Query starts null, and suggestions starts as an empty list.
 */
public class SuggestionList {
    public String query;
    public ArrayList<TextCountPair> suggestions = new ArrayList<>();
}
