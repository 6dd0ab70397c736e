/*
 * Holds the stored form of a stack: when and where it was made, its color, and the ordered web
 * bars it groups. Each web bar can also point back to its stack through its parentStackedSet
 * field.
 */
package com.raldevia.search.realmModels;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * The model for a stack: a dated, colored group of web bars with the place it was made.
 */
@RealmClass
public class StackedSetModel extends RealmObject {
    private Date date;
    private String locationName;
    /**
     * Latitude and longitude are primitive doubles, so a stack saved without a place reads as 0,
     * 0, not null.
     */
    private double latitude;
    private double longitude;
    /**
     * An int color; an unset stack reads as 0.
     */
    private int color;
    /**
     * Ordered web bars of this stack.
     */
    private RealmList<WebBarModel> webBars;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The list keeps the order of the bars in the stack.
     */
    public RealmList<WebBarModel> getWebBars() {
        return webBars;
    }

    public void setWebBars(RealmList<WebBarModel> webBars) {
        this.webBars = webBars;
    }
}
