// Stand-in for the Contentful Delivery API client's content type (not served by the registry):
// here only its id, read from an entry's sys.contentType link.
package com.contentful.java.cda;

import java.util.Map;

public class CDAContentType extends CDAResource {
  CDAContentType(Map<String, Object> attrs) {
    super(attrs);
  }
}
