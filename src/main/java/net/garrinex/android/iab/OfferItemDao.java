/*
 * Loads and saves offer items. Loading joins OFFER_ITEM_MAPPING to OFFER_ITEM for one offer and
 * attaches each item's first GuiInfo from GuiInfoDao, which costs one extra query per item. Saving
 * inserts the item, its GuiInfo and the link between them in one transaction, and OfferDao calls
 * it for each item of an offer it saves.
 */
package net.garrinex.android.iab;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import garrinex.client.Logger;

public class OfferItemDao {
    private static final String logTag = OfferItemDao.class.getName();

    public static List<OfferItem> getOfferItemsByOfferId(long offerId, SQLiteDatabase database) {
        List<OfferItem> offerItems = new ArrayList<>();
        Cursor cursor = database.rawQuery("select oi.* from offer_item_mapping m join " +
                "offer_item oi on " +
                "m.offer_item_id = oi._id where m.offer_id = ?", new String[]{offerId + ""});

        // An offer with no mapped items yields an empty list. Column indices are looked up once
        // before the loop.
        if (cursor.moveToFirst()) {
            int idColIndex = cursor.getColumnIndex("_id");
            int issueNumberColIndex = cursor.getColumnIndex("ISSUE_NUMBER");
            int releaseYearColIndex = cursor.getColumnIndex("RELEASE_YEAR");
            int itemGroupColIndex = cursor.getColumnIndex("ITEM_GROUP");
            int bundleNameColIndex = cursor.getColumnIndex("BUNDLE_NAME");
            int minAppVersionColIndex = cursor.getColumnIndex("MIN_APP_VERSION");
            int seriesColIndex = cursor.getColumnIndex("ITEM_SERIES");
            int isbnColIndex = cursor.getColumnIndex("ISBN");
            int startDateColIndex = cursor.getColumnIndex("START_DATE");

            while (!cursor.isAfterLast()) {
                List<GuiInfo> guiInfos = GuiInfoDao.findGuiInfosByOfferItemId(cursor.getInt(idColIndex), database);
                // Items without any GuiInfo are logged and skipped rather than failing the whole
                // list, so the result can hold fewer items than the mapping does. The moveToNext
                // before continue is required, because without it the loop would read the same row
                // forever.
                if (guiInfos == null || guiInfos.isEmpty()) {
                    Logger.error(logTag, "no GuiInfo found for offerItem ", cursor.getInt(idColIndex));
                    cursor.moveToNext();
                    continue;
                }

                OfferItem offerItem = new OfferItem();
                offerItem.setIssueNumber(cursor.getInt(issueNumberColIndex));
                offerItem.setReleaseYear(cursor.getInt(releaseYearColIndex));
                // ITEM_GROUP must hold the exact name of an ItemGroup constant, otherwise valueOf
                // throws and the exception leaves this method.
                offerItem.setItemGroup(OfferItem.ItemGroup.valueOf(cursor.getString(itemGroupColIndex)));
                offerItem.setBundleName(cursor.getString(bundleNameColIndex));
                offerItem.setMinAppVersion(cursor.getString(minAppVersionColIndex));
                offerItem.setItemSeries(cursor.getString(seriesColIndex));
                offerItem.setIsbn(cursor.getString(isbnColIndex));
                // START_DATE holds milliseconds since the epoch, which are turned back into a
                // Date.
                offerItem.setStartDate(new Date(cursor.getLong(startDateColIndex)));
                offerItem.setGuiInfo(guiInfos.get(0));
                offerItems.add(offerItem);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return offerItems;
    }

    /**
     * Saves the {@link OfferItem} and all corresponding values.
     *
     * @param offerItem the {@link OfferItem} to save
     * @param database  the database
     * @return the id of the saved entity or {@code -1} if the save failed
     */
    public static long saveOfferItem(OfferItem offerItem, SQLiteDatabase database) {
        long offerItemId = -1;
        try {
            // When called inside OfferDao.saveOffer's transaction, this becomes a nested
            // transaction, and returning -1 without setTransactionSuccessful marks the outer
            // transaction as failed too. Called on its own, it commits or rolls back
            // independently.
            database.beginTransaction();

            offerItemId = database.insertWithOnConflict("OFFER_ITEM", null, offerItem.toContentValues(),
                    SQLiteDatabase.CONFLICT_ROLLBACK);
            if (offerItemId == -1) throw new Exception("Could not save OfferItem");

            long guiInfoId = database.insertWithOnConflict("GUI_INFO", null, offerItem.getGuiInfo().toContentValues(),
                    SQLiteDatabase.CONFLICT_ROLLBACK);
            if (guiInfoId == -1) throw new Exception("Could not save GuiInfo of OfferItem");

            ContentValues cv = new ContentValues(2);
            cv.put("OFFER_ITEM_ID", offerItemId);
            cv.put("GUI_INFO_ID", guiInfoId);
            if (database.insert("OFFER_ITEM_GUI_INFO_MAPPING", null, cv) == -1)
                throw new Exception("Could not save GuiInfo - OfferItem mapping");

            database.setTransactionSuccessful();
        } catch (Exception e) {
            offerItemId = -1;
            Logger.error(logTag, e.getMessage());
        } finally {
            database.endTransaction();
        }
        return offerItemId;
    }
}
