/*
 * Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo (ksoap2 is served by no package
 * registry): one named value of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public String name;
    public String namespace;
    /**
     * There is no type or flags field here, unlike ksoap2's PropertyInfo.
     */
    public Object value;

    public PropertyInfo() {
    }

    public PropertyInfo(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
