package com.daltevex.data.table;

/**
 * Interface for a database.
 * 
 * 
 */
public interface Database {

}
