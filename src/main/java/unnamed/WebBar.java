/*
 * Represents one bookmark row backed by a WebBarModel. For the link, title, description and image
 * it holds layers of candidate values, and resolveFields collapses them into the plain fields that
 * readFromModel and writeToModel copy to and from storage. bindViewContent renders those fields
 * into a web_bar row through a SwipeRowHolder kept as the view's tag. It shows a cached thumbnail,
 * a note and a horizontal strip of extra local images. A missing thumbnail is requested through
 * WebBarLoader.openedSubject, and image clicks and note opening are published on app-wide
 * subjects.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldevia.search.App;
import com.raldevia.search.R;
import com.raldevia.search.realmModels.ImageModel;
import com.raldevia.search.realmModels.WebBarModel;
import com.raldevia.search.view.ChattyHorizontalScrollView;
import com.raldevia.search.view.SquareImageView;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

public class WebBar {

    /**
     * Holds a TangramBar or StackedSetBar while the bookmark is filed, and null after removal.
     * clearIfOrphan relies on this.
     */
    public SelectableItemList parent;
    /**
     * Stays -1 until an id is read from a model or assigned in ensureModel.
     */
    public int webBarId = -1;
    public String title;
    public String displayUrl;

    /**
     * Local files shown in the image strip. Their order matches the order of the strip's child
     * views, which removeImage and onImageClicked index into.
     */
    private ArrayList<String> imagePaths = new ArrayList<>(); // todo don't use getter these, or setter, use normal properties
    public NoteItem note;

    // title candidates, highest priority first
    public String customTitle;
    public String overrideTitle;
    public String fallbackTitle;
    public String altTitle;
    public String extraTitle;

    // description candidates, highest priority first
    public String customDescription;
    public String overrideDescription;
    public String fallbackDescription;
    public String altDescription;
    public String description;

    public String customDisplayUrl;

    // url candidates, highest priority first
    public String overrideUrl;
    public String alternateUrl;
    public String secondaryUrl;
    public String tertiaryUrl;
    public String url;

    public String overrideImageUrl;
    public String fallbackImageUrl;
    public String pendingImageUrl;
    public String imageUrl;

    public String imagePath; // local image file

    public String upgradeEndPointUrl;
    public String upgradeReceivedUrl;
    public String pendingUrl;

    public WebBarModel model;

    public boolean opened = false;
    public Bundle state;

    /**
     * Set to dimen78 whenever a thumbnail has to be requested because no cached file is usable.
     */
    public int placeholderHeight;

    public WebBar()
    {
    }

    public WebBar(WebBarModel model)
    {
        this.model = model;
        readFromModel();
    }

    public void ensureModel(Realm backgroundRealm)
    {
        // A new id is the largest stored id plus one. Example: the highest existing id is 41, so
        // this bar gets 42. The caller must hold a write transaction, and the fields are pushed on
        // every call.
        if (model == null)
        {
            model = backgroundRealm.createObject(WebBarModel.class);
            int lastId = (int)(backgroundRealm.where(WebBarModel.class).maximumInt("id") + 1);
            model.setId(lastId);
            webBarId = lastId;
        }
        pushToModel();
    }

    public void pushToModel()
    {
        writeToModel(model);
    }

    public void writeToModel(WebBarModel model)
    {
        // Only non-null fields are written, so setting a field to null in memory leaves the old
        // stored value. opened is always written.
        if(title != null)
        {
            model.setTitle(title);
        }
        if(description != null)
        {
            model.setDescription(description);
        }
        if(url != null)
        {
            model.setUrl(url);
        }
        if(displayUrl != null)
        {
            model.setDisplayUrl(displayUrl);
        }
        if(imageUrl != null)
        {
            model.setImageUrl(imageUrl);
        }
        if(imagePath != null)
        {
            model.setImagePath(imagePath);
        }
        if(upgradeEndPointUrl != null)
        {
            model.setUpgradeEndPointUrl(upgradeEndPointUrl);
        }
        if(upgradeReceivedUrl != null)
        {
            model.setUpgradeReceivedUrl(upgradeReceivedUrl);
        }
        model.setOpened(opened);
    }

    public void readFromModel()
    {
        // Needs a non-null model. imagePaths is appended to without being cleared, so each call
        // adds the model's image paths again.
        webBarId = model.getId();
        title = model.getTitle();
        url = model.getUrl();
        description = model.getDescription();
        imageUrl = model.getImageUrl();
        displayUrl = model.getDisplayUrl();
        opened = model.isOpened();
        imagePath = model.getImagePath();
        upgradeReceivedUrl = model.getUpgradeReceivedUrl();
        upgradeEndPointUrl = model.getUpgradeEndPointUrl();

        for(ImageModel image : model.getImages())
        {
            imagePaths.add(image.getPath());
        }

        if(model.getNote() != null)
        {
            note = new NoteItem(model.getNote());
        }
    }

    public void addImage(Realm backgroundRealm, String imagePath) // todo maybe pass it the model, not realm
    {
        // Opens and commits its own transaction. Realm does not allow nesting, so the caller must
        // not already be inside one.
        backgroundRealm.beginTransaction(); // todo figure out how to get rid of all these transactions sprinkled in the code
        if (model == null)
        {
            ensureModel(backgroundRealm);
        }
        imagePaths.add(imagePath);
        ImageModel imageModel = backgroundRealm.createObject(ImageModel.class);
        imageModel.setPath(imagePath);
        model.getImages().add(imageModel);
        backgroundRealm.commitTransaction();
    }

    public ArrayList<String> getImagePaths()
    {
        return imagePaths;
    }

    public void clearIfOrphan()
    {
        // Runs only when the bar is in neither a tangram nor a stacked set. It wipes the display
        // fields and most candidates, and deletes the cached thumbnail file. url and the fallback
        // candidates are kept.
        if(!(parent instanceof TangramBar) && ! (parent instanceof StackedSetBar))
        {
            customTitle = null;
            alternateUrl = null;
            customDisplayUrl = null;
            extraUrl = null;
            customDescription = null;
            altTitle = null;
            secondaryUrl = null;
            altDescription = null;
            extraTitle = null;
            overrideUrl = null;
            overrideTitle = null;
            pendingImageUrl = null;
            overrideImageUrl = null;
            tertiaryUrl = null;
            overrideDescription = null;
            title = null;
            description = null;
            imageUrl = null;
            if (imagePath != null) {
                File f = new File(imagePath);
                if (f.exists()) {
                    f.delete();
                }
                imagePath = null;
            }
            displayUrl = null;
        }
    }

    public String extraUrl;

    // set slot values to the winners
    public void resolveFields()
    {
        // url is resolved first; resolveDisplayUrl then calls resolveUrl again, and by then the
        // last-resort branch returns the newly resolved url.
        url = resolveUrl();
        displayUrl = resolveDisplayUrl();
        title = resolveTitle();
        description = resolveDescription();
        String newImageUrl = resolveImageUrl();
        // A cached thumbnail is discarded only when an earlier imageUrl existed and the winner
        // differs. Example: imageUrl is "a" and overrideImageUrl is "b", so the file is deleted,
        // imagePath becomes null, and the next bind requests the new image.
        if(imageUrl != null)
        {
                if (!newImageUrl.equals(imageUrl) && imagePath != null)
                {
                    File f = new File(imagePath);
                    f.delete();
                    imagePath = null;
                }
        }
        imageUrl = newImageUrl;
    }

    public String resolveUrl()
    {
        // The first non-null value wins, in order override, alternate, secondary, tertiary, then
        // the current url. An empty string counts as a value.
        if(overrideUrl != null)
        {
            return overrideUrl;
        }
        else if(alternateUrl != null)
        {
            return alternateUrl;
        }
        else if(secondaryUrl != null)
        {
            return secondaryUrl;
        }
        else if(tertiaryUrl != null)
        {
            return tertiaryUrl;
        }
        else
        {
            return url;
        }
    }

    public String resolveDisplayUrl()
    {
        // Without a custom value, the shown URL follows the resolved link, not the stored
        // displayUrl. Example: customDisplayUrl is null and overrideUrl is "x", so "x" is
        // returned.
        if(customDisplayUrl != null)
        {
            return customDisplayUrl;
        }
        else
        {
            return resolveUrl();
        }
    }

    public String resolveTitle()
    {
        // Because resolveFields writes the winner back into title, a candidate's value stays as
        // the title even after that candidate is cleared.
        if(customTitle != null)
        {
            return customTitle;
        }
        else if(overrideTitle != null)
        {
            return overrideTitle;
        }
        else if(fallbackTitle != null)
        {
            return fallbackTitle;
        }
        else if(altTitle != null)
        {
            return altTitle;
        }
        else if(extraTitle != null)
        {
            return extraTitle;
        }
        else
        {
            return title;
        }
    }

    public String resolveDescription()
    {
        if(customDescription != null)
        {
            return customDescription;
        }
        else if(overrideDescription != null)
        {
            return overrideDescription;
        }
        else if(fallbackDescription != null)
        {
            return fallbackDescription;
        }
        else if(altDescription != null)
        {
            return altDescription;
        }
        else
        {
            return description;
        }
    }

    public String resolveImageUrl()
    {

        // With no candidate, the current imageUrl is returned, so resolving leaves it unchanged.
        if(overrideImageUrl != null)
        {
            return overrideImageUrl;
        }
        else if(fallbackImageUrl != null)
        {
            return fallbackImageUrl;
        }
        else if(imageUrl != null)
        {
            return imageUrl;
        }
        else
        {
            return null;
        }
    }

    public String getHost()
    {
        String host = null;
        String checkUrl = resolveUrl();
        if (checkUrl != null) {
            if (checkUrl.startsWith("http://")) {
                checkUrl = checkUrl.replace("http://", "");
            } else if (checkUrl.startsWith("https://")) {
                checkUrl = checkUrl.replace("https://", "");
            }
            if (checkUrl.contains("/")) {
                int slash = checkUrl.indexOf("/");
                checkUrl = checkUrl.substring(0, slash);
            }

            host = checkUrl;
        }
        return host;
    }

    public void initHolder(View v)
    {
        // The stub listeners fill the note, image and underline fields only when each stub is
        // inflated, so those fields are null until then.
        if (v.getTag() == null) {
            SwipeRowHolder holder = new SwipeRowHolder();

            holder.titleView = (TextView) v.findViewById(R.id.fundamental_web_bar_title);
            holder.subtitleView = (TextView) v.findViewById(R.id.fundamental_web_bar_url);
            holder.descriptionView = (TextView) v.findViewById(R.id.fundamental_web_bar_content);
            holder.infoRow = (LinearLayout)v.findViewById(R.id.web_bar_title_body);

            holder.titleView.setTextSize(DisplayUtils.textLarge);
            holder.descriptionView.setTextSize(DisplayUtils.textMedium);
            holder.subtitleView.setTextSize(DisplayUtils.textSmall);

            holder.swipeContent = (RelativeLayout) v.findViewById(R.id.car);
            holder.swipeButton = (FrameLayout) v.findViewById(R.id.rail);
            holder.undoContainer = (FrameLayout) v.findViewById(R.id.empty);
            holder.thumbnailView = (SquareImageView) v.findViewById(R.id.web_bar_site_image);

            holder.actionRow = (LinearLayout) v.findViewById(R.id.expander);

            holder.noteStub = (ViewStub) v.findViewById(R.id.web_bar_note);
            holder.noteStub.setOnInflateListener((stub, note) -> {
                // Only the note stub sets this flag. showNote and bindViewContent use it to mean
                // that both note views exist.
                holder.stubInflated = true;
                holder.noteView = (LinearLayout) note;
            });
            holder.imagesStub = (ViewStub) v.findViewById(R.id.web_bar_images_stub);
            holder.imagesStub.setOnInflateListener((stub, images) -> {
                holder.imagesView = images;
                holder.scrollView = (ChattyHorizontalScrollView) images.findViewById(R.id.web_bar_image_scroller);
                holder.imageRow = (LinearLayout) images.findViewById(R.id.web_bar_images);
                holder.leftArrow = images.findViewById(R.id.images_can_go_left);
                holder.rightArrow = images.findViewById(R.id.images_can_go_right);
            });
            holder.underlineStub = (ViewStub) v.findViewById(R.id.web_bar_note_underline_stub);
            holder.underlineStub.setOnInflateListener((stub, underline) -> {
                holder.underline = underline;
            });

            v.setTag(holder);
        }
    }

    public View inflate(LayoutInflater inflater, LinearLayout parent)
    {
        // The parent supplies layout parameters only, because the view is not attached to it here.
        View v = inflater.inflate(R.layout.web_bar, parent, false);
        initHolder(v);
        return v;
    }

    public void bindView(LayoutInflater inflater, View v)
    {
        bindViewContent(inflater, v, true);
    }

    public void bindViewContent(LayoutInflater inflater, View v, boolean clickable)
    {
        SwipeRowHolder holder = (SwipeRowHolder) v.getTag();

        // Resolution runs on every bind, so pending candidates take effect and a stale cached
        // image may be deleted before the thumbnail logic below checks imagePath.
        resolveFields(); // resolve pending modifications

        if (title != null && title.length() > 0)
        {
            // The visited colour is applied only to opened bars.
            if(opened)
            {
                int color = inflater.getContext().getResources().getColor(R.color.url_visited_color);
                holder.titleView.setTextColor(color);
            }
            holder.titleView.setText(Html.fromHtml(title));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.titleView.setText("");
            holder.titleView.setVisibility(View.GONE);
        }

        if (displayUrl != null) {
            holder.subtitleView.setText(Html.fromHtml(displayUrl));
        } else {
            holder.subtitleView.setText("");
        }

        if (description != null && description.length() > 0)
        {
            holder.descriptionView.setText(Html.fromHtml(description));
            holder.descriptionView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.descriptionView.setText("");
            holder.descriptionView.setVisibility(View.GONE);
        }

        // There are three thumbnail cases. With no imageUrl, the image is cleared and square mode
        // is turned off. With a non-empty cached file, the file is loaded. Otherwise a blank
        // placeholder is shown and the image is requested.
        if (imageUrl != null && imageUrl.length() > 0)
        {
            if (imagePath != null) {
                File f = new File(imagePath);
                holder.thumbnailView.setVisibility(View.VISIBLE);
                if (f.exists() && f.length() > 0)
                {
                    App.getImageLoader().load(f).into(holder.thumbnailView);

                    holder.thumbnailView.squareMode = true;
                    holder.swipeContent.requestLayout();
                }
                else
                {
                    // no cached file yet, request the image
                    placeholderHeight = (int) DisplayUtils.dimen78;

                    holder.thumbnailView.setImageResource(0);
                    WebBarLoader.openedSubject.onNext(this);
                }
            } else {
                placeholderHeight = (int) DisplayUtils.dimen78;
                holder.thumbnailView.setImageResource(0);
                WebBarLoader.openedSubject.onNext(this);
            }
        } else {
            holder.thumbnailView.setImageDrawable(null);
            holder.thumbnailView.squareMode = false;

            holder.swipeContent.requestLayout();
        }

        if (note != null)
        {
            showNote(holder);
        }
        else if (holder.stubInflated)
        {
            holder.noteView.setVisibility(View.GONE);
            holder.underline.setVisibility(View.GONE);
            LinearLayout infoRow = holder.infoRow;
            infoRow.setPadding(infoRow.getPaddingLeft(), infoRow.getPaddingTop(), infoRow.getPaddingRight(), (int) DisplayUtils.dimen8);
        }

        bindImagesContent(inflater, v, clickable);

    }

    /**
     * Re-applies the current DisplayUtils text sizes to an already initialised row, including its
     * note if it has one.
     */
    public void refreshTextSizes(View v)
    {
        SwipeRowHolder holder = (SwipeRowHolder) v.getTag();

        holder.titleView.setTextSize(DisplayUtils.textLarge);
        holder.descriptionView.setTextSize(DisplayUtils.textMedium);
        holder.subtitleView.setTextSize(DisplayUtils.textSmall);
        if(note != null)
        {
            showNote(holder);
        }
    }

    /**
     * Both stubs inflate only once. Their listeners assign underline and noteView, so both are
     * non-null below.
     */
    private void showNote(SwipeRowHolder holder)
    {
        if(!holder.stubInflated)
        {
            holder.underlineStub.inflate();
            holder.noteStub.inflate();
            LinearLayout infoRow = holder.infoRow;
            // With zero bottom padding, the note and underline sit directly under the info row.
            // bindViewContent restores dimen8 when the note is hidden.
            infoRow.setPadding(infoRow.getPaddingLeft(), infoRow.getPaddingTop(), infoRow.getPaddingRight(), 0);
        }
        holder.underline.setVisibility(View.VISIBLE);
        holder.noteView.setVisibility(View.VISIBLE);
        holder.noteView.setOnClickListener(HostClickListener.create(this));
        note.bindNoteView(holder.noteView);
    }

    final void openBar(View v)
    {
        // The view argument is not used; opening only publishes this bar to listeners of
        // webBarNoteSubject.
        NoteRepository.webBarNoteSubject.onNext(this);
    }

    public void removeImage(KeyedPosition tab, View v)
    {
        // tab.position indexes the image row's children. A failed removal is logged and does not
        // stop the method.
        SwipeRowHolder holder = (SwipeRowHolder)v.getTag();
        try
        {
            holder.imageRow.removeViewAt(tab.position);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            DefaultConfig.logException(ex);
        }

        // This method does not remove the path itself; the strip is hidden only if imagePaths is
        // already empty.
        if(imagePaths.size() == 0)
        {
            holder.imagesView.setVisibility(View.GONE);
        }
    }

    public void bindImages(LayoutInflater inflater, View v)
    {
        bindImagesContent(inflater, v, true);
    }

    public void bindImagesContent(LayoutInflater inflater, View v, boolean clickable)
    {
        if(imagePaths.size() != 0)
        {
            SwipeRowHolder holder = (SwipeRowHolder)v.getTag();
            float scale = inflater.getContext().getResources().getDisplayMetrics().density;

            // The strip is inflated lazily. Its listener fills scrollView, the arrows and the
            // image row, which is why they can be used right after inflate.
            if(holder.scrollView == null) {
                holder.imagesStub.inflate();
                holder.scrollView.setOnScrollChangedListener(BoundsChangeListener.create(holder));
                holder.leftArrow.setAlpha(0f);
                holder.rightArrow.setAlpha(0f);
                holder.scrollView.scrollTo(0, 0);

            }
            holder.scrollView.scrollTo(100, 0);

            holder.scrollView.setVisibility(View.VISIBLE);
            holder.imagesView.setVisibility(View.VISIBLE);

            // add a thumbnail for every path that has no view yet
            while(holder.imageRow.getChildCount() < imagePaths.size())
            {
                int current = holder.imageRow.getChildCount();
                String imagePath = imagePaths.get(current);
                File f = new File(imagePath);
                // A missing file's path is removed and the loop repeats without adding a view, so
                // the same index then refers to the next path. Example: paths a, b (missing), c
                // with one view present: b is dropped, then a view for c is added, and the loop
                // ends when the counts match.
                if(!f.exists())
                {
                    // remove it
                    imagePaths.remove(imagePath);
                    continue;
                }

                ImageView v2 = new ImageView(inflater.getContext());
                v2.setBackgroundResource(R.drawable.stupid_border);
                holder.imageRow.addView(v2);

                // After addView, the LinearLayout has given the view its own layout params, so
                // this cast to MarginLayoutParams works. At a density of 2.625, the margin is 13
                // px, the padding 2 px (the scale is truncated first) and each side 204 px.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v2.getLayoutParams();
                lp.setMargins(0,0,(int)(5.0f * scale),0);

                int padding = ((int)scale) * 1;
                v2.setPadding(padding,padding,padding,padding);

                int dimen = (int)(78.0f * scale);

                lp.height = dimen;
                lp.width = dimen;

                v2.setLayoutParams(lp);

                App.getImageLoader().load(f).centerCrop().fit().into(v2);

                if (clickable) {
                    // The position is looked up when the image is clicked, so earlier removals are
                    // taken into account.
                    v2.setOnClickListener(clicked -> onImageClicked(holder, clicked));
                }
            }

        }
    }

    // fades the left and right indicators in as more content can be scrolled in that direction
    static void updateScrollArrows(SwipeRowHolder holder, int l, int t, int oldl, int oldt)
    {
        DebugLog.log("adjusting scroll");

        // Example with fadeSpread 20, content 1000 wide and a 400 viewport, giving totalScroll
        // 600. At l = 10 the left alpha is 10/20 = 0.5. At l = 590 the right alpha is (590 -
        // 600)/-20 = 0.5. At l = 0 the left arrow is fully transparent.
        int totalSize = holder.scrollView.getChildAt(0).getWidth();
        int scrollSize = holder.scrollView.getWidth();
        float aRatio = 1f;
        float fadeSpread = DisplayUtils.dimen20;
        if(totalSize > scrollSize)
        {
            int totalScroll = totalSize - scrollSize;

            if(l < fadeSpread)
            {
                aRatio = l / fadeSpread;
            }

            float bRatio = 1f;
            if((totalScroll - l) < fadeSpread)
            {
                bRatio = (l - totalScroll) / -fadeSpread;
            }

            holder.leftArrow.setAlpha(aRatio);
            holder.rightArrow.setAlpha(bRatio);
        }
        else
        {
            // When the content fits in the viewport, nothing can scroll, so both arrows stay
            // hidden.
            holder.leftArrow.setAlpha(0f);
            holder.rightArrow.setAlpha(0f);
        }
    }

    void onImageClicked(SwipeRowHolder holder, View clickedView) {
        int position = holder.imageRow.indexOfChild(clickedView);
        // A view no longer in the row gives -1, which falls back to the first image.
        if(position == -1)
        {
            position = 0;
        }
        AppEvents.imageClickSubject.onNext(new TabIndexPair(this, position));
    }

    public static void clearHighlight(View v, Resources res)
    {
        SwipeRowHolder holder = (SwipeRowHolder)v.getTag();
        // A view that was never initialised has no holder, and then nothing happens.
        if(holder != null)
        {
            holder.swipeContent.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static void highlight(View v, Resources res)
    {
        SwipeRowHolder holder = (SwipeRowHolder)v.getTag();
        if(holder != null)
        {
            holder.swipeContent.setBackgroundColor(res.getColor(R.color.active_web_bar));
        }
    }

    public static void select(View v, LayoutInflater inflater)
    {
        SwipeRowHolder holder = (SwipeRowHolder)v.getTag();
        if(holder.checkmark == null)
        {
            holder.checkmark = (LinearLayout)inflater.inflate(R.layout.selection_checkmark, holder.swipeContent, false);
        }
        // Android refuses to add a view that already has a parent, so the checkmark is detached
        // first.
        if(holder.checkmark.getParent() != null)
        {
            // detach the checkmark from any previous parent before adding it again
            ((ViewGroup)holder.checkmark.getParent()).removeView(holder.checkmark);
        }
        holder.swipeContent.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.active_web_bar));
        holder.swipeContent.addView(holder.checkmark);
    }

    public static void deselect(View v, Resources res)
    {
        SwipeRowHolder holder = (SwipeRowHolder)v.getTag();
        holder.swipeContent.removeView(holder.checkmark);
        // Dropping the checkmark means the next select inflates a new one.
        holder.checkmark = null;
        holder.swipeContent.setBackgroundColor(Color.TRANSPARENT);
    }

    public void markVisited(View v, Resources res)
    {
        SwipeRowHolder holder = (SwipeRowHolder)v.getTag();
        holder.titleView.setTextColor(res.getColor(R.color.url_visited_color));
    }

    public boolean isAttached()
    {
        // Needs a non-null parent that also reports itself selectable.
        return parent != null && parent.getSelectable();
    }
}
