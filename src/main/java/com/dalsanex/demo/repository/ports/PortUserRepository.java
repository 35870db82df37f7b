/*
 * Port for UserModel persistence: Long-keyed CRUD, Specification queries and lookup by username.
 */
package com.dalsanex.demo.repository.ports;

import com.dalsanex.demo.repository.entities.UserModel;

import java.util.Optional;

public interface PortUserRepository extends BaseCrudPort<UserModel, Long>, BaseSpecificationPort<UserModel> {

    Optional<UserModel> findByUsername(String username);
}
