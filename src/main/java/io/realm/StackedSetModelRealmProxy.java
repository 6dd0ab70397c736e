/*
 * Keeps StackedSetModel data in rows of the class_StackedSetModel table, with a webBars link list
 * that points into the WebBarModel table. initTable builds the table on a new file, and
 * validateTable checks an existing one and fills the shared column indexes, so validateTable has
 * to run before any accessor is used. The JSON readers and copy always add a new row. copy shares
 * its cache map with WebBarModelRealmProxy.copyOrUpdate, so a web bar that already has a copy in
 * this pass is linked to it again. Two proxies are equal when they point at the same row of the
 * same file.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.raldevia.search.realmModels.StackedSetModel;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy that stores StackedSetModel fields in a table row; every accessor reads or writes the row
 * through the static column indexes that validateTable sets.
 */
public class StackedSetModelRealmProxy extends StackedSetModel implements RealmObjectProxy {

    /**
     * Column positions come from looking up each name in validateTable, not from initTable's
     * order. A table whose columns sit in another order still maps correctly. Until validateTable
     * runs, each index is 0.
     */
    private static long INDEX_DATE;
    private static long INDEX_LOCATIONNAME;
    private static long INDEX_LATITUDE;
    private static long INDEX_LONGITUDE;
    private static long INDEX_COLOR;
    private static long INDEX_WEBBARS;

    /**
     * validateTable checks that each of these names is a column.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The same order as the columns initTable adds and the fields toString prints;
        // validateTable walks this list to check names.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("date");
        fieldNames.add("locationName");
        fieldNames.add("latitude");
        fieldNames.add("longitude");
        fieldNames.add("color");
        fieldNames.add("webBars");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public Date getDate() {
        // Every accessor checks the Realm before it touches the row, so a call on an invalid Realm
        // fails before any read or write.
        realm.checkIfValid();
        return row.getDate(INDEX_DATE);
    }

    @Override
    public void setDate(Date value) {
        realm.checkIfValid();
        row.setDate(INDEX_DATE, value);
    }

    @Override
    public String getLocationName() {
        realm.checkIfValid();
        return row.getString(INDEX_LOCATIONNAME);
    }

    @Override
    public void setLocationName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LOCATIONNAME, value);
    }

    @Override
    public double getLatitude() {
        realm.checkIfValid();
        return row.getDouble(INDEX_LATITUDE);
    }

    @Override
    public void setLatitude(double value) {
        realm.checkIfValid();
        row.setDouble(INDEX_LATITUDE, value);
    }

    @Override
    public double getLongitude() {
        realm.checkIfValid();
        return row.getDouble(INDEX_LONGITUDE);
    }

    @Override
    public void setLongitude(double value) {
        realm.checkIfValid();
        row.setDouble(INDEX_LONGITUDE, value);
    }

    /**
     * The column is stored as a long; setColor only writes int values.
     */
    @Override
    public int getColor() {
        // Example: an opaque colour such as 0xFF2196F3 is the int -14575885. setColor stores it as
        // the long -14575885, and the cast here gives back the same int.
        realm.checkIfValid();
        return (int) row.getLong(INDEX_COLOR);
    }

