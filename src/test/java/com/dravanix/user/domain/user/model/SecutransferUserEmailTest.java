/*
 * Checks that SecutransferUserEmail.from treats case and surrounding spaces as insignificant, and
 * refuses bad input by returning a value whose isLeft is true.
 */
package com.dravanix.user.domain.user.model;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class SecutransferUserEmailTest {

    @Test
    void acceptsAnAddressIgnoringCaseAndSurroundingSpace() {
        assertThat(SecutransferUserEmail.from(" Alice@Example.org ").get()).isEqualTo(SecutransferUserEmail.from("alice@example.org").get());
    }

    @Test
    void refusesBlankAndMalformedAddresses() {
        assertThat(SecutransferUserEmail.from(null).isLeft()).isTrue();
        assertThat(SecutransferUserEmail.from("  ").isLeft()).isTrue();
        // Refused cases, in order: no @, a domain without a dot, and a space inside the local
        // part.
        assertThat(SecutransferUserEmail.from("alice.example.org").isLeft()).isTrue();
        assertThat(SecutransferUserEmail.from("alice@example").isLeft()).isTrue();
        assertThat(SecutransferUserEmail.from("al ice@example.org").isLeft()).isTrue();
    }
}
