/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (ksoap2 is served by no package
 * registry): a named element with ordered named properties; the request method with its arguments,
 * or the parsed answer (e.g. GetListResponse with its GetListResult).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    protected String namespace;
    protected String name;
    protected final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        return addProperty(new PropertyInfo(name, value));
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** The value of the first property of that name; null when there is none (or its value is nil). */
    public Object getProperty(String name) {
        // A missing name gives null here, and getPropertyAsString follows it. ksoap2's SoapObject
        // throws a RuntimeException ("illegal property") for a missing name instead.
        PropertyInfo info = find(name);
        return info == null ? null : info.getValue();
    }

    /** The text of the property's value; null when there is no such property or it is nil. */
    public String getPropertyAsString(String name) {
        Object value = getProperty(name);
        return value == null ? null : value.toString();
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.getName())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append("{");
        for (PropertyInfo info : properties) {
            Object value = info.getValue();
            sb.append(info.getName()).append("=")
                    .append(value instanceof byte[] ? "byte[" + ((byte[]) value).length + "]" : String.valueOf(value))
                    .append("; ");
        }
        return sb.append("}").toString();
    }
}
