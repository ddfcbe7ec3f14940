/*
 * Mutable Lombok data holder for a private key's encryption parameters: the wrapping format and
 * the initialization vector bytes.
 */
package com.dravanix.e2ee.domain.secupass.application;

import com.dravanix.e2ee.domain.secupass.model.PrivateKeyWrappingFormat;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PrivateKeyEncryptionParametersInput {

    @NonNull
    PrivateKeyWrappingFormat format;

    @NonNull
    List<Byte> initializationVector;
}
