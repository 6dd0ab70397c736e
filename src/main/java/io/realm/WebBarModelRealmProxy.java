/*
 * Maps the WebBarModel class onto rows of the Realm table "class_WebBarModel", so each getter and
 * setter reads or writes one column of the row the proxy is bound to. initTable builds the table
 * and the NoteModel, TangramModel, StackedSetModel and ImageModel tables it links to;
 * validateTable checks an existing table against the expected fifteen columns and stores each
 * column position in the static INDEX_ fields. The accessors depend on those static indices, so
 * validateTable must have run for the open Realm before any proxy reads or writes a row. The JSON
 * readers and copyOrUpdate fill rows from outside data or from standalone objects, and recurse
 * into the linked proxies for nested objects.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.raldevia.search.realmModels.ImageModel;
import com.raldevia.search.realmModels.NoteModel;
import com.raldevia.search.realmModels.StackedSetModel;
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
 * Each instance is tied to one table row through the inherited realm and row fields, and every
 * accessor goes to that row on each call, so values are never held in Java fields of the proxy.
 */
public class WebBarModelRealmProxy extends WebBarModel implements RealmObjectProxy {

    /**
     * Column positions of the fields in the WebBarModel table. They are set only by validateTable
     * and hold 0 until it runs, so before that every accessor would address column 0.
     */
    private static long INDEX_ID;
    private static long INDEX_TITLE;
    private static long INDEX_URL;
    private static long INDEX_DESCRIPTION;
    private static long INDEX_IMAGEURL;
    private static long INDEX_IMAGEPATH;
    private static long INDEX_FAVICONURL;
    private static long INDEX_DISPLAYURL;
    private static long INDEX_UPGRADEENDPOINTURL;
    private static long INDEX_UPGRADERECEIVEDURL;
    private static long INDEX_NOTE;
    private static long INDEX_PARENTTANGRAM;
    private static long INDEX_PARENTSTACKEDSET;
    private static long INDEX_IMAGES;
    private static long INDEX_OPENED;

    /**
     * Field names in the same order as the columns added by initTable; validateTable looks up each
     * of these names, so adding a field means adding it here and in initTable and validateTable.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("title");
        fieldNames.add("url");
        fieldNames.add("description");
        fieldNames.add("imageUrl");
        fieldNames.add("imagePath");
        fieldNames.add("faviconUrl");
        fieldNames.add("displayUrl");
        fieldNames.add("upgradeEndPointUrl");
        fieldNames.add("upgradeReceivedUrl");
        fieldNames.add("note");
        fieldNames.add("parentTangram");
        fieldNames.add("parentStackedSet");
        fieldNames.add("images");
        fieldNames.add("opened");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Name-to-column-position map built by validateTable; getColumnIndices returns null until
     * validateTable has run for a table.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Left empty because callers such as createOrUpdateUsingJsonObject and copyOrUpdate assign
     * realm and row right after construction; an instance without them fails in any accessor.
     */
    public WebBarModelRealmProxy() {
    }

