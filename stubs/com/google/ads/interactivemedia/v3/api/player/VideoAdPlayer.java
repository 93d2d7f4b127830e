// Stand-in for the IMA SDK's VideoAdPlayer (Google's ad servers are out of reach; ads show none): the player that plays the ads.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
}
