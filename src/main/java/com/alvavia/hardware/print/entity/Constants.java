/*
 * Shared constants for online and offline status codes, default durations, regional canton codes
 * and the batch-info page URLs built from a host and the web resource version.
 */
package com.alvavia.hardware.print.entity;

public interface Constants {
    /**
     * 离线
     */
    int OFFLINE = 0;
    /**
     * 在线
     */
    int ONLINE = 1;
    /**
     * 屏幕保护时长
     */
    int DEFAULT_SCREEN_PROTECT_DURATION = 15;
    /**
     * 网络检测间隔
     */
    int DEFAULT_NET_CHECK_DURATION = 30;
    /**
     * 网页资源证书编码
     */
    String WEB_CERT_CODE = "sc-res-00000000000";
    /**
     * 网页资源版本号
     */
    int WEB_RES_VER_CODE = 1;
    /**
     * 网页资源头名路径
     */
    String HBWJG_HEADER = "http://gj.hbwgj.net/web/storage/batchInfo.html";
    /**
     * 网页资源路径(两个参数)
     */
    String HBWJG_URL = HBWJG_HEADER + "?v=" + WEB_RES_VER_CODE + "&a=%s&b=%s";


    //江苏
    String JIANG_SU_CANTON_CODE = "32";
    String PACKAGE_TYPE_BUCKET = "桶";
    String WASTE_UNIT_SINGLE_ONE = "只";

    //上海
    String SHANG_HAI_CANTON_CODE = "31";

    String HBWJG_HEADER_JS = "https://hblp.jsshbt.cn/solid-waste/main/view/storage/batchInfo.html";
    /**
     * Format template taking two String.format arguments for a and b; with WEB_RES_VER_CODE 1 it
     * carries v=1, the same shape as HBWJG_URL but on the Jiangsu host.
     */
    String HBWJG_URL_JS = HBWJG_HEADER_JS + "?v=" + WEB_RES_VER_CODE + "&a=%s&b=%s";

}
