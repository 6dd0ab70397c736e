package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.raldevia.search.realmModels.NoteModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backs a NoteModel with one row of the class_NoteModel table. Every accessor reads or writes that
 * row through the static column indexes that validateTable sets.
 */
public class NoteModelRealmProxy extends NoteModel implements RealmObjectProxy {

    private static long INDEX_TITLE;
    private static long INDEX_BODY;
    private static long INDEX_ID;
    private static long INDEX_DATE;

    /**
     * Field names in the column order of initTable, which is also the order migration step 13
     * adds them in.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("title");
        fieldNames.add("body");
        fieldNames.add("id");
        fieldNames.add("date");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getTitle() {
        realm.checkIfValid();
        return row.getString(INDEX_TITLE);
    }

    @Override
    public void setTitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TITLE, value);
    }

    @Override
    public String getBody() {
        realm.checkIfValid();
        return row.getString(INDEX_BODY);
    }

    @Override
    public void setBody(String value) {
        realm.checkIfValid();
        row.setString(INDEX_BODY, value);
    }

    /**
     * The column is stored as a long; setId only writes int values.
     */
    @Override
    public int getId() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_ID);
    }

    @Override
    public void setId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ID, value);
    }

    @Override
    public Date getDate() {
        realm.checkIfValid();
        return row.getDate(INDEX_DATE);
    }

    @Override
    public void setDate(Date value) {
        realm.checkIfValid();
        row.setDate(INDEX_DATE, value);
    }

    /**
     * Creates the table only when it is absent; otherwise the existing table is returned
     * untouched.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_NoteModel")) {
            Table table = transaction.getTable("class_NoteModel");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.STRING, "body");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.DATE, "date");
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_NoteModel");
    }

    /**
     * Checks the stored table against this class: exactly 4 columns, each with its type, and id
     * as the primary key. Any mismatch throws RealmMigrationNeededException.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_NoteModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The NoteModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_NoteModel");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        for (String fieldName : getFieldNames()) {
            if (table.getColumnIndex(fieldName) == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type NoteModel");
            }
        }
        INDEX_TITLE = table.getColumnIndex("title");
        INDEX_BODY = table.getColumnIndex("body");
        INDEX_ID = table.getColumnIndex("id");
        INDEX_DATE = table.getColumnIndex("date");

        if (columnTypes.get("title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
        }
        if (columnTypes.get("body") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'body'");
        }
        if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id'");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (columnTypes.get("date") != ColumnType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'date'");
        }
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set and an "id" that matches a row, that row is changed in place; otherwise a
     * new row is created. A missing or JSON null key leaves its field untouched. The date is read
     * as milliseconds since the epoch.
     */
    public static NoteModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        NoteModel obj = null;
        if (update) {
            Table table = realm.getTable(NoteModel.class);
            if (!json.isNull("id")) {
                long rowIndex = table.findFirstLong(table.getPrimaryKey(), json.getLong("id"));
                if (rowIndex != -1L) {
                    obj = new NoteModelRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(NoteModel.class);
        }
        if (!json.isNull("title")) {
            obj.setTitle(json.getString("title"));
        }
        if (!json.isNull("body")) {
            obj.setBody(json.getString("body"));
        }
        if (!json.isNull("id")) {
            obj.setId(json.getInt("id"));
        }
        if (!json.isNull("date")) {
            obj.setDate(new Date(json.getLong("date")));
        }
        return obj;
    }

    /**
     * Always creates a new row. Null values and unknown names are skipped.
     */
    public static NoteModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        NoteModel obj = realm.createObject(NoteModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                obj.setTitle(reader.nextString());
            } else if (name.equals("body") && reader.peek() != JsonToken.NULL) {
                obj.setBody(reader.nextString());
            } else if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                obj.setId(reader.nextInt());
            } else if (name.equals("date") && reader.peek() != JsonToken.NULL) {
                obj.setDate(new Date(reader.nextLong()));
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object that already belongs to a realm with the same path is returned as it is. Any other
     * object is matched by id when update is set: a match is updated in place, a miss is copied.
     */
    public static NoteModel copyOrUpdate(Realm realm, NoteModel object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        NoteModel realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(NoteModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            if (rowIndex != -1L) {
                realmObject = new NoteModelRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by newObject's id and copies every field into it. A null string is
     * stored as "", and a null date as the epoch.
     */
    public static NoteModel copy(Realm realm, NoteModel newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        NoteModel realmObject = realm.createObject(NoteModel.class, newObject.getId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setBody(newObject.getBody() != null ? newObject.getBody() : "");
        realmObject.setId(newObject.getId());
        realmObject.setDate(newObject.getDate() != null ? newObject.getDate() : new Date(0));
        return realmObject;
    }

    /**
     * Overwrites every field except id, the key this row was found by.
     */
    static NoteModel update(Realm realm, NoteModel realmObject, NoteModel newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setTitle(newObject.getTitle() != null ? newObject.getTitle() : "");
        realmObject.setBody(newObject.getBody() != null ? newObject.getBody() : "");
        realmObject.setDate(newObject.getDate() != null ? newObject.getDate() : new Date(0));
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("NoteModel = [");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{body:");
        stringBuilder.append(getBody());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(getDate());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity is the realm path, table name and row index, never the field values.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoteModelRealmProxy aNoteModel = (NoteModelRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aNoteModel.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aNoteModel.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aNoteModel.row.getIndex()) return false;

        return true;
    }
}
