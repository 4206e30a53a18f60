// Stand-in for Facebook Audience Network's Ad (not served by any registry here): what every ad
// listener is handed.
package com.facebook.ads;

public interface Ad {
}
