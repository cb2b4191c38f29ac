// Stand-in for the Contentful Delivery API client (com.contentful.java:java-sdk, not served by the
// registry). It asks the stand-in server over HTTP for the app's content, in a plain form of the
// Content Delivery API:
//
// ADDRESS
//   <base> is, in order: the system property "solvilin.contentfulURL", the app's string resource
//   "contentfulBaseURL", else http://127.0.0.1:8089/contentful/ (it ends with "/"). Builder's
//   setEndpoint overrides all three.
//
// REQUEST
//   GET <base>spaces/<space>/environments/<environment>/<kind>?<query>
//     <kind>        entries (fetch(CDAEntry)), assets (fetch(CDAAsset)), content_types
//     <environment> setEnvironment's value, "master" when not set
//     headers       Authorization: Bearer <token>; a client built with preview() also sends
//                   X-Contentful-Preview: true
//     <query>       the query's parameters, URL-encoded, in the order given, e.g.
//                   content_type=walkthrough          withContentType("walkthrough")
//                   sys.contentType.sys.id[in]=a,b     where("sys.contentType.sys.id[in]", "a,b")
//                   fields.subcategory.sys.id=ID       where("fields.subcategory.sys.id", IsEqualTo, "ID")
//                   fields.publishDateTime[exists]=true where("fields.publishDateTime", Exists)
//                   sys.id=ID                         one("ID")
//                   skip=N  limit=N  include=N         skip(N), limit(N) or where("limit","N"), include(N)
//                   order=fields.x  /  order=-fields.x orderBy("fields.x") / reverseOrderBy("fields.x")
//   The server filters by them as the Content Delivery API does ([in]: any of the comma-separated
//   values, [exists]: the field is there or not, a dotted ".sys.id" path: the linked resource's id),
//   orders, then returns the page skip..skip+limit (limit defaults to 100).
//
// RESPONSE (200, application/json)
//   { "sys": {"type": "Array"}, "total": 12, "skip": 0, "limit": 6,
//     "items": [ <resource>, ... ],
//     "includes": { "Entry": [ <entry>, ... ], "Asset": [ <asset>, ... ] } }
//   <entry> = { "sys": { "id": "e1", "type": "Entry",
//                        "contentType": {"sys": {"type": "Link", "linkType": "ContentType", "id": "walkthrough"}} },
//               "fields": { "title": "Train", "sortOrder": 1,
//                           "media": {"sys": {"type": "Link", "linkType": "Asset", "id": "a1"}},
//                           "tags": [ {"sys": {"type": "Link", "linkType": "Entry", "id": "e2"}} ] } }
//   <asset> = { "sys": {"id": "a1", "type": "Asset"},
//               "fields": { "title": "Train", "file": {"url": "http://127.0.0.1:8089/contentful/files/a1.jpg",
//                                                      "contentType": "image/jpeg", "fileName": "a1.jpg"} } }
//   A resource without sys.type is taken as an Entry when it has sys.contentType, as an Asset when
//   it has fields.file. Fields are plain (one locale: no per-locale maps). Links found in items' and includes' fields
//   are resolved against items + includes: getField("media") then gives the CDAAsset and a list of
//   links a List of CDAEntry; a link that is in neither is dropped (a single one becomes null).
//   A non-2xx answer makes the query throw.
package com.contentful.java.cda;

