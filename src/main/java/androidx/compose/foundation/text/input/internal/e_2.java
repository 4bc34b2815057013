/*
 * Static forwards to framework text APIs that build and cast grapheme cluster segment finders,
 * plus one that sets the background activity start mode for a pending intent on ActivityOptions.
 */
package androidx.compose.foundation.text.input.internal;

public abstract class e_2 {
  public static void q() {
  }

  public static android.text.GraphemeClusterSegmentFinder i(
      java.lang.CharSequence text, android.text.TextPaint paint) {
    return new android.text.GraphemeClusterSegmentFinder(text, paint);
  }

  public static android.text.SegmentFinder j(java.lang.Object segmentFinder) {
    // Unchecked cast: an object of another type throws ClassCastException.
    return (android.text.SegmentFinder) segmentFinder;
  }

  public static void r(android.app.ActivityOptions options, int mode) {
    options.setPendingIntentBackgroundActivityStartMode(mode);
  }
}
