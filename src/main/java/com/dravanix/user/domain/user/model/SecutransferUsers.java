/*
 * The directory of SecuTransfer users.
 */
package com.dravanix.user.domain.user.model;

import java.util.List;
import java.util.Set;

public interface SecutransferUsers {

    List<SecutransferUser> findAllByEmail(Set<SecutransferUserEmail> emails);
}
