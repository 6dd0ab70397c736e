// Stands in for Realm's generated module mediator: the seven model classes and their proxies.
package io.realm;

import com.raldevia.search.realmModels.GroupedSetModel;
import com.raldevia.search.realmModels.ImageModel;
import com.raldevia.search.realmModels.NoteModel;
import com.raldevia.search.realmModels.OmniSuggestionModel;
import com.raldevia.search.realmModels.StackedSetModel;
import com.raldevia.search.realmModels.TangramModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.exceptions.RealmException;
import io.realm.internal.ImplicitTransaction;

class ProxyMediator {

    /** Creates the tables still missing. */
    static void initTables(ImplicitTransaction transaction) {
        GroupedSetModelRealmProxy.initTable(transaction);
        ImageModelRealmProxy.initTable(transaction);
        NoteModelRealmProxy.initTable(transaction);
        OmniSuggestionModelRealmProxy.initTable(transaction);
        StackedSetModelRealmProxy.initTable(transaction);
        TangramModelRealmProxy.initTable(transaction);
        WebBarModelRealmProxy.initTable(transaction);
    }

    /** Checks each table and sets the proxies' column indexes. */
    static void validateTables(ImplicitTransaction transaction) {
        GroupedSetModelRealmProxy.validateTable(transaction);
        ImageModelRealmProxy.validateTable(transaction);
        NoteModelRealmProxy.validateTable(transaction);
        OmniSuggestionModelRealmProxy.validateTable(transaction);
        StackedSetModelRealmProxy.validateTable(transaction);
        TangramModelRealmProxy.validateTable(transaction);
        WebBarModelRealmProxy.validateTable(transaction);
    }

    static <E extends RealmObject> E newProxy(Class<E> clazz) {
        RealmObject proxy;
        if (clazz == GroupedSetModel.class) {
            proxy = new GroupedSetModelRealmProxy();
        } else if (clazz == ImageModel.class) {
            proxy = new ImageModelRealmProxy();
        } else if (clazz == NoteModel.class) {
            proxy = new NoteModelRealmProxy();
        } else if (clazz == OmniSuggestionModel.class) {
            proxy = new OmniSuggestionModelRealmProxy();
        } else if (clazz == StackedSetModel.class) {
            proxy = new StackedSetModelRealmProxy();
        } else if (clazz == TangramModel.class) {
            proxy = new TangramModelRealmProxy();
        } else if (clazz == WebBarModel.class) {
            proxy = new WebBarModelRealmProxy();
        } else {
            throw new RealmException("No table is kept for " + clazz.getName());
        }
        return clazz.cast(proxy);
    }
}
