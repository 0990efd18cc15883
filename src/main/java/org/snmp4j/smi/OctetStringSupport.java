/*
 * Declares a public class with no fields or methods of its own.
 */
package org.snmp4j.smi;

/**
 * Only the implicit no-argument constructor exists, so instances hold no state.
 */
public class OctetStringSupport {
}
