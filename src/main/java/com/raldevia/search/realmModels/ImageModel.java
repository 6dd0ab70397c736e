package com.raldevia.search.realmModels;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * A saved image of a web bar: the path of the file on the device and the url it came from.
 */
@RealmClass
public class ImageModel extends RealmObject {
    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
