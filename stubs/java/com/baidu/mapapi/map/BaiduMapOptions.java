// Stand-in for com.baidu.mapapi.map.BaiduMapOptions (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
