package com.galtario.zxxy.mvp.post;

/**
 * Body holding a banner type.
 */
public class PostBannerTypeJsonBean {
    /**
     * This is the only field. The value is stored exactly as given, including null.
     */
    private String bannerType;

    public PostBannerTypeJsonBean(String bannerType) {
        this.bannerType = bannerType;
    }
}
