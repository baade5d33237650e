package com.welbelia.utils.helper;

/**
 * Same helper as {@link com.welbelia.utils.resource.PhoneHelper} (callPhone, dialPhone), under
 * the helper package that some callers import.
 */
public class PhoneHelper extends com.welbelia.utils.resource.PhoneHelper {
}
