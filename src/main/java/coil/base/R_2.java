/*
 * Holds one view tag resource identifier in a holder class that cannot be instantiated.
 */
package coil.base;

public final class R_2 {
  private R_2() {
  }

  public static final class id {
    public static int coil_request_manager = 2131099698;

    private id() {
    }
  }
}
