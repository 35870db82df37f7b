/*
 * Request-side user, bound from bodies and query parameters; UserService reads its name and
 * password on update, and turns it into a UserModel to build a search.
 */
package com.dalsanex.demo.repository.domains;

import com.dalsanex.demo.repository.dictionaries.UserRole;
import com.dalsanex.demo.repository.dictionaries.UserStatus;
import com.dalsanex.demo.repository.entities.UserModel;
import com.dalsanex.demo.repository.ports.DomainModel;

import java.util.List;

import lombok.Data;

/**
 * Holds every property of UserModel, so toEntity() gives a full entity.
 */
@Data
public class User implements DomainModel<UserModel> {
    private Long id;
    private String username;
    private String password;
    private UserStatus status;
    private UserRole role;
    private List<Order> orders;
}
