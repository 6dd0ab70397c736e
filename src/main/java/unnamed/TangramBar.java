/*
 * Represents a folder-like node in a tree stored as TangramModel objects: it holds child
 * TangramBars, WebBar items, a title, an optional note and the image path of one of its bookmarks.
 * Loading from a model builds the whole subtree recursively. Each mutator updates the in-memory
 * list, the matching model list and the parent links together, so model writes need an open Realm
 * transaction. Rows are drawn from the tangram_bar layout through a TangramBarHolder kept as the
 * view's tag. initHolder must run before bindView, select, deselect or resetBackground. Every
 * image-path refresh publishes this bar on AppEvents.folderChangedSubject.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldevia.search.R;
import com.raldevia.search.realmModels.TangramModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;

public class TangramBar extends SelectableItemList {

    public String title;
    /**
     * Set by refreshImagePath from the newest bookmark that has an image, and cleared when that
     * bookmark is removed.
     */
    public String imagePath; // latest path, might not be current
    public ArrayList<TangramBar> children = new ArrayList<>();

    public TangramModel model;

    /**
     * The realm is passed down so that each child built during loading can load its own subtree.
     */
    public TangramBar(TangramModel model, Realm backgroundRealm)
    {
        this.model = model;
        loadFromModel(backgroundRealm);
    }

    public TangramBar()
    {
    }

    /**
     * If several models share the title, the first match is reused. Otherwise a new model is
     * created, which requires a write transaction.
     */
    public TangramBar(String title, Realm realm)
    {
        this.model = realm.where(TangramModel.class).equalTo("title", title).findFirst();
        if(model == null)
        {
            model = realm.createObject(TangramModel.class);
            model.setTitle(title);
        }
        loadFromModel(realm);
    }

    public View inflate(LayoutInflater inflater, ViewGroup parent)
    {
        return inflater.inflate(R.layout.tangram_bar, parent, false);
    }

    public void initHolder(View v) {
        // A holder is built only once per view. A recycled view keeps its existing holder, whose
        // owner stays the bar that created it.
        if(v.getTag() == null) {
            TangramBarHolder holder = new TangramBarHolder(this);

            holder.contentBar = (RelativeLayout)v.findViewById(R.id.content_bar);
            holder.titleView = (TextView) v.findViewById(R.id.tangram_bar_title);
            holder.letterView = (TextView) v.findViewById(R.id.tangram_icon_letter);
            holder.counterView = (TextView) v.findViewById(R.id.tangram_counter);
            holder.imageView = (ImageView) v.findViewById(R.id.tangram_icon_image);
            holder.noteIconView = (ImageView)v.findViewById(R.id.tangram_note_icon);
            holder.innerLayout = (LinearLayout) v.findViewById(R.id.tangram_bar_inards);
            v.setTag(holder);
        }
    }

    public void bindView(View v) {
        TangramBarHolder holder = (TangramBarHolder)v.getTag();

        holder.titleView.setText(title);

        holder.imageView.setVisibility(View.VISIBLE);
        holder.letterView.setVisibility(View.GONE);

        // The counter is the number of subfolders plus the number of bookmarks. Example: 2
        // children and 3 items show "5". At 0 the counter is hidden.
        if(children.size() + items.size() > 0)
        {
            holder.counterView.setVisibility(View.VISIBLE);
            holder.counterView.setText(Integer.toString(children.size() + items.size()));
        }
        else
        {
            holder.counterView.setVisibility(View.GONE);
        }

        if(note != null)
        {
            holder.noteIconView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.noteIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Set by addChild, insertChild and loadFromModel. It is held in memory only, alongside the
     * model's own parent link.
     */
    private TangramBar parent;
    public NoteItem note;

    public TangramBar getParent()
    {
        return parent;
    }

    /**
     * Drops the child from both the in-memory list and the model list. The child's own parent
     * fields are not changed here.
     */
    public void removeChild(TangramBar child)
    {
        this.children.remove(child);
        model.getTangrams().remove(child.model);

        RealmList<TangramModel> models = model.getTangrams();
        for (TangramModel m : models)
        {
        }
    }

    /**
     * Sets the parent on both sides, the object and its model, then appends to both lists so their
     * indices stay aligned. The child is not removed from any earlier parent.
     */
    public void addChild(TangramBar child)
    {
        child.parent = this;
        child.model.setParent(this.model);
        this.children.add(child);
        model.getTangrams().add(child.model);
    }

    /**
     * i must be within 0..size of both lists, otherwise add throws IndexOutOfBoundsException.
     */
    public void insertChild(TangramBar child, int i)
    {
        child.parent = this;
        child.model.setParent(this.model);
        this.children.add(i, child);
        model.getTangrams().add(i, child.model);
    }

    public void removeWebBar(WebBar bookmark)
    {
        this.items.remove(bookmark);
        bookmark.parent = null;
        model.getWebBars().remove(bookmark.model);

        // The path is cleared when it belonged to the removed bookmark. Otherwise, if no remaining
        // bookmark has an image, refreshImagePath would keep showing the removed bookmark's image.
        if(bookmark.imagePath != null && bookmark.imagePath.equals(imagePath))
        {
            imagePath = null;
        }
        refreshImagePath();
    }

    public void addWebBar(WebBar bookmark)
    {
        bookmark.parent = this;
        // In the model, a bookmark belongs to a tangram instead of a stacked set, so that link is
        // cleared.
        bookmark.model.setParentTangram(this.model);
        bookmark.model.setParentStackedSet(null);
        this.items.add(bookmark);
        model.getWebBars().add(bookmark.model);
        refreshImagePath();
    }

    public void insertWebBar(WebBar bookmark, int i)
    {
        bookmark.parent = this;
        bookmark.model.setParentTangram(this.model);
        bookmark.model.setParentStackedSet(null);
        this.items.add(i, bookmark);
        model.getWebBars().add(i, bookmark.model);
        refreshImagePath();
    }

    public void ensureModel(Realm backgroundRealm) // todo send this down to base class
    {
        // Creates a model only when one is missing. The title is copied only at creation, so later
        // changes need saveTitle.
        if (model == null)
        {
            model = backgroundRealm.createObject(TangramModel.class);
            model.setTitle(title);
        }
    }

    private void loadFromModel(Realm backgroundRealm) // todo find some way to only do once for all items, or call less frequently
    {
        title = model.getTitle();

        // This recursion builds the whole subtree, so loading goes as deep as the stored tree.
        for (TangramModel tangramModel : model.getTangrams())
        {
            TangramBar tangram = new TangramBar(tangramModel, backgroundRealm);
            tangram.parent = this;
            children.add(tangram);
        }

        for (WebBarModel webBarModel : model.getWebBars())
        {
            WebBar bookmark;
            // Cached WebBars are reused so that a bookmark model keeps a single in-memory
            // instance.
            if (NoteRepository.webBarsByModel.containsKey(webBarModel))
            {
                bookmark = NoteRepository.webBarsByModel.get(webBarModel);
            }
            else
            {
                bookmark = new WebBar(webBarModel);
            }
            bookmark.parent = this;
            this.items.add(bookmark);
        }

        if(model.getNote() != null)
        {
            note = new NoteItem(model.getNote());
        }

        refreshImagePath();
    }

    public void refreshImagePath()
    {
        String oldPath = imagePath;
        // The scan runs from the last item to the first, so the most recently placed bookmark with
        // an image wins. Example: A has an image, B has none and C has one, so C's path is used.
        // If no bookmark has an image, both imagePath and the model keep their previous values.
        // Every item must be a WebBar, or the cast fails.
        for(int i = items.size() - 1; i > -1; i--)
        {
            WebBar bookmark = (WebBar)items.get(i);
            if(bookmark.imagePath != null)
            {
                // found a path
                imagePath = bookmark.imagePath;
                model.setImagePath(imagePath);
                break;
            }
        }
        // The event is published on every call, even when the path did not change.
        AppEvents.folderChangedSubject.onNext(this);
    }

    public void saveTitle()
    {
        // Needs a Realm write transaction, like the other model setters.
        model.setTitle(title);
    }

    public void resetBackground(View v, Resources res)
    {
        TangramBarHolder holder = (TangramBarHolder)v.getTag();
        // todo set some kind of other background or... whatever
        holder.contentBar.setBackgroundColor(res.getColor(R.color.white));
    }

    public void select(View v, LayoutInflater inflater)
    {
        TangramBarHolder holder = (TangramBarHolder)v.getTag();
        // The checkmark view is inflated once per holder and reused afterwards. Because addView is
        // called on every select, select must alternate with deselect, since Android refuses to
        // add a view that already has a parent.
        if(holder.checkmarkView == null)
        {
            holder.checkmarkView = (LinearLayout)inflater.inflate(R.layout.selection_checkmark, holder.contentBar, false);
        }

        holder.contentBar.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.active_web_bar));
        holder.contentBar.addView(holder.checkmarkView);
    }

    public void deselect(View v, Resources res)
    {
        TangramBarHolder holder = (TangramBarHolder)v.getTag();

        // Detaches the reused checkmark and restores the white background used by resetBackground.
        holder.contentBar.removeView(holder.checkmarkView);
        holder.contentBar.setBackgroundColor(res.getColor(R.color.white));
    }

}
