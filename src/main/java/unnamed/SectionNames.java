/*
 * Tab screen names, indexed by tab number in Analytics.trackTabScreen.
 */
package unnamed;

public class SectionNames {
    public static final String[] sectionNames = {
            "Web Section",
            "Stack Section",
            "Bookmark Section"
    };
}
