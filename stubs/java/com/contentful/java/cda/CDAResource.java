// Stand-in for the Contentful Delivery API client's resource base (com.contentful:java-sdk, not
// served by the registry): a resource is its "sys" attributes plus what its subclass adds.
package com.contentful.java.cda;

import java.io.Serializable;
import java.util.Map;

public abstract class CDAResource implements Serializable {
  final Map<String, Object> attrs;

  CDAResource(Map<String, Object> attrs) {
    this.attrs = attrs;
  }

  /** The resource's id (sys.id). */
  public String id() {
    Object id = attrs.get("id");
    return id == null ? null : id.toString();
  }

  /** The resource's kind (sys.type): "Entry", "Asset" or "ContentType". */
  public String type() {
    Object type = attrs.get("type");
    return type == null ? null : type.toString();
  }

  /** The "sys" attributes as they came. */
  public Map<String, Object> attrs() {
    return attrs;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{id='" + id() + "'}";
  }
}
