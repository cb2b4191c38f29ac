// Stand-in for the Contentful Delivery API client's asset (not served by the registry): a file
// (image, video...) with its URL in fields.file.url.
package com.contentful.java.cda;

import java.util.Map;

public class CDAAsset extends CDAResource {
  final Map<String, Object> fields;

  CDAAsset(Map<String, Object> attrs, Map<String, Object> fields) {
    super(attrs);
    this.fields = fields;
  }

  /** The file's URL (fields.file.url), as Contentful gives it: it may be protocol-relative. */
  public String url() {
    Object file = fields.get("file");
    if (file instanceof Map) {
      Object url = ((Map<?, ?>) file).get("url");
      return url == null ? null : url.toString();
    }
    return null;
  }
}
