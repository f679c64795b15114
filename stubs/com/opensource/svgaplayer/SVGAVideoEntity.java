/* Stand-in for SVGAPlayer-Android (not served on Maven Central): only what this project calls. The animation
 * renderer is not rebuilt, so no entity is ever produced by SVGAParser. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
