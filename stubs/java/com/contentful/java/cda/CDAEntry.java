// Stand-in for the Contentful Delivery API client's entry (not served by the registry): its
// content type and its fields, with links to other entries and assets already resolved.
package com.contentful.java.cda;

import java.util.Map;

public class CDAEntry extends CDAResource {
  private final CDAContentType contentType;
  Map<String, Object> fields;

  CDAEntry(Map<String, Object> attrs, CDAContentType contentType, Map<String, Object> fields) {
    super(attrs);
    this.contentType = contentType;
    this.fields = fields;
  }

  /** The entry's content type (sys.contentType). */
  public CDAContentType contentType() {
    return contentType;
  }

  /**
   * A field's value: a String, Boolean, Double (every number), a List, a Map (JSON object), or,
   * for a link, the linked CDAEntry or CDAAsset (a list of links gives a List of them). Null when
   * the entry has no such field or its link could not be resolved.
   */
  @SuppressWarnings("unchecked")
  public <T> T getField(String key) {
    return (T) fields.get(key);
  }

  /** Every field by name, links resolved as in getField. */
  public Map<String, Object> rawFields() {
    // Values here are the fields' own values, while the Contentful client's rawFields maps each
    // field to its values by locale.
    return fields;
  }
}
