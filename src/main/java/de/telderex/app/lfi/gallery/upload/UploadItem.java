/*
 * Holds one upload's URI, name, path, byte size, description and thumbnail as plain fields.
 */
package de.telderex.app.lfi.gallery.upload;

import android.graphics.Bitmap;
import android.net.Uri;

public class UploadItem {
  public Uri uri;
  public String name;
  public String filePath;
  public int sizeBytes;
  public String description;
  public Bitmap thumbnail;
}
