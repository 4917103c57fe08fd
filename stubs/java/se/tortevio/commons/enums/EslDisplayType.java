// Stand-in for the ESL server's class (not rebuilt here): display kinds of labels.
package se.tortevio.commons.enums;

public enum EslDisplayType {
    SEGMENT, GRAPHIC
}
