// Stand-in for the AMap 2D map SDK (a map renderer that can't be had here): a plain view with the called members.
package com.amap.api.maps2d;

/** The map a MapView shows. */
public class AMap {
}
