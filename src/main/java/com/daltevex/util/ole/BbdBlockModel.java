package com.daltevex.util.ole;

/**
 * One block of the big block depot: for each block of the container, in order, the index of the
 * block that follows it in its chain.
 */
public interface BbdBlockModel extends BlockModel {
}
