/*
 * Integer identifiers for array resources used by preference and sort settings, so code refers to
 * them by name instead of raw numbers.
 */
package com.telrenor.res;

public final class ResArray {

  /**
   * Values are consecutive, one per array, so each name maps to a distinct resource.
   */
  public static final int pref_draw_image_detail_transition_entries = 2130903040;
  public static final int pref_draw_image_detail_transition_entryvalues = 2130903041;
  public static final int pref_draw_image_folder_transition_entries = 2130903042;
  public static final int pref_draw_image_folder_transition_entryvalues = 2130903043;
  public static final int pref_folder_duration_entries = 2130903044;
  public static final int pref_folder_duration_entryvalues = 2130903045;
  public static final int pref_screen_bgcolor_entryvalues = 2130903046;
  public static final int pref_screen_default_bgcolor_entries = 2130903047;
  public static final int settings_sort_entries = 2130903048;
  public static final int settings_sort_photos_entries = 2130903049;
  public static final int settings_sort_photos_values = 2130903050;
  public static final int settings_sort_values = 2130903051;
  public static final int transition_speed_entries = 2130903052;
  public static final int transition_speed_entryvalues = 2130903053;

}
