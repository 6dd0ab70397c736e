package unnamed;

import java.util.ArrayList;

/**
 * Title starts null, and tabs starts as an empty list.
 */
public class TabGroupData {
    public String title;
    public ArrayList<TextCountPair> tabs = new ArrayList<>();
}
