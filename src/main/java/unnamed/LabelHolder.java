package unnamed;

/**
 * Holds one TextCountPair in label, which is null until assigned.
 */
public class LabelHolder {
    public TextCountPair label;
}
