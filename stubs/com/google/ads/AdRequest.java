package com.google.ads;

/** Stand-in for the ad service's request: it carries nothing, as the screens ask for nothing. */
public class AdRequest {
}
