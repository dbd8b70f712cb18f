// Stand-in for SVGAPlayer-Android (an animation renderer that no registry serves, not rebuilt
// here): a parsed animation. No parser here makes one.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
