// Stand-in for the Thrift fork's TBase that the app's records (app.rpc.records) implement:
// libthrift's read and write through a protocol (what TSerializer and TDeserializer call), plus
// read and write of a JSON object keyed by the fields' names.
package org.apache.thrift;

import org.apache.thrift.protocol.TProtocol;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Lacks libthrift's deepCopy, clear and field accessors.
 */
@SuppressWarnings("rawtypes")
public interface TBase extends Comparable, Serializable {

    void read(TProtocol iprot) throws TException;

    void write(TProtocol oprot) throws TException;

    void read(JSONObject in) throws TException;

    void write(JSONObject out) throws TException;
}
