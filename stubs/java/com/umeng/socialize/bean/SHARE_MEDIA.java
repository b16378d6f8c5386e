/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the UMeng social SDK (share and third-party
 * sign-in). It is not served by any registry here, and the real one hands off to the WeChat / QQ apps and
 * the vendors' servers. Own code: the platforms the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /**
     * The platform's name as shown to the user.
     */
    public String getShowWord() {
        return showWord;
    }
}
