/*
 * Binds TangramModel objects to rows of the Realm table class_TangramModel, so that every getter
 * and setter reads or writes the current row through column positions held in static fields.
 * validateTable is the only code that fills those positions and the columnIndices map, so it must
 * run before any accessor is used. initTable creates the table and its six columns when the table
 * is absent, and it builds the WebBar and Note tables first so that the link columns have targets.
 * Objects can be built from a JSONObject or from a streamed JsonReader, with recursion into the
 * linked proxies. They can also be copied from another object graph, where a cache map ties each
 * source object to its new managed row. Equality and hashing rest on the realm path, the table
 * name and the row index, never on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.raldevia.search.realmModels.NoteModel;
import com.raldevia.search.realmModels.TangramModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reaches row data through the inherited realm and row fields, so each instance stands for one
 * stored row and not for values held in the model's own fields.
 */
public class TangramModelRealmProxy extends TangramModel implements RealmObjectProxy {
    /**
     * These column positions are shared by every instance, and they are assigned only in
     * validateTable.
     */
    private static long INDEX_TITLE;
    private static long INDEX_IMAGEPATH;
    private static long INDEX_PARENT;
    private static long INDEX_TANGRAMS;
    private static long INDEX_WEBBARS;
    private static long INDEX_NOTE;
    /**
     * Maps each field name to its column position. validateTable replaces the map on every call,
     * and it stays null until that first call.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Lists the field names in the order initTable adds the columns, and validateTable looks up
     * each name in the stored table.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("title");
        fieldNames.add("imagePath");
        fieldNames.add("parent");
        fieldNames.add("tangrams");
        fieldNames.add("webBars");
        fieldNames.add("note");
        // The list is wrapped as unmodifiable, so callers of getFieldNames cannot change the set
        // of fields that validateTable checks.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    @SuppressWarnings("cast")
    public String getTitle() {
        // The realm is checked before the row is touched, whereas the link accessors below make no
        // such check.
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_TITLE);
    }

    @Override
    public void setTitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TITLE, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getImagePath() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_IMAGEPATH);
    }

    @Override
    public void setImagePath(String value) {
        realm.checkIfValid();
        row.setString(INDEX_IMAGEPATH, value);
    }

    @Override
    @SuppressWarnings("cast")
    public TangramModel getParent() {
        // When the link is null, the method returns null without asking the realm for a row.
        if (row.isNullLink(INDEX_PARENT)) {
            return null;
        }
        // The link holds a row index in the class_TangramModel table, and realm.get wraps that row
        // in a model object.
        return (TangramModel) realm.get(TangramModel.class, row.getLink(INDEX_PARENT));
    }

    @Override
    public void setParent(TangramModel value) {
        if (value == null) {
            row.nullifyLink(INDEX_PARENT);
            return;
        }
        // Only the row index of value is stored, so value must already be backed by a row in the
        // class_TangramModel table.
        row.setLink(INDEX_PARENT, value.row.getIndex());
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<TangramModel> getTangrams() {
        // A new RealmList is made on every call, but it wraps the row's live LinkView, so adding
        // to it or clearing it changes the stored links directly.
        return new RealmList<TangramModel>(TangramModel.class, row.getLinkList(INDEX_TANGRAMS), realm);
    }

    @Override
    public void setTangrams(RealmList<TangramModel> value) {
        // When value is null, the existing links stay untouched instead of being cleared.
        LinkView links = row.getLinkList(INDEX_TANGRAMS);
        if (value == null) {
            return;
        }
        // The whole list is replaced: the old links are cleared, then each item's row index is
        // appended in order. An object that appears twice becomes two links.
        links.clear();
        for (TangramModel linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<WebBarModel> getWebBars() {
        return new RealmList<WebBarModel>(WebBarModel.class, row.getLinkList(INDEX_WEBBARS), realm);
    }

    @Override
    public void setWebBars(RealmList<WebBarModel> value) {
        // When value is null, the existing webBars links stay untouched.
        LinkView links = row.getLinkList(INDEX_WEBBARS);
        if (value == null) {
            return;
        }
        // The old links are cleared, and then each WebBarModel's row index is appended in the
        // order of value.
        links.clear();
        for (WebBarModel linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public NoteModel getNote() {
        if (row.isNullLink(INDEX_NOTE)) {
            return null;
        }
        return (NoteModel) realm.get(NoteModel.class, row.getLink(INDEX_NOTE));
    }

    @Override
    public void setNote(NoteModel value) {
        if (value == null) {
            row.nullifyLink(INDEX_NOTE);
            return;
        }
        // Only the row index is stored, so value must already have a row in the class_NoteModel
        // table.
        row.setLink(INDEX_NOTE, value.row.getIndex());
    }

    /**
     * Returns the existing table without looking at its columns. When the table is missing, the
     * method creates the six columns in the order title, imagePath, parent, tangrams, webBars,
     * note, which is the count and the names that validateTable expects.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_TangramModel")) {
            // hasTable was false just above, so this call makes the new empty table.
            Table table = transaction.getTable("class_TangramModel");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.STRING, "imagePath");
            if (!transaction.hasTable("class_TangramModel")) {
                io.realm.TangramModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "parent", transaction.getTable("class_TangramModel"));
            if (!transaction.hasTable("class_TangramModel")) {
                io.realm.TangramModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "tangrams", transaction.getTable("class_TangramModel"));
            // The WebBar table is built before the link column, because addColumnLink needs its
            // target table to exist.
            if (!transaction.hasTable("class_WebBarModel")) {
                io.realm.WebBarModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "webBars", transaction.getTable("class_WebBarModel"));
            // The Note table is created first for the same reason, so that the note link has a
            // target.
            if (!transaction.hasTable("class_NoteModel")) {
                io.realm.NoteModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "note", transaction.getTable("class_NoteModel"));
            table.setPrimaryKey("");
            return table;
        }
        // The table already exists, so its layout is left for validateTable to check.
        return transaction.getTable("class_TangramModel");
    }

    /**
     * Checks the stored schema against this class and throws RealmMigrationNeededException at the
     * first mismatch. It checks, in order, that the table exists, that it has exactly six columns,
     * that every field name is found, and then the type and link target of each field.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_TangramModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The TangramModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_TangramModel");
        long columnCount = table.getColumnCount();
        if (columnCount != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + columnCount);
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // The loop stops at six because the column count was just proven to be six.
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();

        for (String fieldName : getFieldNames()) {
            // getColumnIndex returns -1 for a name that is not in the table, which is turned into
            // a migration error.
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type TangramModel");
            }
            columnIndices.put(fieldName, index);
        }

        // The positions are read from the stored table and are not assumed from initTable's order,
        // so a table with the same columns in another order still maps correctly.
        INDEX_TITLE = table.getColumnIndex("title");
        INDEX_IMAGEPATH = table.getColumnIndex("imagePath");
        INDEX_PARENT = table.getColumnIndex("parent");
        INDEX_TANGRAMS = table.getColumnIndex("tangrams");
        INDEX_WEBBARS = table.getColumnIndex("webBars");
        INDEX_NOTE = table.getColumnIndex("note");

        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title'");
        }
        if (columnTypes.get("title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
        }
        if (!columnTypes.containsKey("imagePath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'imagePath'");
        }
        if (columnTypes.get("imagePath") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'imagePath'");
        }
        if (!columnTypes.containsKey("parent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'parent'");
        }
        if (columnTypes.get("parent") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'TangramModel' for field 'parent'");
        }
        // Both parent and tangrams link back to class_TangramModel, which makes the model
        // self-referencing, like a tree of tangrams.
        if (!transaction.hasTable("class_TangramModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_TangramModel' for field 'parent'");
        }
        Table table_3 = transaction.getTable("class_TangramModel");
        // The link target is compared by schema with the current class_TangramModel table, not by
        // table identity.
        if (!table.getLinkTarget(INDEX_PARENT).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'parent': '" + table.getLinkTarget(INDEX_PARENT).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("tangrams")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tangrams'");
        }
        if (columnTypes.get("tangrams") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'TangramModel' for field 'tangrams'");
        }
        if (!transaction.hasTable("class_TangramModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_TangramModel' for field 'tangrams'");
        }
        Table table_4 = transaction.getTable("class_TangramModel");
        // The tangrams list must target a table with the same schema as class_TangramModel.
        if (!table.getLinkTarget(INDEX_TANGRAMS).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'tangrams': '" + table.getLinkTarget(INDEX_TANGRAMS).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("webBars")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'webBars'");
        }
        if (columnTypes.get("webBars") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'WebBarModel' for field 'webBars'");
        }
        if (!transaction.hasTable("class_WebBarModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_WebBarModel' for field 'webBars'");
        }
        Table table_5 = transaction.getTable("class_WebBarModel");
        // The webBars list must target a table whose schema matches class_WebBarModel.
        if (!table.getLinkTarget(INDEX_WEBBARS).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'webBars': '" + table.getLinkTarget(INDEX_WEBBARS).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("note")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'note'");
        }
        if (columnTypes.get("note") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'NoteModel' for field 'note'");
        }
        if (!transaction.hasTable("class_NoteModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_NoteModel' for field 'note'");
        }
        Table table_6 = transaction.getTable("class_NoteModel");
        // The note link must target a table whose schema matches class_NoteModel.
        if (!table.getLinkTarget(INDEX_NOTE).hasSameSchema(table_6)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'note': '" + table.getLinkTarget(INDEX_NOTE).getName() + "' expected - was '" + table_6.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_TangramModel";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Always creates a new row. The update flag is only passed to the nested calls and is never
     * read here. Keys that are absent or hold JSON null are skipped, and each nested object
     * becomes its own new row. For example, {"title":"A","tangrams":[{"title":"B"}]} creates two
     * rows, and A's tangrams list holds one link to B.
     */
    public static TangramModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        TangramModel obj = realm.createObject(TangramModel.class);
        if (!json.isNull("title")) {
            obj.setTitle(json.getString("title"));
        }
        if (!json.isNull("imagePath")) {
            obj.setImagePath(json.getString("imagePath"));
        }
        if (!json.isNull("parent")) {
            // The parent object is parsed by recursion, so a parent that is described inline
            // becomes a separate new row.
            TangramModel parentObj = TangramModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parent"), update);
            obj.setParent(parentObj);
        }
        if (!json.isNull("tangrams")) {
            // The list is emptied before the array is appended, so the list order matches the
            // array order.
            obj.getTangrams().clear();
            JSONArray array = json.getJSONArray("tangrams");
            // Each element must be a JSON object, because getJSONObject throws JSONException for
            // any other value.
            for (int i = 0; i < array.length(); i++) {
                TangramModel item = TangramModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getTangrams().add(item);
            }
        }
        if (!json.isNull("webBars")) {
            obj.getWebBars().clear();
            JSONArray array = json.getJSONArray("webBars");
            for (int i = 0; i < array.length(); i++) {
                // Each WebBar element is built by that class's own JSON parser and then linked in
                // array order.
                WebBarModel item = WebBarModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getWebBars().add(item);
            }
        }
        if (!json.isNull("note")) {
            NoteModel noteObj = NoteModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("note"), update);
            obj.setNote(noteObj);
        }
        return obj;
    }

    /**
     * The reader must be positioned at the start of an object. Exactly that object is consumed,
     * including its closing brace, so the recursive calls for parent, tangrams and note leave the
     * reader just after the nested object for the loop that called them.
     */
    public static TangramModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        TangramModel obj = realm.createObject(TangramModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // null values and unknown names are skipped
            if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                obj.setTitle(reader.nextString());
            } else if (name.equals("imagePath") && reader.peek() != JsonToken.NULL) {
                obj.setImagePath(reader.nextString());
            } else if (name.equals("parent") && reader.peek() != JsonToken.NULL) {
                TangramModel parentObj = TangramModelRealmProxy.createUsingJsonStream(realm, reader);
                obj.setParent(parentObj);
            } else if (name.equals("tangrams") && reader.peek() != JsonToken.NULL) {
                // The array elements are parsed one object at a time by recursion and appended in
                // the order they are read.
                reader.beginArray();
                while (reader.hasNext()) {
                    TangramModel item = TangramModelRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getTangrams().add(item);
                }
                reader.endArray();
            } else if (name.equals("webBars") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    WebBarModel item = WebBarModelRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getWebBars().add(item);
                }
                reader.endArray();
            } else if (name.equals("note") && reader.peek() != JsonToken.NULL) {
                NoteModel noteObj = NoteModelRealmProxy.createUsingJsonStream(realm, reader);
                obj.setNote(noteObj);
            } else {
                // Unknown names land here, and so do known names whose value is null, because the
                // peek test fails for them. skipValue then consumes that value, including whole
                // nested objects or arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns object unchanged when it already belongs to a Realm with the same path, and copies
     * it into realm otherwise. The update flag does not affect this choice.
     */
    public static TangramModel copyOrUpdate(Realm realm, TangramModel object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static TangramModel copy(Realm realm, TangramModel newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The copy is always a new row, and update is only passed down to the linked copies.
        TangramModel realmObject = realm.createObject(TangramModel.class);
        // The cache entry is stored before any link is followed. If a child's parent points back
        // to newObject, the lookup then finds realmObject instead of recursing without end. For
        // example, when copying A, whose child B has A as its parent, B's parent resolves to A's
        // new row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Null strings are stored as empty strings, so a copied row never holds a null title or a
        // null imagePath.
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setImagePath(newObject.getImagePath() != null ? newObject.getImagePath() : "");

        TangramModel parentObj = newObject.getParent();
        // A null parent leaves the new row's link unset, which means null.
        if (parentObj != null) {
            TangramModel cacheparent = (TangramModel) cache.get(parentObj);
            // A source object that was already copied is reused, so two links to one object become
            // two links to one row.
            if (cacheparent != null) {
                realmObject.setParent(cacheparent);
            } else {
                realmObject.setParent(TangramModelRealmProxy.copyOrUpdate(realm, parentObj, update, cache));
            }
        }

        RealmList<TangramModel> tangramsList = newObject.getTangrams();
        // A null source list is skipped, and the new row's list stays empty.
        if (tangramsList != null) {
            RealmList<TangramModel> tangramsRealmList = realmObject.getTangrams();
            for (int i = 0; i < tangramsList.size(); i++) {
                // Each element is looked up in the cache first, so a shared child is linked again
                // instead of being copied twice.
                TangramModel cachetangrams = (TangramModel) cache.get(tangramsList.get(i));
                if (cachetangrams != null) {
                    tangramsRealmList.add(cachetangrams);
                } else {
                    tangramsRealmList.add(TangramModelRealmProxy.copyOrUpdate(realm, tangramsList.get(i), update, cache));
                }
            }
        }

        RealmList<WebBarModel> webBarsList = newObject.getWebBars();
        if (webBarsList != null) {
            RealmList<WebBarModel> webBarsRealmList = realmObject.getWebBars();
            for (int i = 0; i < webBarsList.size(); i++) {
                WebBarModel cachewebBars = (WebBarModel) cache.get(webBarsList.get(i));
                if (cachewebBars != null) {
                    webBarsRealmList.add(cachewebBars);
                } else {
                    webBarsRealmList.add(WebBarModelRealmProxy.copyOrUpdate(realm, webBarsList.get(i), update, cache));
                }
            }
        }

        NoteModel noteObj = newObject.getNote();
        // A null note leaves the link unset, and a non-null note is copied or reused through the
        // cache.
        if (noteObj != null) {
            NoteModel cachenote = (NoteModel) cache.get(noteObj);
            if (cachenote != null) {
                realmObject.setNote(cachenote);
            } else {
                realmObject.setNote(NoteModelRealmProxy.copyOrUpdate(realm, noteObj, update, cache));
            }
        }
        return realmObject;
    }

    /**
     * Overwrites an existing managed row with the values of newObject. Unlike copy, it clears
     * parent and note when the source's are null. It also empties both lists even when the source
     * list is null, and it passes true to every nested copyOrUpdate.
     */
    static TangramModel update(Realm realm, TangramModel realmObject, TangramModel newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setImagePath(newObject.getImagePath() != null ? newObject.getImagePath() : "");
        TangramModel parentObj = newObject.getParent();
        if (parentObj != null) {
            TangramModel cacheparent = (TangramModel) cache.get(parentObj);
            if (cacheparent != null) {
                realmObject.setParent(cacheparent);
            } else {
                realmObject.setParent(TangramModelRealmProxy.copyOrUpdate(realm, parentObj, true, cache));
            }
        } else {
            // The parent link is cleared because the source has none.
            realmObject.setParent(null);
        }

        RealmList<TangramModel> tangramsList = newObject.getTangrams();
        RealmList<TangramModel> tangramsRealmList = realmObject.getTangrams();
        // The list is cleared before the null check, so a null source list leaves the row with an
        // empty tangrams list.
        tangramsRealmList.clear();
        if (tangramsList != null) {
            for (int i = 0; i < tangramsList.size(); i++) {
                TangramModel cachetangrams = (TangramModel) cache.get(tangramsList.get(i));
                if (cachetangrams != null) {
                    tangramsRealmList.add(cachetangrams);
                } else {
                    tangramsRealmList.add(TangramModelRealmProxy.copyOrUpdate(realm, tangramsList.get(i), true, cache));
                }
            }
        }

        RealmList<WebBarModel> webBarsList = newObject.getWebBars();
        RealmList<WebBarModel> webBarsRealmList = realmObject.getWebBars();
        // The webBars list is cleared whether or not the source has one, and then refilled from
        // the source in order.
        webBarsRealmList.clear();
        if (webBarsList != null) {
            for (int i = 0; i < webBarsList.size(); i++) {
                WebBarModel cachewebBars = (WebBarModel) cache.get(webBarsList.get(i));
                if (cachewebBars != null) {
                    webBarsRealmList.add(cachewebBars);
                } else {
                    webBarsRealmList.add(WebBarModelRealmProxy.copyOrUpdate(realm, webBarsList.get(i), true, cache));
                }
            }
        }

        NoteModel noteObj = newObject.getNote();
        if (noteObj != null) {
            NoteModel cachenote = (NoteModel) cache.get(noteObj);
            if (cachenote != null) {
                realmObject.setNote(cachenote);
            } else {
                realmObject.setNote(NoteModelRealmProxy.copyOrUpdate(realm, noteObj, true, cache));
            }
        } else {
            // The note link is cleared when the source has no note.
            realmObject.setNote(null);
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A row that is no longer valid yields a fixed text without reading any column.
        if (!isValid()) {
            return "Invalid object";
        }
        // Gives text such as TangramModel =
        // [{title:A},{imagePath:null},{parent:null},{tangrams:RealmList<TangramModel>[2]},{webBars:RealmList<WebBarModel>[0]},{note:null}],
        // with a null string printed as null.
        StringBuilder stringBuilder = new StringBuilder("TangramModel = [");
        stringBuilder.append("{");
        stringBuilder.append("title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("imagePath:");
        stringBuilder.append(getImagePath());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("parent:");
        // Links are shown only as a type name or null, and lists only by their size, so printing
        // never walks into linked objects.
        stringBuilder.append(getParent() != null ? "TangramModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("tangrams:");
        stringBuilder.append("RealmList<TangramModel>[").append(getTangrams().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("webBars:");
        stringBuilder.append("RealmList<WebBarModel>[").append(getWebBars().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("note:");
        stringBuilder.append(getNote() != null ? "NoteModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is built from the same three values that equals compares, so two equal proxies
        // always get the same hash.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The high 32 bits of the row index are XORed into the low bits before the cast. For a row
        // index of 5, this term adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass must match exactly, a proxy can only equal another
        // TangramModelRealmProxy, never a plain TangramModel with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        TangramModelRealmProxy aTangramModel = (TangramModelRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aTangramModel.realm.getPath();
        // Two null paths count as equal, while one null path and one set path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aTangramModel.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same realm path, table and row index mean the same stored object, whatever the field
        // values are.
        if (row.getIndex() != aTangramModel.row.getIndex()) return false;

        return true;
    }
}
