package unnamed;

/**
 * Plain mutable holder; every field stays null until assigned.
 */
public class TitledHostEntry {
    public WebBar host;
    public String title;
    public String subtitle;
}
