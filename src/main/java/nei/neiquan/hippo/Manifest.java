/*
 * Holds the two custom permission name strings as constants, so code can refer to them without
 * spelling them out.
 */
package nei.neiquan.hippo;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "nei.neiquan.hippo.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "nei.neiquan.hippo.permission.MIPUSH_RECEIVE";
  }
}
