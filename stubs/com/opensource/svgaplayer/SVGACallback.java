// Stand-in for com.opensource.svgaplayer.SVGACallback of SVGAPlayer, under the names the app calls:
// a() when a movie has played to its end, onStep(frame, percentage) for each frame, c() when it
// is stopped early.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void a();

    void onStep(int frame, double percentage);

    void c();
}
