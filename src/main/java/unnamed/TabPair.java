package unnamed;

/**
 * group is never set by either constructor and starts null.
 */
public class TabPair {
    public WebBar fromTab;
    public WebBar toTab;

    public RealmWebBarGroup group;

    public TabPair(WebBar fromTab, WebBar toTab) {
        this.fromTab = fromTab;
        this.toTab = toTab;
    }

    public TabPair() {

    }
}
