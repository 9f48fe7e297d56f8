/*
 * Holds eight optional strings and moves them between a Thrift protocol stream and a JSON object,
 * with equality and ordering defined over them. Only the two read methods assign the fields, and
 * the host-named getters expose them. A null field counts as unset in every method. The static
 * TField descriptors supply each field's id and type for the binary path and, through name(), the
 * key for the JSON path. equalsStruct, compareTo and both writers all walk the fields in id order
 * 1 to 8.
 */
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
 * The app's host config (AppLocalConfig, read by AppConfig): fields 1 to 8 are the cdn, image, web,
 * api, upload, stat, push and default hosts; every field is an optional string, and null means not
 * set.
 */
public class AuthInfo implements TBase {
    /**
     * Field 1. Null means unset, and every method here tests it with != null rather than with a
     * separate set flag.
     */
    private String token;
    /**
     * Descriptor for id 1 with type 11, the Thrift string type. write emits it as the field
     * header, and the JSON methods use its name() as the key. The seven descriptors below follow
     * the same pattern with ids 2 to 8.
     */
    public static final TField TOKEN_FIELD = new TField("339D6ED9DE0C269F9E3F2804FAEC3DED", (byte) 11, (short) 1, SecureCrypter.getInstance());
    private String secret;
    public static final TField SECRET_FIELD = new TField("451DF1F943EED24BFB2A22E22D89BD70EF2679EB747581E31C6F3F39B7E2A09A", (byte) 11, (short) 2, SecureCrypter.getInstance());
    private String openId;
    public static final TField OPEN_ID_FIELD = new TField("2F316D59CE4063B5FBF5A89C1C6EB04E3B9457C0372E7FC288E394B5DC72AA7E", (byte) 11, (short) 3, SecureCrypter.getInstance());
    private String nickname;
    public static final TField NICKNAME_FIELD = new TField("AEE74DC8DDA51DA0F965523E8DC1961F", (byte) 11, (short) 4, SecureCrypter.getInstance());
    private String avatar;
    public static final TField AVATAR_FIELD = new TField("969CE59DCEFC01954E2C1D4CAAE09338", (byte) 11, (short) 5, SecureCrypter.getInstance());
    private String email;
    public static final TField EMAIL_FIELD = new TField("8512505A6D97DD1248E6B504962B84FA", (byte) 11, (short) 6, SecureCrypter.getInstance());
    private String gender;
    public static final TField GENDER_FIELD = new TField("3B7218B93E759980F159B03C6791FC26", (byte) 11, (short) 7, SecureCrypter.getInstance());
    private String region;
    public static final TField REGION_FIELD = new TField("13EEA8F1A0D15DED22370FC4D119AAC1", (byte) 11, (short) 8, SecureCrypter.getInstance());


    private static final TStruct STRUCT_DESC = new TStruct("");