    @Override
    public void setColor(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_COLOR, value);
    }

    @Override
    public RealmList<WebBarModel> getWebBars() {
        // Each call wraps the row's link list in a new RealmList. The list is live, so an add
        // through it writes the link at once, which copy and the JSON readers rely on.
        return new RealmList<WebBarModel>(WebBarModel.class, row.getLinkList(INDEX_WEBBARS), realm);
    }

    @Override
    public void setWebBars(RealmList<WebBarModel> value) {
        // A null value keeps the existing links. Each element is linked by its row index, so every
        // element must already be a row in the WebBarModel table of this Realm.
        LinkView links = row.getLinkList(INDEX_WEBBARS);
        if (value == null) {
            return;
        }
        // Existing links are dropped first, so the call replaces the list rather than appending to
        // it.
        links.clear();
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table and its columns only when it is absent. The WebBarModel table has to
     * exist before the link-list column can target it.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_StackedSetModel")) {
            Table table = transaction.getTable("class_StackedSetModel");
            table.addColumn(ColumnType.DATE, "date");
            table.addColumn(ColumnType.STRING, "locationName");
            table.addColumn(ColumnType.DOUBLE, "latitude");
            table.addColumn(ColumnType.DOUBLE, "longitude");
            table.addColumn(ColumnType.INTEGER, "color");
            if (!transaction.hasTable("class_WebBarModel")) {
                WebBarModelRealmProxy.initTable(transaction);
            }
            // The link column targets the WebBarModel table itself, which the branch above ensures
            // exists by this point.
            table.addColumnLink(ColumnType.LINK_LIST, "webBars", transaction.getTable("class_WebBarModel"));
            // StackedSetModel has no primary-key field, which is why copyOrUpdate has no update
            // path that finds an existing row.
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_StackedSetModel");
    }

    /**
     * Checks the stored table against this class: exactly 6 columns, each with its type, and the
     * webBars link pointing at a table with the WebBarModel schema. Any mismatch throws
     * RealmMigrationNeededException.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_StackedSetModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The StackedSetModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_StackedSetModel");
        // Six is the size of FIELD_NAMES. The count is checked first, so an extra or missing
        // column fails here before any name is looked up.
        final long expectedColumnCount = 6;
        if (table.getColumnCount() != expectedColumnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + expectedColumnCount + " but was " + table.getColumnCount());
        }
        // Stored types are mapped by column name, so the type checks below find each field
        // wherever its column sits.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < expectedColumnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Passing the count check does not prove the names match: a renamed column keeps the count
        // at 6 but fails here.
        for (String fieldName : getFieldNames()) {
            if (table.getColumnIndex(fieldName) == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type StackedSetModel");
            }
        }
        INDEX_DATE = table.getColumnIndex("date");
        INDEX_LOCATIONNAME = table.getColumnIndex("locationName");
        INDEX_LATITUDE = table.getColumnIndex("latitude");
        INDEX_LONGITUDE = table.getColumnIndex("longitude");
        INDEX_COLOR = table.getColumnIndex("color");
        INDEX_WEBBARS = table.getColumnIndex("webBars");

        if (columnTypes.get("date") != ColumnType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'date'");
        }
        if (columnTypes.get("locationName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'locationName'");
        }
        if (columnTypes.get("latitude") != ColumnType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'latitude'");
        }
        if (columnTypes.get("longitude") != ColumnType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'longitude'");
        }
        if (columnTypes.get("color") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'color'");
        }
        if (columnTypes.get("webBars") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'WebBarModel' for field 'webBars'");
        }
        // A webBars column of the right type is not enough. The WebBarModel table must exist and
        // match the link target's schema.
        if (!transaction.hasTable("class_WebBarModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_WebBarModel' for field 'webBars'");
        }
        Table webBarTable = transaction.getTable("class_WebBarModel");
        // hasSameSchema compares the column layout of the two tables, not their names.
        if (!table.getLinkTarget(INDEX_WEBBARS).hasSameSchema(webBarTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'webBars': '" + table.getLinkTarget(INDEX_WEBBARS).getName() + "' expected - was '" + webBarTable.getName() + "'");
        }
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * This always creates a new row; update is only passed on to the nested WebBarModel creation.
     * A missing or JSON null key keeps the new row's default. The date is read as milliseconds
     * since the epoch.
     */
    public static StackedSetModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Unlike NoteModel there is no key to match on, so update never reuses a row here.
        StackedSetModel obj = realm.createObject(StackedSetModel.class);
        if (!json.isNull("date")) {
            obj.setDate(new Date(json.getLong("date")));
        }
        if (!json.isNull("locationName")) {
            obj.setLocationName(json.getString("locationName"));
        }
        if (!json.isNull("latitude")) {
            obj.setLatitude(json.getDouble("latitude"));
        }
        if (!json.isNull("longitude")) {
            obj.setLongitude(json.getDouble("longitude"));
        }
        if (!json.isNull("color")) {
            obj.setColor(json.getInt("color"));
        }
        // The row is new, so the clear finds no links. Each array element goes to
        // WebBarModelRealmProxy.createOrUpdateUsingJsonObject with the same update flag, and the
        // rows it returns are appended in array order. An empty array leaves an empty list.
        if (!json.isNull("webBars")) {
            obj.getWebBars().clear();
            JSONArray array = json.getJSONArray("webBars");
            for (int i = 0; i < array.length(); i++) {
                WebBarModel item = WebBarModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getWebBars().add(item);
            }
        }
        return obj;
    }

    /**
     * Always creates a new row. A JSON null or an unknown name is skipped, and the date is read as
     * milliseconds since the epoch.
     */
    public static StackedSetModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        StackedSetModel obj = realm.createObject(StackedSetModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("date") && reader.peek() != JsonToken.NULL) {
                obj.setDate(new Date(reader.nextLong()));
            } else if (name.equals("locationName") && reader.peek() != JsonToken.NULL) {
                obj.setLocationName(reader.nextString());
            } else if (name.equals("latitude") && reader.peek() != JsonToken.NULL) {
                obj.setLatitude(reader.nextDouble());
            } else if (name.equals("longitude") && reader.peek() != JsonToken.NULL) {
                obj.setLongitude(reader.nextDouble());
            } else if (name.equals("color") && reader.peek() != JsonToken.NULL) {
                obj.setColor(reader.nextInt());
            } else if (name.equals("webBars") && reader.peek() != JsonToken.NULL) {
                // Each call to the WebBarModel stream reader reads one whole object, so the loop
                // ends when the array holds no more elements.
                reader.beginArray();
                while (reader.hasNext()) {
                    WebBarModel item = WebBarModelRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getWebBars().add(item);
                }
                reader.endArray();
            } else {
                // Also reached for a known name whose value is JSON null. skipValue reads past
                // that value, so the next nextName call stays in step.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already in a Realm at the same path is returned unchanged. Any other object,
     * including one held by a Realm at another path, is copied into a new row whether or not
     * update is set.
     */
    public static StackedSetModel copyOrUpdate(Realm realm, StackedSetModel object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static StackedSetModel copy(Realm realm, StackedSetModel newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        StackedSetModel realmObject = realm.createObject(StackedSetModel.class);
        // The source is cached before its links are followed, so a web bar whose parent stack is
        // this source links to this copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        // A null string is stored as "", and a null date as the epoch.
        realmObject.setDate(newObject.getDate() != null ? newObject.getDate() : new Date(0));
        // Latitude, longitude and colour are primitives with no null case, so they are copied as
        // they are.
        realmObject.setLocationName(newObject.getLocationName() != null ? newObject.getLocationName() : "");
        realmObject.setLatitude(newObject.getLatitude());
        realmObject.setLongitude(newObject.getLongitude());
        realmObject.setColor(newObject.getColor());

        // Links are copied one by one. When the cache already holds a copy of an element, that row
        // is linked; otherwise the element goes through WebBarModelRealmProxy.copyOrUpdate with
        // the same cache and update flag. A null source list leaves the new row's list empty.
        RealmList<WebBarModel> webBarsList = newObject.getWebBars();
        if (webBarsList != null) {
            RealmList<WebBarModel> webBarsRealmList = realmObject.getWebBars();
            for (int i = 0; i < webBarsList.size(); i++) {
                WebBarModel webBarsItem = (WebBarModel) cache.get(webBarsList.get(i));
                if (webBarsItem != null) {
                    webBarsRealmList.add(webBarsItem);
                } else {
                    webBarsRealmList.add(WebBarModelRealmProxy.copyOrUpdate(realm, webBarsList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object is reported without reading its row, since each getter below would
        // fail on it.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StackedSetModel = [");
        stringBuilder.append("{date:");
        stringBuilder.append(getDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationName:");
        stringBuilder.append(getLocationName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latitude:");
        stringBuilder.append(getLatitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longitude:");
        stringBuilder.append(getLongitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{color:");
        stringBuilder.append(getColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{webBars:");
        // The link list is printed as its size only, for example "RealmList<WebBarModel>[3]" for
        // three web bars.
        stringBuilder.append("RealmList<WebBarModel>[").append(getWebBars().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity is the realm path, table name and row index, never the field values.
     */
    @Override
    public int hashCode() {
        // Any two proxies for one row share the same path, table name and index, so they hash
        // alike, as equals requires.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int by XOR of its high and low halves. For index 5 the
        // high half is 0, so 5 is added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test means a plain StackedSetModel that is not in a Realm never equals a
        // proxy, even when all its fields match.
        if (o == null || getClass() != o.getClass()) return false;

        StackedSetModelRealmProxy aStackedSetModel = (StackedSetModelRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aStackedSetModel.realm.getPath();
        // Null-safe comparison: two null paths count as equal, while one null path and one set
        // path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aStackedSetModel.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file and table but different rows means two distinct stacked sets, even when their
        // field values are the same.
        if (row.getIndex() != aStackedSetModel.row.getIndex()) return false;

        return true;
    }
}
