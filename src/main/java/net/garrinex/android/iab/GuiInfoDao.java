/*
 * Reads the GuiInfo rows attached to an offer or to an offer item by joining the matching mapping
 * table to GUI_INFO. Both lookups share one row reader and close their cursor before returning,
 * while the caller keeps ownership of the database.
 */
package net.garrinex.android.iab;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GuiInfoDao {

    public static List<GuiInfo> findGuiInfosByOfferId(long offerId, SQLiteDatabase database) {
        // The id is bound as text, and SQLite converts it for comparison against the
        // INTEGER-affinity mapping column. The query has no ORDER BY, so row order is unspecified,
        // and callers that take the first entry get whichever row SQLite returns first.
        Cursor cursor = database.rawQuery("select g.* from offer_gui_info_mapping m join " +
                "gui_info g on m.gui_info_id = g._id where m.offer_id = ?", new String[]{"" + offerId});
        List<GuiInfo> guiInfos = readGuiInfos(cursor);
        cursor.close();
        return guiInfos;
    }

    public static List<GuiInfo> findGuiInfosByOfferItemId(long offerItemId, SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("select g.* from offer_item_gui_info_mapping m join " +
                "gui_info g on m.gui_info_id = g._id where m.offer_item_id = ?",
                new String[]{"" + offerItemId});
        List<GuiInfo> guiInfos = readGuiInfos(cursor);
        cursor.close();
        return guiInfos;
    }

    private static List<GuiInfo> readGuiInfos(Cursor cursor) {
        List<GuiInfo> guiInfos = new ArrayList<>();
        // A null or empty cursor yields an empty list, never null. Column indices are resolved
        // once before the loop, and the LANGUAGE column is not read.
        if (cursor != null && cursor.moveToFirst()) {
            int titleColIndex = cursor.getColumnIndex("TITLE");
            int descriptionColIndex = cursor.getColumnIndex("DESCRIPTION");
            int urlColIndex = cursor.getColumnIndex("URL");
            int imageHeightIndex = cursor.getColumnIndex("IMAGE_HEIGHT");
            int imageWidthIndex = cursor.getColumnIndex("IMAGE_WIDTH");
            while (!cursor.isAfterLast()) {
                GuiInfo guiInfo = new GuiInfo();
                guiInfo.setTitle(cursor.getString(titleColIndex));
                guiInfo.setDescription(cursor.getString(descriptionColIndex));
                guiInfo.setUrl(cursor.getString(urlColIndex));
                guiInfo.setImageHeight(cursor.getInt(imageHeightIndex));
                guiInfo.setImageWidth(cursor.getInt(imageWidthIndex));
                guiInfos.add(guiInfo);
                cursor.moveToNext();
            }
        }
        return guiInfos;
    }
}
