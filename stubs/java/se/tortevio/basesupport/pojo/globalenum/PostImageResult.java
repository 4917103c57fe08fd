// Stand-in for the ESL server's class (not rebuilt here): outcome of an image post.
package se.tortevio.basesupport.pojo.globalenum;

public enum PostImageResult {
    OK, ITEM_NOT_FOUND
}
