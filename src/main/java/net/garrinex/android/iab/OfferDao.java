/*
 * Loads and stores offers in the shared SQLite database, keyed by PRODUCT_IDENTIFIER, which
 * getOfferBySku also uses as the SKU. Reading walks OFFER rows and builds each Offer from its
 * first mapped GuiInfo plus its mapped items, using GuiInfoDao and OfferItemDao. Writing inserts
 * the offer row, its GuiInfo, the offer-GuiInfo link, and each item with its own link, all inside
 * one transaction, so a failure partway through leaves none of them behind.
 */
package net.garrinex.android.iab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import garrinex.client.Logger;

/**
 * Abstraction to retrieve and save {@link Offer Offers} from a {@link SQLiteDatabase}.
 *
 */
public class OfferDao {
    private static final String logTag = OfferDao.class.getName();

    public static List<Offer> getOffers(final Context context) {
        List<Offer> offers = new ArrayList<>();
        // Rows that createOffer cannot build are logged and skipped, so the list can be shorter
        // than the table; an empty table gives an empty list.
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.query("OFFER", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Offer offer = createOffer(database, cursor);
                if (offer != null) {
                    offers.add(offer);
                    cursor.moveToNext();
                } else {
                    Logger.error(logTag, "Could not create Offer at cursor position ", cursor.getPosition());
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        database.close();
        return offers;
    }

    private static Offer createOffer(SQLiteDatabase database, Cursor cursor) {
        // Reads the row the cursor currently points at without moving the cursor, since the caller
        // advances it. An offer needs at least one GuiInfo or null is returned, and when there are
        // several, only the first returned is used.
        int offerIdColIndex = cursor.getColumnIndex("_id");
        int referenceNameColIndex = cursor.getColumnIndex("REFERENCE_NAME");
        int productIdentifierColIndex = cursor.getColumnIndex("PRODUCT_IDENTIFIER");
        int typeColIndex = cursor.getColumnIndex("TYPE");
        int priceTierColIndex = cursor.getColumnIndex("PRICE_TIER");

        long offerId = cursor.getLong(offerIdColIndex);
        List<GuiInfo> guiInfos = GuiInfoDao.findGuiInfosByOfferId(offerId, database);
        if (guiInfos == null || guiInfos.isEmpty()) {
            Logger.error(logTag, "no GuiInfo found for offer ", offerId);
            return null;
        }

        Offer offer = new Offer(guiInfos.get(0));
        offer.setReferenceName(cursor.getString(referenceNameColIndex));
        offer.setProductIdentifier(cursor.getString(productIdentifierColIndex));
        // TYPE must hold the exact name of an OfferType constant, otherwise valueOf throws, and
        // the exception propagates out of getOffers and getOfferBySku.
        offer.setType(Offer.OfferType.valueOf(cursor.getString(typeColIndex)));
        offer.setPriceTier(cursor.getInt(priceTierColIndex));
        offer.setOfferItems(OfferItemDao.getOfferItemsByOfferId(cursor.getLong(offerIdColIndex), database));
        return offer;
    }

    /**
     * Saves all {@link Offer Offers} that are not already in the database.
     *
     * @param offers  the {@link Offer Offers} to save
     * @param context the {@link Context} to create the database
     * @return {@code true} if all offers are inserted or were already in db, {@code false} otherwise
     */
    public static boolean saveOffers(List<Offer> offers, final Context context) {
        // Offers whose PRODUCT_IDENTIFIER is already stored are skipped and count as success. The
        // first failed save stops the loop, while earlier saves stay committed because each ran in
        // its own transaction. Example: for [A new, B stored, C failing, D new], A is saved, B is
        // skipped, the loop stops at C and returns false, and D is never tried.
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
        boolean success = true;
        for (Offer offer : offers) {

            String selection = "PRODUCT_IDENTIFIER = ?";
            String[] selectionArgs = new String[]{offer.getProductIdentifier()};
            Cursor cursor = database.query("OFFER", null, selection, selectionArgs, null, null, null);
            if (cursor.getCount() != 0) {
                cursor.close();
                continue;
            }
            cursor.close();

            if (saveOffer(offer, database) == -1) {
                success = false;
                break;
            }
        }
        database.close();
        return success;
    }

    /**
     * Saves the {@link Offer} and all corresponding values.
     *
     * @param offer    the {@link Offer} to save
     * @param database the database
     * @return the id of the saved entity or {@code -1} if the save failed
     */
    public static long saveOffer(Offer offer, SQLiteDatabase database) {
        // -1 doubles as the failure value, and the catch block sets it again so that an id
        // assigned before a later failure is never returned.
        long offerId = -1;
        try {
            database.beginTransaction();

            // A constraint conflict, such as a duplicate PRODUCT_IDENTIFIER, makes the insert
            // return -1; it aborts only the insert, so endTransaction below rolls back the rest.
            offerId = database.insertWithOnConflict("OFFER", null, offer.toContentValues(), SQLiteDatabase.CONFLICT_ABORT);
            if (offerId == -1) throw new Exception("Could not save Offer");

            long guiInfoId = database.insertWithOnConflict("GUI_INFO", null, offer.getGuiInfo().toContentValues(), SQLiteDatabase.CONFLICT_ROLLBACK);
            if (guiInfoId == -1) throw new Exception("Could not save GuiInfo of Offer");

            ContentValues cv = new ContentValues(2);
            cv.put("OFFER_ID", offerId);
            cv.put("GUI_INFO_ID", guiInfoId);
            if (database.insert("OFFER_GUI_INFO_MAPPING", null, cv) == -1)
                throw new Exception("Could not save GuiInfo - Offer mapping");

            // Each saveOfferItem call opens a nested transaction; in Android's SQLiteDatabase, a
            // nested transaction ended without being marked successful makes the outer one roll
            // back as well.
            for (OfferItem offerItem : offer.getOfferItems()) {
                long offerItemId = OfferItemDao.saveOfferItem(offerItem, database);
                if (offerItemId == -1) throw new Exception("Could not save OfferItem");

                cv = new ContentValues(2);
                cv.put("OFFER_ID", offerId);
                cv.put("OFFER_ITEM_ID", offerItemId);
                if (database.insert("OFFER_ITEM_MAPPING", null, cv) == -1)
                    throw new Exception("Could not save Offer - OfferItem mapping");
            }

            // Reached only when every insert succeeded; without this call, endTransaction rolls
            // back everything done since beginTransaction.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            offerId = -1;
            Logger.error(logTag, e.getMessage());
        } finally {
            database.endTransaction();
        }
        return offerId;
    }

    /**
     * Opens the writable database itself. Unlike saveOffers it does not look for an existing
     * PRODUCT_IDENTIFIER, so a duplicate fails on the UNIQUE constraint and returns false.
     */
    public static boolean saveOffer(Offer offer, final Context context) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
        long offerId = saveOffer(offer, database);
        return offerId != -1;

    }

    public static Offer getOfferBySku(String sku, final Context context) {
        Offer offer = null;
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
        String selection = "PRODUCT_IDENTIFIER = ?";
        String[] selectionArgs = new String[]{sku};
        Cursor cursor = database.query("OFFER", null, selection, selectionArgs, null, null, null);

        // Returns null when no row matches, when more than one matches, or when createOffer cannot
        // build the offer; each early exit closes the cursor and the database itself.
        if (cursor.getCount() == 0) {
            Logger.debug(logTag, "no Offer entry fpr sku ", sku);
            cursor.close();
            database.close();
            return null;
        }
        if (cursor.getCount() > 1) {
            Logger.warn(logTag, "More than one offer entry in db for sku ", sku);
            cursor.close();
            database.close();
            return null;
        }

        boolean moveToFirst = cursor.moveToFirst();
        if (moveToFirst) {
            offer = createOffer(database, cursor);
        }
        cursor.close();
        database.close();
        return offer;
    }
}
