/*
 * Serializable pair of lists, one of MailBannerData and one of MailIconData. Each list is set and
 * returned by reference without copying, and both are null until set, so callers must check before
 * iterating.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class YydbMainBannerData implements Serializable {

    private static final long serialVersionUID = 1l;
    private List<MailBannerData> banner;
    private List<MailIconData> icon;

    public List<MailBannerData> getBanner() {
        return banner;
    }

    public void setBanner(List<MailBannerData> banner) {
        this.banner = banner;
    }

    public List<MailIconData> getIcon() {
        return icon;
    }

    public void setIcon(List<MailIconData> icon) {
        this.icon = icon;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
