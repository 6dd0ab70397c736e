package unnamed;

/**
 * Three bookmark slots, each null until assigned.
 */
public class BookmarkSet {
    public TangramBar first;
    public TangramBar second;
    public TangramBar third;
}
