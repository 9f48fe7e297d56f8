package app.rpc.records;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.json.JSONObject;

/**
 * Wraps one optional AuthInfo struct under field id 1, wire type 12.
 */
public class Envelope implements TBase {
    private static final TStruct structDesc = new TStruct("");
    public static final TField payloadField = new TField("D27D6D6C836EA02549F5B3BD4DD6C993", (byte) 12, (short) 1, SecureCrypter.getInstance());
    private AuthInfo payload;

    /**
     * Nested equality goes through AuthInfo.equalsStruct. Both payloads must be present or both
     * absent.
     */
    public boolean equalsStruct(Envelope otherEnvelope) {
        if (otherEnvelope == null) {
            return false;
        }
        boolean myIsSet = isPayloadSet();
        boolean otherIsSet = otherEnvelope.isPayloadSet();
        if (myIsSet || otherIsSet) {
            if (!myIsSet || !otherIsSet) {
                return false;
            }
            if (!this.payload.equalsStruct(otherEnvelope.payload)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (otherObject == null) {
            return false;
        }
        if (otherObject instanceof Envelope) {
            return equalsStruct((Envelope) otherObject);
        }
        return false;
    }

    /**
     * Constant hash, as in the sibling records.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void read(TProtocol iProtocol) throws TException {
        iProtocol.readStructBegin();
        while (true) {
            TField field = iProtocol.readFieldBegin();
            byte type = field.type;
            // type 0 marks the end of the struct
            if (type == 0) {
                iProtocol.readStructEnd();
                validate();
                return;
            }
            if (field.id != 1 || type != 12) {
                TProtocolUtil.skip(iProtocol, type);
            } else {
                this.payload = new AuthInfo();
                this.payload.read(iProtocol);
            }
            iProtocol.readFieldEnd();
        }
    }

    @Override
    public void read(JSONObject in) throws TException {
        validate();
        try {
            if (in.has(payloadField.name())) {
                this.payload = new AuthInfo();
                this.payload.read(in.optJSONObject(payloadField.name()));
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    public void validate() throws TException {
    }

    @Override
    public void write(TProtocol oProtocol) throws TException {
        validate();
        oProtocol.writeStructBegin(structDesc);
        if (this.payload != null) {
            oProtocol.writeFieldBegin(payloadField);
            this.payload.write(oProtocol);
            oProtocol.writeFieldEnd();
        }
        oProtocol.writeFieldStop();
        oProtocol.writeStructEnd();
    }

    @Override
    public void write(JSONObject out) throws TException {
        validate();
        try {
            if (this.payload != null) {
                JSONObject payloadObj = new JSONObject();
                this.payload.write(payloadObj);
                out.put(payloadField.name(), (Object) payloadObj);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    public AuthInfo getPayload() {
        return this.payload;
    }

    public boolean isPayloadSet() {
        return this.payload != null;
    }

    @Override
    public int compareTo(Object otherObject) {
        if (!Envelope.class.equals(otherObject.getClass())) {
            return Envelope.class.getName().compareTo(otherObject.getClass().getName());
        }
        Envelope otherEnvelope = (Envelope) otherObject;
        int lastComparison = TBaseHelper.compareTo(isPayloadSet(), otherEnvelope.isPayloadSet());
        if (lastComparison == 0) {
            if (isPayloadSet() && (lastComparison = this.payload.compareTo(otherEnvelope.payload)) != 0) {
                return lastComparison;
            }
            return 0;
        }
        return lastComparison;
    }
}
