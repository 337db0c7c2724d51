/*
 * Static helpers that save, look up and delete Purchase rows in the PURCHASE table through the
 * DatabaseHelper singleton. Each method opens its own database handle and closes it before
 * returning, so no state carries between calls. Lookups by SKU or order id rebuild a Purchase from
 * the stored ORIGINAL_JSON and SIGNATURE columns and give null unless exactly one row matches.
 */
package net.garrinex.android.iab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import garrinex.client.Logger;
import net.garrinex.android.iab.util.Purchase;

import org.json.JSONException;

public class PurchaseStore {

	private static final String TAG = PurchaseStore.class.getName();

	public static boolean insertAll(List<Purchase> purchases, Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);

		SQLiteDatabase db = helper.getWritableDatabase();

		db.beginTransaction();
		boolean success = true;
		// An empty list inserts nothing and returns true; conflicting rows are replaced rather
		// than failing.
		for (Purchase p : purchases) {
			if (db.insertWithOnConflict("PURCHASE", null, p.toContentValues(),
					SQLiteDatabase.CONFLICT_REPLACE) == -1) {
				success = false;
				// The loop stops at the first failed insert and returns false. The transaction is
				// still marked successful, so rows inserted before the failure are committed.
				break;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return success;
	}

	public static boolean insert(Purchase p, Context context) {
		// A null purchase writes nothing and reports false.
		if (p == null) return false;

		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		// With CONFLICT_ROLLBACK a constraint conflict aborts the insert and returns -1, so an
		// existing row is kept and the method reports false.
		boolean success = db.insertWithOnConflict("PURCHASE", null, p.toContentValues(),
				SQLiteDatabase.CONFLICT_ROLLBACK) != -1;

		db.close();

		return success;
	}

	public static boolean hasPurchase(Offer offer, Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getReadableDatabase();

		String[] columns = {"_id"};
		Cursor cursor = db.query("PURCHASE", columns,
				"SKU= ?",
				new String[]{offer.getProductIdentifier()}, null, null, null);
		if (cursor.getCount() > 1) {
			Logger.warn(TAG, "More than one purchase entry in db for sku ", offer.getProductIdentifier());
		}
		// Only a single row counts as purchased: zero rows give false, and so do duplicates, after
		// the warning.
		boolean hasProductId = cursor.getCount() == 1;

		cursor.close();
		db.close();

		return hasProductId;
	}


	public static Purchase getPurchase(Offer offer, Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor cursor = db.query("PURCHASE", null,
				"SKU= ?", new String[]{offer.getProductIdentifier()}, null, null, null);

		Purchase purchase = null;
		// Zero or several matches return null, so only an unambiguous row is parsed.
		if (cursor.getCount() == 1) {
			if (cursor.moveToFirst()) {
				int columnIndexId = cursor.getColumnIndex("_id");
				int columnIndexSkuPosition = cursor.getColumnIndex("SKU");
				int columnIndexPackageName = cursor.getColumnIndex("PACKAGE_NAME");
				int columnIndexSignature = cursor.getColumnIndex("SIGNATURE");
				int columnIndexPurchaseState = cursor.getColumnIndex("PURCHASE_STATE");
				int columnIndexJson = cursor.getColumnIndex("ORIGINAL_JSON");

				try {
					// The first constructor argument is an empty string. A JSON parse failure is
					// logged and leaves the result null.
					purchase = new Purchase("", cursor.getString(columnIndexJson),
							cursor.getString(columnIndexSignature));
				} catch (JSONException e) {
					Logger.error(TAG, "Could not create purchase object");
				}
			}
		}

		cursor.close();
		db.close();

		return purchase;
	}

	public static void deletePurchase(Purchase p, Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		db.beginTransaction();

		// Deletes by order id, so every row with that id is removed; more than one is logged as a
		// warning.
		int deletedRecords = db.delete("PURCHASE",
				"ORDER_ID = ?", new String[]{p.getOrderId()});
		if (deletedRecords > 1) {
			Logger.warn(TAG, "more than one purchase entry in db deleted for orderId ", p.getOrderId());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public static Purchase getPurchaseByOrderId(String orderId, Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor cursor = db.query("PURCHASE", null,
				"ORDER_ID= ?", new String[]{orderId}, null, null, null);

		Purchase purchase = null;
		// As in getPurchase, only a single matching row is parsed; otherwise null is returned.
		if (cursor.getCount() == 1) {
			if (cursor.moveToFirst()) {
				int columnIndexSignature = cursor.getColumnIndex("SIGNATURE");
				int columnIndexJson = cursor.getColumnIndex("ORIGINAL_JSON");

				try {
					purchase = new Purchase("", cursor.getString(columnIndexJson),
							cursor.getString(columnIndexSignature));
				} catch (JSONException e) {
					Logger.error(TAG, "Could not create purchase object");
				}
			}
		}

		cursor.close();
		db.close();

		return purchase;
	}
}
