/*
 * Stand-in for the JSON-RPC client library, which no registry serves: lets every interface be
 * called remotely.
 */
package org.json.rpc.commons;

public class AllowAllTypeChecker implements TypeChecker {

	@Override
	public boolean isValidInterface(Class<?> clazz) {
		return true;
	}
}
