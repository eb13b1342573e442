/*
 * Tests the scanner module's scan call reached through its React package. The options carry an
 * imagePath and a list of type names, and each result or rejection lands in a RecordingPromise
 * that is read right after the call. A picture holding a QR code and a barcode is written to the
 * cache directory and passed as a file URI.
 */
package com.galbevo.scanner;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.pelvivel.host.CodePicture;
import com.pelvivel.host.RecordingPromise;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeScannerModuleTest {
  private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());

  /**
   * Builds the options map, fetches the module from CodeScannerPackage by its name and scans; the
   * promise is returned at once and its value or rejection is read without waiting.
   */
  private RecordingPromise scan(String imagePath, String... types) {
    WritableMap options = Arguments.createMap();
    options.putString("imagePath", imagePath);
    WritableArray typeList = Arguments.createArray();
    // With no types given the array stays empty, and the first scan below shows that this finds
    // codes of both kinds.
    for (String type : types) {
      typeList.pushString(type);
    }
    options.putArray("types", typeList);
    RecordingPromise promise = new RecordingPromise();
    ((CodeScannerModule) new CodeScannerPackage().getModule(CodeScannerModuleImpl.NAME, context)).scan(options, promise);
    return promise;
  }

  @Test
  public void scanFindsEachCodeOfThePhotoOrOnlyThoseOfTheTypesAsked() throws Exception {
    String photo = Uri.fromFile(CodePicture.write(new File(context.getCacheDir(), "codes.png"), "QR-1", "BAR-1")).toString();
    Set<String> found = new HashSet<>();
    for (Object code : ((ReadableArray) scan(photo).value).toArrayList()) {
      found.add(((Map<?, ?>) code).get("type") + " " + ((Map<?, ?>) code).get("value"));
    }
    // A set is compared, so the order in which codes are found does not matter; each entry is the
    // type and the value joined by a space.
    assertEquals(new HashSet<>(Arrays.asList("qr QR-1", "code-128 BAR-1")), found);
    // Asking for code-128 and ean-13 keeps only the barcode, since the picture holds no ean-13
    // code.
    List<Object> codes = ((ReadableArray) scan(photo, "code-128", "ean-13").value).toArrayList();
    assertEquals(1, codes.size());
    assertEquals("BAR-1", ((Map<?, ?>) codes.get(0)).get("value"));
  }

  @Test
  public void rejectsWithoutAnImagePathOrWithAnUnknownType() {
    // A null path is rejected with its own message; the second path points at no file, yet its
    // rejection is about the type, because "qr-code" is not a known name ("qr" is).
    RecordingPromise noPath = scan(null);
    assertEquals("imagePath is required", noPath.rejection);
    RecordingPromise unknownType = scan("file:///nowhere.png", "qr-code");
    assertEquals("Unknown code type: qr-code", unknownType.rejection);
  }
}
