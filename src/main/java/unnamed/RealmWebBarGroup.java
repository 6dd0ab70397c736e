/*
 * WebBarGroup variant backed by a Realm GroupedSetModel. Building it from a model fills items with
 * WebBars, reusing those already registered in NoteRepository.webBarsByModel. Later adds, inserts
 * and removes are mirrored into the model's web bar list. loadAll builds one group per stored
 * model. Mutations and saveHeader touch Realm objects, so they need a non-null groupModel and an
 * open write transaction; ensureModel creates the model when absent.
 */
package unnamed;

import com.raldevia.search.realmModels.GroupedSetModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Keeps its state in groupModel, groupHeaderTitle and groupQueryString. This class never sets
 * the inherited model fields.
 */
public class RealmWebBarGroup extends WebBarGroup {
    public GroupedSetModel groupModel;
    public String groupHeaderTitle;
    public String groupQueryString;

    public RealmWebBarGroup() {
        // groupModel stays null here, so addBar, insertBar, removeBar and saveHeader throw until
        // ensureModel runs.
        this.selectable = true;
    }

    public RealmWebBarGroup(GroupedSetModel model) {
        this.groupModel = model;
        this.selectable = true;
        this.loadWebBars();
    }

    private void loadWebBars() {
        for (WebBarModel webBarModel : this.groupModel.getWebBars()) {
            WebBar webBar;
            // Reusing a registered WebBar keeps one object per model; its parent is reassigned to
            // this group.
            if (NoteRepository.webBarsByModel.containsKey(webBarModel)) {
                webBar = NoteRepository.webBarsByModel.get(webBarModel);
            } else {
                webBar = new WebBar(webBarModel);
            }
            webBar.parent = this;
            this.items.add(webBar);
        }
        // groupQueryString is loaded here, but saveHeader writes only the header title.
        this.groupHeaderTitle = this.groupModel.getHeaderTitle();
        this.groupQueryString = this.groupModel.getQueryString();
    }

    @Override
    public void ensureModel(Realm realm) {
        if (this.groupModel == null) {
            // Realm's createObject needs an open write transaction.
            this.groupModel = realm.createObject(GroupedSetModel.class);
        }

        this.saveHeader();
    }

    @Override
    public void addBar(WebBar bar) {
        bar.parent = this;
        this.items.add(bar);
        // items and groupModel's list are kept in the same order. groupModel must be non-null and a
        // Realm write must be open.
        this.groupModel.getWebBars().add(bar.model);
    }

    @Override
    public void insertBar(int index, WebBar bar) {
        bar.parent = this;
        this.items.add(index, bar);
        // The same index is used for both lists, so items and the model list must stay aligned one
        // to one.
        this.groupModel.getWebBars().add(index, bar.model);
    }

    @Override
    public void removeBar(WebBar bar) {
        // Both lists remove by equality. A bar that is not present leaves them unchanged.
        this.items.remove(bar);
        this.groupModel.getWebBars().remove(bar.model);
    }

    @Override
    public void saveHeader() {
        this.groupModel.setHeaderTitle(this.groupHeaderTitle);
    }

    public static ArrayList<RealmWebBarGroup> loadAll(Realm realm) {
        ArrayList<RealmWebBarGroup> list = new ArrayList<>();

        // Each stored GroupedSetModel becomes a new group, whose constructor loads its bars.
        RealmResults<GroupedSetModel> models = realm.where(GroupedSetModel.class).findAll();
        for (GroupedSetModel model : models) {
            list.add(new RealmWebBarGroup(model));
        }

        return list;
    }
}
