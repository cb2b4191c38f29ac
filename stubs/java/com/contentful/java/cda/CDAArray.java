// Stand-in for the Contentful Delivery API client's result page (not served by the registry):
// the items of one query page and the paging numbers the server gave.
package com.contentful.java.cda;

import java.io.Serializable;
import java.util.List;

public class CDAArray implements Serializable {
  private final List<CDAResource> items;
  private final int total;
  private final int skip;
  private final int limit;

  CDAArray(List<CDAResource> items, int total, int skip, int limit) {
    this.items = items;
    this.total = total;
    this.skip = skip;
    this.limit = limit;
  }

  /** This page's entries (or assets), in the server's order. */
  public List<CDAResource> items() {
    return items;
  }

  /** How many resources match the query in all pages. */
  public int total() {
    return total;
  }

  public int skip() {
    return skip;
  }

  public int limit() {
    return limit;
  }
}
