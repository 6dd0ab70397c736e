package com.raldevia.search.realmModels;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A note attached to a web bar or a tangram, which link to it. The id is one more than the highest
 * stored id when the note is first saved.
 */
@RealmClass
public class NoteModel extends RealmObject {
    private String title;
    private String body;
    @PrimaryKey
    private int id;
    /**
     * When the note was last saved.
     */
    private Date date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
