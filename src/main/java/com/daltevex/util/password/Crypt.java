package com.daltevex.util.password;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * crypt(3): the traditional DES-based hash of a password with a salt, as commons-codec computes it.
 */
final class Crypt {

    private Crypt() {
    }

    static String crypt(final String salt, final String password) {
        return UnixCrypt.crypt(password, salt);
    }
}
