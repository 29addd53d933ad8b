// Stand-in for banner 1.4 (com.youth.banner.Transformer): the page animation names the app uses.
// The stand-in Banner keeps the choice but switches images without animation.
package com.youth.banner;

public class Transformer {
    public static final int DepthPage = 1;
}
