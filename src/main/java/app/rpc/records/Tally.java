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
 * Two-field Thrift struct. count is an int with its own set flag, and label is a string counted as
 * set when non-null.
 */
public class Tally implements TBase {
    private static final TStruct structDesc = new TStruct("");
    public static final TField countField = new TField("7B9BCE6A14DE2CDA5DFB4DD398355231", (byte) 8, (short) 1, SecureCrypter.getInstance());
    public static final TField labelField = new TField("2E33E2AD08A6CA2DFD309ECEED588240", (byte) 11, (short) 2, SecureCrypter.getInstance());
    private int count;
    private String label;
    // [0] = count set
    private boolean[] setFlags = new boolean[1];

    /**
     * count is compared by value without its set flag, and label must be either unset on both
     * sides or equal.
     */
    public boolean equalsStruct(Tally otherTally) {
        if (otherTally == null) {
            return false;
        }
        if (this.count != otherTally.count) {
            return false;
        }
        boolean myIsSet = isLabelSet();
        boolean otherIsSet = otherTally.isLabelSet();
        if (myIsSet || otherIsSet) {
            if (!myIsSet || !otherIsSet) {
                return false;
            }
            if (!this.label.equals(otherTally.label)) {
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
        if (otherObject instanceof Tally) {
            return equalsStruct((Tally) otherObject);
        }
        return false;
    }

    /**
     * Constant hash, consistent with equals, but all instances collide.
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
            short id = field.id;
            if (id != 1) {
                if (id == 2 && type == 11) {
                    this.label = iProtocol.readString();
                } else {
                    TProtocolUtil.skip(iProtocol, type);
                }
            } else if (type == 8) {
                this.count = iProtocol.readI32();
                setCountSet(true);
            } else {
                TProtocolUtil.skip(iProtocol, type);
            }
            iProtocol.readFieldEnd();
        }
    }

    @Override
    public void read(JSONObject in) throws TException {
        validate();
        try {
            if (in.has(countField.name())) {
                this.count = in.optInt(countField.name());
                setCountSet(true);
            }
            if (in.has(labelField.name())) {
                this.label = in.optString(labelField.name());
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
        oProtocol.writeFieldBegin(countField);
        oProtocol.writeI32(this.count);
        oProtocol.writeFieldEnd();
        if (this.label != null) {
            oProtocol.writeFieldBegin(labelField);
            oProtocol.writeString(this.label);
            oProtocol.writeFieldEnd();
        }
        oProtocol.writeFieldStop();
        oProtocol.writeStructEnd();
    }

    @Override
    public void write(JSONObject out) throws TException {
        validate();
        try {
            out.put(countField.name(), (Object) Integer.valueOf(this.count));
            if (this.label != null) {
                out.put(labelField.name(), this.label);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    public boolean isCountSet() {
        return this.setFlags[0];
    }

    public boolean isLabelSet() {
        return this.label != null;
    }

    @Override
    public int compareTo(Object otherObject) {
        if (!Tally.class.equals(otherObject.getClass())) {
            return Tally.class.getName().compareTo(otherObject.getClass().getName());
        }
        Tally otherTally = (Tally) otherObject;
        int countComparison = TBaseHelper.compareTo(isCountSet(), otherTally.isCountSet());
        if (countComparison != 0) {
            return countComparison;
        }
        if (isCountSet() && (countComparison = TBaseHelper.compareTo(this.count, otherTally.count)) != 0) {
            return countComparison;
        }
        int labelComparison = TBaseHelper.compareTo(isLabelSet(), otherTally.isLabelSet());
        if (labelComparison == 0) {
            if (isLabelSet() && (labelComparison = TBaseHelper.compareTo(this.label, otherTally.label)) != 0) {
                return labelComparison;
            }
            return 0;
        }
        return labelComparison;
    }

    public void setCountSet(boolean set) {
        this.setFlags[0] = set;
    }
}
