/*
 * Keeps one stored StackedSetModel in step with an in-memory bar that holds its date, display date
 * text, location name, colour and ordered WebBar items. Building a bar from a model copies these
 * fields and rebuilds the items, reusing WebBars already cached in NoteRepository.webBarsByModel.
 * The add, insert and remove methods change the items list and the model's web-bar list together,
 * so positions in the two match. saveToModel writes back only the fields that hold a value, and
 * loadAll builds one bar per stored model.
 */
package unnamed;

import android.location.Location;
import android.text.format.Time;

import com.raldevia.search.realmModels.StackedSetModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;

public class StackedSetBar extends SelectableItemList {

    /**
     * Written to the model only as latitude and longitude in saveToModel; loadFromModel does not
     * read it back.
     */
    public Location location;
    public Date date;
    public String locationName = null;
    public String dateText;
    /**
     * Zero counts as unset: saveToModel skips writing it, so a stored colour is never overwritten
     * with 0.
     */
    public int color = 0; // todo change this to be unset color

    public StackedSetModel stackedSetModel;

    public StackedSetBar()
    {
    }

    /**
     * The model must have a date, because loadFromModel calls getTime on it.
     */
    public StackedSetBar(StackedSetModel stackedSetModel)
    {
        this.stackedSetModel = stackedSetModel;
        loadFromModel();
    }

    /**
     * Realm's createObject needs an open write transaction. The new model starts empty, and
     * nothing is loaded from it.
     */
    public void createModel(Realm realm)
    {
        stackedSetModel = realm.createObject(StackedSetModel.class);
    }

    private void loadFromModel() // todo find some way to only do once for all entries, or call less frequently
    {
        locationName = stackedSetModel.getLocationName();
        date = stackedSetModel.getDate();
        Time time = new Time();
        time.set(date.getTime());
        // The pattern gives an abbreviated month name, a two-digit day and a four-digit year.
        dateText = time.format("%b %d, %Y");
        color = stackedSetModel.getColor();

        for (WebBarModel webBarModel : stackedSetModel.getWebBars())
        {
            WebBar bookmark;
            // Taking the cached instance means one model maps to the same WebBar object wherever
            // it appears.
            if (NoteRepository.webBarsByModel.containsKey(webBarModel))
            {
                bookmark = NoteRepository.webBarsByModel.get(webBarModel);
            }
            else
            {
                bookmark = new WebBar(webBarModel);
            }
            // This overwrites any earlier parent, so a shared cached bar points to the last bar
            // that loaded it.
            bookmark.parent = this;
            this.items.add(bookmark);
        }
    }

    public void updateToNow()
    {
        Time time = new Time();
        time.setToNow();
        Date today = new Date();
        today.setTime(time.toMillis(true));
        this.date = today;
        dateText = time.format("%b %d, %Y");
    }

    public void saveToModel()
    {
        StackedSetModel model = stackedSetModel;
        // Nothing is written if the model was never created or has been deleted from Realm. The
        // setters need a write transaction.
        if (model != null && model.isValid())
        {
            if (location != null)
            {
                model.setLatitude(location.getLatitude());
                model.setLongitude(location.getLongitude());
            }
            if (color != 0)
            {
                model.setColor(color);
            }
            if (date != null)
            {
                model.setDate(date);
            }
            if (locationName != null)
            {
                model.setLocationName(locationName);
            }
        }
    }

    public static ArrayList<StackedSetBar> loadAll(Realm realm)
    {
        ArrayList<StackedSetBar> result = new ArrayList<>();

        // Sorted by date in ascending order, so the oldest set comes first.
        RealmResults<StackedSetModel> entries = realm.where(StackedSetModel.class).findAllSorted("date");
        for(StackedSetModel entry : entries)
        {
            result.add(new StackedSetBar(entry));
        }

        return result;
    }

    /**
     * The item and its model are appended to both lists, which keeps their indices aligned.
     * Changing the managed list needs a write transaction.
     */
    public void addWebBar(WebBar bookmark)
    {
        bookmark.parent = this;
        this.items.add(bookmark);
        stackedSetModel.getWebBars().add(bookmark.model);
    }

    public void insertWebBar(WebBar bookmark, int i)
    {
        bookmark.parent = this;
        boolean appendToEnd = false;
        boolean insertMismatch = false;
        // The index is checked against the smaller of the two counts. Example: items holds 5,
        // getItems() reports 3 and i is 4, so 4 < 3 fails and the bar is appended. With i = 2 it
        // is inserted at 2 in both lists. With i = -1 the check passes, and the index is then
        // clamped to 0.
        int realSize = this.items.size();
        int fakeSize = getItems().size();
        try {
            insertMismatch = realSize > fakeSize;
            // append when the index lies past the end of the shorter list
            appendToEnd = !(i < (insertMismatch ? fakeSize : realSize));
            if(i < 0)
            {
                i = 0;
            }
            if(appendToEnd)
            {
                this.items.add(bookmark);
                stackedSetModel.getWebBars().add(bookmark.model);
            }
            else
            {
                this.items.add(i, bookmark);
                stackedSetModel.getWebBars().add(i, bookmark.model);
            }
        }
        catch(IndexOutOfBoundsException ex)
        {
            // If a positional insert is out of range, the bar is appended through addWebBar
            // instead.
            ex.printStackTrace();
            addWebBar(bookmark);
        }
    }

    /**
     * List.remove removes only the first matching entry, and does nothing if the bar is absent.
     */
    public void removeWebBar(WebBar bookmark)
    {
        this.items.remove(bookmark);
        bookmark.parent = null;
        stackedSetModel.getWebBars().remove(bookmark.model);
    }

}
