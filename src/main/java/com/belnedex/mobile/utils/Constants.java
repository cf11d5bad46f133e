/*
 * Holds endpoint URLs built once at class load by prefixing their paths through
 * WebUtils.getRequestUrl.
 */
package com.belnedex.mobile.utils;

public class Constants {
    // 活动搜索（page_num/page_size 分页）
    public static final String SEARCH_ACT_URL = WebUtils.getRequestUrl("act/search");
    // 职工社区协议页面
    public static final String ZGSQ_XY = WebUtils.getRequestUrl("page/agreement.html");
}
