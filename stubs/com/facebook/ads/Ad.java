// Stand-in for the ad service's Ad type: no ad service is reached from here.
package com.facebook.ads;

/**
 * This stub declares no members, whereas the real Ad interface declares methods such as destroy
 * and getPlacementId.
 */
public interface Ad {
}
