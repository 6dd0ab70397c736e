package com.raldevia.search.realmModels;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmClass;

/**
 * A previous iteration of the search string model.
 */
@Deprecated //<- Do not use
@RealmClass
public class SearchString extends RealmObject {
    @Index
    private String query;

    /**
     * Realm needs a public no-argument constructor to create instances when reading.
     */
    public SearchString() {
        //Required empty constructor
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
