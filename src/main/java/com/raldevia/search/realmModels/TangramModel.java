/*
 * Realm-stored node of a tangram tree that holds a title, an image path, an optional note, its own
 * web bars and a list of child tangrams, and points back to its parent. The accessors only store
 * and return fields, so nothing keeps the child list and the parent link in step. A caller that
 * adds a child must also set that child's parent itself.
 */
package com.raldevia.search.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * A titled tangram holding child tangrams, web bars, an image and a note
 */
@RealmClass
public class TangramModel extends RealmObject {
    private RealmList<TangramModel> tangrams;
    /**
     * Null for a top-level tangram unless a caller sets it. It is separate from the parent's
     * tangrams list, and neither setter updates the other side.
     */
    private TangramModel parent;
    private RealmList<WebBarModel> webBars;
    private String title;
    private String imagePath;
    private NoteModel note;

    public RealmList<TangramModel> getTangrams() {
        return tangrams;
    }

    public void setTangrams(RealmList<TangramModel> tangrams) {
        this.tangrams = tangrams;
    }

    public TangramModel getParent() {
        return parent;
    }

    public void setParent(TangramModel parent) {
        this.parent = parent;
    }

    public RealmList<WebBarModel> getWebBars() {
        return webBars;
    }

    public void setWebBars(RealmList<WebBarModel> webBars) {
        this.webBars = webBars;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public NoteModel getNote() {
        return note;
    }

    public void setNote(NoteModel note) {
        this.note = note;
    }
}
