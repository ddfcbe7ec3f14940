/*
 * Checks ChunkOffset.from at its bounds: zero and an offset past the int range are kept, while
 * null and -1 come back as INVALID on the left side.
 */
package com.dravanix.domain.commons.model;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ChunkOffsetTest {

    @Test
    void acceptsZeroAndLargeOffsets() {
        assertThat(ChunkOffset.from(0L).get().getOffsetInByte()).isZero();
        assertThat(ChunkOffset.from(5_000_000_000L).get().getOffsetInByte()).isEqualTo(5_000_000_000L);
    }

    @Test
    void refusesMissingAndNegativeOffsets() {
        assertThat(ChunkOffset.from(null).getLeft()).isEqualTo(ValidationErrorCode.INVALID);
        assertThat(ChunkOffset.from(-1L).getLeft()).isEqualTo(ValidationErrorCode.INVALID);
    }
}
