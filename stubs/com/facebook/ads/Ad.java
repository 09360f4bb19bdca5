// Stand-in for the Audience Network SDK (com.facebook.ads), a closed ad service.
package com.facebook.ads;

/**
 * Empty, unlike the SDK's Ad, which declares load and destroy.
 */
public interface Ad {
}
