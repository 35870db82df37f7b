/*
 * Persistent user in table users, also bound as the sign-up body and written as user answers;
 * through UserModelSpecification it builds the search that UserService.filter runs.
 */
package com.dalsanex.demo.repository.entities;

import com.dalsanex.demo.repository.dictionaries.UserRole;
import com.dalsanex.demo.repository.dictionaries.UserStatus;
import com.dalsanex.demo.repository.domains.User;
import com.dalsanex.demo.repository.ports.EntityModel;
import com.dalsanex.demo.repository.specifications.UserModelSpecification;
import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "users")
@JsonFilter(UserModel.USER_FILTER)
public class UserModel implements EntityModel<User>, UserModelSpecification {
    public static final String USER_FILTER = "USER_FILTER";

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long id;

    /**
     * Unique in the table too; signUser looks the name up first, so a taken name is answered as
     * UsernameExistsException.
     */
    @Column(unique = true)
    private String username;

    /**
     * Read from requests, never written to an answer.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;

    /**
     * Stored as text; only NONE yields an enabled principal in SecurityConfig.
     */
    @Enumerated(EnumType.STRING)
    private UserStatus status;

    /**
     * USER_ADMIN gives ROLE_USER and ROLE_ADMIN; any other value, null included, gives ROLE_USER
     * only.
     */
    @Enumerated(EnumType.STRING)
    private UserRole role;

    /**
     * Deleting a user through JPA removes these orders with it, as the delete test checks in SQL.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE)
    private List<OrderModel> orders;
}
