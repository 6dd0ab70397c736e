package com.raldevia.search.realmModels;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A suggestion remembered for the search box: a past search (type 0) or a visited URL (type 1),
 * whose text is stored without its scheme.
 */
@RealmClass
public class OmniSuggestionModel extends RealmObject {
    @PrimaryKey
    private int id;
    @Index
    private String text;
    private int type;
    /**
     * Scheme of a URL suggestion, for example "https://"; unused for searches.
     */
    private String scheme;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
