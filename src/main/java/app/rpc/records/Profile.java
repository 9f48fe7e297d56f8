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
 * Thrift struct with nine fields keyed by id 1 to 9. Strings count as set when non-null, while the
 * two ints keep separate flags in setFlags because an int has no null.
 */
public class Profile implements TBase {
    private static final TStruct structDesc = new TStruct("");
    /**
     * The wire type codes used throughout are Thrift's standard ones: 11 is string, 8 is i32, 12
     * is struct. Field ids are what the binary protocol matches on, so changing an id breaks older
     * peers.
     */
    public static final TField nameField = new TField("049DF2C4C0FED0F346A355C05E9485D6", (byte) 11, (short) 1, SecureCrypter.getInstance());
    public static final TField keyField = new TField("2DEA72A04CD390F31D1FEF83F92A6CE2", (byte) 11, (short) 2, SecureCrypter.getInstance());
    public static final TField urlField = new TField("B5459FD9FC704C357CCC2DC249E1465B", (byte) 11, (short) 3, SecureCrypter.getInstance());
    public static final TField totalField = new TField("AF907006E3EBE69D931F03366846CD4E", (byte) 8, (short) 4, SecureCrypter.getInstance());
    public static final TField countField = new TField("A3BABA5B0EADC04EB8CAB0E23B6ECD76", (byte) 8, (short) 5, SecureCrypter.getInstance());
    public static final TField tagField = new TField("B26D6C457EA6EC2C901AECDD952CA170", (byte) 11, (short) 6, SecureCrypter.getInstance());
    public static final TField regionField = new TField("DBA21571AE01CC3489DF2C0808E02154", (byte) 11, (short) 7, SecureCrypter.getInstance());
    public static final TField pathField = new TField("467E531CB544563BA2DE06A993EA6D87", (byte) 11, (short) 8, SecureCrypter.getInstance());
    public static final TField tokenField = new TField("FFFE8F1F8458559B27A915679616D2B3", (byte) 11, (short) 9, SecureCrypter.getInstance());
    private String name;
    private String key;
    private String url;
    private int total;
    private int count;
    private String tag;
    private String region;
    private String path;
    private String token;
    // [0] = total set, [1] = count set
    private boolean[] setFlags = new boolean[2];

