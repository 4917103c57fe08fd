// Stand-in for the ESL server's class (not rebuilt here): names of system parameters.
package se.tortevio.basesupport.util;

public enum SystemParameters {
    STORE_ID, TIME_ZONE
}
