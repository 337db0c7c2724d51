/*
 * Marker interface that inherits the standard _ID and _COUNT column names from BaseColumns.
 */
package garrinex.client;

import android.provider.BaseColumns;

public interface ContentColumns extends BaseColumns {
}
