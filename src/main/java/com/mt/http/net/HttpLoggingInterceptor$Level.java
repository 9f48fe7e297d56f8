/*
 * Declares four logging levels, in order NONE, BASIC, HEADERS and BODY.
 */
package com.mt.http.net;

public enum HttpLoggingInterceptor$Level
{
    NONE,
    BASIC,
    HEADERS,
    BODY;
}
