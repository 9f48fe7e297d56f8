// Stand-in for the Thrift fork's field name decoder: the fourth argument of TField, which gives
// the name a stored (encoded) field name stands for.
package org.apache.thrift.protocol;

public interface FieldNameDecoder {
    String decode(String storedName);
}
