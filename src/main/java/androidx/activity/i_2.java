/*
 * Static helpers that set the display cutout mode on window layout parameters and set whether a
 * StaticLayout builder uses line spacing from fallback fonts.
 */
package androidx.activity;

public abstract class i_2 {
  public static void w(android.view.WindowManager.LayoutParams lp) {
    lp.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
  }

  public static void C(android.view.WindowManager.LayoutParams lp) {
    // Unlike SHORT_EDGES in w, ALWAYS lets the window extend into the cutout on every edge.
    lp.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
  }

  public static void s(android.text.StaticLayout.Builder builder,
      boolean useLineSpacingFromFallbacks) {
    builder.setUseLineSpacingFromFallbacks(useLineSpacingFromFallbacks);
  }
}
