/*
 * Spring Data repository for UserModel keyed by Long, adding Specification queries and a lookup by
 * username.
 */
package com.dalsanex.demo.repository.jpa;

import com.dalsanex.demo.repository.entities.UserModel;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface JpaUsersRepository extends JpaRepository<UserModel, Long>, JpaSpecificationExecutor<UserModel> {

    /**
     * Query derived from the method name; returns an empty Optional when no user has that
     * username.
     */
    Optional<UserModel> findByUsername(String username);
}
