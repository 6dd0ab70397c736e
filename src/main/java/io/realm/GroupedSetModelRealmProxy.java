/*
 * Maps GroupedSetModel fields onto the rows of the class_GroupedSetModel table. Accessors read and
 * write the current row through static column indices, and a link-list column ties each record to
 * WebBarModel rows. initTable creates the table, setting up the WebBarModel table first because
 * the link column needs it as its target. validateTable checks an existing schema and is the only
 * place that fills the column indices, so it must run before any accessor. The JSON and copy
 * helpers create rows through realm.createObject and hand each nested web bar to
 * WebBarModelRealmProxy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.raldevia.search.realmModels.GroupedSetModel;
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

public class GroupedSetModelRealmProxy extends GroupedSetModel implements RealmObjectProxy {

    /**
     * Column positions used by every accessor; they are assigned only in validateTable and keep
     * their default of 0 before it runs.
     */
    private static long INDEX_HEADERTITLE;
    private static long INDEX_QUERYSTRING;
    private static long INDEX_WEBBARS;
    /**
     * Field-name to column-index map built by validateTable and returned by getColumnIndices; it
     * is null before the first validation.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Read-only field order (webBars, headerTitle, queryString); validateTable walks it to look up
     * each column by name.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("webBars");
        fieldNames.add("headerTitle");
        fieldNames.add("queryString");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Builds a new RealmList wrapper over the row's link list on every call; the copy and JSON
     * helpers call this getter repeatedly and add to whatever it returns.
     */
    @Override
    public RealmList<WebBarModel> getWebBars() {
        return new RealmList<WebBarModel>(WebBarModel.class, row.getLinkList(INDEX_WEBBARS), realm);
    }

    /**
     * A null value leaves the existing links untouched. Otherwise the links are cleared and
     * rebuilt from each element's row index, in list order, so each element must already be backed
     * by a row. Items at rows 4 and 7 leave the link list as [4, 7].
     */
    @Override
    public void setWebBars(RealmList<WebBarModel> value) {
        LinkView links = row.getLinkList(INDEX_WEBBARS);
        if (value == null) {
            return;
        }
        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public String getHeaderTitle() {
        realm.checkIfValid();
        return row.getString(INDEX_HEADERTITLE);
    }

    @Override
    public void setHeaderTitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_HEADERTITLE, value);
    }

    @Override
    public String getQueryString() {
        realm.checkIfValid();
        return row.getString(INDEX_QUERYSTRING);
    }

    @Override
    public void setQueryString(String value) {
        realm.checkIfValid();
        row.setString(INDEX_QUERYSTRING, value);
    }

    /**
     * Creates the table only when it does not exist yet, and otherwise returns the existing table
     * without checking it. The WebBarModel table is set up before the link column is added,
     * because addColumnLink needs that table as its target.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_GroupedSetModel")) {
            Table table = transaction.getTable("class_GroupedSetModel");
            if (!transaction.hasTable("class_WebBarModel")){
                WebBarModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "webBars", transaction.getTable("class_WebBarModel"));
            table.addColumn(ColumnType.STRING, "headerTitle");
            table.addColumn(ColumnType.STRING, "queryString");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_GroupedSetModel");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch it finds: a missing table, a
     * column count other than 3, a missing field name, a wrong column type, or a wrong link
     * target. The column indices are recorded before the type checks, so the static INDEX_* fields
     * and columnIndices are set even when a later type check fails.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_GroupedSetModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The GroupedSetModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_GroupedSetModel");
        // A table with 4 columns fails here, even if the three expected fields are all present.
        final long expectedColumnCount = 3;
        if (table.getColumnCount() != expectedColumnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + expectedColumnCount + " but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Collects name-to-type pairs by position 0..2 for the type checks below.
        for (long i = 0; i < expectedColumnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long columnIndex = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 when no column has that name.
            if (columnIndex == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type GroupedSetModel");
            }
            columnIndices.put(fieldName, columnIndex);
        }

        INDEX_WEBBARS = table.getColumnIndex("webBars");
        INDEX_HEADERTITLE = table.getColumnIndex("headerTitle");
        INDEX_QUERYSTRING = table.getColumnIndex("queryString");

        if (!columnTypes.containsKey("webBars")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'webBars'");
        } else if (columnTypes.get("webBars") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'WebBarModel' for field 'webBars'");
        } else if (!transaction.hasTable("class_WebBarModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_WebBarModel' for field 'webBars'");
        } else { // list type must match
            // The link column's target table must have the same schema as class_WebBarModel.
            Table webBarTable = transaction.getTable("class_WebBarModel");
            if (!table.getLinkTarget(INDEX_WEBBARS).hasSameSchema(webBarTable)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'webBars': '" + table.getLinkTarget(INDEX_WEBBARS).getName() + "' expected - was '" + webBarTable.getName() + "'");
            }
        }
        if (!columnTypes.containsKey("headerTitle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'headerTitle'");
        } else if (columnTypes.get("headerTitle") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'headerTitle'");
        }
        if (!columnTypes.containsKey("queryString")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'queryString'");
        } else if (columnTypes.get("queryString") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'queryString'");
        }
    }

    public static String getTableName() {
        return "class_GroupedSetModel";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Always creates a new row; the update flag is only passed on to each nested web bar.
     * org.json's isNull is true both for a missing key and for an explicit null, so absent fields
     * keep their defaults. Each array entry must be a JSON object, or getJSONObject throws
     * JSONException.
     */
    public static GroupedSetModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        GroupedSetModel obj = realm.createObject(GroupedSetModel.class);
        if (!json.isNull("webBars")) {
            obj.getWebBars().clear();
            JSONArray array = json.getJSONArray("webBars");
            for (int i = 0; i < array.length(); i++) {
                WebBarModel item = WebBarModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getWebBars().add(item);
            }
        }
        if (!json.isNull("headerTitle")) {
            obj.setHeaderTitle(json.getString("headerTitle"));
        }
        if (!json.isNull("queryString")) {
            obj.setQueryString(json.getString("queryString"));
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream, field by field. Unknown names, and known names whose
     * value is null, are consumed by skipValue so the reader stays aligned;
     * {"headerTitle":null,"x":1} sets nothing. Each array element is handed to
     * WebBarModelRealmProxy, which consumes that element before the next hasNext check.
     */
    public static GroupedSetModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        GroupedSetModel obj = realm.createObject(GroupedSetModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("webBars") && reader.peek() != JsonToken.NULL) {
                reader.beginArray();
                while (reader.hasNext()) {
                    WebBarModel item = WebBarModelRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getWebBars().add(item);
                }
                reader.endArray();
            } else if (name.equals("headerTitle") && reader.peek() != JsonToken.NULL) {
                obj.setHeaderTitle(reader.nextString());
            } else if (name.equals("queryString") && reader.peek() != JsonToken.NULL) {
                obj.setQueryString(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the same object when it already belongs to a Realm with this path; otherwise it
     * copies the object into a new row. The update flag is only passed on.
     */
    public static GroupedSetModel copyOrUpdate(Realm realm, GroupedSetModel object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Registers the new row in the cache before copying links, so a web bar already copied in this
     * pass is reused instead of copied again.
     */
    public static GroupedSetModel copy(Realm realm, GroupedSetModel newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        GroupedSetModel realmObject = realm.createObject(GroupedSetModel.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);

        RealmList<WebBarModel> webBarsList = newObject.getWebBars();
        if (webBarsList != null) {
            RealmList<WebBarModel> webBarsRealmList = realmObject.getWebBars();
            for (int i = 0; i < webBarsList.size(); i++) {
                // The cache is keyed by source object; a hit returns the row already created for
                // that web bar.
                WebBarModel webBarsItem = (WebBarModel) cache.get(webBarsList.get(i));
                if (webBarsItem != null) {
                    webBarsRealmList.add(webBarsItem);
                } else {
                    webBarsRealmList.add(WebBarModelRealmProxy.copyOrUpdate(realm, webBarsList.get(i), update, cache));
                }
            }
        }
        // Null strings are stored as empty strings, so the copy holds "" wherever the source had
        // null.
        realmObject.setHeaderTitle(newObject.getHeaderTitle() != null ? newObject.getHeaderTitle() : "");
        realmObject.setQueryString(newObject.getQueryString() != null ? newObject.getQueryString() : "");
        return realmObject;
    }

    /**
     * Overwrites an existing row from newObject. The link list is cleared first and then rebuilt,
     * so a null source list leaves it empty. Nested web bars go through copyOrUpdate with update
     * forced to true.
     */
    static GroupedSetModel update(Realm realm, GroupedSetModel realmObject, GroupedSetModel newObject, Map<RealmObject, RealmObjectProxy> cache) {

        RealmList<WebBarModel> webBarsList = newObject.getWebBars();
        RealmList<WebBarModel> webBarsRealmList = realmObject.getWebBars();
        webBarsRealmList.clear();
        if (webBarsList != null) {
            for (int i = 0; i < webBarsList.size(); i++) {
                WebBarModel webBarsItem = (WebBarModel) cache.get(webBarsList.get(i));
                if (webBarsItem != null) {
                    webBarsRealmList.add(webBarsItem);
                } else {
                    webBarsRealmList.add(WebBarModelRealmProxy.copyOrUpdate(realm, webBarsList.get(i), true, cache));
                }
            }
        }
        realmObject.setHeaderTitle(newObject.getHeaderTitle() != null ? newObject.getHeaderTitle() : "");
        realmObject.setQueryString(newObject.getQueryString() != null ? newObject.getQueryString() : "");
        return realmObject;
    }

    /**
     * Shows only the link count, not the linked objects. Two web bars, title "A" and query "q"
     * give GroupedSetModel =
     * [{webBars:RealmList<WebBarModel>[2]},{headerTitle:A},{queryString:q}].
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GroupedSetModel = [");
        stringBuilder.append("{webBars:");
        stringBuilder.append("RealmList<WebBarModel>[").append(getWebBars().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{headerTitle:");
        stringBuilder.append(getHeaderTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{queryString:");
        stringBuilder.append(getQueryString());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes row identity (Realm path, table name, row index) rather than field values, in step
     * with equals. The row index is folded into an int by XOR-ing its high and low words: index
     * 4294967297 becomes 4294967296 after the XOR, which casts to 0.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index of the
     * same-named table in Realms with the same path, whatever their field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupedSetModelRealmProxy aGroupedSetModel = (GroupedSetModelRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aGroupedSetModel.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aGroupedSetModel.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aGroupedSetModel.row.getIndex()) return false;

        return true;
    }
}
