/*
 * Contract for obtaining, caching, replacing and invalidating a char-array password.
 */
package com.daltevex.data.source.zip;

public interface PasswordProvider {
	char[] getPassword();
	void dispose();
	void setPassword(char[] password);
	void invalidatePassword();
}