import android.app.Application;
import com.google.gson.Gson;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CDAClient {
  /**
   * Unlike the real client, which defaults to Contentful's own delivery host over HTTPS, queries
   * here go to this local address when neither the property nor the resource is set.
   */
  static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8089/contentful/";

  private static final OkHttpClient HTTP = new OkHttpClient.Builder()
      .connectTimeout(30, TimeUnit.SECONDS)
      .readTimeout(30, TimeUnit.SECONDS)
      .build();

  private final String space;
  private final String token;
  private final String environment;
  private final String endpoint;
  private final boolean preview;

  private CDAClient(Builder builder) {
    if (builder.space == null || builder.space.isEmpty()) {
      throw new IllegalArgumentException("Space ID must be provided.");
    }
    if (builder.token == null || builder.token.isEmpty()) {
      throw new IllegalArgumentException("A token must be provided.");
    }
    space = builder.space;
    token = builder.token;
    environment = builder.environment == null || builder.environment.isEmpty()
        ? "master" : builder.environment;
    String base = builder.endpoint != null ? builder.endpoint : defaultEndpoint();
    endpoint = base.endsWith("/") ? base : base + "/";
    preview = builder.preview;
  }

  public static Builder builder() {
    return new Builder();
  }

  /** A query for resources of this kind (CDAEntry, CDAAsset or CDAContentType). */
  public <T extends CDAResource> FetchQuery<T> fetch(Class<T> type) {
    return new FetchQuery<>(this, type);
  }

  /** The same query, run through a Flowable. */
  public <T extends CDAResource> ObserveQuery<T> observe(Class<T> type) {
    return new ObserveQuery<>(this, type);
  }

  /** The address the queries go to, from the settings described above. */
  static String defaultEndpoint() {
    String property = System.getProperty("solvilin.contentfulURL");
    if (property != null && !property.isEmpty()) {
      return property;
    }
    try {
      Application app = (Application) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
      if (app != null) {
        int id = app.getResources().getIdentifier("contentfulBaseURL", "string", app.getPackageName());
        if (id != 0) {
          return app.getString(id);
        }
      }
    } catch (ReflectiveOperationException | RuntimeException ignored) {
      // no application (plain JVM): the default address
    }
    return DEFAULT_ENDPOINT;
  }

  private static String kind(Class<?> type) {
    if (CDAAsset.class.isAssignableFrom(type)) return "assets";
    if (CDAContentType.class.isAssignableFrom(type)) return "content_types";
    return "entries";
  }

  /** Sends one query and reads the page it answers, links resolved. */
  CDAArray fetchArray(Class<?> type, Map<String, String> params) {
    HttpUrl base = HttpUrl.parse(endpoint);
    if (base == null) {
      throw new IllegalArgumentException("Bad Contentful address: " + endpoint);
    }
    HttpUrl.Builder url = base.newBuilder()
        .addPathSegment("spaces").addPathSegment(space)
        .addPathSegment("environments").addPathSegment(environment)
        .addPathSegment(kind(type));
    for (Map.Entry<String, String> param : params.entrySet()) {
      url.addQueryParameter(param.getKey(), param.getValue());
    }
    Request.Builder request = new Request.Builder().url(url.build())
        .header("Authorization", "Bearer " + token);
    if (preview) {
      request.header("X-Contentful-Preview", "true");
    }
    String body;
    try (Response response = HTTP.newCall(request.build()).execute()) {
      ResponseBody responseBody = response.body();
      body = responseBody == null ? "" : responseBody.string();
      // Unlike the real client, which throws CDAHttpException for an unsuccessful answer, this
      // stub throws IllegalStateException, with the status, the URL and the body in its message.
      if (!response.isSuccessful()) {
        throw new IllegalStateException("Contentful answered " + response.code() + " for "
            + response.request().url() + ": " + body);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Contentful request failed: " + e, e);
    }
    return parseArray(body);
  }

  @SuppressWarnings("unchecked")
  static CDAArray parseArray(String json) {
    Map<String, Object> root = new Gson().fromJson(json, Map.class);
    if (root == null) {
      throw new IllegalStateException("Empty Contentful answer");
    }
    Map<String, CDAEntry> entries = new HashMap<>();
    Map<String, CDAAsset> assets = new HashMap<>();
    List<CDAResource> items = new ArrayList<>();
    for (Object item : list(root.get("items"))) {
      CDAResource resource = toResource((Map<String, Object>) item);
      if (resource != null) {
        items.add(resource);
        index(resource, entries, assets);
      }
    }
    Object includes = root.get("includes");
    if (includes instanceof Map) {
      for (String kind : new String[] {"Entry", "Asset"}) {
        for (Object item : list(((Map<String, Object>) includes).get(kind))) {
          CDAResource resource = toResource((Map<String, Object>) item);
          if (resource != null && !entries.containsKey(resource.id())
              && !assets.containsKey(resource.id())) {
            index(resource, entries, assets);
          }
        }
      }
    }
    for (CDAEntry entry : entries.values()) {
      Map<String, Object> resolved = new LinkedHashMap<>();
      for (Map.Entry<String, Object> field : entry.fields.entrySet()) {
        resolved.put(field.getKey(), resolve(field.getValue(), entries, assets));
      }
      entry.fields = resolved;
    }
    return new CDAArray(items, number(root.get("total"), items.size()),
        number(root.get("skip"), 0), number(root.get("limit"), items.size()));
  }

  private static void index(CDAResource resource, Map<String, CDAEntry> entries,
      Map<String, CDAAsset> assets) {
    if (resource instanceof CDAEntry) {
      entries.put(resource.id(), (CDAEntry) resource);
    } else if (resource instanceof CDAAsset) {
      assets.put(resource.id(), (CDAAsset) resource);
    }
  }

  @SuppressWarnings("unchecked")
  private static CDAResource toResource(Map<String, Object> json) {
    if (json == null || !(json.get("sys") instanceof Map)) {
      return null;
    }
    Map<String, Object> sys = (Map<String, Object>) json.get("sys");
    Map<String, Object> fields = json.get("fields") instanceof Map
        ? (Map<String, Object>) json.get("fields") : new LinkedHashMap<>();
    String type = sys.get("type") != null ? String.valueOf(sys.get("type"))
        : sys.get("contentType") != null ? "Entry"
        : fields.get("file") != null ? "Asset" : "";
    switch (type) {
      case "Entry": {
        CDAContentType contentType = null;
        String contentTypeId = linkId(sys.get("contentType"));
        if (contentTypeId != null) {
          Map<String, Object> attrs = new LinkedHashMap<>();
          attrs.put("id", contentTypeId);
          attrs.put("type", "ContentType");
          contentType = new CDAContentType(attrs);
        }
        return new CDAEntry(sys, contentType, fields);
      }
      case "Asset":
        return new CDAAsset(sys, fields);
      case "ContentType":
        return new CDAContentType(sys);
      default:
        return null;
    }
  }

  /** The id of a {sys: {type: "Link", id}} object, or null. */
  private static String linkId(Object value) {
    if (value instanceof Map && ((Map<?, ?>) value).get("sys") instanceof Map) {
      Object id = ((Map<?, ?>) ((Map<?, ?>) value).get("sys")).get("id");
      return id == null ? null : id.toString();
    }
    return null;
  }

  private static boolean isLink(Object value) {
    return value instanceof Map && ((Map<?, ?>) value).get("sys") instanceof Map
        && "Link".equals(((Map<?, ?>) ((Map<?, ?>) value).get("sys")).get("type"));
  }

  /** A link becomes its resource (null if unknown); lists drop unknown links; the rest stays. */
  private static Object resolve(Object value, Map<String, CDAEntry> entries,
      Map<String, CDAAsset> assets) {
    if (isLink(value)) {
      Map<?, ?> sys = (Map<?, ?>) ((Map<?, ?>) value).get("sys");
      String id = String.valueOf(sys.get("id"));
      return "Asset".equals(sys.get("linkType")) ? assets.get(id) : entries.get(id);
    }
    if (value instanceof List) {
      ArrayList<Object> resolved = new ArrayList<>();
      for (Object element : (List<?>) value) {
        Object item = resolve(element, entries, assets);
        if (item != null || !isLink(element)) {
          resolved.add(item);
        }
      }
      return resolved;
    }
    return value;
  }

  private static List<?> list(Object value) {
    return value instanceof List ? (List<?>) value : Collections.emptyList();
  }

  private static int number(Object value, int fallback) {
    return value instanceof Number ? ((Number) value).intValue() : fallback;
  }

  public static class Builder {
    String space;
    String token;
    String environment;
    String endpoint;
    boolean preview;
    String cacheIdentifier;

    public Builder() {
    }

    public Builder setSpace(String space) {
      this.space = space;
      return this;
    }

    public Builder setToken(String token) {
      this.token = token;
      return this;
    }

    public Builder setEnvironment(String environment) {
      this.environment = environment;
      return this;
    }

    /** The server address, in place of the setting (see the top of this file). */
    public Builder setEndpoint(String endpoint) {
      this.endpoint = endpoint;
      return this;
    }

    /** Names the local cache of synced content; this stand-in keeps no cache, so it is only kept. */
    public Builder setCacheIdentifier(String cacheIdentifier) {
      this.cacheIdentifier = cacheIdentifier;
      return this;
    }

    /** Asks for unpublished content too (the preview API). */
    public Builder preview() {
      this.preview = true;
      return this;
    }

    public CDAClient build() {
      return new CDAClient(this);
    }
  }
}
