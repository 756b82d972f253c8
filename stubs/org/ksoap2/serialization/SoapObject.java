/*
 * Stand-in for ksoap2's SoapObject: no registry here serves ksoap2, so this small SOAP 1.1 client
 * is written from the app's calls.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A SOAP request: the method's namespace and name, and its parameters in order. */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }
}
