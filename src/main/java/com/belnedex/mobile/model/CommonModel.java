/*
 * Immutable menu entry whose name and int icon are fixed by the constructor and exposed read-only.
 */
package com.belnedex.mobile.model;

/**
 * 菜单项：名称与图标
 */
public class CommonModel {
    private final String name;
    private final int icon;

    public CommonModel(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
