// Stand-in for the IMA SDK's ImaSdkSettings (Google's ad servers are out of reach; ads show none): the SDK settings.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
}
