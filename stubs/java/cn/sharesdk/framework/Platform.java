// Stand-in for a ShareSDK platform. authorize() answers on the main thread: onComplete when the system
// property "sharesdk.user_id" is set (getDb().getUserId() gives it), else onCancel. share() keeps the
// params (getShareParams()) and answers onComplete on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private ShareParams shareParams;

    /**
     * Empty body, since the stub holds no account, whereas ShareSDK's removeAccount clears the
     * stored authorization.
     */
    public void removeAccount(boolean removeCookie) {
    }

    /**
     * Empty body, so the SSO setting has no effect in this stub.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (db.getUserId() != null) listener.onComplete(this, 1, new HashMap<>());
            else listener.onCancel(this, 1);
        });
    }

    public void share(ShareParams params) {
        shareParams = params;
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this, 9, new HashMap<>()));
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    public static class ShareParams {
        private String text, title, imageUrl, site, url, titleUrl;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSite() {
            return site;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
