/* Stand-in for the Umeng social SDK: only a field type in the app. */
package com.umeng.socialize.bean;

public class CustomPlatform {
}
