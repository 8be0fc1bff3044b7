/*
 * Stand-in for the JSON-RPC client library, which no registry serves: decides which interfaces
 * may be called remotely.
 */
package org.json.rpc.commons;

public interface TypeChecker {

	boolean isValidInterface(Class<?> clazz);
}
