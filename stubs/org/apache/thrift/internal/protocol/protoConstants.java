// Stand-in for the Thrift fork's constants holder read by app.sdk.util.IoUtil: the name of the
// method that closes a resource.
package org.apache.thrift.internal.protocol;

public final class protoConstants {
    public static final String close = "close";
}
