/*
 * Selectable list of WebBars with a header title, a query string and a page count, optionally
 * backed by a Realm GroupedSetModel. items may mix bars with and without models. addBar, insertBar
 * and removeBar keep the model's web bar list as the stored subset, in the same relative order.
 * ensureModel creates the model and writes the header and query through saveHeader.
 * addWebBarToList changes only the in-memory list.
 */
package unnamed;

import com.raldevia.search.realmModels.GroupedSetModel;

import io.realm.Realm;

public class WebBarGroup extends SelectableItemList {
    public String headerTitle;
    public String queryString;
    public int pagesLoaded;
    public GroupedSetModel model;
    public int selectionIndex = 0;
    public int selectionOffset = 0;

    public WebBarGroup() {
        this.selectable = true;
    }

    public WebBarGroup(String queryString) {
        this.queryString = queryString;
        if (this.queryString.length() > 0) {
            // Capitalises the first character, so "apple pie" becomes "Apple pie". An empty string
            // is left as it is, and a null string throws.
            this.queryString = String.valueOf(this.queryString.charAt(0)).toUpperCase() + this.queryString.subSequence(1, this.queryString.length());
        }
        this.pagesLoaded = 0;
        this.selectable = true;
    }

    public void addWebBarToList(WebBar webBar) {
        webBar.parent = this;
        this.items.add(webBar);
    }

    public boolean containsWebBar(WebBar webBar) {
        // Returns false when either the group or the bar has no model.
        if (model != null && webBar.model != null) {
            return this.model.getWebBars().contains(webBar.model);
        } else {
            return false;
        }
    }

    public void addBar(WebBar webBar) {
        webBar.parent = this;
        this.items.add(webBar);
        // A bar with a model needs this group's model to be non-null.
        if (webBar.model != null) {
            this.model.getWebBars().add(webBar.model);
        }
    }

    public void insertBar(int index, WebBar webBar) {
        webBar.parent = this;
        this.items.add(index, webBar);
        if (webBar.model != null) {
            // The model list holds only the stored bars, so the index counts those before it.
            int modelIndex = 0;
            // Example: items are A (stored), B (no model), C (stored). Inserting at 2 counts only
            // A, so the new model goes to index 1, between A and C.
            for (WebBar bar : this.items.subList(0, index)) {
                if (bar.model != null && this.model.getWebBars().contains(bar.model)) {
                    modelIndex++;
                }
            }
            this.model.getWebBars().add(modelIndex, webBar.model);
        }
    }

    public void removeBar(WebBar webBar) {
        this.items.remove(webBar);
        // A bar without a stored model, or a group without a model, changes only items.
        if (this.model != null && webBar.model != null) {
            if (this.model.getWebBars().contains(webBar.model)) {
                this.model.getWebBars().remove(webBar.model);
            }
        }
    }

    public void ensureModel(Realm realm) {
        if (this.model == null) {
            this.model = realm.createObject(GroupedSetModel.class);
        }

        this.saveHeader();
    }

    public void saveHeader() {
        // model must exist, so ensureModel has to run first.
        this.model.setHeaderTitle(this.headerTitle);
        this.model.setQueryString(this.queryString);
    }
}
