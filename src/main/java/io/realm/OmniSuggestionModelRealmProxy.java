/*
 * Backs an OmniSuggestionModel with a row of the class_OmniSuggestionModel table. initTable builds
 * that table when it is absent, with its columns, a search index on text and id as primary key.
 * validateTable checks the stored schema and records each column's position in static fields
 * shared by every instance, so it has to run before any getter or setter. Each accessor calls
 * realm.checkIfValid before touching the row, and equals and hashCode compare realm path, table
 * name and row index.
 */
package io.realm;

import com.raldevia.search.realmModels.OmniSuggestionModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Proxy that stores OmniSuggestionModel fields in a table row; every accessor reads or writes the
 * row through the static column indexes that validateTable sets.
 */
public class OmniSuggestionModelRealmProxy extends OmniSuggestionModel implements RealmObjectProxy {

    /**
     * Column positions in the table; they stay 0 until validateTable assigns them from the stored
     * schema.
     */
    private static long INDEX_ID;
    private static long INDEX_TEXT;
    private static long INDEX_TYPE;
    private static long INDEX_SCHEME;

    /**
     * validateTable checks that each of these names is a column.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("text");
        fieldNames.add("type");
        fieldNames.add("scheme");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the list that
        // validateTable checks.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The int fields are stored as longs; the setters only write int values.
     */
    @Override
    public int getId() {
        realm.checkIfValid();
        // The cast keeps only the low 32 bits, so a stored long beyond int range would come back
        // changed.
        return (int) row.getLong(INDEX_ID);
    }

    @Override
    public void setId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ID, value);
    }

    @Override
    public String getText() {
        realm.checkIfValid();
        return row.getString(INDEX_TEXT);
    }

    @Override
    public void setText(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TEXT, value);
    }

    @Override
    public int getType() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_TYPE);
    }

    @Override
    public void setType(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_TYPE, value);
    }

    @Override
    public String getScheme() {
        realm.checkIfValid();
        return row.getString(INDEX_SCHEME);
    }

    @Override
    public void setScheme(String value) {
        realm.checkIfValid();
        row.setString(INDEX_SCHEME, value);
    }

    /**
     * Creates the table with the columns migration steps 9 to 11 leave, only when it is absent.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_OmniSuggestionModel")) {
            Table table = transaction.getTable("class_OmniSuggestionModel");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.STRING, "text");
            // The search index is added right after the text column exists, since getColumnIndex
            // needs that column to find it.
            table.addSearchIndex(table.getColumnIndex("text"));
            table.addColumn(ColumnType.INTEGER, "type");
            table.addColumn(ColumnType.STRING, "scheme");
            table.setPrimaryKey("id");
            return table;
        }
        // An existing table is returned without any check of its columns; validateTable does that.
        return transaction.getTable("class_OmniSuggestionModel");
    }

    /**
     * Checks the stored table against this class: exactly 4 columns, each with its type, and id
     * as the primary key. Any mismatch throws RealmMigrationNeededException.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_OmniSuggestionModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The OmniSuggestionModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_OmniSuggestionModel");
        // A table with an extra or a missing column fails here before any name is looked up.
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reading columns 0 to 3 stays in range because the count check above passed; the map lets
        // each type be looked up by field name.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        for (String fieldName : getFieldNames()) {
            // getColumnIndex returns -1 for an absent name; e.g. a table whose columns are id,
            // text, type and kind has 4 columns yet fails here on scheme.
            if (table.getColumnIndex(fieldName) == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type OmniSuggestionModel");
            }
        }
        // The indexes are stored before the type checks below, so they are set even when one of
        // those checks throws.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_TEXT = table.getColumnIndex("text");
        INDEX_TYPE = table.getColumnIndex("type");
        INDEX_SCHEME = table.getColumnIndex("scheme");

        if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id'");
        }
        // The primary key is compared as a column index, so a key on any column other than id
        // fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (columnTypes.get("text") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'text'");
        }
        if (columnTypes.get("type") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'type'");
        }
        if (columnTypes.get("scheme") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'scheme'");
        }
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @Override
    public String toString() {
        // A row that isValid rejects yields this fixed text without any getter being called.
        if (!isValid()) {
            return "Invalid object";
        }
        // For id 3, text web, type 1 and scheme https the result is OmniSuggestionModel =
        // [{id:3},{text:web},{type:1},{scheme:https}].
        StringBuilder stringBuilder = new StringBuilder("OmniSuggestionModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(getText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scheme:");
        stringBuilder.append(getScheme());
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

        // 17 and 31 mix the three parts in order; a null path or table name adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded into an int by XOR of its halves: 5 stays 5, while
        // 4294967297 (2^32+1) folds to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only an exact class match passes, so an OmniSuggestionModel that is not this proxy class
        // never equals one.
        if (o == null || getClass() != o.getClass()) return false;

        OmniSuggestionModelRealmProxy aOmniSuggestionModel = (OmniSuggestionModelRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aOmniSuggestionModel.realm.getPath();
        // Two null paths count as equal; a null on one side only does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aOmniSuggestionModel.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With path and table equal, the row index decides; e.g. rows 2 and 7 with identical
        // fields are unequal.
        if (row.getIndex() != aOmniSuggestionModel.row.getIndex()) return false;

        return true;
    }
}