    /**
     * Compares field by field in id order. Two unset fields match, one set and one unset field
     * differ, and two set fields must be equal strings. Returns false for null. Example: both have
     * token "a", but only this has a secret, so the result is false at the secret step.
     */
    public boolean equalsStruct(AuthInfo other) {


        if (other == null) {
            return false;
        } else {
            boolean thisSet = this.isSetToken();
            boolean thatSet = other.isSetToken();
            if (thisSet || thatSet) {
                if (thisSet && thatSet) {
                    if (!this.token.equals(other.token)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            thisSet = this.isSetSecret();
            thatSet = other.isSetSecret();
            if (thisSet || thatSet) {
                if (thisSet && thatSet) {
                    if (!this.secret.equals(other.secret)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            thisSet = this.isSetOpenId();
            thatSet = other.isSetOpenId();
            if (thisSet || thatSet) {
                if (thisSet && thatSet) {
                    if (!this.openId.equals(other.openId)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            thisSet = this.isSetNickname();
            thatSet = other.isSetNickname();
            if (thisSet || thatSet) {
                if (thisSet && thatSet) {
                    if (!this.nickname.equals(other.nickname)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            thisSet = this.isSetAvatar();
            thatSet = other.isSetAvatar();
            if (thisSet || thatSet) {
                if (thisSet && thatSet) {
                    if (!this.avatar.equals(other.avatar)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            thisSet = this.isSetEmail();
            thatSet = other.isSetEmail();
            if (thisSet || thatSet) {
                if (thisSet && thatSet) {
                    if (!this.email.equals(other.email)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            thisSet = this.isSetGender();
            thatSet = other.isSetGender();
            if (thisSet || thatSet) {
                if (thisSet && thatSet) {
                    if (!this.gender.equals(other.gender)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            thisSet = this.isSetRegion();
            thatSet = other.isSetRegion();
            if (thisSet || thatSet) {
                if (thisSet && thatSet) {
                    if (!this.region.equals(other.region)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Returns field 1. The host getters map fields to hosts by position, not by field name: token
     * backs the cdn host, secret the image host, and so on through region for the default host.
     */
    public String getCdnHost() {
        return this.token;
    }

    public String getImageHost() {
        return this.secret;
    }

    /**
     * Orders by class name when the other object is not exactly an AuthInfo. Otherwise it goes
     * field by field in id order. For each field it first compares the set flags, with an unset
     * field sorting before a set one, and compares the strings only when both are set. It returns
     * the first nonzero result. Example: this has token "a" and the other has no token, which
     * gives a positive result at the first step. A null argument throws NullPointerException from
     * getClass.
     */
    @Override
    public int compareTo(Object other) {
        if (!AuthInfo.class.equals(other.getClass())) {
            return AuthInfo.class.getName().compareTo(other.getClass().getName());
        } else {
            AuthInfo that = (AuthInfo) other;
            int result;
            boolean tokenDiffers = (result = TBaseHelper.compareTo(this.isSetToken(), that.isSetToken())) != 0;
            // The second operand is the negation of tokenDiffers, so the condition reduces to
            // !tokenDiffers. Each later level repeats this shape.
            if (!tokenDiffers && (tokenDiffers ^ true)) {
                if (this.isSetToken() && (result = TBaseHelper.compareTo(this.token, that.token)) != 0) {
                    return result;
                } else {
                    boolean secretDiffers = (result = TBaseHelper.compareTo(this.isSetSecret(), that.isSetSecret())) != 0;
                    if (!secretDiffers && (secretDiffers ^ true)) {
                        if (this.isSetSecret() && (result = TBaseHelper.compareTo(this.secret, that.secret)) != 0) {
                            return result;
                        } else {
                            boolean openIdDiffers = (result = TBaseHelper.compareTo(this.isSetOpenId(), that.isSetOpenId())) != 0;
                            if (!openIdDiffers && (openIdDiffers ^ true)) {
                                if (this.isSetOpenId() && (result = TBaseHelper.compareTo(this.openId, that.openId)) != 0) {
                                    return result;
                                } else {
                                    boolean nicknameDiffers = (result = TBaseHelper.compareTo(this.isSetNickname(), that.isSetNickname())) != 0;
                                    if (!nicknameDiffers && (nicknameDiffers ^ true)) {
                                        if (this.isSetNickname() && (result = TBaseHelper.compareTo(this.nickname, that.nickname)) != 0) {
                                            return result;
                                        } else {
                                            boolean avatarDiffers = (result = TBaseHelper.compareTo(this.isSetAvatar(), that.isSetAvatar())) != 0;
                                            if (!avatarDiffers && (avatarDiffers ^ true)) {
                                                if (this.isSetAvatar() && (result = TBaseHelper.compareTo(this.avatar, that.avatar)) != 0) {
                                                    return result;
                                                } else {
                                                    boolean emailDiffers = (result = TBaseHelper.compareTo(this.isSetEmail(), that.isSetEmail())) != 0;
                                                    if (!emailDiffers && (emailDiffers ^ true)) {
                                                        if (this.isSetEmail() && (result = TBaseHelper.compareTo(this.email, that.email)) != 0) {
                                                            return result;
                                                        } else {
                                                            boolean genderDiffers = (result = TBaseHelper.compareTo(this.isSetGender(), that.isSetGender())) != 0;
                                                            if (!genderDiffers && (genderDiffers ^ true)) {
                                                                if (this.isSetGender() && (result = TBaseHelper.compareTo(this.gender, that.gender)) != 0) {
                                                                    return result;
                                                                } else {
                                                                    boolean regionDiffers = (result = TBaseHelper.compareTo(this.isSetRegion(), that.isSetRegion())) != 0;
                                                                    // Last field. Returns the region comparison, or 0
                                                                    // when region is unset in both or equal, which means
                                                                    // every field matched.
                                                                    return !regionDiffers && (regionDiffers ^ true) ? (!this.isSetRegion() || (result = TBaseHelper.compareTo(this.region, that.region)) == 0 ? 0 : result) : result;
                                                                }
                                                            } else {
                                                                return result;
                                                            }
                                                        }
                                                    } else {
                                                        return result;
                                                    }
                                                }
                                            } else {
                                                return result;
                                            }
                                        }
                                    } else {
                                        return result;
                                    }
                                }
                            } else {
                                return result;
                            }
                        }
                    } else {
                        return result;
                    }
                }
            } else {
                return result;
            }
        }
    }

    public String getWebHost() {
        return this.openId;
    }

    public String getApiHost() {
        return this.nickname;
    }

    @Override
    public boolean equals(Object other) {
        return other == null ? false : (other instanceof AuthInfo ? this.equalsStruct((AuthInfo) other) : false);
    }

    public String getUploadHost() {
        return this.avatar;
    }

    public String getDefaultHost() {
        return this.region;
    }

    public String getPushHost() {
        return this.gender;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public String getStatHost() {
        return this.email;
    }

    /**
     * Set means non-null, so an empty string counts as set here and in every method that calls
     * these checks.
     */
    public boolean isSetToken() {
        return this.token != null;
    }

    public boolean isSetSecret() {
        return this.secret != null;
    }

    public boolean isSetOpenId() {
        return this.openId != null;
    }

    public boolean isSetNickname() {
        return this.nickname != null;
    }

    public boolean isSetAvatar() {
        return this.avatar != null;
    }

    public boolean isSetRegion() {
        return this.region != null;
    }

    public boolean isSetGender() {
        return this.gender != null;
    }

    public boolean isSetEmail() {
        return this.email != null;
    }


    public void validate() throws TException {
    }


    @Override
    public void read(TProtocol protocol) throws TException {
        protocol.readStructBegin();

        while (true) {
            TField field = protocol.readFieldBegin();
            byte type = field.type;
            if (type == 0) {
                protocol.readStructEnd();
                this.validate();
                return;
            }

            switch (field.id) {
                case 1:
                    if (type == 11) {
                        this.token = protocol.readString();
                    } else {
                        TProtocolUtil.skip(protocol, type);
                    }
                    break;
                case 2:
                    if (type == 11) {
                        this.secret = protocol.readString();
                    } else {
                        TProtocolUtil.skip(protocol, type);
                    }
                    break;
                case 3:
                    if (type == 11) {
                        this.openId = protocol.readString();
                    } else {
                        TProtocolUtil.skip(protocol, type);
                    }
                    break;
                case 4:
                    if (type == 11) {
                        this.nickname = protocol.readString();
                    } else {
                        TProtocolUtil.skip(protocol, type);
                    }
                    break;
                case 5:
                    if (type == 11) {
                        this.avatar = protocol.readString();
                    } else {
                        TProtocolUtil.skip(protocol, type);
                    }
                    break;
                case 6:
                    if (type == 11) {
                        this.email = protocol.readString();
                    } else {
                        TProtocolUtil.skip(protocol, type);
                    }
                    break;
                case 7:
                    if (type == 11) {
                        this.gender = protocol.readString();
                    } else {
                        TProtocolUtil.skip(protocol, type);
                    }
                    break;
                case 8:
                    if (type == 11) {
                        this.region = protocol.readString();
                    } else {
                        TProtocolUtil.skip(protocol, type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(protocol, type);
            }

            // Every field, including a skipped one, is closed before the next readFieldBegin.
            protocol.readFieldEnd();
        }
    }

    @Override
    public void read(JSONObject object) throws TException {
        this.validate();

        try {
            if (object.has(TOKEN_FIELD.name())) {
                this.token = object.optString(TOKEN_FIELD.name());
            }

            if (object.has(SECRET_FIELD.name())) {
                this.secret = object.optString(SECRET_FIELD.name());
            }

            if (object.has(OPEN_ID_FIELD.name())) {
                this.openId = object.optString(OPEN_ID_FIELD.name());
            }

            if (object.has(NICKNAME_FIELD.name())) {
                this.nickname = object.optString(NICKNAME_FIELD.name());
            }

            if (object.has(AVATAR_FIELD.name())) {
                this.avatar = object.optString(AVATAR_FIELD.name());
            }

            if (object.has(EMAIL_FIELD.name())) {
                this.email = object.optString(EMAIL_FIELD.name());
            }

            if (object.has(GENDER_FIELD.name())) {
                this.gender = object.optString(GENDER_FIELD.name());
            }

            if (object.has(REGION_FIELD.name())) {
                this.region = object.optString(REGION_FIELD.name());
            }

        } catch (Exception e) {
            throw new TException(e);
        }
    }

    @Override
    public void write(TProtocol protocol) throws TException {
        this.validate();
        protocol.writeStructBegin(STRUCT_DESC);
        if (this.token != null) {
            protocol.writeFieldBegin(TOKEN_FIELD);
            protocol.writeString(this.token);
            protocol.writeFieldEnd();
        }

        if (this.secret != null) {
            protocol.writeFieldBegin(SECRET_FIELD);
            protocol.writeString(this.secret);
            protocol.writeFieldEnd();
        }

        if (this.openId != null) {
            protocol.writeFieldBegin(OPEN_ID_FIELD);
            protocol.writeString(this.openId);
            protocol.writeFieldEnd();
        }

        if (this.nickname != null) {
            protocol.writeFieldBegin(NICKNAME_FIELD);
            protocol.writeString(this.nickname);
            protocol.writeFieldEnd();
        }

        if (this.avatar != null) {
            protocol.writeFieldBegin(AVATAR_FIELD);
            protocol.writeString(this.avatar);
            protocol.writeFieldEnd();
        }

        if (this.email != null) {
            protocol.writeFieldBegin(EMAIL_FIELD);
            protocol.writeString(this.email);
            protocol.writeFieldEnd();
        }

        if (this.gender != null) {
            protocol.writeFieldBegin(GENDER_FIELD);
            protocol.writeString(this.gender);
            protocol.writeFieldEnd();
        }

        if (this.region != null) {
            protocol.writeFieldBegin(REGION_FIELD);
            protocol.writeString(this.region);
            protocol.writeFieldEnd();
        }

        // read ends its loop only on this type-0 field, so it must come before writeStructEnd.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void write(JSONObject object) throws TException {
        this.validate();

        try {
            String value;
            if (this.token != null) {
                value = this.token;
                object.put(TOKEN_FIELD.name(), value);
            }

            if (this.secret != null) {
                value = this.secret;
                object.put(SECRET_FIELD.name(), value);
            }

            if (this.openId != null) {
                value = this.openId;
                object.put(OPEN_ID_FIELD.name(), value);
            }

            if (this.nickname != null) {
                value = this.nickname;
                object.put(NICKNAME_FIELD.name(), value);
            }

            if (this.avatar != null) {
                value = this.avatar;
                object.put(AVATAR_FIELD.name(), value);
            }

            if (this.email != null) {
                value = this.email;
                object.put(EMAIL_FIELD.name(), value);
            }

            if (this.gender != null) {
                value = this.gender;
                object.put(GENDER_FIELD.name(), value);
            }

            if (this.region != null) {
                value = this.region;
                object.put(REGION_FIELD.name(), value);
            }

        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
