/*
 * Upgrades the Realm schema one step at a time, starting from the stored version. Each block runs
 * only when oldVersion equals its step number and ends by incrementing it, so an old database
 * falls through every later block in order within one call; for example, version 11 runs steps 11,
 * 12 and 13 and returns 14. Most steps first look up a marker column and change the schema only
 * when it is missing, logging a skip otherwise, while step 10 acts only while its marker is still
 * present. findColumnIndex resolves a column's position by name once the column has been added.
 */
package unnamed;

import com.raldevia.search.realmModels.GroupedSetModel;
import com.raldevia.search.realmModels.ImageModel;
import com.raldevia.search.realmModels.NoteModel;
import com.raldevia.search.realmModels.OmniSuggestionModel;
import com.raldevia.search.realmModels.SearchString;
import com.raldevia.search.realmModels.TangramModel;
import com.raldevia.search.realmModels.UserModel;
import com.raldevia.search.realmModels.WebBarModel;

import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

public class SearchRealmMigration implements RealmMigration {

    @Override
    public long execute(Realm realm, long oldVersion) {
        MigrationLog.log("REALM MIGRATION VERSION: " + Long.toString(oldVersion));
        // Step 0 adds the image table's path and url columns and gives WebBar a link list to
        // images.
        if (oldVersion == 0) {

            Table imgTable = realm.getTable(ImageModel.class);
            Table webBarTable = realm.getTable(WebBarModel.class);

            //Determine if table has been created
            long imagePathIndex = imgTable.getColumnIndex("path");
            // getColumnIndex returns -1 for an absent column; an absent path column stands for the
            // whole image schema, so url and the images link are added without their own checks.
            if (imagePathIndex == -1) {
                //table is invalid
                imgTable.addColumn(ColumnType.STRING, "path");
                imgTable.addColumn(ColumnType.STRING, "url");
                // The link list needs the image table as its target, which is why that table is
                // obtained first.
                webBarTable.addColumnLink(ColumnType.LINK_LIST, "images", imgTable);
            }

            // Bumping the version lets the next block run in this same call; every step ends this
            // way, so a step that skips its schema change still advances the version.
            oldVersion++;
        }

        //MIGRATION #2
        if (oldVersion == 1) {

            // Step 1 adds a string imagePath column to the Tangram table.
            Table tangramTable = realm.getTable(TangramModel.class);
            long imagePathIndex = tangramTable.getColumnIndex("imagePath");
            if (imagePathIndex == -1) {
                MigrationLog.log("Tangram Table was invalid");
                tangramTable.addColumn(ColumnType.STRING, "imagePath");
            }

            oldVersion++;
        }

        //MIGRATION #3
        if (oldVersion == 2) {

            // Step 2 adds headerTitle and a webBars link list to the WebBar table; both depend on
            // the headerTitle check alone.
            Table groupedSetTable = realm.getTable(GroupedSetModel.class);
            long groupTitleIndex = groupedSetTable.getColumnIndex("headerTitle");
            if (groupTitleIndex == -1) {
                MigrationLog.log("GroupedSet Table was invalid");
                groupedSetTable.addColumn(ColumnType.STRING, "headerTitle");
                Table webBarTable = realm.getTable(WebBarModel.class);
                groupedSetTable.addColumnLink(ColumnType.LINK_LIST, "webBars", webBarTable);
            } else {
                MigrationLog.log("GroupedSet table contained headerTitle. skipping");
            }

            oldVersion++;
        }

        //MIGRATION #4
        if (oldVersion == 3) {

            // Steps 3 and 4 each add one boolean flag to the user table and are checked
            // separately, so a table that holds either flag still gains the other.
            Table userTable = realm.getTable(UserModel.class);
            long finishedOnBoardingIndex = userTable.getColumnIndex("finishedIndividualOnBoarding");
            if (finishedOnBoardingIndex == -1) {
                MigrationLog.log("UserTable was invalid");
                userTable.addColumn(ColumnType.BOOLEAN, "finishedIndividualOnBoarding");
            } else {
                MigrationLog.log("UserModel table contained onboarding flag", "skipping");
            }

            oldVersion++;
        }

        // migrate to UserTable
        if (oldVersion == 4) {

            Table userTable = realm.getTable(UserModel.class);
            long overlaysIndex = userTable.getColumnIndex("finishedIndividualOverlays");
            if (overlaysIndex == -1) {
                MigrationLog.log("UserTable was invalid");
                userTable.addColumn(ColumnType.BOOLEAN, "finishedIndividualOverlays");
            } else {
                MigrationLog.log("UserModel table contained overlay flag. skipping");
            }

            oldVersion++;
        }

        //MIGRATION #5
        if (oldVersion == 5) {

            // Step 5 adds query with a search index; the index position is looked up by name after
            // addColumn, since the column has no position before it exists.
            Table searchTable = realm.getTable(SearchString.class);
            long queryIndex = searchTable.getColumnIndex("query");
            if (queryIndex == -1) {
                MigrationLog.log("SearchTable was invalid");
                searchTable.addColumn(ColumnType.STRING, "query");
                searchTable.addSearchIndex(findColumnIndex(searchTable, "query"));
            } else {
                MigrationLog.log("SearchTable contained query. skipping");
            }

            oldVersion++;
        }

        //MIGRATION #6
        if (oldVersion == 6) {

            Table wbTable = realm.getTable(WebBarModel.class);
            long imagePathIndex = wbTable.getColumnIndex("imagePath");
            if (imagePathIndex == -1) {
                MigrationLog.log("WebBar table was invalid");
                wbTable.addColumn(ColumnType.STRING, "imagePath");
            } else {
                MigrationLog.log("WebBar table contained imagePath. skipping");
            }

            oldVersion++;
        }

        //MIGRATION #7
        if (oldVersion == 7) {

            // Step 7 adds two string columns and fills them for rows that already exist.
            Table wbTable = realm.getTable(WebBarModel.class);
            long endPointIndex = wbTable.getColumnIndex("upgradeEndPointUrl");
            if (endPointIndex == -1) {
                //migrate to webBar
                MigrationLog.log("WebBar table was invalid");
                wbTable.addColumn(ColumnType.STRING, "upgradeEndPointUrl");
                wbTable.addColumn(ColumnType.STRING, "upgradeReceivedUrl");

                // Positions are read after both columns exist, so each lookup matches the final
                // layout.
                long urlIndex = findColumnIndex(wbTable, "url");
                long endPointColumnIndex = findColumnIndex(wbTable, "upgradeEndPointUrl");
                long receivedColumnIndex = findColumnIndex(wbTable, "upgradeReceivedUrl");
                // Copies each row's url into both new columns, so a row with url u starts with
                // upgradeEndPointUrl and upgradeReceivedUrl both equal to u; an empty table skips
                // the loop.
                for (int i = 0; i < wbTable.size(); i++) {
                    String webBarUrl = wbTable.getString(urlIndex, i);
                    wbTable.setString(endPointColumnIndex, i, webBarUrl);
                    wbTable.setString(receivedColumnIndex, i, webBarUrl);
                }
            } else {
                MigrationLog.log("WebBar table contained upgradeEndPointUrl. skipping");
            }

            oldVersion++;
        }

        //MIGRATION #8
        if (oldVersion == 8) {

            Table groupedSetTable = realm.getTable(GroupedSetModel.class);
            long searchQueryIndex = groupedSetTable.getColumnIndex("queryString");
            if (searchQueryIndex == -1) {
                MigrationLog.log("Grouped set was invalid");
                groupedSetTable.addColumn(ColumnType.STRING, "queryString");

            } else {
                MigrationLog.log("GroupedSet table contained queryString.  Skipping");
            }

            oldVersion++;
        }

        //MIGRATION #9 : add OmniSuggestionsTable
        if (oldVersion == 9) {
            // Step 9 builds the suggestion table's columns: query and url, each with a search
            // index, plus an integer id that becomes the primary key.
            Table suggestionsTable = realm.getTable(OmniSuggestionModel.class);
            long queryIndex = suggestionsTable.getColumnIndex("query");
            if (queryIndex == -1) {
                MigrationLog.log("query set was invalid");

                suggestionsTable.addColumn(ColumnType.STRING, "query");
                queryIndex = findColumnIndex(suggestionsTable, "query");
                suggestionsTable.addSearchIndex(queryIndex);

                suggestionsTable.addColumn(ColumnType.STRING, "url");
                long urlIndex = findColumnIndex(suggestionsTable, "url");
                suggestionsTable.addSearchIndex(urlIndex);

                suggestionsTable.addColumn(ColumnType.INTEGER, "id");
                long idIndex = findColumnIndex(suggestionsTable, "id");
                suggestionsTable.setPrimaryKey("id");

            } else {
                MigrationLog.log("Omnisuggestion table contained  query.  Skipping");
            }

            oldVersion++;
        }

        //MIGRATION #10 : update OmniSuggestions to support URLs or queries
        if (oldVersion == 10) {

            // Step 10 inverts the usual check: it acts only while query still exists, replacing
            // query and url with an indexed text column and an integer type column.
            Table suggestionsTable = realm.getTable(OmniSuggestionModel.class);
            long queryIndex = suggestionsTable.getColumnIndex("query");
            if (queryIndex != -1) {
                MigrationLog.log("query string still stored.  Update omnisuggestion");
                // Values in the removed columns are dropped, not carried over into text.
                suggestionsTable.removeColumn(findColumnIndex(suggestionsTable, "query"));
                // The url position is looked up only after query is removed, because
                // findColumnIndex works on positions and removing a column shifts the positions of
                // the columns after it.
                suggestionsTable.removeColumn(findColumnIndex(suggestionsTable, "url"));
                //now add the new columns
                suggestionsTable.addColumn(ColumnType.STRING, "text");
                Long textIndex = findColumnIndex(suggestionsTable, "text");
                suggestionsTable.addSearchIndex(textIndex);

                suggestionsTable.addColumn(ColumnType.INTEGER, "type");

            } else {
                MigrationLog.log("Omnisuggestion table already updated, Skipping");
            }

            oldVersion++;
        }
        //MIGRATION #11 : update OmniSuggestions to support URL scheme for smarter URL's
        if (oldVersion == 11) {

            Table suggestionsTable = realm.getTable(OmniSuggestionModel.class);
            // Step 11 adds a string scheme column to the suggestion table.
            long schemeIndex = suggestionsTable.getColumnIndex("scheme");
            if (schemeIndex == -1) {
                //add search scheme support
                MigrationLog.log("No scheme suppport for URL's.  Updating omniSuggestion");
                suggestionsTable.addColumn(ColumnType.STRING, "scheme");

            } else {
                MigrationLog.log("Omnisuggestion table already scheme-aware.  Skipping");
            }


            oldVersion++;
        }

        //MIGRATION #12 : update WebBars to include an ID for WebBar
        if (oldVersion == 12) {
            // Step 12 gives WebBar rows an integer id that becomes the primary key.
            Table webBarTable = realm.getTable(WebBarModel.class);
            long idIndex = webBarTable.getColumnIndex("id");
            if (idIndex == -1) {
                MigrationLog.log("id field missing on web bars, upgrading");
                webBarTable.addColumn(ColumnType.INTEGER, "id");
                idIndex = findColumnIndex(webBarTable, "id");
                // Numbers existing rows 1 to n in table order, so three rows get 1, 2 and 3; this
                // makes the ids distinct before setPrimaryKey runs.
                for (int i = 0; i < webBarTable.size(); i++) {
                    webBarTable.setLong(idIndex, i, (i + 1));
                }
                webBarTable.setPrimaryKey("id");


            } else {
                MigrationLog.log("WebBar table contained id.  Skipping");
            }

            oldVersion++;
        }

        //MIGRATION #13
        if (oldVersion == 13) {

            // Step 13 creates the note schema with title, body, id and date, makes id the primary
            // key, then adds a single note link to both the WebBar and Tangram tables; only title
            // is checked.
            Table noteTable = realm.getTable(NoteModel.class);
            long noteTitleIndex = noteTable.getColumnIndex("title");
            if (noteTitleIndex == -1) {
                MigrationLog.log("notes missing, upgrading");
                noteTable.addColumn(ColumnType.STRING, "title");

                noteTable.addColumn(ColumnType.STRING, "body");

                noteTable.addColumn(ColumnType.INTEGER, "id");

                noteTable.addColumn(ColumnType.DATE, "date");
                noteTable.setPrimaryKey("id");

                Table webBarTable = realm.getTable(WebBarModel.class);
                webBarTable.addColumnLink(ColumnType.LINK, "note", noteTable);

                //do the same for TangramTable
                Table tangramTable = realm.getTable(TangramModel.class);
                tangramTable.addColumnLink(ColumnType.LINK, "note", noteTable);
            } else {
                MigrationLog.log("Found webBar note.  Skipping");
            }

            oldVersion++;
        }

        // Returns the version reached, which is 14 when every step has run.
        return oldVersion;
    }

    /**
     * Scans columns from 0 upward and returns the position of the first whose name equals name
     * exactly, or -1 if none matches, the same absent value that getColumnIndex gives.
     */
    private long findColumnIndex(Table table, String name) {
        long realmIndex = -1;
        for (int i = 0; i < table.getColumnCount(); i++) {
            String columnName = table.getColumnName(i);
            if (columnName.equals(name)) {
                realmIndex = i;
                return realmIndex;
            }
        }
        return realmIndex;
    }
}
