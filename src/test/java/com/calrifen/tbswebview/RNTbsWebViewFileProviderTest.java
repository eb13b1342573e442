/*
 * A file written under the app's files directory gets a content URI under the provider's
 * authority, and querying that URI through the content resolver returns the file's display name
 * and byte size.
 */
package com.calrifen.tbswebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNTbsWebViewFileProviderTest {
  @Test
  public void contentUriOfAnAppFileResolves() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File file = new File(context.getFilesDir(), "page.html");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write("<p>hi</p>".getBytes(StandardCharsets.UTF_8));
    }
    Uri uri = RNTbsWebViewFileProvider.getUriForFile(context, "cn.briretix.yxt.tbswebview.fileprovider", file);
    // The path after the authority is the files segment followed by the file name.
    assertEquals("content://cn.briretix.yxt.tbswebview.fileprovider/files/page.html", uri.toString());
    try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
      assertTrue(cursor.moveToFirst());
      assertEquals("page.html", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
      // "<p>hi</p>" is nine ASCII characters, so its UTF-8 form is 9 bytes and SIZE is 9.
      assertEquals(9, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
    }
  }
}
