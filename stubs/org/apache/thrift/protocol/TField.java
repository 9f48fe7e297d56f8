// Stand-in for the Thrift fork's TField that the app's records (app.rpc.records) are written
// against: libthrift's TField (name, type, id, read by its own protocols) plus a fourth argument
// that turns the stored name into the key the record's JSON form uses, read through name().
package org.apache.thrift.protocol;

public class TField {
    public final String name;
    public final byte type;
    public final short id;
    private final FieldNameDecoder decoder;

    public TField() {
        this("", TType.STOP, (short) 0);
    }

    public TField(String n, byte t, short i) {
        this(n, t, i, null);
    }

    public TField(String n, byte t, short i, FieldNameDecoder decoder) {
        this.name = n;
        this.type = t;
        this.id = i;
        this.decoder = decoder;
    }

    public String name() {
        return decoder == null ? name : decoder.decode(name);
    }

    @Override
    public String toString() {
        return "<TField name:'" + name + "' type:" + type + " field-id:" + id + ">";
    }

    @Override
    public int hashCode() {
        return 31 * id + type;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TField)) {
            return false;
        }
        TField other = (TField) obj;
        return type == other.type && id == other.id;
    }
}