    /**
     * The id column is an INTEGER column read as a long and narrowed to int, matching the int
     * field of WebBarModel.
     */
    public int getId() {
        // checkIfValid runs before the row is touched, so a closed Realm or another thread fails
        // here rather than inside the row call.
        realm.checkIfValid();
        return (int) row.getLong(INDEX_ID);
    }
    /**
     * The int widens to long for the INTEGER column; id is the primary key set by initTable, so
     * this writes the key value of the row directly.
     */
    public void setId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ID, value);
    }

    /**
     * The string accessors from title through upgradeReceivedUrl all follow this pattern: check
     * the Realm, then read or write the string column at the matching INDEX_ position.
     */
    public String getTitle() {
        realm.checkIfValid();
        return row.getString(INDEX_TITLE);
    }
    public void setTitle(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TITLE, value);
    }

    public String getUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_URL);
    }
    public void setUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_URL, value);
    }

    public String getDescription() {
        realm.checkIfValid();
        return row.getString(INDEX_DESCRIPTION);
    }
    public void setDescription(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DESCRIPTION, value);
    }

    public String getImageUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_IMAGEURL);
    }
    public void setImageUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_IMAGEURL, value);
    }

    public String getImagePath() {
        realm.checkIfValid();
        return row.getString(INDEX_IMAGEPATH);
    }
    public void setImagePath(String value) {
        realm.checkIfValid();
        row.setString(INDEX_IMAGEPATH, value);
    }

    public String getFaviconUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_FAVICONURL);
    }
    public void setFaviconUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_FAVICONURL, value);
    }

    public String getDisplayUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_DISPLAYURL);
    }
    public void setDisplayUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DISPLAYURL, value);
    }

    public String getUpgradeEndPointUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_UPGRADEENDPOINTURL);
    }
    public void setUpgradeEndPointUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_UPGRADEENDPOINTURL, value);
    }

    public String getUpgradeReceivedUrl() {
        realm.checkIfValid();
        return row.getString(INDEX_UPGRADERECEIVEDURL);
    }
    public void setUpgradeReceivedUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_UPGRADERECEIVEDURL, value);
    }

    /**
     * A link column holds the row index of the target NoteModel; a null link returns null,
     * otherwise realm.get wraps that row index in a NoteModel object.
     */
    public NoteModel getNote() {
        if (row.isNullLink(INDEX_NOTE)) {
            return null;
        }
        return realm.get(NoteModel.class, row.getLink(INDEX_NOTE));
    }
    /**
     * A null value clears the link. Otherwise the row index of value is stored, so value must
     * already be backed by a row of the NoteModel table; a standalone object has no row to take
     * the index from.
     */
    public void setNote(NoteModel value) {
        if (value == null) {
            row.nullifyLink(INDEX_NOTE);
        } else {
            row.setLink(INDEX_NOTE, value.row.getIndex());
        }
    }

    /**
     * Same link pattern as getNote, pointing into the TangramModel table.
     */
    public TangramModel getParentTangram() {
        if (row.isNullLink(INDEX_PARENTTANGRAM)) {
            return null;
        }
        return realm.get(TangramModel.class, row.getLink(INDEX_PARENTTANGRAM));
    }
    /**
     * Stores the row index of value, so value must already be backed by a TangramModel row; null
     * clears the link.
     */
    public void setParentTangram(TangramModel value) {
        if (value == null) {
            row.nullifyLink(INDEX_PARENTTANGRAM);
        } else {
            row.setLink(INDEX_PARENTTANGRAM, value.row.getIndex());
        }
    }

    /**
     * Same link pattern as getNote, pointing into the StackedSetModel table.
     */
    public StackedSetModel getParentStackedSet() {
        if (row.isNullLink(INDEX_PARENTSTACKEDSET)) {
            return null;
        }
        return realm.get(StackedSetModel.class, row.getLink(INDEX_PARENTSTACKEDSET));
    }
    /**
     * Stores the row index of value, so value must already be backed by a StackedSetModel row;
     * null clears the link.
     */
    public void setParentStackedSet(StackedSetModel value) {
        if (value == null) {
            row.nullifyLink(INDEX_PARENTSTACKEDSET);
        } else {
            row.setLink(INDEX_PARENTSTACKEDSET, value.row.getIndex());
        }
    }

    /**
     * Builds a new RealmList on each call over the row's link view, so adds and clears made
     * through the returned list change the stored links of this row.
     */
    public RealmList<ImageModel> getImages() {
        LinkView linkview = row.getLinkList(INDEX_IMAGES);
        return new RealmList<ImageModel>(ImageModel.class, linkview, realm);
    }
    /**
     * Replaces the stored links with the row indices of the given list in order; each element must
     * already be backed by an ImageModel row. A null argument leaves the existing links as they
     * are.
     */
    public void setImages(RealmList<ImageModel> value) {
        LinkView links = row.getLinkList(INDEX_IMAGES);
        if (value != null) {
            links.clear();
            for (RealmObject linkedObject : value) {
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Reads the BOOLEAN column that initTable adds as the last column.
     */
    public boolean isOpened() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_OPENED);
    }
    public void setOpened(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_OPENED, value);
    }

    /**
     * Creates the WebBarModel table only when it is absent, adding columns in the order of
     * FIELD_NAMES, and returns the table either way.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_WebBarModel")) {
            // getTable here yields the new table because hasTable just reported it absent.
            Table table = transaction.getTable("class_WebBarModel");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.STRING, "title");
            table.addColumn(ColumnType.STRING, "url");
            table.addColumn(ColumnType.STRING, "description");
            table.addColumn(ColumnType.STRING, "imageUrl");
            table.addColumn(ColumnType.STRING, "imagePath");
            table.addColumn(ColumnType.STRING, "faviconUrl");
            table.addColumn(ColumnType.STRING, "displayUrl");
            table.addColumn(ColumnType.STRING, "upgradeEndPointUrl");
            table.addColumn(ColumnType.STRING, "upgradeReceivedUrl");
            // A link column needs its target table to exist when it is added, so each linked table
            // is created first through its own proxy's initTable.
            if (!transaction.hasTable("class_NoteModel")) {
                NoteModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "note", transaction.getTable("class_NoteModel"));
            if (!transaction.hasTable("class_TangramModel")) {
                TangramModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "parentTangram", transaction.getTable("class_TangramModel"));
            if (!transaction.hasTable("class_StackedSetModel")) {
                StackedSetModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "parentStackedSet", transaction.getTable("class_StackedSetModel"));
            if (!transaction.hasTable("class_ImageModel")) {
                ImageModelRealmProxy.initTable(transaction);
            }
            // LINK_LIST holds an ordered list of ImageModel row indices, unlike the single-row
            // LINK columns above.
            table.addColumnLink(ColumnType.LINK_LIST, "images", transaction.getTable("class_ImageModel"));
            table.addColumn(ColumnType.BOOLEAN, "opened");
            // id becomes the primary key, which the findFirstLong lookups in
            // createOrUpdateUsingJsonObject and copyOrUpdate search on.
            table.setPrimaryKey("id");
            return table;
        }
        // An existing table is returned without any check of its columns; validateTable does that
        // checking.
        return transaction.getTable("class_WebBarModel");
    }

    /**
     * Checks that the stored table matches this class, fills columnIndices and the INDEX_ fields,
     * and throws RealmMigrationNeededException with the Realm path on the first mismatch found.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_WebBarModel")) {
            Table table = transaction.getTable("class_WebBarModel");
            // Fifteen is the number of names in FIELD_NAMES; a table with one column more or fewer
            // fails here before any name is checked.
            if (table.getColumnCount() != 15) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 15 but was " + table.getColumnCount());
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Builds a name-to-type map over all fifteen columns so the checks below can report a
            // missing field and a wrong type separately.
            for (long i = 0; i < 15; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            columnIndices = new HashMap<String, Long>();
            // getColumnIndex returns -1 for an absent name, which is turned into a missing-field
            // error naming that field.
            for (String fieldName : getFieldNames()) {
                long index = table.getColumnIndex(fieldName);
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type WebBarModel");
                }
                columnIndices.put(fieldName, index);
            }
            // The static indices are set before the type checks, so a type mismatch found below
            // leaves them pointing at the table that failed.
            INDEX_ID = table.getColumnIndex("id");
            INDEX_TITLE = table.getColumnIndex("title");
            INDEX_URL = table.getColumnIndex("url");
            INDEX_DESCRIPTION = table.getColumnIndex("description");
            INDEX_IMAGEURL = table.getColumnIndex("imageUrl");
            INDEX_IMAGEPATH = table.getColumnIndex("imagePath");
            INDEX_FAVICONURL = table.getColumnIndex("faviconUrl");
            INDEX_DISPLAYURL = table.getColumnIndex("displayUrl");
            INDEX_UPGRADEENDPOINTURL = table.getColumnIndex("upgradeEndPointUrl");
            INDEX_UPGRADERECEIVEDURL = table.getColumnIndex("upgradeReceivedUrl");
            INDEX_NOTE = table.getColumnIndex("note");
            INDEX_PARENTTANGRAM = table.getColumnIndex("parentTangram");
            INDEX_PARENTSTACKEDSET = table.getColumnIndex("parentStackedSet");
            INDEX_IMAGES = table.getColumnIndex("images");
            INDEX_OPENED = table.getColumnIndex("opened");

            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
            } else if (columnTypes.get("id") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id'");
            }
            // Beyond having an INTEGER id column, the table must use that exact column as its
            // primary key, or the key lookups in the JSON and copy paths would search the wrong
            // column.
            if (table.getPrimaryKey() != table.getColumnIndex("id")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
            }
            if (!columnTypes.containsKey("title")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title'");
            } else if (columnTypes.get("title") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title'");
            }
            if (!columnTypes.containsKey("url")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'url'");
            } else if (columnTypes.get("url") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'url'");
            }
            if (!columnTypes.containsKey("description")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'description'");
            } else if (columnTypes.get("description") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'description'");
            }
            if (!columnTypes.containsKey("imageUrl")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'imageUrl'");
            } else if (columnTypes.get("imageUrl") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'imageUrl'");
            }
            if (!columnTypes.containsKey("imagePath")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'imagePath'");
            } else if (columnTypes.get("imagePath") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'imagePath'");
            }
            if (!columnTypes.containsKey("faviconUrl")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'faviconUrl'");
            } else if (columnTypes.get("faviconUrl") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'faviconUrl'");
            }
            if (!columnTypes.containsKey("displayUrl")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'displayUrl'");
            } else if (columnTypes.get("displayUrl") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'displayUrl'");
            }
            if (!columnTypes.containsKey("upgradeEndPointUrl")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'upgradeEndPointUrl'");
            } else if (columnTypes.get("upgradeEndPointUrl") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'upgradeEndPointUrl'");
            }
            if (!columnTypes.containsKey("upgradeReceivedUrl")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'upgradeReceivedUrl'");
            } else if (columnTypes.get("upgradeReceivedUrl") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'upgradeReceivedUrl'");
            }
            if (!columnTypes.containsKey("note")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'note'");
            } else if (columnTypes.get("note") != ColumnType.LINK) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'NoteModel' for field 'note'");
            }
            // For each link column the target table must exist, and the table the column actually
            // points to must have the same schema as it.
            if (!transaction.hasTable("class_NoteModel")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_NoteModel' for field 'note'");
            }
            Table table_1 = transaction.getTable("class_NoteModel");
            // getLinkTarget gives the table the stored column points to, which is compared with
            // the table found by name.
            if (!table.getLinkTarget(INDEX_NOTE).hasSameSchema(table_1)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'note': '" + table.getLinkTarget(INDEX_NOTE).getName() + "' expected - was '" + table_1.getName() + "'");
            }
            if (!columnTypes.containsKey("parentTangram")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'parentTangram'");
            } else if (columnTypes.get("parentTangram") != ColumnType.LINK) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'TangramModel' for field 'parentTangram'");
            }
            if (!transaction.hasTable("class_TangramModel")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_TangramModel' for field 'parentTangram'");
            }
            Table table_2 = transaction.getTable("class_TangramModel");
            if (!table.getLinkTarget(INDEX_PARENTTANGRAM).hasSameSchema(table_2)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'parentTangram': '" + table.getLinkTarget(INDEX_PARENTTANGRAM).getName() + "' expected - was '" + table_2.getName() + "'");
            }
            if (!columnTypes.containsKey("parentStackedSet")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'parentStackedSet'");
            } else if (columnTypes.get("parentStackedSet") != ColumnType.LINK) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'StackedSetModel' for field 'parentStackedSet'");
            }
            if (!transaction.hasTable("class_StackedSetModel")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_StackedSetModel' for field 'parentStackedSet'");
            }
            Table table_3 = transaction.getTable("class_StackedSetModel");
            if (!table.getLinkTarget(INDEX_PARENTSTACKEDSET).hasSameSchema(table_3)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'parentStackedSet': '" + table.getLinkTarget(INDEX_PARENTSTACKEDSET).getName() + "' expected - was '" + table_3.getName() + "'");
            }
            if (!columnTypes.containsKey("images")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'images'");
            } else if (columnTypes.get("images") != ColumnType.LINK_LIST) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ImageModel' for field 'images'");
            }
            if (!transaction.hasTable("class_ImageModel")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ImageModel' for field 'images'");
            }
            Table table_4 = transaction.getTable("class_ImageModel");
            if (!table.getLinkTarget(INDEX_IMAGES).hasSameSchema(table_4)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'images': '" + table.getLinkTarget(INDEX_IMAGES).getName() + "' expected - was '" + table_4.getName() + "'");
            }
            if (!columnTypes.containsKey("opened")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'opened'");
            } else if (columnTypes.get("opened") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'opened'");
            }
        } else {
            // A Realm with no WebBarModel table at all also needs a migration, so absence is an
            // error rather than a reason to create the table.
            throw new RealmMigrationNeededException(transaction.getPath(), "The WebBarModel class is missing from the schema for this Realm.");
        }
    }

    public static String getTableName() {
        return "class_WebBarModel";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the map built by the last validateTable call, shared by all proxies of this class.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Fills a WebBarModel row from a JSONObject. With update set and a non-null id that matches an
     * existing primary key, the existing row is modified; otherwise a new row is created. Each
     * nested object and array element is passed to its own proxy with the same update flag.
     */
    public static WebBarModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        WebBarModel obj = null;
        if (update) {
            Table table = realm.getTable(WebBarModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                // Looks the id up in the primary-key column; -1 means no row has that key, so obj
                // stays null and a new row is made below.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
                if (rowIndex != -1L) {
                    // The proxy is bound by hand to the found row, which is why the no-argument
                    // constructor leaves realm and row unset.
                    obj = new WebBarModelRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(WebBarModel.class);
        }
        // JSONObject.isNull is true both for an absent key and for an explicit JSON null, so
        // either case leaves that field of the row unchanged.
        if (!json.isNull("id")) {
            obj.setId(json.getInt("id"));
        }
        if (!json.isNull("title")) {
            obj.setTitle(json.getString("title"));
        }
        if (!json.isNull("url")) {
            obj.setUrl(json.getString("url"));
        }
        if (!json.isNull("description")) {
            obj.setDescription(json.getString("description"));
        }
        if (!json.isNull("imageUrl")) {
            obj.setImageUrl(json.getString("imageUrl"));
        }
        if (!json.isNull("imagePath")) {
            obj.setImagePath(json.getString("imagePath"));
        }
        if (!json.isNull("faviconUrl")) {
            obj.setFaviconUrl(json.getString("faviconUrl"));
        }
        if (!json.isNull("displayUrl")) {
            obj.setDisplayUrl(json.getString("displayUrl"));
        }
        if (!json.isNull("upgradeEndPointUrl")) {
            obj.setUpgradeEndPointUrl(json.getString("upgradeEndPointUrl"));
        }
        if (!json.isNull("upgradeReceivedUrl")) {
            obj.setUpgradeReceivedUrl(json.getString("upgradeReceivedUrl"));
        }
        // The nested object is created or updated first and then linked, so by the time setNote
        // runs it is backed by a row.
        if (!json.isNull("note")) {
            NoteModel noteObj = NoteModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("note"), update);
            obj.setNote(noteObj);
        }
        if (!json.isNull("parentTangram")) {
            TangramModel parentTangramObj = TangramModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parentTangram"), update);
            obj.setParentTangram(parentTangramObj);
        }
        if (!json.isNull("parentStackedSet")) {
            StackedSetModel parentStackedSetObj = StackedSetModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parentStackedSet"), update);
            obj.setParentStackedSet(parentStackedSetObj);
        }
        if (!json.isNull("images")) {
            // The stored list is cleared before appending, so with update set the JSON array
            // replaces the old images rather than adding to them; for example, two stored images
            // and an array of three leave exactly those three.
            obj.getImages().clear();
            JSONArray array = json.getJSONArray("images");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ImageModel imageObj = ImageModelRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                obj.getImages().add(imageObj);
            }
        }
        if (!json.isNull("opened")) {
            obj.setOpened(json.getBoolean("opened"));
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new row; unlike the JSONObject path, this never
     * looks up an existing row by id.
     */
    public static WebBarModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The row is created before the first token is read, so a stream that fails partway leaves
        // a row holding only the fields read so far.
        WebBarModel obj = realm.createObject(WebBarModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Unknown fields and null values are skipped
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                obj.setId(reader.nextInt());
            } else if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                obj.setTitle(reader.nextString());
            } else if (name.equals("url") && reader.peek() != JsonToken.NULL) {
                obj.setUrl(reader.nextString());
            } else if (name.equals("description") && reader.peek() != JsonToken.NULL) {
                obj.setDescription(reader.nextString());
            } else if (name.equals("imageUrl") && reader.peek() != JsonToken.NULL) {
                obj.setImageUrl(reader.nextString());
            } else if (name.equals("imagePath") && reader.peek() != JsonToken.NULL) {
                obj.setImagePath(reader.nextString());
            } else if (name.equals("faviconUrl") && reader.peek() != JsonToken.NULL) {
                obj.setFaviconUrl(reader.nextString());
            } else if (name.equals("displayUrl") && reader.peek() != JsonToken.NULL) {
                obj.setDisplayUrl(reader.nextString());
            } else if (name.equals("upgradeEndPointUrl") && reader.peek() != JsonToken.NULL) {
                obj.setUpgradeEndPointUrl(reader.nextString());
            } else if (name.equals("upgradeReceivedUrl") && reader.peek() != JsonToken.NULL) {
                obj.setUpgradeReceivedUrl(reader.nextString());
            } else if (name.equals("note") && reader.peek() != JsonToken.NULL) {
                // The reader is positioned at the nested object's value, and the linked proxy
                // consumes that whole object, leaving the reader at the next name of this object.
                NoteModel noteObj = NoteModelRealmProxy.createUsingJsonStream(realm, reader);
                obj.setNote(noteObj);
            } else if (name.equals("parentTangram") && reader.peek() != JsonToken.NULL) {
                TangramModel parentTangramObj = TangramModelRealmProxy.createUsingJsonStream(realm, reader);
                obj.setParentTangram(parentTangramObj);
            } else if (name.equals("parentStackedSet") && reader.peek() != JsonToken.NULL) {
                StackedSetModel parentStackedSetObj = StackedSetModelRealmProxy.createUsingJsonStream(realm, reader);
                obj.setParentStackedSet(parentStackedSetObj);
            } else if (name.equals("images") && reader.peek() != JsonToken.NULL) {
                // Each array element is a JSON object read into a new ImageModel row and appended
                // to the link list in stream order.
                reader.beginArray();
                while (reader.hasNext()) {
                    ImageModel imageObj = ImageModelRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getImages().add(imageObj);
                }
                reader.endArray();
            } else if (name.equals("opened") && reader.peek() != JsonToken.NULL) {
                obj.setOpened(reader.nextBoolean());
            } else {
                // skipValue consumes a whole value, including a nested object or array, so the
                // loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed object for the given one: an object already in a Realm at the same path is
     * returned as is; with update set and an existing row whose id matches, that row is
     * overwritten through update; in all other cases a new row is made through copy.
     */
    public static WebBarModel copyOrUpdate(Realm realm, WebBarModel object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Comparing paths rather than Realm instances treats objects from another instance over
        // the same file as already stored.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        WebBarModel realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(WebBarModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The lookup uses getId of the source object, so a standalone object with id 0 matches
            // a stored row with id 0.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            if (rowIndex != -1L) {
                realmObject = new WebBarModelRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Registering the found row in the cache before updating lets nested objects that
                // refer back to this object reuse this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this key, so the update is dropped and the object is inserted as new.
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
     * Inserts newObject as a new row keyed by its id and copies every field, copying linked
     * objects through their own proxies and reusing any already in the cache.
     */
    public static WebBarModel copy(Realm realm, WebBarModel newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        WebBarModel realmObject = realm.createObject(WebBarModel.class, newObject.getId());
        // The cache entry is made before the links are followed, so a link chain that leads back
        // to newObject resolves to this row instead of creating a second copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        // Null strings are stored as empty strings, so a null title in the source reads back as ""
        // from the stored row.
        realmObject.setTitle(newObject.getTitle()!=null ? newObject.getTitle() : "");
        realmObject.setUrl(newObject.getUrl()!=null ? newObject.getUrl() : "");
        realmObject.setDescription(newObject.getDescription()!=null ? newObject.getDescription() : "");
        realmObject.setImageUrl(newObject.getImageUrl()!=null ? newObject.getImageUrl() : "");
        realmObject.setImagePath(newObject.getImagePath()!=null ? newObject.getImagePath() : "");
        realmObject.setFaviconUrl(newObject.getFaviconUrl()!=null ? newObject.getFaviconUrl() : "");
        realmObject.setDisplayUrl(newObject.getDisplayUrl()!=null ? newObject.getDisplayUrl() : "");
        realmObject.setUpgradeEndPointUrl(newObject.getUpgradeEndPointUrl()!=null ? newObject.getUpgradeEndPointUrl() : "");
        realmObject.setUpgradeReceivedUrl(newObject.getUpgradeReceivedUrl()!=null ? newObject.getUpgradeReceivedUrl() : "");

        NoteModel noteObj = newObject.getNote();
        if (noteObj != null) {
            // The cache maps source objects to rows already made in this copy, so an object
            // reached twice is linked to one row, not copied twice.
            NoteModel cachenote = (NoteModel) cache.get(noteObj);
            if (cachenote != null) {
                realmObject.setNote(cachenote);
            } else {
                // The update flag is passed on, so a linked object may itself be matched to an
                // existing row by its own key.
                realmObject.setNote(NoteModelRealmProxy.copyOrUpdate(realm, noteObj, update, cache));
            }
        }
        TangramModel parentTangramObj = newObject.getParentTangram();
        if (parentTangramObj != null) {
            TangramModel cacheparentTangram = (TangramModel) cache.get(parentTangramObj);
            if (cacheparentTangram != null) {
                realmObject.setParentTangram(cacheparentTangram);
            } else {
                realmObject.setParentTangram(TangramModelRealmProxy.copyOrUpdate(realm, parentTangramObj, update, cache));
            }
        }
        StackedSetModel parentStackedSetObj = newObject.getParentStackedSet();
        if (parentStackedSetObj != null) {
            StackedSetModel cacheparentStackedSet = (StackedSetModel) cache.get(parentStackedSetObj);
            if (cacheparentStackedSet != null) {
                realmObject.setParentStackedSet(cacheparentStackedSet);
            } else {
                realmObject.setParentStackedSet(StackedSetModelRealmProxy.copyOrUpdate(realm, parentStackedSetObj, update, cache));
            }
        }
        // The new row's list is appended to without clearing it first; each source element is
        // resolved through the cache or copied into the Realm.
        RealmList<ImageModel> imagesList = newObject.getImages();
        if (imagesList != null) {
            RealmList<ImageModel> imagesRealmList = realmObject.getImages();
            for (int i = 0; i < imagesList.size(); i++) {
                ImageModel cacheimages = (ImageModel) cache.get(imagesList.get(i));
                if (cacheimages != null) {
                    imagesRealmList.add(cacheimages);
                } else {
                    imagesRealmList.add(ImageModelRealmProxy.copyOrUpdate(realm, imagesList.get(i), update, cache));
                }
            }
        }
        // opened is a primitive, so it is copied as is with no null check.
        realmObject.setOpened(newObject.isOpened());
        return realmObject;
    }

    /**
     * Overwrites every field of an existing row except id, which already matches; nested objects
     * are copied with update forced to true.
     */
    static WebBarModel update(Realm realm, WebBarModel realmObject, WebBarModel newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setTitle(newObject.getTitle()!=null ? newObject.getTitle() : "");
        realmObject.setUrl(newObject.getUrl()!=null ? newObject.getUrl() : "");
        realmObject.setDescription(newObject.getDescription()!=null ? newObject.getDescription() : "");
        realmObject.setImageUrl(newObject.getImageUrl()!=null ? newObject.getImageUrl() : "");
        realmObject.setImagePath(newObject.getImagePath()!=null ? newObject.getImagePath() : "");
        realmObject.setFaviconUrl(newObject.getFaviconUrl()!=null ? newObject.getFaviconUrl() : "");
        realmObject.setDisplayUrl(newObject.getDisplayUrl()!=null ? newObject.getDisplayUrl() : "");
        realmObject.setUpgradeEndPointUrl(newObject.getUpgradeEndPointUrl()!=null ? newObject.getUpgradeEndPointUrl() : "");
        realmObject.setUpgradeReceivedUrl(newObject.getUpgradeReceivedUrl()!=null ? newObject.getUpgradeReceivedUrl() : "");

        NoteModel noteObj = newObject.getNote();
        if (noteObj != null) {
            NoteModel cachenote = (NoteModel) cache.get(noteObj);
            if (cachenote != null) {
                realmObject.setNote(cachenote);
            } else {
                // Passing true means a linked object whose key already exists overwrites that row
                // instead of adding a duplicate.
                realmObject.setNote(NoteModelRealmProxy.copyOrUpdate(realm, noteObj, true, cache));
            }
        } else {
            // A null link in the source clears the stored link, so after update the row mirrors
            // the source exactly.
            realmObject.setNote(null);
        }
        TangramModel parentTangramObj = newObject.getParentTangram();
        if (parentTangramObj != null) {
            TangramModel cacheparentTangram = (TangramModel) cache.get(parentTangramObj);
            if (cacheparentTangram != null) {
                realmObject.setParentTangram(cacheparentTangram);
            } else {
                realmObject.setParentTangram(TangramModelRealmProxy.copyOrUpdate(realm, parentTangramObj, true, cache));
            }
        } else {
            realmObject.setParentTangram(null);
        }
        StackedSetModel parentStackedSetObj = newObject.getParentStackedSet();
        if (parentStackedSetObj != null) {
            StackedSetModel cacheparentStackedSet = (StackedSetModel) cache.get(parentStackedSetObj);
            if (cacheparentStackedSet != null) {
                realmObject.setParentStackedSet(cacheparentStackedSet);
            } else {
                realmObject.setParentStackedSet(StackedSetModelRealmProxy.copyOrUpdate(realm, parentStackedSetObj, true, cache));
            }
        } else {
            realmObject.setParentStackedSet(null);
        }
        RealmList<ImageModel> imagesList = newObject.getImages();
        RealmList<ImageModel> imagesRealmList = realmObject.getImages();
        // The stored list is emptied before refilling, so the row ends with exactly the source's
        // images in their order, or none when the source list is null.
        imagesRealmList.clear();
        if (imagesList != null) {
            for (int i = 0; i < imagesList.size(); i++) {
                ImageModel cacheimages = (ImageModel) cache.get(imagesList.get(i));
                if (cacheimages != null) {
                    imagesRealmList.add(cacheimages);
                } else {
                    imagesRealmList.add(ImageModelRealmProxy.copyOrUpdate(realm, imagesList.get(i), true, cache));
                }
            }
        }
        realmObject.setOpened(newObject.isOpened());
        return realmObject;
    }

    @Override
    public String toString() {
        // Returns a fixed marker for a proxy whose row or Realm is no longer valid, since the
        // getters would fail on it.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("WebBarModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(getUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(getDescription());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageUrl:");
        stringBuilder.append(getImageUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imagePath:");
        stringBuilder.append(getImagePath());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{faviconUrl:");
        stringBuilder.append(getFaviconUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayUrl:");
        stringBuilder.append(getDisplayUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{upgradeEndPointUrl:");
        stringBuilder.append(getUpgradeEndPointUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{upgradeReceivedUrl:");
        stringBuilder.append(getUpgradeReceivedUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{note:");
        // Linked objects are shown only as their type name or "null", which keeps output short and
        // cannot loop on links that point back to this object.
        stringBuilder.append(getNote() != null ? "NoteModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentTangram:");
        stringBuilder.append(getParentTangram() != null ? "TangramModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentStackedSet:");
        stringBuilder.append(getParentStackedSet() != null ? "StackedSetModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{images:");
        // The image list is shown by size only, for example "{images:RealmList<ImageModel>[3]}"
        // for three links.
        stringBuilder.append("RealmList<ImageModel>[").append(getImages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{opened:");
        stringBuilder.append(isOpened());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash combines Realm path, table name and row index, matching the three values equals
        // compares, so two proxies for the same row hash alike.
        int result = 17;
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int by XOR of its halves; row 5 gives 5, and row
        // 4294967299 (2^32 + 3) gives 3 XOR 1, which is 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of exactly this class can be equal, so a standalone WebBarModel never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        WebBarModelRealmProxy aWebBarModel = (WebBarModelRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aWebBarModel.realm.getPath();
        // Paths are compared null-safely: two null paths count as equal, a null and a non-null
        // path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aWebBarModel.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After Realm path and table name match, the row index decides; two proxies created
        // separately for one row are equal.
        if (row.getIndex() != aWebBarModel.row.getIndex()) return false;

        return true;
    }

}
