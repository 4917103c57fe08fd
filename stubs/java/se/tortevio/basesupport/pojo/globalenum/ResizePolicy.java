// Stand-in for the ESL server's class (not rebuilt here): how a posted image is fitted.
package se.tortevio.basesupport.pojo.globalenum;

public enum ResizePolicy {
    NONE, FIT
}
