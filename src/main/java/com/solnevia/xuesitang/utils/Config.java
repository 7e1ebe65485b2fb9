/*
 * Holds object storage settings as statics: a fixed endpoint, the bucket name, and access key,
 * secret, token and expiration strings that code may reassign at run time.
 */
package com.solnevia.xuesitang.utils;

public class Config {
  // OSS Android SDK Config, Change yours.
  public static final String OSS_ENDPOINT = "http://oss-cn-shanghai.aliyuncs.com";
  public static        String OSS_ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
  public static        String OSS_ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
  public static        String OSS_ACCESS_KEY_TOKEN = "YOUR_ACCESS_KEY_TOKEN";
  public static        String OSS_ACCESS_KEY_EXPIRATION = "YOUR_ACCESS_KEY_EXPIRATION";
  public static String BUCKET_NAME = "piano";
}
