/*
 * Holds a single error string as a public field.
 */
package com.zensatia.quote.model;

public class ServerResult {
    public String error;
}
