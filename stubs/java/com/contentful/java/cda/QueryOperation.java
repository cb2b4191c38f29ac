// Stand-in for the Contentful Delivery API client's query operators (not served by the
// registry): each adds its operator to the field name, e.g. "fields.x[exists]=true".
package com.contentful.java.cda;

public class QueryOperation<T> {
  /** name=value */
  public static final QueryOperation<String> IsEqualTo = new QueryOperation<>("", null);
  /** name[exists]=true (or the value given) */
  public static final QueryOperation<Boolean> Exists = new QueryOperation<>("[exists]", true);

  final String operator;
  final T defaultValue;

  private QueryOperation(String operator, T defaultValue) {
    this.operator = operator;
    this.defaultValue = defaultValue;
  }
}
