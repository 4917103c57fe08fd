// Stand-in for the ESL server's class (not rebuilt here): kinds of stored files.
package se.tortevio.basesupport.pojo.file;

public enum FileType {
    Image
}
