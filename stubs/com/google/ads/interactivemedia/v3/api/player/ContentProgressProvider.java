// Stand-in for the IMA SDK's ContentProgressProvider (Google's ad servers are out of reach; ads show none): what tells the SDK where the content is.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
