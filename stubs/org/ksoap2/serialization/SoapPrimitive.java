/*
 * Stand-in for ksoap2's SoapPrimitive: no registry here serves ksoap2, so this small SOAP 1.1
 * client is written from the app's calls.
 */
package org.ksoap2.serialization;

/** A simple value of a SOAP response, kept as its text. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
