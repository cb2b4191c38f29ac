// Stand-in for JW Player's license setter (not served by the registry): keeps the key the app
// sets; nothing checks it here.
package com.jwplayer.pub.api.license;

import android.content.Context;

public class LicenseUtil {
  private static String licenseKey;

  public void setLicenseKey(Context context, String key) {
    licenseKey = key;
  }
}
