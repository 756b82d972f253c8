/*
 * Stand-in for ksoap2's PropertyInfo: no registry here serves ksoap2, so this small SOAP 1.1
 * client is written from the app's calls.
 */
package org.ksoap2.serialization;

/** One named parameter of a SOAP request. */
public class PropertyInfo {
    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
