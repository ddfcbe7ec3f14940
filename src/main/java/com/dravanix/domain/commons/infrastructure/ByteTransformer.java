/*
 * Converts between the boxed byte lists of the domain model and the primitive arrays stored in the
 * database.
 */
package com.dravanix.domain.commons.infrastructure;

import java.util.ArrayList;
import java.util.List;

public final class ByteTransformer {

    private ByteTransformer() {
    }

    public static byte[] toPrimitiveByteArray(List<Byte> bytes) {
        byte[] result = new byte[bytes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = bytes.get(i);
        }
        return result;
    }

    public static List<Byte> toByteList(byte[] bytes) {
        List<Byte> result = new ArrayList<>(bytes.length);
        for (byte b : bytes) {
            result.add(b);
        }
        return result;
    }
}
