package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's Ad: what the AdListener calls are about (here an AdView).
 */
public interface Ad
{
}
