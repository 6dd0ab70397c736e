/*
 * Realm-stored record that groups a list of web bar models under a header title and keeps a query
 * string beside them. Its accessors only read and write these three fields, with no checks or
 * defaults, so each field can be null until it is set.
 */
package com.raldevia.search.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * The model for the groups of web bars
 */
@RealmClass
public class GroupedSetModel extends RealmObject {
   private RealmList<WebBarModel> webBars;
   private String headerTitle;
   private String queryString;

    public RealmList<WebBarModel> getWebBars() {
        return webBars;
    }

    public void setWebBars(RealmList<WebBarModel> webBars) {
        this.webBars = webBars;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }
}
