/*
 * Treats the USER table as holding one user and works through the shared DatabaseHelper. Saving
 * replaces whatever rows exist with the given UserInfo. Loading reads the first row back into a
 * new UserInfo, or returns null when the table is empty. Each method closes the database it opened
 * before returning.
 */
package net.garrinex.android.iab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import garrinex.client.Logger;

public class UserStore {

    private final static String logTag = UserStore.class.getName();

    /**
     * The delete and the insert share one transaction, which is marked successful only if the
     * insert returns a row id. Otherwise ending the transaction rolls back the delete as well, and
     * the previous user remains. The return value tells whether the new row was written.
     */
    public static boolean saveUser(UserInfo user, Context context){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        // The where clause "1" matches all rows, and unlike a null clause it makes delete return
        // the number of rows removed.
        int affectedRows = db.delete("USER", "1", null);

        if (affectedRows > 1) {
            Logger.error(logTag, "more Than one user entry in db deleted");
        }

        long newEntryId = db.insertWithOnConflict("USER", null, user.toContentValues(), SQLiteDatabase.CONFLICT_ROLLBACK);

        boolean successful = newEntryId != -1;
        if(successful){
            db.setTransactionSuccessful();
        }
        db.endTransaction();
        db.close();


        return successful;
    }

    public static UserInfo loadUser(Context context){

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = database.query("USER", null, null, null, null, null, null, "1");
        if(cursor.getCount() > 1){
            Logger.error(logTag, "more than one user entry found in db");
        }
        UserInfo userInfo = null;
        // moveToFirst returns false on an empty table, so null is returned.
        if(cursor.moveToFirst()){
            int indexForName = cursor.getColumnIndex("FIRST_NAME");
            int indexForVorname = cursor.getColumnIndex("LAST_NAME");
            int indexForUsername = cursor.getColumnIndex("USERNAME");
            int indexForEmail = cursor.getColumnIndex("EMAIL");
            int indexForSubscriptionNumber = cursor.getColumnIndex("SUBSCRIPTION_NUMBER");
            int indexForPassword = cursor.getColumnIndex("PASSWORD");

            userInfo = new UserInfo();
            userInfo.setFirstName(cursor.getString(indexForName));
            userInfo.setLastName(cursor.getString(indexForVorname));
            userInfo.setUsername(cursor.getString(indexForUsername));
            userInfo.setEmail(cursor.getString(indexForEmail));
            userInfo.setSubscriptionNumber(cursor.getString(indexForSubscriptionNumber));
            userInfo.setPassword(cursor.getString(indexForPassword));
        }
        cursor.close();
        database.close();

        return userInfo;
    }

}
