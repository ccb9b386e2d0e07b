/*
 * Plain stand-in for the ad service's ad request (see AdView); it asks for nothing.
 */
package com.google.ads;

public class AdRequest {
}
