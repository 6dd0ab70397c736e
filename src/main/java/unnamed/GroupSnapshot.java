package unnamed;

/**
 * Both the folder and its moves are null until assigned.
 */
public class GroupSnapshot {
    public TangramBar folder;
    public SessionSnapshot moves;
}
