/*
 * Declares the package's JPush message permission name as a constant.
 */
package cn.jaltara.expert.member;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.jaltara.expert.member.permission.JPUSH_MESSAGE";
  }
}
