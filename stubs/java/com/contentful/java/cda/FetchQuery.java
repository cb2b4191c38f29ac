// Stand-in for the Contentful Delivery API client's query (not served by the registry): it
// gathers the query parameters, then all() or one() asks the server (see CDAClient for the wire
// format) and blocks until the answer is read.
package com.contentful.java.cda;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FetchQuery<T extends CDAResource> {
  final CDAClient client;
  final Class<T> type;
  final Map<String, String> params = new LinkedHashMap<>();

  FetchQuery(CDAClient client, Class<T> type) {
    this.client = client;
    this.type = type;
  }

  /** Adds a raw query parameter, e.g. where("sys.contentType.sys.id[in]", "a,b") or ("limit", "6"). */
  public FetchQuery<T> where(String key, String value) {
    params.put(key, value);
    return this;
  }

  /**
   * Adds name + operator = values joined by commas, e.g. where("fields.x.sys.id", IsEqualTo, id);
   * with no value the operator's own default is used (Exists: true).
   */
  @SafeVarargs
  public final <S> FetchQuery<T> where(String name, QueryOperation<S> operation, S... values) {
    StringBuilder value = new StringBuilder();
    if (values == null || values.length == 0) {
      if (operation.defaultValue == null) {
        throw new IllegalArgumentException("operation of " + name + " needs a value");
      }
      value.append(operation.defaultValue);
    } else {
      for (int i = 0; i < values.length; i++) {
        if (i > 0) value.append(',');
        value.append(values[i]);
      }
    }
    params.put(name + operation.operator, value.toString());
    return this;
  }

  /** Only entries of this content type (content_type=...). */
  public FetchQuery<T> withContentType(String contentType) {
    params.put("content_type", contentType);
    return this;
  }

  public FetchQuery<T> limit(int limit) {
    params.put("limit", String.valueOf(limit));
    return this;
  }

  public FetchQuery<T> skip(int skip) {
    params.put("skip", String.valueOf(skip));
    return this;
  }

  /** How many levels of links the server should include (include=n). */
  public FetchQuery<T> include(int level) {
    // Any level is kept here, while the Contentful client throws IllegalArgumentException for an
    // include level below 0 or above 10.
    params.put("include", String.valueOf(level));
    return this;
  }

  /** Orders by one or more attributes (order=a,b); a leading "-" reverses one. */
  public FetchQuery<T> orderBy(String... keys) {
    params.put("order", String.join(",", keys));
    return this;
  }

  public FetchQuery<T> reverseOrderBy(String key) {
    params.put("order", "-" + key);
    return this;
  }

  /** Runs the query: one page of matching resources. */
  public CDAArray all() {
    return client.fetchArray(type, params);
  }

  /** The resource with this id (asked as sys.id=id); throws when there is none. */
  @SuppressWarnings("unchecked")
  public T one(String id) {
    Map<String, String> query = new LinkedHashMap<>(params);
    query.put("sys.id", id);
    List<CDAResource> items = client.fetchArray(type, query).items();
    if (items.isEmpty()) {
      throw new IllegalStateException("No " + type.getSimpleName() + " found with id " + id);
    }
    return (T) items.get(0);
  }
}
