/*
 * Holds one TextCountPair label, with the same shape as SuggestionExecuteTag.
 */
package unnamed;

public class SuggestionTitleTag {
    public TextCountPair label;
}
