package com.dalsanex.demo.repository.entities;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the settings that DatabaseProperties reads at start.
 */
@Getter
@Setter
@Entity
@Table(name = "system_properties")
public class SystemPropertiesModel {

    @Id
    private String key;

    private String value;
}
