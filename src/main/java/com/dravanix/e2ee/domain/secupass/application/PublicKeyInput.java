/*
 * Mutable Lombok data holder wrapping a public key as a list of boxed bytes.
 */
package com.dravanix.e2ee.domain.secupass.application;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PublicKeyInput {

    @NonNull
    List<Byte> key;
}
