/*
 * Declares the app's custom permission names as string constants, grouped in the nested permission
 * class. Each is a fixed string under the app's package prefix, so other code can refer to these
 * permissions by constant.
 */
package com.common.module;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.gzzg.zinvert.client.permission.C2D_MESSAGE";
    /**
     * Allows an application to receive push messages from Mi cloud.
     */
    public static final String MIPUSH_RECEIVE = "com.gzzg.zinvert.client.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.gzzg.zinvert.client.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.gzzg.zinvert.client.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.gzzg.zinvert.client.permission.PUSH_WRITE_PROVIDER";
    public static final String MESSAGE = "com.gzzg.zinvert.client.push.permission.MESSAGE";
  }
}
