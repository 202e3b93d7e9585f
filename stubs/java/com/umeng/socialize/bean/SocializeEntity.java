/* Stand-in for the Umeng social SDK: the entity handed to the post listener; the app reads nothing from it. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
