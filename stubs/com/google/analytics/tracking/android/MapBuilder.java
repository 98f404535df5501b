/*
 * Stand-in for the analytics hit builder that goes with the EasyTracker stand-in.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

  private final Map<String, String> params = new LinkedHashMap<String, String>();

  /**
   * Stores plain keys and no hit type, unlike the real builder, which sets "&t" to "event" and
   * uses "&ec"-style keys.
   */
  public static MapBuilder createEvent(String category, String action, String label, Long value) {
    MapBuilder builder = new MapBuilder();
    builder.params.put("category", category);
    builder.params.put("action", action);
    builder.params.put("label", label);
    builder.params.put("value", value == null ? null : value.toString());
    return builder;
  }

  public Map<String, String> build() {
    return new LinkedHashMap<String, String>(params);
  }
}
