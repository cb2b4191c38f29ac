// Stand-in for the Contentful Delivery API client's reactive query (not served by the registry):
// the same requests as FetchQuery, run when the Flowable is subscribed to.
package com.contentful.java.cda;

import io.reactivex.Flowable;

public class ObserveQuery<T extends CDAResource> {
  private final CDAClient client;
  private final Class<T> type;

  ObserveQuery(CDAClient client, Class<T> type) {
    this.client = client;
    this.type = type;
  }

  /** Emits the resource with this id, or fails when there is none or the request fails. */
  public Flowable<T> one(String id) {
    return Flowable.fromCallable(() -> client.fetch(type).one(id));
  }
}
