// Stand-in for the player SDK's VerizonMediaPingConfiguration (the SDK, a renderer, is not available here): the ping settings of a Verizon Media source.
package com.valsafen.android.api.source.verizonmedia;

public class VerizonMediaPingConfiguration {
    private boolean linearAdData;
    private boolean adImpressions;
    private boolean freeWheelVideoViews;
}
