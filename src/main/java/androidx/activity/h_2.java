/*
 * Thin static helpers that each forward to one Android framework call: enum ordinals of hour
 * cycles, line-break configuration for static layout builders, measuring and building a
 * BoringLayout, an editor-bounds builder, and unchecked casts to a listener type and a back
 * callback type. The methods share no state and may be called in any order.
 */
package androidx.activity;

public abstract class h_2 {
  /**
   * Returns the enum constant's ordinal, so the value follows the declaration order inside
   * HourCycle and not any documented field value; the same holds for x and a below.
   */
  public static int B() {
    return android.icu.text.DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
  }

  public static int x() {
    return android.icu.text.DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
  }

  public static int a() {
    return android.icu.text.DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
  }

  public static void q(android.text.StaticLayout.Builder builder,
      android.graphics.text.LineBreakConfig lineBreakConfig) {
    builder.setLineBreakConfig(lineBreakConfig);
  }

  public static android.graphics.text.LineBreakConfig.Builder b() {
    return new android.graphics.text.LineBreakConfig.Builder();
  }

  public static android.text.BoringLayout.Metrics f(java.lang.CharSequence text,
      android.text.TextPaint paint, android.text.TextDirectionHeuristic textDir) {
    // Passes true for useFallbackLineSpacing and null for the Metrics argument, so the framework
    // allocates a fresh Metrics; the result is null when the text cannot be laid out as one boring
    // line.
    return android.text.BoringLayout.isBoring(text, paint, textDir, true, null);
  }

  public static android.text.BoringLayout g(java.lang.CharSequence text,
      android.text.TextPaint paint, int outerWidth,
      android.text.Layout.Alignment alignment, float spacingMult, float spacingAdd,
      android.text.BoringLayout.Metrics metrics, boolean includePadding,
      boolean useFallbackLineSpacing, android.text.TextUtils.TruncateAt ellipsize,
      int ellipsizedWidth) {
    // The argument order differs from this method's parameters: useFallbackLineSpacing moves to
    // the end, after ellipsize and ellipsizedWidth, as the framework constructor expects.
    return new android.text.BoringLayout(text, paint, outerWidth, alignment, spacingMult,
        spacingAdd, metrics, includePadding, ellipsize, ellipsizedWidth,
        useFallbackLineSpacing);
  }

  public static android.view.accessibility.AccessibilityManager.AccessibilityServicesStateChangeListener h(
      java.lang.Object listener) {
    // Unchecked cast: another type throws ClassCastException here, and null passes through as
    // null.
    return (android.view.accessibility.AccessibilityManager.AccessibilityServicesStateChangeListener) listener;
  }

  public static android.view.inputmethod.EditorBoundsInfo.Builder j() {
    return new android.view.inputmethod.EditorBoundsInfo.Builder();
  }

  public static android.window.OnBackInvokedCallback m(java.lang.Object callback) {
    return (android.window.OnBackInvokedCallback) callback;
  }
}
