// Stand-in for the ESL server's class (not rebuilt here): subsets of labels.
package se.tortevio.basesupport.pojo.globalenum;

public enum ESLSubset {
    ALL_LINKED
}
