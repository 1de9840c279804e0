// Stand-in for ShareSDK's account record: the user id is the system property "sharesdk.user_id".
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return System.getProperty("sharesdk.user_id");
    }
}
