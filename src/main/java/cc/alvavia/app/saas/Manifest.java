/*
 * Exposes two custom permission name constants, each built on the same package string as
 * BuildConfig.APPLICATION_ID.
 */
package cc.alvavia.app.saas;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cc.alvavia.solidwaste.app.saas_pad_waste_xjxw_issue.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "cc.alvavia.solidwaste.app.saas_pad_waste_xjxw_issue.permission.MIPUSH_RECEIVE";
  }
}
