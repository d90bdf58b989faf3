// Small stand-in for the maker's com.appbox.baseutils.GlobalConfig (not served): app-wide config,
// here the name of the home tab opened first.
package com.appbox.baseutils;

public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private String homeTab;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getHomeTab() {
        return homeTab;
    }

    public void setHomeTab(String homeTab) {
        this.homeTab = homeTab;
    }
}
