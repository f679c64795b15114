/*
 * Loads an SVGA animation from a URL into an SVGAImageView and plays it as soon as decoding
 * finishes; startAnim replays whatever the view already holds.
 */
package com.galsaza.jokefriends.live.liveutil;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SVGutil {
    public static void startAnim(SVGAImageView simg) {
        simg.startAnimation();
    }

    public static void loadsvganim(String url, SVGAImageView simg, Context con) {
            SVGAParser parser = new SVGAParser(con);
            try {
                // A malformed URL throws here and is only printed; a decode error is ignored and
                // leaves the view unchanged.
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        // The decoded entity must be set on the view before starting, or there is
                        // nothing to play.
                        simg.setVideoItem(svgaVideoEntity);
                        simg.startAnimation();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
