// Stand-in for the ESL server's class (not rebuilt here): priorities of label transmissions.
package se.tortevio.basesupport.pojo.transmission;

public enum TransmissionPriority {
    Update
}
