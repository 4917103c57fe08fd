// Stand-in for the ESL server's class (not rebuilt here): state of a checksum request; no label answers here, so it stays pending.
package se.tortevio.basesupport.pojo.general;

public enum ChecksumState {
    PENDING
}
