/*
 * Maps ImageModel's path and url strings onto the rows of the class_ImageModel table, reading and
 * writing through static column indices. initTable creates the table with two string columns.
 * validateTable checks an existing table and is the only place those indices are set, so it must
 * run before any accessor. The JSON, copy and update helpers fill rows only through the two string
 * setters, since there are no links to follow.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.raldevia.search.realmModels.ImageModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageModelRealmProxy extends ImageModel implements RealmObjectProxy {

    /**
     * Column positions read by the accessors; only validateTable assigns them, so they stay 0
     * before it runs.
     */
    private static long INDEX_PATH;
    private static long INDEX_URL;
    /**
     * Name-to-index map rebuilt by each validateTable call; getColumnIndices returns null until
     * then.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Read-only field list in column order; validateTable looks up each entry by name.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("path");
        fieldNames.add("url");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Returns the model's own path field from the row, not the Realm file path that equals and
     * copyOrUpdate compare.
     */
    @Override
    public String getPath() {
        realm.checkIfValid();
        return row.getString(INDEX_PATH);
    }

    @Override
    public void setPath(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PATH, value);
    }

    @Override
    public String getUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_URL);
    }

    @Override
    public void setUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_URL, value);
    }

    /**
     * Adds the path and url columns only when the table is new; an existing table is returned as
     * it is, without checking its columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ImageModel")) {
            Table table = transaction.getTable("class_ImageModel");
            table.addColumn(ColumnType.STRING, "path");
            table.addColumn(ColumnType.STRING, "url");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ImageModel");
    }

    /**
     * Throws RealmMigrationNeededException for a missing table, a column count other than 2, an
     * absent field or a non-string column. The indices are stored before the type checks, so a
     * failed type check still leaves them updated.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ImageModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ImageModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ImageModel");
        final long expectedColumnCount = 2;
        if (table.getColumnCount() != expectedColumnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + expectedColumnCount + " but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < expectedColumnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long columnIndex = table.getColumnIndex(fieldName);
            // getColumnIndex yields -1 when the name is absent.
            if (columnIndex == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type ImageModel");
            }
            columnIndices.put(fieldName, columnIndex);
        }

        INDEX_PATH = table.getColumnIndex("path");
        INDEX_URL = table.getColumnIndex("url");

        if (!columnTypes.containsKey("path")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'path'");
        } else if (columnTypes.get("path") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'path'");
        }
        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'url'");
        } else if (columnTypes.get("url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'url'");
        }
    }

    public static String getTableName() {
        return "class_ImageModel";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Creates a new row every time; the update flag is not read here. A key that is missing or
     * JSON null leaves that field at its default, so {"url":"u"} sets only url.
     */
    public static ImageModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ImageModel obj = realm.createObject(ImageModel.class);
        if (!json.isNull("path")) {
            obj.setPath(json.getString("path"));
        }
        if (!json.isNull("url")) {
            obj.setUrl(json.getString("url"));
        }
        return obj;
    }

    /**
     * Unknown names and null values are consumed with skipValue, so parsing resumes at the next
     * name.
     */
    public static ImageModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ImageModel obj = realm.createObject(ImageModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("path") && reader.peek() != JsonToken.NULL) {
                obj.setPath(reader.nextString());
            } else if (name.equals("url") && reader.peek() != JsonToken.NULL) {
                obj.setUrl(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already held by a Realm with the same path is returned unchanged; any other object
     * is copied into a new row.
     */
    public static ImageModel copyOrUpdate(Realm realm, ImageModel object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * The cache entry maps the source object to its new row; null strings become empty strings in
     * the copy.
     */
    public static ImageModel copy(Realm realm, ImageModel newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        ImageModel realmObject = realm.createObject(ImageModel.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);

        realmObject.setPath(newObject.getPath() != null ? newObject.getPath() : "");
        realmObject.setUrl(newObject.getUrl() != null ? newObject.getUrl() : "");
        return realmObject;
    }

    /**
     * Overwrites both strings on an existing row and stores "" for null; the cache is not
     * consulted because there are no links.
     */
    static ImageModel update(Realm realm, ImageModel realmObject, ImageModel newObject, Map<RealmObject, RealmObjectProxy> cache) {

        realmObject.setPath(newObject.getPath() != null ? newObject.getPath() : "");
        realmObject.setUrl(newObject.getUrl() != null ? newObject.getUrl() : "");
        return realmObject;
    }

    /**
     * Path "p" and url "u" give ImageModel = [{path:p},{url:u}]; when isValid is false the result
     * is "Invalid object".
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ImageModel = [");
        stringBuilder.append("{path:");
        stringBuilder.append(getPath());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(getUrl());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash is built from the Realm path, table name and row index, so it stays in step with
     * equals. With both names null and row index 3, it comes to 17*31*31*31 + 3 = 506450.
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
     * Equality is by row identity: the same proxy class, the same Realm path, the same table name
     * and the same row index.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageModelRealmProxy aImageModel = (ImageModelRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aImageModel.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aImageModel.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aImageModel.row.getIndex()) return false;

        return true;
    }
}
