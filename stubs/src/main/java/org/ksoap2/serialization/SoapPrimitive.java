/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (ksoap2 is served by no package
 * registry): a simple (text) value of an answer; toString() gives the text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    protected final String namespace;
    protected final String name;
    protected final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
