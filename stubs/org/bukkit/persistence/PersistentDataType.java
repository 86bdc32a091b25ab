// Stand-in for the Paper server API: the types a persistent value can have.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {

    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Long, Long> LONG = new PersistentDataType<>(Long.class);

    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) {
        this.complexType = complexType;
    }

    public Class<C> getComplexType() { return complexType; }
}