    /**
     * Field-by-field equality where a set string and an unset string are never equal. total and
     * count are compared by value only, ignoring their set flags, so an unread count of 0 equals a
     * received 0.
     */
    public boolean equalsStruct(Profile otherProfile) {
        if (otherProfile == null) {
            return false;
        }
        boolean thisNameSet = isNameSet();
        boolean otherNameSet = otherProfile.isNameSet();
        if (thisNameSet || otherNameSet) {
            if (!thisNameSet || !otherNameSet) {
                return false;
            }
            if (!this.name.equals(otherProfile.name)) {
                return false;
            }
        }
        boolean thisKeySet = isKeySet();
        boolean otherKeySet = otherProfile.isKeySet();
        if (thisKeySet || otherKeySet) {
            if (!thisKeySet || !otherKeySet) {
                return false;
            }
            if (!this.key.equals(otherProfile.key)) {
                return false;
            }
        }
        boolean thisUrlSet = isUrlSet();
        boolean otherUrlSet = otherProfile.isUrlSet();
        if (thisUrlSet || otherUrlSet) {
            if (!thisUrlSet || !otherUrlSet) {
                return false;
            }
            if (!this.url.equals(otherProfile.url)) {
                return false;
            }
        }
        if (this.total != otherProfile.total) {
            return false;
        }
        if (this.count != otherProfile.count) {
            return false;
        }
        boolean thisTagSet = isTagSet();
        boolean otherTagSet = otherProfile.isTagSet();
        if (thisTagSet || otherTagSet) {
            if (!thisTagSet || !otherTagSet) {
                return false;
            }
            if (!this.tag.equals(otherProfile.tag)) {
                return false;
            }
        }
        boolean thisRegionSet = isRegionSet();
        boolean otherRegionSet = otherProfile.isRegionSet();
        if (thisRegionSet || otherRegionSet) {
            if (!thisRegionSet || !otherRegionSet) {
                return false;
            }
            if (!this.region.equals(otherProfile.region)) {
                return false;
            }
        }
        boolean thisPathSet = isPathSet();
        boolean otherPathSet = otherProfile.isPathSet();
        if (thisPathSet || otherPathSet) {
            if (!thisPathSet || !otherPathSet) {
                return false;
            }
            if (!this.path.equals(otherProfile.path)) {
                return false;
            }
        }
        boolean thisTokenSet = isTokenSet();
        boolean otherTokenSet = otherProfile.isTokenSet();
        if (thisTokenSet || otherTokenSet) {
            if (!thisTokenSet || !otherTokenSet) {
                return false;
            }
            if (!this.token.equals(otherProfile.token)) {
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
        if (otherObject instanceof Profile) {
            return equalsStruct((Profile) otherObject);
        }
        return false;
    }

    /**
     * A constant hash keeps the contract with equals, since equal objects trivially share it.
     * Every Profile lands in one bucket, so hash lookups degrade to linear scans.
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
            switch (field.id) {
                case 1:
                    if (type == 11) {
                        this.name = iProtocol.readString();
                    } else {
                        TProtocolUtil.skip(iProtocol, type);
                    }
                    break;
                case 2:
                    if (type == 11) {
                        this.key = iProtocol.readString();
                    } else {
                        TProtocolUtil.skip(iProtocol, type);
                    }
                    break;
                case 3:
                    if (type == 11) {
                        this.url = iProtocol.readString();
                    } else {
                        TProtocolUtil.skip(iProtocol, type);
                    }
                    break;
                case 4:
                    if (type == 8) {
                        this.total = iProtocol.readI32();
                        // Only the binary read and the JSON read raise the flags. Without this
                        // call compareTo would treat a received total as unset.
                        setTotalSet(true);
                    } else {
                        TProtocolUtil.skip(iProtocol, type);
                    }
                    break;
                case 5:
                    if (type == 8) {
                        this.count = iProtocol.readI32();
                        setCountSet(true);
                    } else {
                        TProtocolUtil.skip(iProtocol, type);
                    }
                    break;
                case 6:
                    if (type == 11) {
                        this.tag = iProtocol.readString();
                    } else {
                        TProtocolUtil.skip(iProtocol, type);
                    }
                    break;
                case 7:
                    if (type == 11) {
                        this.region = iProtocol.readString();
                    } else {
                        TProtocolUtil.skip(iProtocol, type);
                    }
                    break;
                case 8:
                    if (type == 11) {
                        this.path = iProtocol.readString();
                    } else {
                        TProtocolUtil.skip(iProtocol, type);
                    }
                    break;
                case 9:
                    if (type == 11) {
                        this.token = iProtocol.readString();
                    } else {
                        TProtocolUtil.skip(iProtocol, type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iProtocol, type);
                    break;
            }
            iProtocol.readFieldEnd();
        }
    }

    @Override
    public void read(JSONObject in) throws TException {
        validate();
        try {
            if (in.has(nameField.name())) {
                this.name = in.optString(nameField.name());
            }
            if (in.has(keyField.name())) {
                this.key = in.optString(keyField.name());
            }
            if (in.has(urlField.name())) {
                this.url = in.optString(urlField.name());
            }
            if (in.has(totalField.name())) {
                this.total = in.optInt(totalField.name());
                setTotalSet(true);
            }
            if (in.has(countField.name())) {
                this.count = in.optInt(countField.name());
                setCountSet(true);
            }
            if (in.has(tagField.name())) {
                this.tag = in.optString(tagField.name());
            }
            if (in.has(regionField.name())) {
                this.region = in.optString(regionField.name());
            }
            if (in.has(pathField.name())) {
                this.path = in.optString(pathField.name());
            }
            if (in.has(tokenField.name())) {
                this.token = in.optString(tokenField.name());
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
        if (this.name != null) {
            oProtocol.writeFieldBegin(nameField);
            oProtocol.writeString(this.name);
            oProtocol.writeFieldEnd();
        }
        if (this.key != null) {
            oProtocol.writeFieldBegin(keyField);
            oProtocol.writeString(this.key);
            oProtocol.writeFieldEnd();
        }
        if (this.url != null) {
            oProtocol.writeFieldBegin(urlField);
            oProtocol.writeString(this.url);
            oProtocol.writeFieldEnd();
        }
        // No isTotalSet check here, so an unset total goes out as 0.
        oProtocol.writeFieldBegin(totalField);
        oProtocol.writeI32(this.total);
        oProtocol.writeFieldEnd();
        oProtocol.writeFieldBegin(countField);
        oProtocol.writeI32(this.count);
        oProtocol.writeFieldEnd();
        if (this.tag != null) {
            oProtocol.writeFieldBegin(tagField);
            oProtocol.writeString(this.tag);
            oProtocol.writeFieldEnd();
        }
        if (this.region != null) {
            oProtocol.writeFieldBegin(regionField);
            oProtocol.writeString(this.region);
            oProtocol.writeFieldEnd();
        }
        if (this.path != null) {
            oProtocol.writeFieldBegin(pathField);
            oProtocol.writeString(this.path);
            oProtocol.writeFieldEnd();
        }
        if (this.token != null) {
            oProtocol.writeFieldBegin(tokenField);
            oProtocol.writeString(this.token);
            oProtocol.writeFieldEnd();
        }
        oProtocol.writeFieldStop();
        oProtocol.writeStructEnd();
    }

    @Override
    public void write(JSONObject out) throws TException {
        validate();
        try {
            if (this.name != null) {
                out.put(nameField.name(), this.name);
            }
            if (this.key != null) {
                out.put(keyField.name(), this.key);
            }
            if (this.url != null) {
                out.put(urlField.name(), this.url);
            }
            out.put(totalField.name(), (Object) Integer.valueOf(this.total));
            out.put(countField.name(), (Object) Integer.valueOf(this.count));
            if (this.tag != null) {
                out.put(tagField.name(), this.tag);
            }
            if (this.region != null) {
                out.put(regionField.name(), this.region);
            }
            if (this.path != null) {
                out.put(pathField.name(), this.path);
            }
            if (this.token != null) {
                out.put(tokenField.name(), this.token);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    /**
     * Accessors exist only for some fields. key, total, region and token have no getter here.
     */
    public String getName2() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public int getCount() {
        return this.count;
    }

    public String getTag() {
        return this.tag;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isNameSet() {
        return this.name != null;
    }

    public boolean isKeySet() {
        return this.key != null;
    }

    public boolean isUrlSet() {
        return this.url != null;
    }

    public boolean isTotalSet() {
        return this.setFlags[0];
    }

    public boolean isCountSet() {
        return this.setFlags[1];
    }

    public boolean isTagSet() {
        return this.tag != null;
    }

    public boolean isRegionSet() {
        return this.region != null;
    }

    public boolean isPathSet() {
        return this.path != null;
    }

    public boolean isTokenSet() {
        return this.token != null;
    }

    @Override
    public int compareTo(Object otherObject) {
        if (!Profile.class.equals(otherObject.getClass())) {
            return Profile.class.getName().compareTo(otherObject.getClass().getName());
        }
        Profile otherProfile = (Profile) otherObject;
        int nameComparison = TBaseHelper.compareTo(isNameSet(), otherProfile.isNameSet());
        if (nameComparison != 0) {
            return nameComparison;
        }
        if (isNameSet() && (nameComparison = TBaseHelper.compareTo(this.name, otherProfile.name)) != 0) {
            return nameComparison;
        }
        int keyComparison = TBaseHelper.compareTo(isKeySet(), otherProfile.isKeySet());
        if (keyComparison != 0) {
            return keyComparison;
        }
        if (isKeySet() && (keyComparison = TBaseHelper.compareTo(this.key, otherProfile.key)) != 0) {
            return keyComparison;
        }
        int urlComparison = TBaseHelper.compareTo(isUrlSet(), otherProfile.isUrlSet());
        if (urlComparison != 0) {
            return urlComparison;
        }
        if (isUrlSet() && (urlComparison = TBaseHelper.compareTo(this.url, otherProfile.url)) != 0) {
            return urlComparison;
        }
        // Unlike equalsStruct, this step uses the set flags. Two Profiles with total 0, one
        // flagged and one not, are equal yet compare nonzero.
        int totalComparison = TBaseHelper.compareTo(isTotalSet(), otherProfile.isTotalSet());
        if (totalComparison != 0) {
            return totalComparison;
        }
        if (isTotalSet() && (totalComparison = TBaseHelper.compareTo(this.total, otherProfile.total)) != 0) {
            return totalComparison;
        }
        int countComparison = TBaseHelper.compareTo(isCountSet(), otherProfile.isCountSet());
        if (countComparison != 0) {
            return countComparison;
        }
        if (isCountSet() && (countComparison = TBaseHelper.compareTo(this.count, otherProfile.count)) != 0) {
            return countComparison;
        }
        int tagComparison = TBaseHelper.compareTo(isTagSet(), otherProfile.isTagSet());
        if (tagComparison != 0) {
            return tagComparison;
        }
        if (isTagSet() && (tagComparison = TBaseHelper.compareTo(this.tag, otherProfile.tag)) != 0) {
            return tagComparison;
        }
        int regionComparison = TBaseHelper.compareTo(isRegionSet(), otherProfile.isRegionSet());
        if (regionComparison != 0) {
            return regionComparison;
        }
        if (isRegionSet() && (regionComparison = TBaseHelper.compareTo(this.region, otherProfile.region)) != 0) {
            return regionComparison;
        }
        int pathComparison = TBaseHelper.compareTo(isPathSet(), otherProfile.isPathSet());
        if (pathComparison != 0) {
            return pathComparison;
        }
        if (isPathSet() && (pathComparison = TBaseHelper.compareTo(this.path, otherProfile.path)) != 0) {
            return pathComparison;
        }
        int tokenComparison = TBaseHelper.compareTo(isTokenSet(), otherProfile.isTokenSet());
        if (tokenComparison == 0) {
            if (isTokenSet() && (tokenComparison = TBaseHelper.compareTo(this.token, otherProfile.token)) != 0) {
                return tokenComparison;
            }
            return 0;
        }
        return tokenComparison;
    }

    /**
     * Lets callers raise or clear the count flag without touching the value itself.
     */
    public void setCountSet(boolean set) {
        this.setFlags[1] = set;
    }

    public void setTotalSet(boolean set) {
        this.setFlags[0] = set;
    }
}
