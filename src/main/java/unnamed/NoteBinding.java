/*
 * Groups a note with a WebBar and a TangramBar section, stored as given.
 */
package unnamed;

public class NoteBinding {
    public NoteItem note;
    public WebBar webBar;
    public TangramBar section;

    public NoteBinding(NoteItem note, WebBar webBar, TangramBar section) {
        this.note = note;
        this.webBar = webBar;
        this.section = section;
    }
}
