/* Stand-in for the Umeng social SDK: one platform's content. */
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
