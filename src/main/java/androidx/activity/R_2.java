/*
 * Holds integer resource identifiers for view tag ids as static fields in a holder class that
 * cannot be instantiated.
 */
package androidx.activity;

public final class R_2 {
  private R_2() {
  }

  public static final class id {
    public static int report_drawn = 2131099724;

    public static int view_tree_on_back_pressed_dispatcher_owner = 2131099749;

    private id() {
    }
  }
}
