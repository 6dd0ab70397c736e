/*
 * Holds the stored form of one saved page: its id, texts and URLs, its images, an optional note,
 * and links to the tangram or stack that owns it. Notes and images are separate objects that this
 * bar links to, not copies, so the same NoteModel row is reached from the bar.
 */
package com.raldevia.search.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The model for a web bar: a saved page with its texts, images, note and the tangram or stack it
 * belongs to
 */
@RealmClass
public class WebBarModel extends RealmObject {
    /**
     * One more than the highest stored id when the bar is first saved; 0 marks a bar whose id was
     * never set.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String url;
    private String description;
    /**
     * imageUrl is the web address of the page image; imagePath is where a copy is stored on the
     * device, the same pair each ImageModel holds.
     */
    private String imageUrl;
    private String imagePath;
    private String faviconUrl;
    /**
     * A separate field from url, so the text shown for the page can differ from the address that
     * is opened.
     */
    private String displayUrl;
    private String upgradeEndPointUrl;
    private String upgradeReceivedUrl;
    /**
     * Link to a separate NoteModel object; null when the bar has no note.
     */
    private NoteModel note;
    /**
     * Links to the owners of the bar; either can be null when the bar is not held by that kind of
     * group.
     */
    private TangramModel parentTangram;
    private StackedSetModel parentStackedSet;
    /**
     * Further images of the bar, each with its own file path and source url.
     */
    private RealmList<ImageModel> images;
    /**
     * A primitive boolean, so a newly created bar reads as not opened.
     */
    private boolean opened;

    /**
     * Returns 0 for a bar whose id was never set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFaviconUrl() {
        return faviconUrl;
    }

    public void setFaviconUrl(String faviconUrl) {
        this.faviconUrl = faviconUrl;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getUpgradeEndPointUrl() {
        return upgradeEndPointUrl;
    }

    public void setUpgradeEndPointUrl(String upgradeEndPointUrl) {
        this.upgradeEndPointUrl = upgradeEndPointUrl;
    }

    public String getUpgradeReceivedUrl() {
        return upgradeReceivedUrl;
    }

    public void setUpgradeReceivedUrl(String upgradeReceivedUrl) {
        this.upgradeReceivedUrl = upgradeReceivedUrl;
    }

    public NoteModel getNote() {
        return note;
    }

    public void setNote(NoteModel note) {
        this.note = note;
    }

    public TangramModel getParentTangram() {
        return parentTangram;
    }

    public void setParentTangram(TangramModel parentTangram) {
        this.parentTangram = parentTangram;
    }

    public StackedSetModel getParentStackedSet() {
        return parentStackedSet;
    }

    public void setParentStackedSet(StackedSetModel parentStackedSet) {
        this.parentStackedSet = parentStackedSet;
    }

    public RealmList<ImageModel> getImages() {
        return images;
    }

    public void setImages(RealmList<ImageModel> images) {
        this.images = images;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
