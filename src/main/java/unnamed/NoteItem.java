/*
 * Holds a note's id, title, body and date, either empty or copied from a NoteModel, and fills a
 * note row from them. The two bind methods differ only in the view IDs they look up. Both size
 * text from DisplayUtils.textLarge and textMedium, so a font load should have run first. Both
 * leave the date blank when it is missing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.raldevia.search.R;
import com.raldevia.search.realmModels.NoteModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoteItem {
    /**
     * -1 marks a note that was not built from a model.
     */
    public int id = -1;
    public String title;
    public String body;
    public Date date;

    public NoteItem() {
    }

    public NoteItem(NoteModel model) {
        this.title = model.getTitle();
        this.body = model.getBody();
        this.id = model.getId();
        this.date = model.getDate();
    }

    /**
     * The view must contain the note_title, note_body and note_date IDs. Otherwise findViewById
     * returns null and setText throws.
     */
    public void bindNoteView(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.note_title);
        TextView bodyView = (TextView) view.findViewById(R.id.note_body);
        TextView dateView = (TextView) view.findViewById(R.id.note_date);
        titleView.setText(title);
        bodyView.setText(body);
        titleView.setTextSize(DisplayUtils.textLarge);
        bodyView.setTextSize(DisplayUtils.textMedium);
        // A null date, or one at epoch time 0, shows empty text instead of a formatted date.
        if (this.date == null || this.date.getTime() == 0) {
            dateView.setText("");
        } else {
            // Formats with a leading dash, an abbreviated month, the day and the year, in the
            // default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("- MMM dd, yyyy");
            dateView.setText(sdf.format(date));
        }
    }

    /**
     * Same as bindNoteView, but it reads the tangram_note_* view IDs.
     */
    public void bindTangramNoteView(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tangram_note_title);
        TextView bodyView = (TextView) view.findViewById(R.id.tangram_note_body);
        TextView dateView = (TextView) view.findViewById(R.id.tangram_note_date);
        titleView.setText(title);
        bodyView.setText(body);
        titleView.setTextSize(DisplayUtils.textLarge);
        bodyView.setTextSize(DisplayUtils.textMedium);
        if (this.date == null || this.date.getTime() == 0) {
            dateView.setText("");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("- MMM dd, yyyy");
            dateView.setText(sdf.format(date));
        }
    }
}
