package com.raldevia.search.realmModels;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * The model that holds flags about whether the user has finished the
 * individual on boarding and overlays.
 */
@RealmClass
public class UserModel extends RealmObject {
    /**
     * Both flags start false, so a new UserModel counts as not finished. On a managed object the
     * setters must run inside a Realm write transaction.
     */
    private boolean finishedIndividualOnBoarding = false;
    private boolean finishedIndividualOverlays = false;

    public boolean isFinishedIndividualOnBoarding() {
        return finishedIndividualOnBoarding;
    }

    public void setFinishedIndividualOnBoarding(boolean finishedIndividualOnBoarding) {
        this.finishedIndividualOnBoarding = finishedIndividualOnBoarding;
    }

    public boolean isFinishedIndividualOverlays() {
        return finishedIndividualOverlays;
    }

    public void setFinishedIndividualOverlays(boolean finishedIndividualOverlays) {
        this.finishedIndividualOverlays = finishedIndividualOverlays;
    }
}
