/*
 * Groups seven integer beauty-filter strengths, each a public mutable field with its own default,
 * such as whitening at 70.
 */
package com.galsaza.jokefriends.live.livemoudle;

public class BeautyParams {

    public int beautyWhite        = 70;
    public int beautyBuffing      = 40;
    public int beautyRuddy        = 40;
    public int beautyCheekPink = 15;
    public int beautySlimFace     = 40;
    public int beautyShortenFace  = 50;
    public int beautyBigEye       = 30;
}
