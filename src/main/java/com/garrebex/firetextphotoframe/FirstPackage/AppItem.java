package com.garrebex.firetextphotoframe.FirstPackage;

/**
 * One app from the store list. Gson stores it field by field in the preferences.
 */
public class AppItem {

    /**
     * Gson uses these field names as the JSON keys, so renaming a field drops that value from
     * lists that were already saved.
     */
    String name;
    String link;
    String icon;
    String accountLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAccountLink(String accountLink) {
        this.accountLink = accountLink;
    }
}
