/*
 * Fills two ordinal-indexed arrays with the same numbers, UPNP as 1 and OFFLINE as 2, so each can
 * be read on its own; any other SourceType2 constant reads 0.
 */
package miroria.voo.be.voo_mobile.ui.remote.control;

/**
 * Lookup tables mapping {@link DeviceAdapter.SourceType2} ordinals to switch cases.
 */
public final class ConnectionModeSwitchMap {
    public static final int[] sourceTypeMap = new int[DeviceAdapter.SourceType2.values().length];

    static {

        sourceTypeMap[DeviceAdapter.SourceType2.UPNP.ordinal()] = 1;

        sourceTypeMap[DeviceAdapter.SourceType2.OFFLINE.ordinal()] = 2;
    }

    /**
     * Allocated only after the first static block has run, since static initialization follows
     * source order.
     */
    public static final int[] sourceTypeMapAlt = new int[DeviceAdapter.SourceType2.values().length];

    static {

        sourceTypeMapAlt[DeviceAdapter.SourceType2.UPNP.ordinal()] = 1;

        sourceTypeMapAlt[DeviceAdapter.SourceType2.OFFLINE.ordinal()] = 2;
    }
}
