// Stand-in for the ad service's AdError: no ad service is reached from here.
package com.facebook.ads;

/**
 * This stub is empty, whereas the real AdError carries an error code and a message.
 */
public class AdError {
}
