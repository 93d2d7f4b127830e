// Stand-in for the IMA SDK's Ad (Google's ad servers are out of reach; ads show none): one ad.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
}
