/*
 * Holds one view tag resource identifier in a holder class that cannot be instantiated.
 */
package androidx.lifecycle.runtime;

public final class R_2 {
  private R_2() {
  }

  public static final class id {
    public static int view_tree_lifecycle_owner = 2131099748;

    private id() {
    }
  }
}
