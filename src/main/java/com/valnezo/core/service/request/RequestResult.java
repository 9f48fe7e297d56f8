/*
 * Marks an Identity as a request result, the type RequestHandler casts to.
 */
package com.valnezo.core.service.request;

import com.valnezo.service.request.Identity;

public interface RequestResult extends Identity {
}
