package unnamed;

import com.raldevia.search.realmModels.GroupedSetModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Keeps its state in model2, headerTitle2 and queryString2. This class never sets the inherited
 * model fields.
 */
public class RealmWebBarGroup extends WebBarGroup {
    public GroupedSetModel model2;
    public String headerTitle2;
    public String queryString2;

    public RealmWebBarGroup() {
        this.selectable = true;
    }

    public RealmWebBarGroup(GroupedSetModel model) {
        this.model2 = model;
        this.selectable = true;
        this.loadWebBars();
    }

    private void loadWebBars() {
        for (WebBarModel webBarModel : this.model2.getWebBars()) {
            WebBar webBar;
            // Reuses the cached WebBar for this model and moves its parent to this group.
            if (NoteRepository.webBarsByModel.containsKey(webBarModel)) {
                webBar = NoteRepository.webBarsByModel.get(webBarModel);
            } else {
                webBar = new WebBar(webBarModel);
            }
            webBar.parent = this;
            this.items.add(webBar);
        }
        // queryString2 is loaded here, but saveHeader writes only the header title.
        this.headerTitle2 = this.model2.getHeaderTitle();
        this.queryString2 = this.model2.getQueryString();
    }

    @Override
    public void ensureModel(Realm realm) {
        if (this.model2 == null) {
            // Realm's createObject must run inside an open write transaction.
            this.model2 = realm.createObject(GroupedSetModel.class);
        }

        this.saveHeader();
    }

    @Override
    public void addBar(WebBar bar) {
        bar.parent = this;
        this.items.add(bar);
        // items and model2's list are kept in the same order. model2 must be non-null and a Realm
        // write must be open.
        this.model2.getWebBars().add(bar.model);
    }

    @Override
    public void insertBar(int index, WebBar bar) {
        bar.parent = this;
        this.items.add(index, bar);
        this.model2.getWebBars().add(index, bar.model);
    }

    @Override
    public void removeBar(WebBar bar) {
        this.items.remove(bar);
        this.model2.getWebBars().remove(bar.model);
    }

    @Override
    public void saveHeader() {
        this.model2.setHeaderTitle(this.headerTitle2);
    }

    public static ArrayList<RealmWebBarGroup> loadAll(Realm realm) {
        ArrayList<RealmWebBarGroup> list = new ArrayList<>();

        RealmResults<GroupedSetModel> models = realm.where(GroupedSetModel.class).findAll();
        for (GroupedSetModel model : models) {
            // Builds one group for each stored GroupedSetModel.
            list.add(new RealmWebBarGroup(model));
        }

        return list;
    }
}
