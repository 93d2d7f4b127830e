/*
 * Enumerates service codes, each carrying the exact string form used as its value.
 */
package com.example.atessdk.repository

enum class ServiceCode(val value: String) {
    SC_400_01("SC_400.01"),
    SC_400_02("SC_400.02"),
    SC_400_06("SC_400.06"),
    SC_400_08("SC_400.08"),
    SC_400_09("SC_400.09"),
    SC_400_10("SC_400.10"),
    SC_400_11("SC_400.11"),
    SC_400_12("SC_400.12"),
    SC_400_13("SC_400.13"),
    SC_400_14("SC_400.14"),
    SC_400_15("SC_400.15"),
    SC_400_16("SC_400.16"),
    /**
     * From here values keep underscores, e.g. SC_401_01 is "SC_401_01", whereas the 400 entries
     * above use a dot, e.g. "SC_400.01".
     */
    SC_401_01("SC_401_01"),
    SC_401_02("SC_401_02"),
    SC_401_03("SC_401_03"),
    SC_401_04("SC_401_04"),
    SC_401_05("SC_401_05"),
    SC_401_06("SC_401_06"),
    SC_401_07("SC_401_07"),
    SC_401_08("SC_401_08"),
    SC_404_01("SC_404_01"),
    SC_404_03("SC_404_03"),
    SC_494_01("SC_494_01"),
    SC_495_01("SC_495_01"),
    SC_498_01("SC_498_01"),
    SC_500_01("SC_500_01")
}
